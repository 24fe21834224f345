/*
 * Part of the API stand-in (see ApiServer): IOUs (借条) and public loan requests (借款广场), the waste basket and the
 * bills, kept in the store's "ious" and "bills" tables. An IOU moves 1 created → 2 lender named (awaits the lender)
 * → 4 lender agreed → 256 lent (a bill is made) → 512 repaid; a revoked one goes to the waste basket. A public
 * loan request (type 2048) stays on the square while its progress_status is 2.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stub.server.ApiServer.*;
import static stub.server.Http.*;

class IouApi {

	static final long DAY = 24 * 3600_000L;
	/** The operator's catalogue: loan purposes, terms, amounts, what a request may show, report reasons. */
	private static final String[][] PURPOSES = { { "1", "日常消费" }, { "2", "装修" }, { "3", "教育" }, { "4", "旅游" },
			{ "5", "医疗" }, { "6", "资金周转" } };
	private static final String[][] TERMS = { { "7天", "7" }, { "1个月", "30" }, { "3个月", "90" }, { "6个月", "180" },
			{ "12个月", "360" } };
	private static final String[] AMOUNTS = { "1000", "3000", "5000", "10000", "20000", "50000" };
	/** What a public request may show: desc, pres_code bit. */
	private static final Object[][] PRESENT = { { "公开真实姓名", 1 }, { "公开手机号码", 2 }, { "公开信用资料", 4 } };
	private static final Object[][] REPORTS = { { 1, "虚假信息" }, { 2, "欺诈骗钱" }, { 3, "色情低俗" }, { 4, "其他" } };

	static void register() {
		on("ioup2p/create_nolender.json", IouApi::create);
		on("ioup2p/get_detail.json", r -> o("detail", view(iou(r.s("iou_id")), r.user(), r)));
		on("ioup2p/create_add_lender.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = iou(r.s("iou_id"));
			if (!uid(u).equals(iou.getString("borrower_user_id"))) {
				throw refuse("只有借款人可以选择出借人");
			}
			checkPay(u, r.s("pay_pwd"));
			if (iou.getString("lender_user_id") != null || iou.getIntValue("revoked") == 1) {
				throw refuse("该借条已有出借人");
			}
			JSONObject lender = r.s("lender_user_id") != null ? users.get(r.s("lender_user_id"))
					: byMobile(r.s("mobile"));
			if (lender == null) {
				throw refuse("对方还未注册，请先邀请对方注册");
			}
			if (lender == u) {
				throw refuse("不能向自己借款");
			}
			iou.put("lender_user_id", uid(lender));
			iou.put("type", 1);
			iou.put("progress_status", 2);
			notice(iou, uid(lender), name(u) + "向您借款" + fmt(iou.getDoubleValue("money")) + "元，请确认");
			return o("iou_id", iou.getString("id"));
		});
		on("ioup2p/modfiy_iou_process.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = iou(r.s("iou_id"));
			int status = iou.getIntValue("progress_status");
			boolean lender = uid(u).equals(iou.getString("lender_user_id"));
			if ("2".equals(r.s("process"))) {
				if (!lender || status != 2) {
					throw refuse("当前状态不能同意借款");
				}
				iou.put("progress_status", 4);
				notice(iou, iou.getString("borrower_user_id"), name(u) + "已同意借款，等待对方出借");
			} else if ("3".equals(r.s("process"))) {
				if (!lender && !uid(u).equals(iou.getString("borrower_user_id"))) {
					throw refuse("无权操作该借条");
				}
				if (status >= 256 || iou.getIntValue("revoked") == 1) {
					throw refuse("该借条已生效，不能撤销");
				}
				checkPay(u, r.s("pay_pwd"));
				revoke(iou);
				notice(iou, lender ? iou.getString("borrower_user_id") : iou.getString("lender_user_id"),
						name(u) + "撤销了借条");
			} else {
				throw refuse("参数错误");
			}
			return null;
		});
		on("iou/news/modify_waste_paper_basket.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = iou(r.s("iou_id"));
			boolean mine = uid(u).equals(iou.getString("borrower_user_id"));
			if (mine && iou.getString("lender_user_id") == null) {
				revoke(iou);
			} else if ((mine || uid(u).equals(iou.getString("lender_user_id")))
					&& iou.getIntValue("progress_status") == 512) {
				waste(iou).add(uid(u));
			} else {
				throw refuse("该借条不能移到废纸篓");
			}
			return null;
		});
		on("iou/news/find_waste_ious.json", r -> {
			JSONObject u = r.user();
			return o("list", views(page(filter(newest(), i -> waste(i).contains(uid(u))
					&& !removed(i).contains(uid(u))), r), u, r));
		});
		on("iou/news/remove_iou_news.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = iou(r.s("iou_id"));
			if (!waste(iou).contains(uid(u))) {
				throw refuse("只能删除废纸篓中的借条");
			}
			removed(iou).add(uid(u));
			return null;
		});
		on("instalment/get_detail.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = iou(r.s("iou_id"));
			JSONObject d = view(iou, u, r);
			d.put("is_lender", String.valueOf(d.get("is_lender")));
			d.put("progress_status", String.valueOf(waste(iou).contains(uid(u)) ? 1024 : d.get("progress_status")));
			d.put("expire_months", "1");
			d.put("server_time", now());
			return o("detail", o("detail", d, "list", d.get("transaction_list")));
		});
		on("iou/news/find_iou_news.json", r -> {
			JSONObject u = r.user();
			int type = r.i("type", 11);
			return o("list", views(page(filter(newest(), i -> !waste(i).contains(uid(u)) && (type == 11
					? i.getIntValue("type") == 1 && uid(u).equals(i.getString("borrower_user_id"))
					: type == 21 ? i.getIntValue("type") == 1 && uid(u).equals(i.getString("lender_user_id"))
					: i.getIntValue("type") != 1 && uid(u).equals(i.getString("borrower_user_id")))), r), u, r));
		});

		// public loan requests and the square
		on("loanOrder/create_public_loan_order_entry.json", r -> {
			JSONArray purposes = new JSONArray(), terms = new JSONArray(), amounts = new JSONArray();
			for (String[] p : PURPOSES) {
				purposes.add(o("name", p[1], "code", p[0]));
			}
			for (String[] t : TERMS) {
				terms.add(o("name", t[0], "code", t[1]));
			}
			for (String a : AMOUNTS) {
				amounts.add(o("name", a, "code", a));
			}
			return o("detail", o("purpose", o("desc", "请选择借款目的", "list", purposes), "time_limit",
					o("list", terms), "money", o("list", amounts)));
		});
		on("loanOrder/create_public_loan_order.json", IouApi::createPublic);
		on("loanOrder/find_square_loan_order_list.json", r -> {
			JSONObject u = r.userOrNull();
			String where = r.s("address");
			List<JSONObject> list = filter(newest(), i -> i.getIntValue("type") == 2048
					&& i.getIntValue("revoked") == 0 && (r.i("type", 0) == 1
					? u != null && uid(u).equals(i.getString("borrower_user_id"))
					: i.getIntValue("progress_status") == 2 && (where == null || "全国".equals(where)
					|| (i.getString("province") + i.getString("city") + i.getString("district")).contains(where)
					|| where.contains(String.valueOf(i.getString("city"))))));
			return o("detail", orders(page(list, r), u));
		});
		on("loanOrder/find_loan_order_collection.json", r -> {
			JSONObject u = r.user();
			return o("detail", orders(page(filter(newest(), i -> i.getIntValue("type") == 2048
					&& set(i, "collectors").contains(uid(u))), r), u));
		});
		on("loanOrder/get_loan_order_detail.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = order(r.s("id"));
			set(iou, "scans").add(uid(u));
			return o("detail", orderDetail(iou, u));
		});
		on("loanOrder/manager_collect.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = order(r.s("id"));
			if ("0".equals(u.getString("credit_manager_status"))) {
				throw refuse("只有信贷经理可以收藏借款需求");
			}
			set(iou, "collectors").add(uid(u));
			return null;
		});
		on("loanOrder/cancel_loan_order.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = order(r.s("id"));
			if (!uid(u).equals(iou.getString("borrower_user_id"))) {
				throw refuse("只能撤销自己的借款需求");
			}
			if (iou.getIntValue("revoked") == 1) {
				throw refuse("该借款需求已撤销");
			}
			revoke(iou);
			return null;
		});
		on("overtIou/get_detail.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = order(r.s("iou_id"));
			if (iou.getIntValue("progress_status") != 2 && !uid(u).equals(iou.getString("borrower_user_id"))) {
				throw refuse("该借款需求未公开");
			}
			return o("detail", view(iou, u, r));
		});
		on("overtIou/get_present_config.json", r -> {
			JSONArray group = new JSONArray();
			for (int i = 0; i < PRESENT.length; i++) {
				group.add(o("desc", PRESENT[i][0], "def_val", 0, "url", "", "if_h5", 0, "pres_code", PRESENT[i][1],
						"index", i));
			}
			r.user();
			JSONArray list = new JSONArray();
			list.add(o("title", "公开时展示的信息", "group", group));
			return o("list", list);
		});
		on("overtIou/modify_up_down.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = order(r.s("iou_id"));
			if (!uid(u).equals(iou.getString("borrower_user_id")) || iou.getIntValue("revoked") == 1) {
				throw refuse("无权操作该借条");
			}
			boolean up = r.i("up_down", 0) == 1;
			iou.put("progress_status", up ? 2 : 1);
			if (up) {
				iou.put("pres_code", r.i("pres_code", 0));
			}
			iou.put("update_time", System.currentTimeMillis());
			return null;
		});
		on("overtIou/find_iou_report_types.json", r -> {
			JSONArray list = new JSONArray();
			for (Object[] t : REPORTS) {
				list.add(o("type", t[0], "hint", t[1]));
			}
			return o("list", list);
		});
		on("overtIou/create_iou_report.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = iou(r.s("iou_id"));
			if (r.s("report_type") == null) {
				throw refuse("请选择举报类型");
			}
			if (!iou.getString("borrower_user_id").equals(r.s("report_user_id"))) {
				throw refuse("举报对象不存在");
			}
			set(iou, "reporters").add(uid(u));
			table("reports").put(id(), o("user_id", uid(u), "iou_id", iou.getString("id"), "report_user_id",
					r.s("report_user_id"), "report_type", r.s("report_type"), "detail", r.s("detail"),
					"create_time", now()));
			return null;
		});

		// bills
		on("bill/find_bills.json", r -> {
			JSONObject u = r.user();
			int type = r.i("bill_type", 2);
			List<JSONObject> mine = filter(table("bills").values(), b -> uid(u).equals(b.getString("payer"))
					|| uid(u).equals(b.getString("payee")));
			List<JSONObject> wait = filter(mine, b -> b.getIntValue("progress_status") != 512);
			List<JSONObject> paid = filter(mine, b -> b.getIntValue("progress_status") == 512
					&& uid(u).equals(b.getString("payer")));
			List<JSONObject> got = filter(mine, b -> b.getIntValue("progress_status") == 512
					&& uid(u).equals(b.getString("payee")));
			List<JSONObject> list = type == 3 ? paid : type == 4 ? got : wait;
			JSONArray rows = new JSONArray();
			for (Object b : page(list, r)) {
				rows.add(billRow((JSONObject) b, u));
			}
			return o("detail", o("list", rows, "detail", o("wait_bill_count", String.valueOf(wait.size()),
					"deduct_bill_count", String.valueOf(paid.size()), "payment_bill_count",
					String.valueOf(got.size()))));
		});
		on("bill/get_detail.json", r -> {
			JSONObject u = r.user();
			JSONObject b = get("bills", r.s("bill_id"), "账单不存在");
			if (!uid(u).equals(b.getString("payer")) && !uid(u).equals(b.getString("payee"))) {
				throw refuse("账单不存在");
			}
			JSONObject d = billRow(b, u);
			d.put("serial_num", b.getString("serial_num"));
			d.put("can_transfer", uid(u).equals(b.getString("payer")) && b.getIntValue("progress_status") == 1
					? "1" : "0");
			d.put("platform_type", "");
			d.put("order_name", "");
			return o("detail", o("detail", d, "list", b.getJSONArray("payments")));
		});
	}

	/* ---------------- IOUs ---------------- */

	private static Object create(Req r) {
		JSONObject u = r.user();
		double money = r.money("money");
		int days = r.i("days", 0);
		double interest = r.s("interest") == null ? 0 : r.money("interest");
		double envelope = r.s("red_envelope_money") == null ? 0 : r.money("red_envelope_money");
		if (money < config.getIntValue("min_iou_money") || money > config.getIntValue("max_iou_money")) {
			throw refuse("借款金额需在" + config.getIntValue("min_iou_money") + "-" + config.getIntValue("max_iou_money")
					+ "元之间");
		}
		if (days < 1 || days > config.getIntValue("iou_max_expire_day")) {
			throw refuse("借款期限最多" + config.getIntValue("iou_max_expire_day") + "天");
		}
		if (interest < 0 || envelope < 0) {
			throw refuse("请输入正确的金额");
		}
		if (yearRate(money, interest, days) > config.getDoubleValue("max_iou_profit_percent") + 1e-9) {
			throw refuse("年化利率不能超过" + config.getDoubleValue("max_iou_profit_percent") + "%");
		}
		JSONObject iou = newIou(u, 1024, money, days, r.s("reason"));
		iou.put("interest", interest);
		iou.put("cash_envelope_money", envelope);
		return o("iou_id", iou.getString("id"));
	}

	private static JSONObject newIou(JSONObject u, int type, double money, int days, String reason) {
		String id = id();
		JSONObject iou = o("id", id, "type", type, "serial_num", new SimpleDateFormat("yyyyMMdd").format(new Date())
						+ id, "create_user_id", uid(u), "borrower_user_id", uid(u), "lender_user_id", null,
				"money", money, "interest", 0.0, "expire_days", days, "reason", reason, "cash_envelope_money", 0.0,
				"is_paid", 0, "progress_status", 1, "create_time", System.currentTimeMillis());
		table("ious").put(id, iou);
		return iou;
	}

	private static Object createPublic(Req r) {
		JSONObject u = r.user();
		if ((u.getIntValue("identification") & 1) == 0) {
			throw refuse("先完善认证信息，才能发布借款需求");
		}
		String code = r.s("purpose_code");
		String[] purpose = find(java.util.Arrays.asList(PURPOSES), p -> p[0].equals(code));
		if (purpose == null) {
			throw refuse("借款目的不能为空");
		}
		String days = r.s("time_limit");
		if (find(java.util.Arrays.asList(TERMS), t -> t[1].equals(days)) == null) {
			throw refuse("借款期限不能为空");
		}
		double money = r.money("money");
		if (money <= 0 || money > config.getIntValue("max_iou_money")) {
			throw refuse("请输入正确的金额");
		}
		JSONObject iou = newIou(u, 2048, money, Integer.parseInt(days), purpose[1]);
		iou.putAll(o("square", true, "progress_status", 2, "pres_code", 0, "purpose_desc", r.s("purpose_desc"), "province",
				r.s("province"), "city", r.s("city"), "district", r.s("district"), "update_time",
				System.currentTimeMillis()));
		return o("detail", o("id", Long.parseLong(iou.getString("id"))));
	}

	static JSONObject iou(String id) {
		JSONObject iou = id == null ? null : table("ious").get(id);
		if (iou == null || iou.getIntValue("deleted") == 1) {
			throw refuse("借条不存在");
		}
		return iou;
	}

	private static JSONObject order(String id) {
		JSONObject iou = iou(id);
		if (!iou.getBooleanValue("square")) {
			throw refuse("借款需求不存在");
		}
		return iou;
	}

	private static List<JSONObject> newest() {
		List<JSONObject> list = new ArrayList<>(table("ious").values());
		java.util.Collections.reverse(list);
		return list;
	}

	static String uid(JSONObject u) {
		return u.getString("user_id");
	}

	@SuppressWarnings("unchecked")
	static Set<String> set(JSONObject x, String key) {
		Object s = x.get(key);
		if (!(s instanceof Set)) {
			s = new LinkedHashSet<String>();
			x.put(key, s);
		}
		return (Set<String>) s;
	}

	private static Set<String> waste(JSONObject iou) {
		return set(iou, "waste");
	}

	private static Set<String> removed(JSONObject iou) {
		return set(iou, "removed");
	}

	/** Ends an IOU that was never lent: both sides find it in the waste basket, a paid red packet goes back. */
	private static void revoke(JSONObject iou) {
		iou.put("revoked", 1);
		waste(iou).add(iou.getString("borrower_user_id"));
		if (iou.getString("lender_user_id") != null) {
			waste(iou).add(iou.getString("lender_user_id"));
		}
		if (iou.getIntValue("is_paid") == 1 && iou.getDoubleValue("cash_envelope_money") > 0) {
			addBalance(users.get(iou.getString("borrower_user_id")), iou.getDoubleValue("cash_envelope_money"));
			iou.put("is_paid", 0);
		}
	}

	private static void notice(JSONObject iou, String to, String text) {
		if (to != null) {
			message(to, "1", "借条消息", text, o("target_url", o("url_type", 2, "target", "iou", "type",
					iou.getIntValue("type"), "id", iou.getString("id"), "create_user_id", iou.getString("create_user_id"))
					.toJSONString()));
		}
	}

	static double yearRate(double money, double interest, int days) {
		return money <= 0 || days <= 0 ? 0 : interest / money / days * 360 * 100; // the app's rule: a 360-day year
	}

	private static JSONArray views(JSONArray ious, JSONObject u, Req r) {
		JSONArray out = new JSONArray();
		for (Object i : ious) {
			out.add(view((JSONObject) i, u, r));
		}
		return out;
	}

	/** An IOU as IousResponse, seen by u. */
	static JSONObject view(JSONObject iou, JSONObject u, Req r) {
		JSONObject b = users.get(iou.getString("borrower_user_id"));
		JSONObject l = iou.getString("lender_user_id") == null ? null : users.get(iou.getString("lender_user_id"));
		boolean other = !uid(u).equals(uid(b));
		if (other && l != null && !uid(u).equals(uid(l))) {
			throw refuse("借条不存在");
		}
		boolean publicView = other && iou.getIntValue("type") == 2048;
		int pres = iou.getIntValue("pres_code");
		double money = iou.getDoubleValue("money"), interest = iou.getDoubleValue("interest");
		Long start = iou.getLong("start_pay_time"), end = iou.getLong("end_pay_time");
		int left = end == null ? 0 : (int) Math.floorDiv(end - today(), DAY);
		JSONObject v = o("id", iou.getString("id"), "type", iou.getIntValue("type"), "serial_num",
				iou.getString("serial_num"), "create_user_id", iou.getString("create_user_id"),
				"is_lender", other ? 1 : 0, "money", money,
				"profit_percent", interest, "year_profit", fmt(yearRate(money, interest,
						iou.getIntValue("expire_days"))) + "%", "expire_days", iou.getIntValue("expire_days"),
				"reason", iou.getString("reason"), "cash_envelope_money", plain(iou.getDoubleValue("cash_envelope_money")),
				"is_paid", iou.getIntValue("is_paid"), "progress_status", iou.getIntValue("progress_status"),
				"create_time", iou.getLong("create_time"), "s_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(iou.getLong("create_time")), "start_pay_time", start, "end_pay_time", end,
				"distance_curr_pay_day", left, "is_expired", end != null && left < 0
						&& iou.getIntValue("progress_status") == 256 ? "1" : "0",
				"is_reported", set(iou, "reporters").contains(uid(u)) ? "1" : "0", "pay_type", 6, "profit_type", 2,
				"place", join(iou.getString("province"), iou.getString("city"), iou.getString("district")),
				"borrower_user_id", uid(b), "borrower_card_name", publicView && (pres & 1) == 0 ? "借款人"
						: name(b), "borrower_mobile", publicView && (pres & 2) == 0 ? "" : b.getString("mobile"),
				"borrower_pic", b.getString("head_pic"), "borrower_identification", b.getIntValue("identification"),
				"borrower_credit", "1".equals(b.getString("zhima_status")) ? "1" : "0", "borrower_huabei", "0",
				"share_url", r.base + "h5/iou/share.html?id=" + iou.getString("id"), "share_content",
				name(b) + "向您借款" + fmt(money) + "元，期限" + iou.getIntValue("expire_days") + "天",
				"protocol_info", "借款人" + name(b) + (l == null ? "" : "向出借人" + name(l)) + "借款" + fmt(money)
						+ "元，借款期限" + iou.getIntValue("expire_days") + "天，利息" + fmt(interest) + "元。");
		if (l != null) {
			v.putAll(o("lender_user_id", uid(l), "lender_card_name", name(l), "lender_mobile", l.getString("mobile"),
					"lender_pic", l.getString("head_pic"), "lender_identification", l.getIntValue("identification"),
					"lender_credit", "1".equals(l.getString("zhima_status")) ? "1" : "0"));
		}
		JSONArray tx = new JSONArray();
		for (JSONObject bill : filter(table("bills").values(), x -> iou.getString("id").equals(x.getString("iou_id")))) {
			tx.add(o("id", bill.getString("id"), "pay_money", bill.getDoubleValue("pay_money"), "profit",
					bill.getDoubleValue("interest"), "progress_status", bill.getIntValue("progress_status"),
					"pay_date", bill.getLong("pay_date"), "pay_result_cont", bill.getIntValue("progress_status") == 512
							? "已还款" : "待还款"));
		}
		v.put("transaction_list", tx);
		return v;
	}

	private static String plain(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (p != null) {
				sb.append(p);
			}
		}
		return sb.toString();
	}

	private static long today() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/* ---------------- public requests ---------------- */

	private static JSONArray orders(JSONArray ious, JSONObject u) {
		JSONArray out = new JSONArray();
		for (Object x : ious) {
			JSONObject iou = (JSONObject) x;
			JSONObject b = users.get(iou.getString("borrower_user_id"));
			out.add(o("id", Long.parseLong(iou.getString("id")), "userId", uid(b), "loan_amount",
					plain(iou.getDoubleValue("money")), "zhiMaScore", zhimaScore(b), "loanStatus", loanStatus(iou),
					"loanStatusDesc", loanStatus(iou) == 1 ? "借款中" : "已结束", "loanPurpose", iou.getString("reason"),
					"createTime", String.valueOf(iou.getLong("create_time")), "updateTime",
					String.valueOf(iou.getLongValue("update_time")), "cycleTime", iou.getIntValue("expire_days"),
					"province", iou.getString("province"), "city", iou.getString("city"), "district",
					iou.getString("district"), "verifiedZhiMa", "1".equals(b.getString("zhima_status")),
					"userCreditInfo", SocialApi.creditValues(b), "zhiMaUrl", "", "userLogoUrl", b.getString("head_pic"),
					"userDesc", name(b), "curHasCollected", u != null && set(iou, "collectors").contains(uid(u)),
					"curHasScan", u != null && set(iou, "scans").contains(uid(u)), "locationInfo",
					join(iou.getString("province"), iou.getString("city")), "howManyPeopleHasScan",
					set(iou, "scans").size()));
		}
		return out;
	}

	private static int loanStatus(JSONObject iou) {
		return iou.getIntValue("revoked") == 1 || iou.getString("lender_user_id") != null ? 2 : 1;
	}

	private static Integer zhimaScore(JSONObject u) {
		try {
			return Integer.valueOf(u.getString("zhima_score"));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static JSONObject orderDetail(JSONObject iou, JSONObject u) {
		JSONObject b = users.get(iou.getString("borrower_user_id"));
		String idCard = b.getString("id_card");
		int age = 0, sex = 1;
		if (idCard != null && idCard.length() == 18) {
			age = java.time.Year.now().getValue() - Integer.parseInt(idCard.substring(6, 10));
			sex = (idCard.charAt(16) - '0') % 2;
		}
		JSONArray one = new JSONArray();
		one.add(iou);
		JSONObject row = orders(one, u).getJSONObject(0);
		return o("id", row.get("id"), "userId", uid(b), "loanAmount", row.get("loan_amount"), "loanStatus",
				row.get("loanStatus"), "loanStatusDesc", row.get("loanStatusDesc"), "loanPurpose",
				iou.getString("reason"), "comments", iou.getString("purpose_desc"), "createTime", row.get("createTime"),
				"updateTime", row.get("updateTime"), "cycleTime", String.valueOf(iou.getIntValue("expire_days")),
				"province", iou.getString("province"), "city", iou.getString("city"), "district",
				iou.getString("district"), "verifiedZhiMa", row.get("verifiedZhiMa"), "userCreditInfoList",
				SocialApi.creditList(b, false), "userCreditInfo", row.get("userCreditInfo"), "zhiMaUrl", "",
				"userLogoUrl", b.getString("head_pic"), "mobile", b.getString("mobile"), "sex", sex, "age", age,
				"userDesc", name(b), "curIsLoanManager", !"0".equals(u.getString("credit_manager_status")),
				"curHasCollected", set(iou, "collectors").contains(uid(u)), "isCreatorSelf", uid(u).equals(uid(b)),
				"isFriendWithCreator", SocialApi.friends(uid(u), uid(b)));
	}

	/* ---------------- money moving ---------------- */

	/** The lender pays out an agreed IOU: the borrower gets the money, a bill for the repayment is made. */
	static void lend(JSONObject u, JSONObject iou, Req r) {
		if (!uid(u).equals(iou.getString("lender_user_id"))) {
			throw refuse("只有出借人可以出借");
		}
		int status = iou.getIntValue("progress_status");
		if (iou.getIntValue("revoked") == 1 || (status != 4 && status != 16 && status != 128)) {
			throw refuse("请先同意借款");
		}
		double envelope = iou.getDoubleValue("cash_envelope_money");
		if (envelope > 0 && iou.getIntValue("is_paid") == 0) {
			throw refuse("请等待对方支付给您感恩红包！");
		}
		double money = iou.getDoubleValue("money");
		MoneyApi.pay(u, r, money);
		JSONObject borrower = users.get(iou.getString("borrower_user_id"));
		addBalance(borrower, money);
		addBalance(u, envelope);
		long now = System.currentTimeMillis();
		long end = today() + iou.getIntValue("expire_days") * DAY;
		iou.putAll(o("progress_status", 256, "start_pay_time", now, "end_pay_time", end, "process_pay_time", now));
		String id = id();
		double interest = iou.getDoubleValue("interest");
		table("bills").put(id, o("id", id, "iou_id", iou.getString("id"), "iou_create_user_id",
				iou.getString("create_user_id"), "iou_type", "1", "payer", uid(borrower), "payee", uid(u), "principal",
				money, "interest", interest, "pay_money", money + interest, "already_pay_money", 0.0, "pay_date", end,
				"which_times", "1", "progress_status", 1, "serial_num", "B" + iou.getString("serial_num"),
				"desc", "熟人借条 " + name(borrower) + "向" + name(u) + "借款" + fmt(money) + "元", "payments",
				new JSONArray()));
		notice(iou, uid(borrower), name(u) + "已出借" + fmt(money) + "元，已转入您的余额");
	}

	/** The borrower repays a bill: by balance or card it is paid at once; an offline transfer waits as 支付中. */
	static void repay(JSONObject u, JSONObject bill, Req r, JSONObject envelope) {
		if (!uid(u).equals(bill.getString("payer"))) {
			throw refuse("只有付款人可以还款");
		}
		if (bill.getIntValue("progress_status") != 1 && bill.getIntValue("progress_status") != 16) {
			throw refuse("该账单已在支付中或已付款");
		}
		double offset = envelope == null ? 0 : Math.min(envelope.getDoubleValue("money"),
				bill.getDoubleValue("interest"));
		double due = bill.getDoubleValue("pay_money") - offset;
		JSONObject payee = users.get(bill.getString("payee"));
		String way = r.s("payment_code");
		JSONObject payment = o("pay_money", fmt(due), "already_pay_money", fmt(due), "name", name(u));
		if ("64".equals(way) || "128".equals(way)) {
			checkPay(u, r.s("pay_pwd"));
			if (r.s("file_data") == null) {
				throw refuse("请上传转账凭证");
			}
			bill.put("voucher", r.s("file_data"));
			bill.put("progress_status", 4);
			payment.putAll(o("progress_status", "4", "pay_result", "凭证已上传，等待对方确认收款"));
		} else {
			MoneyApi.pay(u, r, due);
			addBalance(payee, bill.getDoubleValue("pay_money"));
			bill.put("progress_status", 512);
			bill.put("already_pay_money", bill.getDoubleValue("pay_money"));
			payment.putAll(o("progress_status", "512", "pay_result", "还款成功"));
			JSONObject iou = table("ious").get(bill.getString("iou_id"));
			if (iou != null && filter(table("bills").values(), x -> iou.getString("id").equals(x.getString("iou_id"))
					&& x.getIntValue("progress_status") != 512).isEmpty()) {
				iou.put("progress_status", 512);
				iou.put("process_receive_time", System.currentTimeMillis());
			}
		}
		bill.getJSONArray("payments").add(payment);
		message(uid(payee), "1", "账单消息", name(u) + "还款" + fmt(due) + "元", null);
	}

	private static JSONObject billRow(JSONObject b, JSONObject u) {
		return o("id", b.getString("id"), "iou_id", b.getString("iou_id"), "iou_create_user_id",
				b.getString("iou_create_user_id"), "iou_type", b.getString("iou_type"), "pay_date",
				String.valueOf(b.getLongValue("pay_date")), "which_times", b.getString("which_times"), "progress_status",
				String.valueOf(b.getIntValue("progress_status")), "is_lender", uid(u).equals(b.getString("payee"))
						? "1" : "0", "pay_money", fmt(b.getDoubleValue("pay_money")), "already_pay_money",
				fmt(b.getDoubleValue("already_pay_money")), "desc", b.getString("desc"));
	}
}
