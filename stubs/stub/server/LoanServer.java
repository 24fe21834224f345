/*
 * Stand-in for the loan module's server (property daldetec.api): a small HTTP server on the JDK's
 * com.sun.net.httpserver serving both of the module's APIs from state kept in memory (users, tokens, tables):
 *  - ESB: JSON-body POSTs to {base}esb/<name>, answered {"Result": 0 ok, "ResultMessage", "Content"};
 *  - HttpManager: form/multipart posts (and GETs) to {base}api/userauth/<path>, answered {"code" "a-b-n", "message", "token"}.
 * Endpoints register through esb(name, handler) / form(path, handler) (LoanFlowsApi, LoanInfoApi).
 * syncOpenAccount hands the app the public half of the key it encrypts ID numbers and passwords with (decrypt()
 * reads them), the private half of its signing key (the `sign` header is not checked) and the server time.
 * Start in-process with start(0), or `java stub.server.LoanServer [port]`, then run with -Ddaldetec.api=BASE.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import static stub.server.Http.*;

public class LoanServer {

	public interface Handler {
		/** ESB: the Content (or a whole answer made by answer(...)); form: the answer (code, message), byte[] for an image or a String for a page. */
		Object on(Req r);
	}

	/** A refusal: ESB answers {Result: code, ResultMessage}; the form API {code, message}. */
	static class Refusal extends RuntimeException {
		final Object code;

		Refusal(Object code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A whole ESB answer, sent as it is. */
	static class Answer extends JSONObject {
		Answer() {
			super(true);
		}
	}

	/** One request: its params (JSON body or form/query), multipart files, and the user its token header names. */
	public static class Req {
		public final JSONObject p;
		public final Map<String, byte[]> files;
		public final String token;
		final boolean esb;

		Req(JSONObject p, Map<String, byte[]> files, String token, boolean esb) {
			this.p = p;
			this.files = files;
			this.token = token;
			this.esb = esb;
		}

		public String s(String key) {
			String v = p.getString(key);
			return v == null || v.isEmpty() ? null : v;
		}

		public String need(String key, String message) {
			String v = s(key);
			if (v == null) {
				throw refuse(message);
			}
			return v;
		}

		public int i(String key, int def) {
			try {
				return Integer.parseInt(p.getString(key).trim());
			} catch (RuntimeException e) {
				return def;
			}
		}

		public JSONObject userOrNull() {
			String uid = token == null ? null : tokens.get(token);
			return uid == null ? null : users.get(uid);
		}

		/** The logged-in user; else the session-expired refusal (form: code auth-sys001-00004; ESB: its ResultCode). */
		public JSONObject user() {
			JSONObject u = userOrNull();
			if (u == null) {
				throw new Refusal(SESSION_EXPIRED, "登录已失效，请重新登录");
			}
			return u;
		}
	}

	public static final String SESSION_EXPIRED = "auth-sys001-00004";
	static final String ESB = "/esb/";
	static final String FORM = "/api/userauth/";
	static final Map<String, Handler> esbRoutes = new HashMap<>();
	static final Map<String, Handler> formRoutes = new HashMap<>();
	static final KeyPair encryption = keyPair(), signing = keyPair();

	/* ---------------- the store ---------------- */
	/** Users by UserId (fields: UserId, Mobile, then whatever the endpoints store). */
	public static final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** token -> UserId */
	public static final Map<String, String> tokens = new HashMap<>();
	static final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
	static int nextId;

	/** Settings the appConfig endpoint gives out; a test or the start may change them. */
	public static final JSONObject config = new JSONObject(true);

	private static HttpServer server;

	/* ---------------- the session and home screen endpoints ---------------- */
	static void register() {
		// the H5 login page: opens the account of this mobile; syncOpenAccount turns it into a session
		esb("login", r -> {
			String mobile = r.need("Mobile", "请输入手机号码");
			if (!mobile.matches("1[0-9]{10}")) {
				throw refuse("请输入正确的手机号码");
			}
			JSONObject u = userByMobile(mobile);
			u.put("RefreshToken", newToken());
			return o("RefreshToken", u.getString("RefreshToken"), "OpenId", "open" + u.getString("UserId"));
		});
		esb("syncOpenAccount", r -> {
			JSONObject u = users.get(String.valueOf(r.s("OpenId")).replaceFirst("^open", ""));
			if (u == null || r.s("RefreshToken") == null || !r.s("RefreshToken").equals(u.getString("RefreshToken"))) {
				throw refuse("账户同步失败，请重新登录");
			}
			tokens.values().removeIf(u.getString("UserId")::equals);
			return o("UserId", u.getString("UserId"), "Token", login(u), "PublicKey",
					Base64.getEncoder().encodeToString(encryption.getPublic().getEncoded()), "PrivateKey",
					Base64.getEncoder().encodeToString(signing.getPrivate().getEncoded()), "ServerTime", System.currentTimeMillis() / 1000);
		});
		esb("gatherData", r -> {
			r.user().put("Device", o("Brand", r.s("Brand"), "Model", r.s("Model"), "OsVersion", r.s("OsVersion"),
					"AppVersion", r.s("AppVersion")));
			return null;
		});
		esb("appConfig", r -> config);
		esb("amount", r -> {
			JSONObject u = r.user();
			double received = 0;
			for (JSONObject loan : table("loans").values()) {
				if (u.getString("UserId").equals(loan.getString("UserId"))) {
					received += loan.getDoubleValue("Amount");
				}
			}
			return o("CreditAmount", num(u, "CreditAmount"), "UsedAmount", num(u, "UsedAmount"), "ReceivedAmount", received);
		});
		esb("authStatus", r -> {
			JSONObject u = r.user();
			return o("HasIdValue", has(u, "IdNumber"), "HasMarriageValue", has(u, "Marriage"), "HasCityValue", has(u, "CityId"));
		});
		esb("auditStatus", r -> r.user().getIntValue("AuditStatus"));
		esb("mainInfo", r -> {
			JSONObject loan = repaying(r.user());
			if (loan == null) {
				return o("IsHasWaitingPaymentAmount", 0, "RepaymentDays", 0, "RepaymentMoney", "0.00");
			}
			long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(loan.getString("NextDate")));
			return o("IsHasWaitingPaymentAmount", 1, "RepaymentDays", days, "RepaymentMoney",
					String.format("%.2f", loan.getDoubleValue("NextMoney")));
		});
		esb("publishStatus", r -> {
			JSONObject u = r.user();
			int publish = 1;
			String why = "";
			if (repaying(u) != null) {
				publish = 0;
				why = "您有未还清的借款，请还款后再借款";
			} else if (num(u, "CreditAmount") - num(u, "UsedAmount") <= 0) {
				publish = 0;
				why = "您当前额度不足";
			}
			return o("Result", o("IsPublish", publish, "IsNotPublishMsg", why, "BindStatus", u.getIntValue("BindStatus"),
					"PhotoStatus", u.getIntValue("PhotoStatus"), "FaceAuthStatus", u.getIntValue("FaceAuthStatus")));
		});
		esb("userInfo", r -> {
			JSONObject u = r.user();
			if (!u.getString("UserId").equals(r.s("UserId"))) {
				throw refuse("用户信息不存在");
			}
			return answer("Result", 0, "ResultMessage", "成功", "RealName", u.getString("RealName") == null ? ""
					: u.getString("RealName"), "MobilePhone", u.getString("Mobile"));
		});
		// the evaluation of a submitted profile: started here, finished by the next poll
		esb("evaluationCheck", r -> {
			JSONObject u = r.user();
			if (u.getIntValue("EvaluationStatus") == 1) {
				throw refuse("正在评估中,请耐心等待"); // the text SubmitResultCallback compares
			}
			u.put("EvaluationStatus", 1);
			return answer("Result", 0, "ResultMessage", "资料已提交，正在评估");
		});
		esb("polling", r -> {
			JSONObject u = r.user();
			if (u.getIntValue("EvaluationStatus") != 1) {
				return answer("Result", 0, "ResultMessage", "", "Content",
						o("isShowMsg", false, "Amount", 0, "isContinueRequest", false));
			}
			int amount = 2000;
			for (String k : new String[] { "IdNumber", "Marriage", "CityId", "Education", "Email" }) {
				amount += 1000 * has(u, k);
			}
			u.put("EvaluationStatus", 0);
			u.put("AuditStatus", 5);
			u.put("CreditAmount", Math.max(amount, num(u, "CreditAmount")));
			return answer("Result", 0, "ResultMessage", "恭喜，您的借款额度为" + (int) num(u, "CreditAmount") + "元",
					"Content", o("isShowMsg", true, "Amount", (int) num(u, "CreditAmount"), "isContinueRequest", false));
		});
	}

	static double num(JSONObject u, String key) {
		return u.getDoubleValue(key);
	}

	static int has(JSONObject u, String key) {
		String v = u.getString(key);
		return v == null || v.isEmpty() ? 0 : 1;
	}

	/** The user's loan being repaid (Status 4), or null. */
	static JSONObject repaying(JSONObject u) {
		return find(table("loans").values(), loan -> u.getString("UserId").equals(loan.getString("UserId"))
				&& loan.getIntValue("Status") == 4);
	}

	static KeyPair keyPair() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(2048);
			return g.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A field the app encrypted with the handed-over public key (RSA, Base64): its plain text. */
	public static String decrypt(String sent) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, encryption.getPrivate());
			return new String(c.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw refuse("数据解密失败，请重新登录");
		}
	}

	public static void esb(String name, Handler h) {
		esbRoutes.put(name, h);
	}

	public static void form(String path, Handler h) {
		formRoutes.put(path, h);
	}

	public static RuntimeException refuse(String message) {
		return new Refusal(1, message);
	}

	/** A refusal with its own code (ESB: the Result int; form: the "a-b-n" code). */
	public static RuntimeException refuse(Object code, String message) {
		return new Refusal(code, message);
	}

	/** A whole ESB answer (Result, ResultMessage, Content or other top-level keys). */
	public static JSONObject answer(Object... kv) {
		Answer a = new Answer();
		a.putAll(o(kv));
		return a;
	}

	/** A named table of records keyed by id (e.g. per UserId). */
	public static Map<String, JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
	}

	/** The user's record in a table, made empty on first use. */
	public static JSONObject row(String table, JSONObject user) {
		return table(table).computeIfAbsent(user.getString("UserId"), k -> new JSONObject(true));
	}

	public static String id() {
		return String.valueOf(++nextId);
	}

	/** The code in the table's record for this key (an SMS or captcha the server issued), or null. */
	static String lastCode(String table, String key) {
		synchronized (LoanServer.class) {
			JSONObject x = table(table).get(key);
			return x == null ? null : x.getString("code");
		}
	}

	/** The user with this mobile, made on first use. */
	public static JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (mobile.equals(u.getString("Mobile"))) {
				return u;
			}
		}
		JSONObject u = o("UserId", id(), "Mobile", mobile);
		users.put(u.getString("UserId"), u);
		return u;
	}

	/** A new session token for the user. */
	public static String login(JSONObject user) {
		String token = newToken();
		tokens.put(token, user.getString("UserId"));
		return token;
	}

	/* ---------------- HTTP ---------------- */

	private static void serve(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		boolean esb = path.startsWith(ESB);
		Handler h = esb ? esbRoutes.get(path.substring(ESB.length()))
				: formRoutes.get(path.startsWith(FORM) ? path.substring(FORM.length()) : path);
		byte[] body = body(ex);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		JSONObject params = new JSONObject(true);
		Map<String, byte[]> files = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		if (type.startsWith("application/json")) {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (!text.isEmpty()) {
				params.putAll(JSON.parseObject(text));
			}
		} else if (type.startsWith("multipart/form-data")) {
			multipart(body, type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1"), params, files);
		} else {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		String token = ex.getRequestHeaders().getFirst("token");
		Req r = new Req(params, files, token == null || token.isEmpty() ? null : token, esb);
		Object reply;
		int status = 200;
		if (h == null) {
			status = 404;
			reply = esb ? o("Result", 404, "ResultMessage", "接口不存在：" + path) : o("code", "sys-404-0", "message", "接口不存在：" + path);
		} else {
			try {
				Object data;
				synchronized (LoanServer.class) {
					data = h.on(r);
				}
				reply = !esb || data instanceof Answer ? data : o("Result", 0, "ResultMessage", "成功", "Content", data);
			} catch (Refusal e) {
				reply = !esb ? o("code", e.code, "message", e.getMessage()) : SESSION_EXPIRED.equals(e.code)
						? o("Result", 1, "ResultCode", e.code, "ResultMessage", e.getMessage()) : o("Result", e.code, "ResultMessage", e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = esb ? o("Result", 500, "ResultMessage", "服务器错误：" + e) : o("code", "sys-500-0", "message", "服务器错误：" + e);
			}
			if (!esb && reply instanceof JSONObject && !((JSONObject) reply).containsKey("token")) {
				((JSONObject) reply).put("token", r.token == null || !tokens.containsKey(r.token) ? "" : r.token);
			}
		}
		if (reply instanceof byte[]) {
			send(ex, status, "image/png", (byte[]) reply);
		} else if (reply instanceof String) {
			send(ex, status, "text/html; charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, status, "application/json; charset=UTF-8", json(reply));
		}
	}

	/** Splits a multipart body: parts with a filename go to files, the others to params. */
	private static void multipart(byte[] body, String boundary, JSONObject params, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String name = attr(headers, "name");
			if (name == null) {
				continue;
			}
			String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (attr(headers, "filename") != null) {
				files.put(name, bytes);
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String headers, String key) {
		for (String piece : headers.split(";|\r\n")) {
			String t = piece.trim();
			if (t.startsWith(key + "=")) {
				return t.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	/** Starts on the port (0: any free one) with an empty store; returns the base URL for -Ddaldetec.api. */
	public static synchronized String start(int port) throws java.io.IOException {
		stop();
		users.clear();
		tokens.clear();
		tables.clear();
		nextId = 10000;
		config.clear();
		config.put("DefaultAppreciation", 0);
		register();
		LoanFlowsApi.register();
		LoanInfoApi.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", LoanServer::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static synchronized void stop() {
		close(server);
		server = null;
	}

	public static void main(String[] args) throws Exception {
		String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[loan] serving " + base + "esb/ and " + base + "api/userauth/  (run the app with -Ddaldetec.api=" + base + ")");
	}
}
