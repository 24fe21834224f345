/*
 * Part of the API stand-in (see ApiServer): the trade password, bank cards, balance and withdrawals, the cashier
 * (payment methods, SMS-confirmed card payments, offline transfer vouchers) and red packets, all from the store.
 * A card payment takes the money from the card; a balance payment takes it from the balance; the payee's balance
 * gets it.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.ApiServer.*;
import static stub.server.Http.*;

class MoneyApi {

	/** Banks the cashier supports: bank_code → name. */
	static final String[][] BANKS = { { "ICBC", "工商银行" }, { "CCB", "建设银行" }, { "ABC", "农业银行" },
			{ "BOC", "中国银行" }, { "CMB", "招商银行" } };
	/** The operator's settings for red packets: the most one may hold, and how long it stays usable. */
	static final double ENVELOPE_LIMIT = 200;
	static final int ENVELOPE_HOURS = 24;

	static void register() {
		// trade password
		on("user/create_pay_pwd.json", r -> {
			JSONObject u = r.user();
			if (u.getString("pay_pwd") != null) {
				throw refuse("交易密码已设置");
			}
			u.put("pay_pwd", payPassword(r.s("pay_pwd"), r.s("pay_pwd_again")));
			return o("result", String.valueOf(ident(u, 8, true)));
		});
		on("user/verifiy_pay_pwd.json", r -> {
			JSONObject u = r.user();
			if ("3".equals(r.s("type"))) {
				useCode(u.getString("mobile"), r.s("code"));
				String idCard = u.getString("id_card");
				if (idCard.isEmpty() || !idCard.equalsIgnoreCase(String.valueOf(r.s("id_card")))) {
					throw refuse("身份证号与实名信息不符");
				}
			} else if (u.getString("pay_pwd") == null || !u.getString("pay_pwd").equals(r.s("pay_pwd"))) {
				throw new Refusal("3", "交易密码错误");
			}
			String sign = newToken();
			signs.put(sign, "pay:" + u.getString("user_id"));
			return o("result", sign);
		});
		Handler modify = r -> {
			JSONObject u = r.user();
			String sign = r.s("sign");
			if (sign == null || !("pay:" + u.getString("user_id")).equals(signs.remove(sign))) {
				throw refuse("验证已失效，请重新验证");
			}
			u.put("pay_pwd", payPassword(r.s("pay_pwd"), null));
			ident(u, 8, true);
			return null;
		};
		on("user/modify_pay_pwd.json", modify);
		on("user/modify_pay_pwd_reset.json", modify);

		// bank cards
		on("bank/find_supp_banks.json", r -> {
			JSONArray list = new JSONArray();
			for (String[] b : BANKS) {
				list.add(o("bank_code", b[0], "bank_card_name", b[1], "belong_bank_name", b[1], "bank_type", "1",
						"bank_logo", "", "max_money", 50000));
			}
			return o("list", list);
		});
		on("bank/find_bank_cards.json", r -> o("list", cards(r.user())));
		on("bank/create_bank_card.json", MoneyApi::createCard);
		on("bank/modify_default_bank_card.json", r -> {
			JSONObject u = r.user();
			JSONObject card = card(u, r.s("bank_id"));
			for (JSONObject c : cards(u)) {
				c.put("is_default", c == card ? 1 : 0);
			}
			return null;
		});
		on("bank/remove_bank_card.json", r -> {
			JSONObject u = r.user();
			JSONObject card = card(u, r.s("bank_id"));
			checkPay(u, r.s("pay_pwd"));
			table("cards").remove(card.getString("id"));
			List<JSONObject> left = cards(u);
			if (!left.isEmpty() && card.getIntValue("is_default") == 1) {
				left.get(0).put("is_default", 1);
			}
			return o("result", String.valueOf(ident(u, 4, !left.isEmpty())));
		});

		// balance and withdrawals
		on("balance/get_balance.json", r -> o("detail", o("available", fmt(r.user().getDoubleValue("balance")))));
		on("balance/get_cash_out_entrance.json", r -> {
			JSONObject u = r.user();
			JSONObject card = defaultCard(u);
			return o("detail", o("balance", fmt(u.getDoubleValue("balance")), "belong_bank_name",
					card.getString("belong_bank_name"), "bank_card", last4(card), "bank_card_name",
					card.getString("id_card_name"), "bank_card_id", card.getString("id"), "time_limit",
					"预计1-2个工作日到账", "bank_mobile", card.getString("bank_card_mobile"), "max_money", "50000",
					"bank_logo", ""));
		});
		on("balance/create_cash_out.json", r -> {
			JSONObject u = r.user();
			JSONObject card = card(u, r.s("bank_card_id"));
			double money = r.money("money");
			checkPay(u, r.s("pay_pwd"));
			if (money <= 0 || money > u.getDoubleValue("balance") + 1e-9) {
				throw refuse("超出本次可提现金额");
			}
			if (money > 50000) {
				throw refuse("超出该银行卡支持的最大提现金额");
			}
			addBalance(u, -money);
			table("cashouts").put(id(), o("user_id", u.getString("user_id"), "money", money, "card",
					card.getString("id"), "create_time", now()));
			return o("detail", o("pay_money", fmt(money), "belong_bank_name", card.getString("belong_bank_name"),
					"bank_card", last4(card)));
		});

		// the cashier
		on("transfer/find_supp_payments.json", MoneyApi::payments);
		on("get_transfer_code.json", r -> {
			JSONObject u = r.user();
			JSONObject card = card(u, r.s("bank_id"));
			String num = r.s("transfer_number") != null && table("transfers").containsKey(r.s("transfer_number"))
					? r.s("transfer_number") : "T" + id();
			table("transfers").put(num, o("user_id", u.getString("user_id"), "card", card.getString("id"),
					"money", r.money("transfer_money")));
			r.p.put("mobile", u.getString("mobile"));
			r.p.put("type", "4");
			sendCode(r);
			return o("detail", o("transfer_num", num));
		});
		on("transfer/create_iou_transfer.json", MoneyApi::transfer);
		on("transfer/get_offline_entrance.json", r -> {
			JSONObject u = r.user();
			JSONObject bill = get("bills", r.s("bill_id"), "账单不存在");
			JSONObject payee = userById(bill.getString("payee"));
			List<JSONObject> payeeCards = cards(payee);
			boolean alipay = "64".equals(r.s("payment_code"));
			JSONObject card = payeeCards.isEmpty() ? null : payeeCards.get(0);
			if (!alipay && card == null) {
				throw refuse("对方未绑定银行卡，请选择其他方式");
			}
			return o("detail", o("account", alipay ? payee.getString("mobile") : card.getString("bank_card"),
					"bank", alipay ? "支付宝" : card.getString("belong_bank_name"), "account_name", name(payee),
					"URL", r.base + "h5/iou/transfer_help.html", "description",
					"转账时请备注账单编号 " + bill.getString("serial_num") + "，付款人" + name(u)));
		});
		on("transfer/create_transfer_third.json", r -> {
			JSONObject u = r.user();
			checkPay(u, r.s("pay_pwd"));
			table("thirds").put(id(), o("user_id", u.getString("user_id"), "bank_card", r.need("bank_card",
					"收款帐号不能为空"), "name", r.need("name", "账户名称不能为空"), "platform_type", r.s("platform_type"),
					"third_order_id", r.s("third_order_id"), "id", r.s("id"), "create_time", now()));
			return null;
		});

		// red packets
		on("envelope/create_cashEnvelope_config.json", r -> o("detail", o("single_money",
				String.valueOf((int) ENVELOPE_LIMIT), "limit_time", String.valueOf(ENVELOPE_HOURS))));
		on("transfer/create_deduct.json", r -> {
			JSONObject u = r.user();
			JSONObject to = userById(r.s("to_user_id"));
			double money = r.money("money");
			if (money <= 0 || money > ENVELOPE_LIMIT) {
				throw refuse("单个红包不超过" + (int) ENVELOPE_LIMIT + "元");
			}
			pay(u, r, money);
			String serial = "R" + id();
			table("envelopes").put(serial, o("serial_number", serial, "from", u.getString("user_id"), "to",
					to.getString("user_id"), "money", money, "memo", r.s("memo"), "type_name", "感恩红包", "status", 0,
					"end", System.currentTimeMillis() + ENVELOPE_HOURS * 3600_000L, "create_time", now()));
			message(to.getString("user_id"), "1", "红包", name(u) + "给您发了一个" + fmt(money) + "元的感恩红包", null);
			return o("result", r.base + "h5/envelope.html?serial=" + serial);
		});
		on("transfer/create_redpack_deduct.json", r -> {
			JSONObject u = r.user();
			JSONObject iou = get("ious", r.s("iou_id"), "借条不存在");
			if (!u.getString("user_id").equals(iou.getString("borrower_user_id"))) {
				throw refuse("只有借款人可以支付感恩红包");
			}
			if (iou.getIntValue("is_paid") == 1) {
				throw refuse("感恩红包已支付");
			}
			pay(u, r, iou.getDoubleValue("cash_envelope_money"));
			iou.put("is_paid", 1);
			return null;
		});
		on("envelope/find_myselfs.json", r -> o("list", page(envelopes(r, false), r), "url",
				r.base + "h5/envelope/rule.html"));
		on("envelope/find_transfers.json", r -> o("list", page(envelopes(r, true), r), "url",
				r.base + "h5/envelope/rule.html"));
	}

	private static String payPassword(String pwd, String again) {
		if (pwd == null || !pwd.matches("\\d{6}")) {
			throw refuse("交易密码为6位数字");
		}
		if (again != null && !again.equals(pwd)) {
			throw refuse("两次密码输入不一致");
		}
		return pwd;
	}

	/** Sets or clears an identification bit; returns the new bits. */
	static int ident(JSONObject u, int bit, boolean on) {
		int bits = on ? u.getIntValue("identification") | bit : u.getIntValue("identification") & ~bit;
		u.put("identification", bits);
		return bits;
	}

	static List<JSONObject> cards(JSONObject u) {
		return filter(table("cards").values(), c -> u.getString("user_id").equals(c.getString("user_id")));
	}

	private static JSONObject card(JSONObject u, String id) {
		JSONObject c = id == null ? null : table("cards").get(id);
		if (c == null || !u.getString("user_id").equals(c.getString("user_id"))) {
			throw refuse("银行卡不存在");
		}
		return c;
	}

	private static JSONObject defaultCard(JSONObject u) {
		List<JSONObject> cs = cards(u);
		JSONObject c = find(cs, x -> x.getIntValue("is_default") == 1);
		if (c == null && cs.isEmpty()) {
			throw refuse("请先绑定银行卡");
		}
		return c != null ? c : cs.get(0);
	}

	private static String last4(JSONObject card) {
		String n = card.getString("bank_card");
		return n.substring(Math.max(0, n.length() - 4));
	}

	private static Object createCard(Req r) {
		JSONObject u = r.user();
		String number = r.need("bank_card", "银行卡号不能为空").replace(" ", "");
		if (!number.matches("\\d{12,19}")) {
			throw refuse("请输入正确的银行卡号");
		}
		String mobile = r.need("bank_card_mobile", "手机号码不能为空");
		String bankCode = r.s("bank_code");
		String[] bank = find(java.util.Arrays.asList(BANKS), b -> b[0].equals(bankCode));
		if (bank == null) {
			throw refuse("暂不支持该银行");
		}
		if (find(table("cards").values(), c -> number.equals(c.getString("bank_card"))) != null) {
			throw refuse("该银行卡已绑定");
		}
		boolean real = (u.getIntValue("identification") & 1) != 0;
		String idCard = real ? u.getString("id_card") : r.need("id_card", "请先完成实名认证");
		String idName = real ? u.getString("id_card_name") : r.need("id_card_name", "请先完成实名认证");
		if (!idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
			throw refuse("身份证号码格式不正确");
		}
		boolean change = !mobile.equals(u.getString("mobile"));
		if (change) {
			String sign = r.s("validate_sign");
			if (sign == null || !u.getString("mobile").equals(signs.get(sign)) || !"1".equals(r.s("change_mobile"))) {
				throw refuse("银行预留手机号与登录手机号不一致，请先验证原手机号");
			}
			JSONObject other = byMobile(mobile);
			if (other != null) {
				throw refuse("该手机号已被其他账号使用");
			}
		}
		useCode(mobile, r.s("code"));
		if (change) {
			signs.remove(r.s("validate_sign"));
			u.put("mobile", mobile);
			u.put("mobile_md5", md5(mobile));
		}
		u.put("id_card", idCard);
		u.put("id_card_name", idName);
		String id = id();
		table("cards").put(id, o("id", Long.parseLong(id), "user_id", u.getString("user_id"), "bank_card", number,
				"bank_card_name", bank[1], "belong_bank_name", bank[1], "bank_code", bank[0], "bank_type", "1",
				"bank_logo", "", "bank_card_mobile", mobile, "id_card", idCard, "id_card_name", idName, "status", 1,
				"max_money", 50000, "is_default", cards(u).isEmpty() ? 1 : 0));
		ident(u, 1 | 2, true);
		return o("result", String.valueOf(ident(u, 4, true)));
	}

	/** The cashier: what is paid, to whom, and the ways this user can pay it. */
	private static Object payments(Req r) {
		JSONObject u = r.user();
		String op = r.s("operate_type") == null ? "" : r.s("operate_type");
		double money = 0, profit = 0;
		String desc = "感恩红包", isLender = "0";
		if ("8".equals(op)) {
			JSONObject iou = get("ious", r.s("p_iou_id"), "借条不存在");
			money = iou.getDoubleValue("money");
			desc = "熟人借条出借";
			isLender = "1";
		} else if ("13".equals(op)) {
			JSONObject bill = get("bills", r.s("bill_id"), "账单不存在");
			money = bill.getDoubleValue("principal");
			profit = bill.getDoubleValue("interest");
			desc = "熟人借条还款";
		} else if ("11".equals(op) || "15".equals(op)) {
			JSONObject iou = table("ious").get(r.s("p_iou_id"));
			money = iou == null ? 0 : iou.getDoubleValue("cash_envelope_money");
		}
		JSONArray list = new JSONArray();
		for (JSONObject c : cards(u)) {
			list.add(o("payment_code", "1", "payment_name", c.getString("belong_bank_name") + "快捷支付",
					"payment_desc", "尾号" + last4(c), "payment_logo", "", "payment_way", "0", "bank_card",
					c.getString("bank_card"), "bank_card_id", c.getString("id"), "belong_bank_name",
					c.getString("belong_bank_name"), "bind_third_bank", "1"));
		}
		list.add(o("payment_code", "16", "payment_name", "余额支付", "payment_desc", "可用余额" +
				fmt(u.getDoubleValue("balance")) + "元", "payment_logo", "", "payment_way", "0"));
		if ("13".equals(op)) {
			list.add(o("payment_code", "64", "payment_name", "支付宝转账", "payment_desc", "上传转账凭证",
					"payment_logo", "", "payment_way", "0"));
			list.add(o("payment_code", "128", "payment_name", "网银转账", "payment_desc", "上传转账凭证",
					"payment_logo", "", "payment_way", "0"));
		}
		return o("detail", o("detail", o("transfer_money", fmt(money), "transfer_profit", fmt(profit),
				"transfer_desc", desc, "is_lender", isLender), "list", list));
	}

	/** Takes money from this user the way the request chose: balance ("16") or a bound card ("1"). */
	static void pay(JSONObject u, Req r, double money) {
		checkPay(u, r.s("pay_pwd"));
		String way = r.s("payment_code");
		if ("16".equals(way)) {
			if (u.getDoubleValue("balance") + 1e-9 < money) {
				throw refuse("余额不足");
			}
			addBalance(u, -money);
		} else if ("1".equals(way) || "2".equals(way)) {
			card(u, r.s("bank_id"));
		} else {
			throw refuse("请选择支付方式");
		}
	}

	/** IOU_TRANSFER: a lender pays out an IOU (8) or a borrower repays a bill (13). */
	private static Object transfer(Req r) {
		JSONObject u = r.user();
		String op = r.s("operate_type");
		String way = r.s("payment_code");
		if ("1".equals(way)) {
			JSONObject t = table("transfers").get(r.s("transfer_number"));
			if (t == null || !u.getString("user_id").equals(t.getString("user_id"))) {
				throw refuse("请先获取验证码");
			}
			useCode(u.getString("mobile"), r.s("verify_code"));
			table("transfers").remove(r.s("transfer_number"));
		}
		JSONObject envelope = null;
		if (r.s("envelope_serial_number") != null) {
			envelope = table("envelopes").get(r.s("envelope_serial_number"));
			if (envelope == null || !u.getString("user_id").equals(envelope.getString("to"))
					|| envelopeStatus(envelope) != 0) {
				throw refuse("红包不可用");
			}
		}
		if ("8".equals(op)) {
			IouApi.lend(u, get("ious", r.s("p_iou_id"), "借条不存在"), r);
		} else if ("13".equals(op)) {
			IouApi.repay(u, get("bills", r.s("bill_id"), "账单不存在"), r, envelope);
		} else {
			throw refuse("不支持的支付类型");
		}
		if (envelope != null) {
			envelope.put("status", 1);
		}
		return null;
	}

	/** 0 usable, 1 used, 2 expired. */
	static int envelopeStatus(JSONObject e) {
		return e.getIntValue("status") == 0 && System.currentTimeMillis() > e.getLongValue("end") ? 2
				: e.getIntValue("status");
	}

	private static List<JSONObject> envelopes(Req r, boolean usable) {
		String uid = r.user().getString("user_id");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject e : table("envelopes").values()) {
			if (uid.equals(e.getString("to")) && (!usable || envelopeStatus(e) == 0)) {
				out.add(0, o("serial_number", e.getString("serial_number"), "money", fmt(e.getDoubleValue("money")),
						"type_name", e.getString("type_name"), "desc", "来自" + name(users.get(e.getString("from")))
								+ "：" + e.getString("memo"),
						"end_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(e.getLongValue("end")),
						"status", String.valueOf(envelopeStatus(e)), "url", r.base + "h5/envelope.html?serial="
								+ e.getString("serial_number")));
			}
		}
		return out;
	}
}
