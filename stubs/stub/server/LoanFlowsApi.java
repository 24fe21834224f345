/*
 * Part of the loan stand-in (see LoanServer): the credit raise (third-party authorisations, evaluation), borrowing
 * (the offer, the loan), the bank card bound on the H5 page, repayment (account balance, SMS-confirmed bank
 * withholding, instalments) and the QQ number, all from the store. A raise adds 1000 per authorisation bound since
 * the last one; the offer's product/rate type follows the bound count (0: the user picks the value-added service,
 * 1: with it, 2: without it). A loan is a "loans" record (UserId, Status 4 while repaid, NextDate, NextMoney) as
 * LoanServer's mainInfo/publishStatus read it. SMS codes are printed and readable through smsCode(mobile).
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

import static stub.server.Http.*;
import static stub.server.LoanServer.*;

public class LoanFlowsApi {

	/** The authorisations the raise screen lists: auth_id, name, description. */
	private static final String[][] AUTHS = { { "106", "手机运营商", "认证本人手机号" }, { "105", "淘宝", "授权淘宝账户" },
			{ "104", "京东", "授权京东账户" }, { "102", "央行征信", "授权征信报告" }, { "107", "学籍", "认证学历学籍" },
			{ "103", "通讯录", "授权手机通讯录" }, { "101", "芝麻信用", "授权芝麻信用分" }, { "0", "支付宝", "授权支付宝账户" },
			{ "3", "新浪微博", "授权微博账户" }, { "4", "人人网", "授权人人网账户" }, { "7", "QQ空间", "授权QQ空间" },
			{ "108", "QQ号", "填写常用QQ号" } };
	/** Terms offered per list: A (until the type picks one), B/C (legacy, without/with service), D/E (new). */
	private static final String[] LISTS = { "RatesA", "RatesB", "RatesC", "RatesD", "RatesE" };
	private static final int[][] MONTHS = { { 3, 6, 9 }, { 3, 6 }, { 3, 6, 12 }, { 6, 12 }, { 6, 12, 24 } };
	private static final String[] YEAR_RATES = { "14.0", "16.0", "12.0", "15.0", "11.0" };

	static void register() {
		// raise the credit amount
		esb("thirdPartList", r -> {
			JSONObject binds = row("binds", r.user());
			JSONArray data = new JSONArray();
			for (String[] a : AUTHS) {
				data.add(o("auth_id", a[0], "auth_name", a[1], "description", a[2], "bind_status",
						binds.containsKey(a[0]) ? "1" : "2"));
			}
			return o("data", data);
		});
		esb("raisedInfo", r -> {
			JSONObject u = r.user();
			return o("CreditAmount", money(u, "CreditAmount"), "EvaluationStatus", u.getIntValue("EvaluationStatus"),
					"ManualReviewStatus", u.getIntValue("AuditStatus"));
		});
		esb("raiseSubmit", r -> {
			JSONObject u = r.user();
			if (u.getIntValue("EvaluationStatus") != 0) {
				throw refuse("额度正在评估中，请耐心等待");
			}
			int bound = row("binds", u).size();
			int added = bound - u.getIntValue("RaisedBinds");
			u.put("RaisedBinds", bound);
			u.put("CreditAmount", money(u, "CreditAmount").add(BigDecimal.valueOf(1000L * added)));
			String credit = money(u, "CreditAmount").stripTrailingZeros().toPlainString();
			return answer("Result", 0, "ResultMessage", added > 0 ? "评估完成，您的额度已提升至" + credit + "元"
					: "评估完成，您的额度为" + credit + "元，完成更多授权可提升额度");
		});
		esb("qq", r -> {
			JSONObject u = r.user();
			String qq = r.s("QQ");
			if (qq == null || !qq.matches("[1-9][0-9]{4,10}")) {
				throw refuse("QQ号格式不正确");
			}
			u.put("QQ", qq);
			row("binds", u).put("108", 1);
			return answer("Result", 0, "ResultMessage", "保存成功");
		});

		// borrow
		esb("withdrawalInfo", r -> {
			JSONObject u = r.user();
			int type = offerType(u);
			JSONObject c = o("MaxAmount", available(u).intValue(), "ProductType", type, "RateType", type,
					"AppreciationChoice", u.getIntValue("AppreciationChoice"));
			for (int i = 0; i < LISTS.length; i++) {
				JSONArray rates = new JSONArray();
				for (int m : MONTHS[i]) {
					rates.add(o("Month", m, "PayType", "1", "YearRate", YEAR_RATES[i]));
				}
				c.put(LISTS[i], rates);
			}
			return c;
		});
		esb("withdrawal", r -> {
			JSONObject u = r.user();
			if (repaying(u) != null) {
				throw refuse("您还有未还清的借款，请先还款");
			}
			BigDecimal amount = decimal(r.s("Amount"));
			if (amount.compareTo(BigDecimal.valueOf(100)) < 0) {
				throw refuse("借款金额不能小于100元");
			}
			if (amount.compareTo(available(u)) > 0) {
				throw refuse("借款金额超过可用额度");
			}
			boolean pay = "True".equalsIgnoreCase(r.s("IsPay"));
			int type = offerType(u);
			if (type == 1 && !pay || type == 2 && pay) {
				throw refuse("增值服务选择有误");
			}
			int list = ("1".equals(r.s("ListingType")) ? 3 : 1) + (pay ? 1 : 0);
			int months = r.i("Months", 0);
			boolean offered = false;
			for (int m : MONTHS[list]) {
				offered |= m == months;
			}
			if (!offered || !YEAR_RATES[list].equals(r.s("Rate")) || !"1".equals(r.s("PayType"))) {
				throw refuse("借款期限或利率有误");
			}
			String loanId = id();
			LocalDate today = LocalDate.now();
			table("loans").put(loanId, o("LoanId", Integer.parseInt(loanId), "UserId", u.getString("UserId"), "Status", 4,
					"Amount", amount, "Months", months, "YearRate", YEAR_RATES[list], "WithdrawDate", today.toString(),
					"Paid", 0, "NextDate", today.plusMonths(1).toString(), "NextMoney",
					instalment(amount, new BigDecimal(YEAR_RATES[list]), months)));
			u.put("UsedAmount", money(u, "UsedAmount").add(amount));
			u.put("AppreciationChoice", pay ? 1 : 2);
			return o("LoanId", Integer.parseInt(loanId));
		});

		// the bank card (H5 page www/bindCard.html, through the Http bridge)
		esb("bindCard", r -> {
			JSONObject u = r.user();
			String name = r.need("AccountName", "请填写持卡人姓名");
			String number = r.s("CardNumber");
			String mobile = r.s("Mobile");
			if (number == null || !number.matches("[0-9]{12,19}") || mobile == null || !mobile.matches("1[0-9]{10}")) {
				throw refuse("银行卡号或预留手机号有误");
			}
			if (u.getString("RealName") != null && !u.getString("RealName").equals(name)) {
				throw refuse("持卡人姓名与实名信息不符");
			}
			String accountId = id();
			table("cards").put(accountId, o("BankAccountId", accountId, "UserId", u.getString("UserId"), "BankName",
					r.need("BankName", "请填写开户银行"), "CardNumber", number, "Mobile", mobile));
			u.put("BindStatus", 1);
			return answer("Result", 0, "ResultMessage", "绑定成功");
		});
		esb("bankCardList", r -> {
			JSONArray cards = new JSONArray();
			for (JSONObject card : cards(r.user())) {
				cards.add(o("BankName", card.getString("BankName"), "BankCardNum", card.getString("CardNumber")));
			}
			return cards;
		});
		esb("bankValidation", r -> {
			JSONArray ids = new JSONArray();
			for (JSONObject card : cards(r.user())) {
				ids.add(o("BankAccountId", card.getString("BankAccountId")));
			}
			return ids;
		});

		// repay
		esb("repaymentInfo", r -> {
			JSONObject loan = repaying(r.user());
			if (loan == null) {
				return o("BorrowStatus", 0);
			}
			return o("BorrowStatus", 4, "RepaymentMoney", loan.getBigDecimal("NextMoney"), "CurrentListAmount",
					loan.getBigDecimal("Amount"), "WithdrawDate", loan.getString("WithdrawDate"), "NextDate",
					loan.getString("NextDate"), "ServerDate", LocalDate.now().toString(), "CurrentIndex",
					loan.getIntValue("Paid") + 1, "TotalCount", loan.getIntValue("Months"), "LoanId", loan.getIntValue("LoanId"));
		});
		esb("bankAccounts", r -> money(r.user(), "Balance"));
		esb("requestPaymentCode", r -> {
			r.user();
			return fee(decimal(r.s("Amount"))).toPlainString();
		});
		esb("sendWithholdCode", r -> {
			JSONObject card = card(r);
			String mobile = card.getString("Mobile");
			String code = String.format("%06d", random.nextInt(1000000));
			table("sms").put(mobile, o("code", code));
			System.out.println("[loan] SMS code for " + mobile + ": " + code);
			return answer("Result", 0, "ResultMessage", "验证码已发送至尾号" + mobile.substring(7) + "的手机");
		});
		esb("submitBankPayment", r -> {
			JSONObject u = r.user();
			JSONObject card = card(r);
			JSONObject sms = table("sms").get(card.getString("Mobile"));
			if (sms == null || !sms.getString("code").equals(r.s("ValidationCode"))) {
				throw refuse("验证码错误");
			}
			BigDecimal amount = decimal(r.s("Amount"));
			if (amount.signum() <= 0 || r.s("Fee") == null || fee(amount).compareTo(decimal(r.s("Fee"))) != 0) {
				throw refuse("代扣金额或手续费有误");
			}
			table("sms").remove(card.getString("Mobile"));
			u.put("Balance", money(u, "Balance").add(amount));
			return o("TradeNo", id(), "Balance", money(u, "Balance"));
		});
		esb("submitRepayment", r -> {
			JSONObject u = r.user();
			JSONObject loan = repaying(u);
			if (loan == null || loan.getIntValue("LoanId") != r.i("ListloanOrderId", -1)) {
				throw refuse("借款不存在或已还清");
			}
			BigDecimal money = decimal(r.s("Money")).setScale(2, RoundingMode.HALF_UP);
			if (money.compareTo(loan.getBigDecimal("NextMoney")) != 0) {
				throw refuse("还款金额与本期应还金额不符");
			}
			if (money(u, "Balance").compareTo(money) < 0) {
				throw refuse("账户余额不足");
			}
			u.put("Balance", money(u, "Balance").subtract(money));
			int paid = loan.getIntValue("Paid") + 1;
			loan.put("Paid", paid);
			loan.put("NextDate", LocalDate.parse(loan.getString("WithdrawDate")).plusMonths(paid + 1).toString());
			if (paid == loan.getIntValue("Months")) {
				loan.put("Status", 5);
				u.put("UsedAmount", money(u, "UsedAmount").subtract(loan.getBigDecimal("Amount")));
			}
			return "第" + paid + "期还款成功";
		});
	}

	/** The last withholding code sent to this phone, as a person would read it from the SMS. */
	public static String smsCode(String mobile) {
		return lastCode("sms", mobile);
	}

	private static int offerType(JSONObject user) {
		int bound = row("binds", user).size();
		return bound >= 2 ? 0 : bound == 1 ? 1 : 2;
	}

	private static BigDecimal available(JSONObject user) {
		return money(user, "CreditAmount").subtract(money(user, "UsedAmount")).max(BigDecimal.ZERO);
	}

	private static BigDecimal money(JSONObject user, String key) {
		BigDecimal v = user.getBigDecimal(key);
		return v == null ? BigDecimal.ZERO : v;
	}

	private static BigDecimal decimal(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			throw refuse("金额有误");
		}
	}

	/** Equal monthly instalments of principal and interest at the yearly rate (percent), to the cent. */
	static BigDecimal instalment(BigDecimal amount, BigDecimal yearRate, int months) {
		double rate = yearRate.doubleValue() / 100 / 12;
		double growth = Math.pow(1 + rate, months);
		return BigDecimal.valueOf(amount.doubleValue() * rate * growth / (growth - 1)).setScale(2, RoundingMode.HALF_UP);
	}

	/** The bank's withholding fee: 0.2% of the amount, 1 yuan at least. */
	private static BigDecimal fee(BigDecimal amount) {
		return amount.multiply(new BigDecimal("0.002")).max(BigDecimal.ONE).setScale(2, RoundingMode.HALF_UP);
	}

	private static java.util.List<JSONObject> cards(JSONObject user) {
		return filter(table("cards").values(), card -> user.getString("UserId").equals(card.getString("UserId")));
	}

	private static JSONObject card(Req r) {
		JSONObject card = table("cards").get(r.s("BankAccountId"));
		if (card == null || !r.user().getString("UserId").equals(card.getString("UserId"))) {
			throw refuse("银行卡不存在");
		}
		return card;
	}
}
