/*
 * Part of the API stand-in (see ApiServer): friends and friend requests, the notification list, the home page
 * (banners, loan platforms by identity, the loan notice board made from IOUs actually lent, the applications a
 * platform's page records), the profile and its statistics, the credit material and Zhima status, and the OSS
 * upload credentials.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static stub.server.ApiServer.*;
import static stub.server.Http.*;
import static stub.server.IouApi.uid;

class SocialApi {

	/** Credit items: type, group title, name, options (code:desc …), "1" when the item opens a screen of its own. */
	private static final String[][] CREDIT = { { "1", "基本信息", "学历", "1:高中及以下,2:大专,3:本科,4:硕士及以上", "0" },
			{ "2", "基本信息", "婚姻状况", "1:未婚,2:已婚,3:离异", "0" }, { "7", "基本信息", "所在城市", "", "1" },
			{ "8", "资产信息", "房产", "1:无房产,2:有房产,3:有房贷", "1" },
			{ "9", "资产信息", "车产", "1:无车产,2:有车产,3:有车贷", "1" }, { "24", "信用信息", "芝麻信用", "", "1" } };
	private static final String ZHIMA_SECRET = newToken();
	/** Who a loan platform is for (the platforms' identities). */
	private static final String[][] IDENTITIES = { { "1", "上班族" }, { "2", "学生" }, { "3", "个体户" } };

	static void register() {
		// friends
		on("friend/find_friends.json", r -> {
			JSONObject u = r.user();
			JSONArray list = new JSONArray();
			for (JSONObject q : requests(x -> x.getIntValue("status") == 2 && involves(x, uid(u)))) {
				String other = uid(u).equals(q.getString("from")) ? q.getString("to") : q.getString("from");
				list.add(friendRow(users.get(other), "2", q.getString("record_id")));
			}
			return o("list", list);
		});
		on("friend/find_new_friends.json", r -> {
			JSONObject u = r.user();
			JSONArray list = new JSONArray();
			for (JSONObject q : requests(x -> uid(u).equals(x.getString("to")) && x.getIntValue("status") <= 4)) {
				list.add(0, friendRow(users.get(q.getString("from")), String.valueOf(q.getIntValue("status")),
						q.getString("record_id")));
			}
			return o("list", list);
		});
		on("friend/find_addr_friends.json", r -> {
			JSONObject u = r.user();
			JSONArray list = new JSONArray();
			for (JSONObject x : users.values()) {
				if (x != u && !friends(uid(u), uid(x))) {
					list.add(friendRow(x, pending(uid(u), uid(x)) == null ? "1" : "2", ""));
				}
			}
			return o("list", list);
		});
		on("friend/find_search_freinds.json", r -> {
			JSONObject u = r.user();
			String mobile = r.need("mobile", "请输入手机号码");
			JSONArray list = new JSONArray();
			for (JSONObject x : users.values()) {
				if (x != u && mobile.equals(x.getString("mobile"))) {
					list.add(friendRow(x, friends(uid(u), uid(x)) ? "4" : pending(uid(u), uid(x)) != null ? "2" : "1", ""));
				}
			}
			return o("list", list);
		});
		on("friend/modify_opt.json", SocialApi::friendOpt);

		// notifications
		on("msg/find_notify_msgs.json", r -> {
			String uid = uid(r.user());
			List<JSONObject> mine = filter(messages, m -> uid.equals(m.getString("user_id"))
					&& !"4".equals(m.getString("msg_type")));
			JSONArray list = new JSONArray();
			for (Object m : page(mine, r)) {
				JSONObject msg = (JSONObject) m;
				msg.put("read", true);
				list.add(pick(msg, "id", "msg_type", "nick_name", "content", "target_url", "create_time",
						"start_time", "update_time"));
			}
			return o("pager", o("total", mine.size(), "index", r.i("start_row", 0) / Math.max(1, r.i("page_size", 20)),
					"page_size", r.i("page_size", 20), "start_row", r.i("start_row", 0)), "list", list);
		});
		on("msg/modify_msg.json", r -> {
			String uid = uid(r.user());
			for (JSONObject m : messages) {
				if (uid.equals(m.getString("user_id")) && m.getString("msg_type").equals(r.s("msg_type"))) {
					m.put("read", true);
				}
			}
			return null;
		});
		on("msg/if_can_chat.json", r -> {
			boolean ok = friends(uid(r.user()), userById(r.s("to_user_id")).getString("user_id"));
			return o("detail", o("if_can_chat", ok ? "1" : "0", "hint", ok ? "" : "添加对方为好友后才能聊天"));
		});

		// home, discover, loan platforms
		on("banner/find_banners.json", r -> o("list", rows("banners", r)));
		on("fun/find_menus.json", r -> o("list", rows("menus", r)));
		on("loanPlatform/find_index_platforms.json", r -> o("detail", page(platforms(r, null), r)));
		on("loanPlatform/find_platforms.json", r -> o("detail", page(platforms(r, r.s("identity_id")), r)));
		on("loanPlatform/find_identities.json", r -> {
			JSONArray list = new JSONArray();
			for (String[] i : IDENTITIES) {
				list.add(o("id", i[0], "name", i[1]));
			}
			return o("detail", list);
		});
		on("util/notice_board.json", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject iou : table("ious").values()) {
				if (iou.getLong("start_pay_time") != null) {
					String m = users.get(iou.getString("borrower_user_id")).getString("mobile");
					list.add(0, o("phone", m.substring(0, 3) + "****" + m.substring(7), "platform", "熟人借条",
							"amount", fmt(iou.getDoubleValue("money"))));
				}
			}
			return o("detail", list);
		});
		on("loanPlatform/find_loan_apply_records.json", r -> {
			String uid = uid(r.user());
			String last = r.s("last_record_id");
			List<JSONObject> mine = filter(table("applies").values(), a -> uid.equals(a.getString("user_id"))
					&& (last == null || Long.parseLong(a.getString("id")) < Long.parseLong(last)));
			java.util.Collections.reverse(mine);
			return o("list", mine.subList(0, Math.min(10, mine.size())));
		});
		on("loanPlatform/create_loan_apply_record.json", r -> {
			JSONObject u = r.user();
			JSONObject p = get("platforms", r.s("plat_id"), "借款平台不存在");
			String id = id();
			table("applies").put(id, o("id", id, "user_id", uid(u), "plat_id", p.getString("id"), "name",
					p.getString("name"), "logo_url", p.getString("logo_url"), "tel", p.getString("tel"), "url",
					r.base + p.getString("link_url"), "create_time", String.valueOf(System.currentTimeMillis()),
					"apply_status", "1"));
			return o("detail", o("id", id));
		});
		on("loanPlatform/get_loan_apply_record_detail.json", r -> o("detail", apply(r)));
		on("loanPlatform/modify_loan_apply_record_status.json", r -> {
			String status = r.s("status");
			if (!"1".equals(status) && !"2".equals(status) && !"3".equals(status)) {
				throw refuse("参数错误");
			}
			apply(r).put("apply_status", status);
			return null;
		});
		on("data/create_buried_point.json", r -> {
			table("points").put(id(), o("point_url", r.s("point_url"), "user_id", r.user().getString("user_id")));
			return null;
		});

		// profile
		on("user/get_user_info.json", r -> {
			JSONObject u = r.user();
			JSONObject d = pick(u, "nick_name", "id_card", "id_card_name", "head_pic", "qr_code",
					"credit_manager_status", "last_login_time");
			d.put("indentification", String.valueOf(u.getIntValue("identification")));
			return o("detail", d);
		});
		on("user/modify_user.json", r -> {
			String mail = r.need("email_address", "邮箱不能为空");
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw refuse("请输入正确的邮箱");
			}
			r.user().put("email_address", mail);
			return null;
		});
		on("user/modify_user_new.json", r -> {
			JSONObject u = r.user();
			String nick = r.s("nick_name"), head = r.s("head_pic");
			if (nick == null && head == null) {
				throw refuse("昵称不能为空");
			}
			if (nick != null) {
				if (nick.length() > 16) {
					throw refuse("昵称不能超过16个字");
				}
				u.put("nick_name", nick);
			}
			if (head != null) {
				u.put("head_pic", head);
			}
			return o("detail", o("nick_name", u.getString("nick_name"), "head_pic_url", u.getString("head_pic"),
					"style", u.getString("style")));
		});
		on("user/get_personal_statictis.json", r -> o("detail", statistics(r.user(), null, r)));
		on("user/get_other_user_info.json", r -> {
			JSONObject u = r.user();
			return o("detail", statistics(userById(r.s("other_user_id")), u, r));
		});
		on("user/get_personal_profits.json", r -> {
			JSONObject u = r.user();
			List<JSONObject> got = filter(table("bills").values(), b -> uid(u).equals(b.getString("payee"))
					&& b.getIntValue("progress_status") == 512);
			java.util.Collections.reverse(got);
			JSONArray list = new JSONArray();
			for (Object x : page(got, r)) {
				JSONObject b = (JSONObject) x;
				JSONObject payer = users.get(b.getString("payer"));
				list.add(o("pay_date", b.getLong("pay_date"), "type", 1, "pay_money", b.getDoubleValue("interest"),
						"user_name", name(payer), "desc", b.getString("desc"), "head_pic", payer.getString("head_pic"),
						"is_lender", 1, "lender_mobile", u.getString("mobile")));
			}
			return o("pager", o("total", got.size(), "index", 0, "page_size", r.i("page_size", 20), "start_row",
					r.i("start_row", 0)), "list", list);
		});
		on("util/get_oss_token.json", r -> {
			JSONObject u = r.user();
			String key = "STS." + newToken().substring(0, 16);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			f.setTimeZone(TimeZone.getTimeZone("GMT"));
			String expiry = f.format(new Date(System.currentTimeMillis() + 3600_000L));
			table("oss").put(key, o("user_id", uid(u), "expiry", expiry));
			return o("detail", o("access_key_id", key, "access_key_secret", newToken(), "token", newToken(),
					"timestamp", expiry));
		});

		// credit material, Zhima
		on("credit/get_credit_info_new.json", r -> o("detail", creditList(r.user(), true)));
		on("credit/get_credit_info_loan.json", r -> {
			r.user();
			return o("detail", creditList(userById(r.s("user_id")), false));
		});
		on("credit/get_credit_detail_msg.json", r -> {
			r.user();
			JSONObject who = userById(r.s("user_id"));
			String[] item = item(r.s("type"));
			JSONObject v = credit(who).getJSONObject(item[0]);
			JSONArray options = new JSONArray();
			if (item[3] != null && !item[3].isEmpty()) {
				for (String op : item[3].split(",")) {
					options.add(o("value", op.split(":")[0], "desc", op.split(":")[1]));
				}
			}
			return o("detail", o("descTitle", item[2], "descBody", "请上传" + item[2] + "相关证明材料", "tips",
					"资料仅对认证的信贷经理可见", "value", v == null ? "0" : v.getString("value"), "style",
					who.getString("style"), "options", options, "pics", v == null ? new JSONArray() : v.get("pics")));
		});
		on("credit/submit_user_credit_data.json", r -> {
			JSONObject u = r.user();
			String[] item = item(r.s("type"));
			JSONArray pics = r.s("img_urls") == null ? new JSONArray() : JSON.parseArray(r.s("img_urls"));
			if (r.s("value") == null && pics.isEmpty()) {
				throw refuse("请填写" + item[2]);
			}
			credit(u).put(item[0], o("value", r.s("value"), "pics", pics));
			return null;
		});
		on("credit/judge_auth_way.json", r -> {
			JSONObject u = r.user();
			JSONObject paid = find(table("zhimapay").values(), p -> uid(u).equals(p.getString("user_id"))
					&& p.getBooleanValue("paid"));
			return o("detail", o("authWay", config.getString("zhima_auth_way"), "payStatus", paid != null ? "1" : "2",
					"payTxId", paid == null ? "" : paid.getString("id")));
		});
		on("credit/get_zhima_score.json", r -> {
			r.user();
			JSONObject who = userById(r.s("user_id"));
			JSONObject z = credit(who).getJSONObject("24");
			return o("detail", o("zhimaStatus", who.getString("zhima_status"), "score", who.getString("zhima_score"),
					"scoreShow", who.getString("zhima_score"), "updateTime", z == null ? "" : z.getString("time"),
					"id_card_name", who.getString("id_card_name"), "title", "芝麻信用", "content",
					"请上传芝麻信用分截图", "style", who.getString("style"), "pics",
					z == null ? new JSONArray() : z.get("pics")));
		});
		on("credit/modify_upload_zhima.json", r -> {
			JSONObject u = r.user();
			JSONArray pics = r.s("img_urls") == null ? new JSONArray() : JSON.parseArray(r.s("img_urls"));
			String score = r.need("score", "请输入芝麻信用分");
			if (!score.matches("\\d{3}") || pics.isEmpty()) {
				throw refuse(pics.isEmpty() ? "请上传芝麻信用分截图" : "请输入正确的芝麻信用分");
			}
			credit(u).put("24", o("value", score, "pics", pics, "time", System.currentTimeMillis()));
			u.put("zhima_status", "2");
			u.put("zhima_score", score);
			return null;
		});
		on("credit/get_zhima_auth_params.json", r -> {
			JSONObject u = r.user();
			if (!"1".equals(config.getString("zhima_auth_way"))) {
				return o("detail", o("result", "2"));
			}
			JSONObject paid = table("zhimapay").get(r.s("payTxId"));
			if (paid == null || !paid.getBooleanValue("paid") || !uid(u).equals(paid.getString("user_id"))) {
				throw refuse("请先支付芝麻信用授权费用");
			}
			String param = java.util.Base64.getEncoder().encodeToString(("user_id=" + uid(u) + "&time="
					+ System.currentTimeMillis()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return o("detail", o("result", "1", "appId", "zm-stand-in", "scene", "credit", "param", param,
					"signature", md5(param + ZHIMA_SECRET)));
		});
		on("credit/auth_callback_zhima.json", r -> {
			JSONObject u = r.user();
			String params = r.need("params", "芝麻授权失败");
			if (!md5(params + ZHIMA_SECRET).equals(r.s("sign"))) {
				throw refuse("芝麻授权失败");
			}
			u.put("zhima_status", "1");
			return o("detail", o("zhimaStatus", "1", "score", u.getString("zhima_score")));
		});
		on("pay/get_pay_order.json", r -> {
			JSONObject u = r.user();
			if (find(table("zhimapay").values(), p -> uid(u).equals(p.getString("user_id"))
					&& p.getBooleanValue("paid")) != null) {
				return o("detail", o("result", "3"));
			}
			String id = "Z" + id();
			table("zhimapay").put(id, o("id", id, "user_id", uid(u), "paid", false, "money", "9.90"));
			return o("detail", o("result", "1", "payTxId", id, "data", "out_trade_no=\"" + id
					+ "\"&subject=\"芝麻信用授权\"&total_fee=\"9.90\""));
		});
	}

	/* ---------------- friends ---------------- */

	private static List<JSONObject> requests(java.util.function.Predicate<JSONObject> test) {
		return filter(table("friendreqs").values(), test);
	}

	private static boolean involves(JSONObject q, String uid) {
		return uid.equals(q.getString("from")) || uid.equals(q.getString("to"));
	}

	static boolean friends(String a, String b) {
		return !requests(q -> q.getIntValue("status") == 2 && involves(q, a) && involves(q, b)).isEmpty();
	}

	private static JSONObject pending(String from, String to) {
		return find(table("friendreqs").values(), q -> q.getIntValue("status") == 1
				&& from.equals(q.getString("from")) && to.equals(q.getString("to")));
	}

	private static JSONObject friendRow(JSONObject x, String status, String recordId) {
		JSONObject row = pick(x, "user_id", "nick_name", "id_card_name", "head_pic", "mobile");
		row.put("status", status);
		row.put("record_id", recordId);
		return row;
	}

	private static Object friendOpt(Req r) {
		JSONObject u = r.user();
		String opt = r.need("opt", "参数错误");
		if ("0".equals(opt)) {
			JSONObject other = userById(r.s("friend_user_id"));
			if (other == u) {
				throw refuse("不能添加自己为好友");
			}
			if (friends(uid(u), uid(other))) {
				throw refuse("你们已经是好友了");
			}
			JSONObject back = pending(uid(other), uid(u));
			if (back != null) {
				back.put("status", 2);
			} else if (pending(uid(u), uid(other)) == null) {
				String id = id();
				table("friendreqs").put(id, o("record_id", id, "from", uid(u), "to", uid(other), "status", 1));
				message(uid(other), "4", "好友请求", name(u) + "请求添加您为好友", null);
			}
			return null;
		}
		if ("3".equals(opt)) {
			String other = r.s("friend_user_id");
			for (JSONObject q : requests(q -> q.getIntValue("status") == 2 && involves(q, uid(u))
					&& involves(q, String.valueOf(other)))) {
				q.put("status", 8);
			}
			return null;
		}
		JSONObject q = table("friendreqs").get(r.s("record_id"));
		if (q == null || !uid(u).equals(q.getString("to"))) {
			throw refuse("好友请求不存在");
		}
		if ("1".equals(opt)) {
			q.put("status", 2);
			message(q.getString("from"), "4", "好友请求", name(u) + "已同意您的好友请求", null);
		} else if ("4".equals(opt)) {
			q.put("status", q.getIntValue("status") == 1 ? 16 : q.getIntValue("status") + 16);
		} else {
			throw refuse("参数错误");
		}
		return null;
	}

	/* ---------------- home ---------------- */

	/** The operator's content: banners, discover menus, loan platforms. */
	static void seed() {
		for (String target : new String[] { "h5/iou/home/loanGuide.html", "h5/iou/home/crowdfunding.html" }) {
			String id = id();
			table("banners").put(id, o("id", id, "pic_url", "", "target_url", target));
		}
		String[][] menus = { { "借款攻略", "h5/iou/home/loanGuide.html" }, { "智能贷款", "h5/iou/smartLoan/index.html" },
				{ "信用报告", "h5/iou/credit.html" } };
		for (String[] m : menus) {
			table("menus").put(id(), o("name", m[0], "icon_url", "", "target_url", m[1]));
		}
		// id, name, intro, daily rate (%), success rate (%), link type, identities
		String[][] platforms = { { "16", "随借随还", "最快3分钟到账", "0.05", "92", "2", "1,2,3" },
				{ "21", "工薪贷", "上班族专享额度", "0.06", "88", "1", "1" },
				{ "22", "学易贷", "学费分期", "0.04", "85", "1", "2" },
				{ "23", "生意贷", "个体户经营周转", "0.07", "80", "1", "3" } };
		for (String[] p : platforms) {
			table("platforms").put(p[0], o("id", p[0], "name", p[1], "intro", p[2], "logo_url", "", "rate", p[3],
					"rate_type", 1, "succ_rate", p[4], "tag_type", 0, "tag_pic_url", "", "link_type",
					Integer.parseInt(p[5]), "link_url", "h5/platform.html?id=" + p[0], "identities", p[6], "tel",
					"40080000" + p[0]));
		}
	}

	/** Rows of a seeded table, their page paths made absolute on this server. */
	private static JSONArray rows(String table, Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject x : table(table).values()) {
			JSONObject row = x.clone();
			row.put("target_url", r.base + x.getString("target_url"));
			out.add(row);
		}
		return out;
	}

	private static List<JSONObject> platforms(Req r, String identity) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : table("platforms").values()) {
			if (identity == null || ("," + p.getString("identities") + ",").contains("," + identity + ",")) {
				JSONObject row = p.clone();
				row.put("link_url", r.base + p.getString("link_url"));
				row.remove("identities");
				out.add(row);
			}
		}
		return out;
	}

	private static JSONObject apply(Req r) {
		JSONObject a = table("applies").get(r.s("id"));
		if (a == null || !uid(r.user()).equals(a.getString("user_id"))) {
			throw refuse("申请记录不存在");
		}
		return a;
	}

	/* ---------------- profile ---------------- */

	private static JSONObject statistics(JSONObject who, JSONObject viewer, Req r) {
		List<JSONObject> lent = filter(table("ious").values(), i -> i.getLong("start_pay_time") != null);
		List<JSONObject> asLender = filter(lent, i -> uid(who).equals(i.getString("lender_user_id")));
		List<JSONObject> asBorrower = filter(lent, i -> uid(who).equals(i.getString("borrower_user_id")));
		double profit = 0;
		for (JSONObject b : table("bills").values()) {
			if (uid(who).equals(b.getString("payee")) && b.getIntValue("progress_status") == 512) {
				profit += b.getDoubleValue("interest");
			}
		}
		JSONObject d = pick(who, "id_card", "id_card_name", "mobile", "email_address", "nick_name", "head_pic",
				"style");
		d.putAll(o("identification", String.valueOf(who.getIntValue("identification")), "lender_times",
				asLender.size(), "lender_money", sum(asLender), "total_profit", profit, "borrower_times",
				asBorrower.size(), "borrower_money", sum(asBorrower), "is_friend", viewer != null
						&& friends(uid(viewer), uid(who)) ? "1" : "0",
				"credit_url", r.base + "h5/iou/credit.html?uid=" + uid(who)));
		return d;
	}

	private static double sum(List<JSONObject> ious) {
		double s = 0;
		for (JSONObject i : ious) {
			s += i.getDoubleValue("money");
		}
		return s;
	}

	/* ---------------- credit ---------------- */

	private static String[] item(String type) {
		String[] item = find(java.util.Arrays.asList(CREDIT), c -> c[0].equals(type));
		if (item == null) {
			throw refuse("资料类型不存在");
		}
		return item;
	}

	private static JSONObject credit(JSONObject u) {
		JSONObject c = u.getJSONObject("credit");
		if (c == null) {
			c = new JSONObject();
			u.put("credit", c);
		}
		return c;
	}

	/** Each credit item's shown value: the chosen option's text, the city, or whether photos are in. */
	static JSONObject creditValues(JSONObject u) {
		JSONObject out = new JSONObject(true);
		for (String[] item : CREDIT) {
			JSONObject v = credit(u).getJSONObject(item[0]);
			String shown = "未填写";
			if ("24".equals(item[0])) {
				String z = u.getString("zhima_status");
				shown = "1".equals(z) ? "已认证" : "2".equals(z) ? "已上传 " + u.getString("zhima_score") : "未认证";
			} else if (v != null && item[3] != null && !item[3].isEmpty()) {
				for (String op : item[3].split(",")) {
					if (op.split(":")[0].equals(v.getString("value"))) {
						shown = op.split(":")[1];
					}
				}
			} else if (v != null) {
				shown = v.getString("value") != null ? v.getString("value") : "已上传";
			}
			out.put(item[2], shown);
		}
		return out;
	}

	/** The credit items as [MyInforCreditResponse], one per group. */
	static JSONArray creditList(JSONObject u, boolean edit) {
		JSONObject shown = creditValues(u);
		JSONArray groups = new JSONArray();
		JSONArray current = null;
		String title = null;
		for (int i = 0; i < CREDIT.length; i++) {
			String[] item = CREDIT[i];
			if (!item[1].equals(title)) {
				title = item[1];
				current = new JSONArray();
				groups.add(o("c_list", current));
			}
			JSONArray options = new JSONArray();
			if (item[3] != null && !item[3].isEmpty()) {
				for (String op : item[3].split(",")) {
					options.add(o("op_code", op.split(":")[0], "op_desc", op.split(":")[1]));
				}
			}
			current.add(o("c_index", String.valueOf(current.size() + 1), "c_title", current.isEmpty() ? title : "",
					"c_name", item[2], "c_value", shown.getString(item[2]), "c_type", item[0], "c_code",
					"24".equals(item[0]) ? u.getString("zhima_status") : item[0], "c_click", item[4], "c_edit", edit,
					"c_option", options));
		}
		return groups;
	}
}
