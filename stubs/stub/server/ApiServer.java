/*
 * Stand-in for the main app's API server (URLs.HOST, "…/iou-site/api/"): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers each form POST with {"code","message","data"} computed from what earlier
 * requests stored in memory (users, tokens, SMS codes, IOUs, bills, cards, friends …). The SMS codes it makes are
 * printed to stdout and readable through smsCode(mobile). Start in-process with start(0), or
 * `java stub.server.ApiServer [port]`, then run the app with -Dcylenia.api=http://127.0.0.1:PORT/
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static stub.server.Http.*;

public class ApiServer {

	/** A refusal: the app shows message (code "0"), or hands code "2"/"3" to the screen. */
	static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	interface Handler {
		Object on(Req r);
	}

	/** One request: its form parameters and the user its u_id/token name. */
	static class Req {
		final Map<String, String> p;
		final String base;

		Req(Map<String, String> p, String base) {
			this.p = p;
			this.base = base;
		}

		String s(String key) {
			String v = p.get(key);
			return v == null || v.isEmpty() ? null : v;
		}

		String need(String key, String message) {
			String v = s(key);
			if (v == null) {
				throw refuse(message);
			}
			return v;
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(p.get(key).trim());
			} catch (RuntimeException e) {
				return def;
			}
		}

		double money(String key) {
			try {
				return Double.parseDouble(p.get(key).trim());
			} catch (RuntimeException e) {
				throw refuse("请输入正确的金额");
			}
		}

		JSONObject userOrNull() {
			String uid = tokens.get(p.get("token"));
			return uid != null && uid.equals(p.get("u_id")) ? users.get(uid) : null;
		}

		JSONObject user() {
			JSONObject u = userOrNull();
			if (u == null) {
				throw refuse("登录已失效，请重新登录");
			}
			return u;
		}
	}

	static final String API = "/iou-site/api/";
	static final Map<String, Handler> routes = new HashMap<>();

	/* ---------------- the store ---------------- */
	static final Map<String, JSONObject> users = new LinkedHashMap<>();
	static final Map<String, String> tokens = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>();
	static final Map<String, String> signs = new HashMap<>();
	static final List<JSONObject> messages = new ArrayList<>();
	static final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
	static int nextId;
	/** INIT's settings (limits, versions); a test or the start may change them. */
	public static final JSONObject config = new JSONObject(true);

	private static HttpServer server;

	static {
		on("get_verification_code.json", ApiServer::sendCode);
		on("get_verification_code2.json", r -> {
			r.user();
			return sendCode(r);
		});
		on("verifiy_code.json", r -> {
			String mobile = r.need("mobile", "手机号码不能为空");
			checkCode(mobile, r.s("code"));
			if ("6".equals(r.s("type"))) {
				String sign = newToken();
				signs.put(sign, mobile);
				return o("result", sign);
			}
			return null;
		});
		on("register.json", ApiServer::register);
		on("login_in.json", ApiServer::login);
		on("login_out.json", r -> {
			tokens.remove(r.p.get("token"), r.user().getString("user_id"));
			return null;
		});
		on("user/modify_pwd_reset.json", r -> {
			JSONObject u = byMobile(r.need("mobile", "手机号码不能为空"));
			if (u == null) {
				throw refuse("该手机号未注册");
			}
			String pwd = checkPassword(r.s("password"), r.s("password_again"));
			useCode(u.getString("mobile"), r.s("code"));
			u.put("password", pwd);
			return null;
		});
		on("sysMsg/bind_device_token.json", r -> {
			r.user().put("device_token", r.s("device_token"));
			return null;
		});
		on("sys/get_sys_data.json", r -> o("init", config));
		on("sysMsg/get_unfinish_msg_count.json", r -> {
			String uid = r.user().getString("user_id");
			JSONObject result = new JSONObject(true);
			count(result, "User", uid, "1");
			count(result, "Sys", uid, "2");
			count(result, "Friend", uid, "4");
			return o("result", result);
		});
		MoneyApi.register();
		IouApi.register();
		SocialApi.register();
		ProfileApi.register();
	}

	static void on(String path, Handler h) {
		routes.put(path, h);
	}

	/* ---------------- account ---------------- */

	static Object sendCode(Req r) {
		String mobile = r.need("mobile", "手机号码不能为空");
		if (!mobile.matches("1\\d{10}")) {
			throw refuse("请输入正确的手机号码");
		}
		String type = r.s("type");
		if ("1".equals(type) && byMobile(mobile) != null) {
			throw refuse("该手机号已注册，请直接登录");
		}
		if (("2".equals(type) || "6".equals(type)) && byMobile(mobile) == null) {
			throw refuse("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[api] SMS code for " + mobile + ": " + code);
		return null;
	}

	/** The last code the server made for this phone, as a person would read it from the SMS. */
	public static synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	/** The operator's back office makes the user of this phone a credit manager (no app request does it). */
	public static synchronized void approveCreditManager(String mobile) {
		byMobile(mobile).put("credit_manager_status", "1");
	}

	static void checkCode(String mobile, String code) {
		if (code == null || !code.equals(codes.get(mobile))) {
			throw refuse("验证码错误");
		}
	}

	/** Checks the code and spends it. */
	static void useCode(String mobile, String code) {
		checkCode(mobile, code);
		codes.remove(mobile);
	}

	static String checkPassword(String pwd, String again) {
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
			throw refuse("请输入6-20位长度的密码");
		}
		if (again != null && !again.equals(pwd)) {
			throw refuse("两次输入的密码不一致");
		}
		return pwd;
	}

	static JSONObject byMobile(String mobile) {
		return find(users.values(), u -> mobile != null && mobile.equals(u.getString("mobile")));
	}

	private static Object register(Req r) {
		String mobile = r.need("mobile", "手机号码不能为空");
		String unionId = r.s("union_id");
		JSONObject u = byMobile(mobile);
		if (unionId != null) {
			// a WeChat user binds a phone: the account of that phone, or a new one
			useCode(mobile, r.s("code"));
			if (u == null) {
				u = newUser(mobile, "用户" + mobile.substring(mobile.length() - 4), null);
			}
			u.put("union_id", unionId);
			return login(u);
		}
		JSONObject me = r.userOrNull();
		if (me != null && r.s("password") == null) {
			// a logged-in user binds (changes to) this phone
			if (u != null && u != me) {
				throw refuse("该手机号已被其他账号使用");
			}
			useCode(mobile, r.s("code"));
			me.put("mobile", mobile);
			me.put("mobile_md5", md5(mobile));
			MoneyApi.ident(me, 2, true);
			return login(me);
		}
		if (u != null) {
			throw refuse("该手机号已注册，请直接登录");
		}
		String nick = r.need("nick_name", "昵称不能为空");
		String pwd = checkPassword(r.s("password"), null);
		useCode(mobile, r.s("code"));
		return login(newUser(mobile, nick, pwd));
	}

	private static JSONObject newUser(String mobile, String nick, String pwd) {
		String id = id();
		JSONObject u = o("user_id", id, "mobile", mobile, "mobile_md5", md5(mobile), "nick_name", nick,
				"head_pic", "", "id_card", "", "id_card_name", "", "identification", 2, "qr_code", "u" + id,
				"qr_code_url", "u" + id, "style", "", "email_address", "", "zhima_status", "3", "zhima_score", "",
				"credit_manager_status", "0", "password", pwd, "balance", 0.0);
		users.put(id, u);
		message(id, "2", "系统消息", "欢迎使用借条，" + nick + "！", null);
		return u;
	}

	private static Object login(Req r) {
		String unionId = r.s("union_id");
		if (unionId != null) {
			JSONObject u = find(users.values(), x -> unionId.equals(x.getString("union_id")));
			if (u == null) {
				throw new Refusal("2", "该微信尚未绑定手机号");
			}
			return login(u);
		}
		JSONObject u = byMobile(r.need("mobile", "手机号码不能为空"));
		if (u == null) {
			throw refuse("该手机号未注册");
		}
		if (u.getString("password") == null || !u.getString("password").equals(r.s("password"))) {
			throw refuse("密码错误");
		}
		return login(u);
	}

	/** A new token for the user (the previous one stops working) and the account as the app stores it. */
	private static JSONObject login(JSONObject u) {
		String uid = u.getString("user_id");
		tokens.values().remove(uid);
		String token = newToken();
		tokens.put(token, uid);
		u.put("last_login_time", now());
		JSONObject detail = pick(u, "user_id", "mobile", "mobile_md5", "nick_name", "head_pic", "id_card",
				"id_card_name", "identification", "qr_code", "qr_code_url", "style", "email_address", "zhima_status",
				"zhima_score", "credit_manager_status");
		detail.put("token", token);
		return o("detail", detail);
	}

	/* ---------------- messages ---------------- */

	/** msg_type: "1" IOU notices, "2" system, "4" friend requests. */
	static void message(String uid, String type, String title, String content, JSONObject target) {
		JSONObject m = o("id", Long.parseLong(id()), "user_id", uid, "msg_type", type, "nick_name", title,
				"content", content, "create_time", now(), "start_time", now(), "update_time", now(), "read", false);
		if (target != null) {
			m.putAll(target);
		}
		messages.add(0, m);
	}

	private static void count(JSONObject result, String kind, String uid, String type) {
		List<JSONObject> mine = filter(messages, m -> uid.equals(m.getString("user_id"))
				&& type.equals(m.getString("msg_type")));
		result.put(kind.toLowerCase() + "MsgUnReadCount", filter(mine, m -> !m.getBooleanValue("read")).size());
		JSONObject first = mine.isEmpty() ? null : mine.get(0);
		result.put("first" + kind + "MsgContent", first == null ? "" : first.getString("content"));
		result.put("first" + kind + "MsgTitle", first == null ? "" : first.getString("nick_name"));
		result.put("first" + kind + "MsgCreateTime", first == null ? "" : first.getString("create_time"));
	}

	/* ---------------- helpers ---------------- */

	/** The name others see: the real name once verified, else the nickname. */
	static String name(JSONObject u) {
		String real = u.getString("id_card_name");
		return real == null || real.isEmpty() ? u.getString("nick_name") : real;
	}

	static JSONObject userById(String id) {
		JSONObject u = id == null ? null : users.get(id);
		if (u == null) {
			throw refuse("用户不存在");
		}
		return u;
	}

	static void checkPay(JSONObject u, String pwd) {
		if (u.getString("pay_pwd") == null) {
			throw refuse("请先设置交易密码");
		}
		if (!u.getString("pay_pwd").equals(pwd)) {
			throw refuse("交易密码错误");
		}
	}

	static String fmt(double money) {
		return String.format("%.2f", money);
	}

	static void addBalance(JSONObject u, double money) {
		u.put("balance", Math.round((u.getDoubleValue("balance") + money) * 100) / 100.0);
	}

	static RuntimeException refuse(String message) {
		return new Refusal("0", message);
	}

	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, from.get(k));
		}
		return o;
	}

	/** The page start_row .. start_row + page_size of a list. */
	static <T> JSONArray page(List<T> items, Req r) {
		int start = Math.max(0, r.i("start_row", 0));
		int size = r.i("page_size", 20);
		return new JSONArray(new ArrayList<>(items.subList(Math.min(start, items.size()),
				Math.min(items.size(), start + Math.max(size, 0)))));
	}

	/** A named table of records keyed by id. */
	static Map<String, JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
	}

	/** The record, or a refusal with message. */
	static JSONObject get(String table, String id, String message) {
		JSONObject x = id == null ? null : table(table).get(id);
		if (x == null) {
			throw refuse(message);
		}
		return x;
	}

	static String id() {
		return String.valueOf(++nextId);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/* ---------------- HTTP ---------------- */

	private static void serve(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		Handler h = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
		Map<String, String> params = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		parse(new String(body(ex), StandardCharsets.UTF_8), params);
		if (path.startsWith("/h5/")) {
			String html;
			synchronized (ApiServer.class) {
				html = page(path.substring(4), params);
			}
			send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8",
					(html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject reply;
		if (h == null) {
			reply = o("code", "0", "message", "接口不存在：" + path);
		} else {
			try {
				Object data;
				synchronized (ApiServer.class) {
					data = h.on(new Req(params, "http://" + ex.getRequestHeaders().getFirst("Host") + "/"));
				}
				reply = o("code", "1", "message", "成功", "data", data == null ? new JSONObject() : data);
			} catch (Refusal e) {
				reply = o("code", e.code, "message", e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = o("code", "0", "message", "服务器错误：" + e);
			}
		}
		send(ex, h == null ? 404 : 200, "application/json; charset=UTF-8", json(reply));
	}

	/** The pages the replies link to that show stored state: a red packet, a shared IOU, the supported banks, an IOU's
	 * agreement, a user's profile. */
	private static String page(String path, Map<String, String> q) {
		JSONObject x;
		String body;
		if (path.equals("envelope.html") && (x = table("envelopes").get(q.get("serial"))) != null) {
			body = "<h1>感恩红包</h1><p>" + name(users.get(x.getString("from"))) + " 给 " + name(users.get(x.getString("to")))
					+ "</p><p>" + fmt(x.getDoubleValue("money")) + "元</p><p>" + x.getString("memo") + "</p><p>"
					+ new String[] { "未使用", "已使用", "已过期" }[MoneyApi.envelopeStatus(x)] + "</p>";
		} else if (path.equals("iou/share.html") && (x = table("ious").get(q.get("id"))) != null) {
			body = "<h1>借条</h1><p>" + name(users.get(x.getString("borrower_user_id"))) + " 借款 "
					+ fmt(x.getDoubleValue("money")) + "元，期限" + x.getIntValue("expire_days") + "天</p><p>"
					+ java.util.Objects.toString(x.getString("reason"), "") + "</p>";
		} else if (path.equals("iou/bank/quick_payment.html")) {
			StringBuilder b = new StringBuilder("<h1>支持的银行</h1>");
			for (String[] bank : MoneyApi.BANKS) {
				b.append("<p>").append(bank[1]).append("</p>");
			}
			body = b.toString();
		} else if (path.equals("iou/protocol/agreement.html")) { // the IOU's terms come from the app (protocol_info)
			body = "<h1>借款协议</h1><p id=\"p\"></p><script>document.getElementById('p').innerText ="
					+ " window.shareWechatUtils ? shareWechatUtils.getProtocolInfo() : '';</script>";
		} else if (path.equals("iou/other_user_info.html") && (x = users.get(q.get("uid"))) != null) {
			String uid = x.getString("user_id");
			body = "<h1>" + name(x) + "</h1><p>" + ((x.getIntValue("identification") & 1) != 0 ? "已实名认证" : "未实名认证")
					+ "</p><p>借入" + filter(table("ious").values(), i -> uid.equals(i.getString("borrower_user_id"))
					&& i.getIntValue("progress_status") >= 256).size() + "笔，借出" + filter(table("ious").values(),
					i -> uid.equals(i.getString("lender_user_id")) && i.getIntValue("progress_status") >= 256).size() + "笔</p>";
		} else {
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	/** Starts on the port (0: any free one) with an empty store; returns the base URL for -Dcylenia.api. */
	public static synchronized String start(int port) throws java.io.IOException {
		stop();
		users.clear();
		tokens.clear();
		codes.clear();
		signs.clear();
		messages.clear();
		tables.clear();
		nextId = 10000;
		config.clear();
		config.putAll(o("open_iou_p2p_borrower", 1, "open_iou_p2p_borrower_hint", "暂未开放", "a_min_ver", "1.0.0",
				"a_latest_ver", "1.10.1", "a_min_ver_beta", "1.0.0", "a_latest_ver_beta", "1.10.1",
				"max_iou_money", 200000, "min_iou_money", 100, "max_iou_patch_money", 50000,
				"max_iou_profit_percent", 36.0, "max_iou_patch_profit_percent", 36.0, "iou_max_expire_day", 365,
				"profit_percent_url", "", "ad_friend_invite", "邀请好友一起使用借条", "zhima_credit_pay_controller", "1",
				"zhima_auth_way", "2"));
		SocialApi.seed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ApiServer::serve);
		ProfileApi.serve(server);
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "api-stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		config.put("a_download", base + "app.apk");
		config.put("a_download_beta", base + "app-beta.apk");
		return base;
	}

	public static synchronized void stop() {
		close(server);
		server = null;
	}

	public static void main(String[] args) throws Exception {
		String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[api] serving " + base + "iou-site/api/  (run the app with -Dcylenia.api=" + base + ")");
		Thread.currentThread().join();
	}
}
