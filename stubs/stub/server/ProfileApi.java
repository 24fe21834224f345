/*
 * Part of the API stand-in (see ApiServer): the feedback box; the OSS bucket the app uploads its pictures to
 * through the Aliyun OSS SDK (PUT /huijieapp/<key> with a key that util/get_oss_token.json issued keeps the bytes,
 * GET serves them back); and WeChat's open-platform sign-in API (sns/oauth2/access_token, sns/userinfo), which
 * answers in WeChat's own form, for the one-time codes that weChatCode hands out as the WeChat app would.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static stub.server.ApiServer.*;
import static stub.server.Http.*;

public class ProfileApi {
	private static final String BUCKET = "/huijieapp/";

	static void register() {
		on("sys/create_advise.json", r -> {
			JSONObject u = r.user();
			table("advice").put(id(), o("user_id", u.getString("user_id"), "content",
					r.need("content", "请输入您的宝贵意见"), "create_time", now()));
			return null;
		});
	}

	static void serve(HttpServer server) {
		server.createContext(BUCKET, ProfileApi::bucket);
		server.createContext("/sns/", ProfileApi::weChat);
	}

	/** The WeChat user of that nickname agrees to sign in to the app: WeChat hands the app this one-time code. */
	public static String weChatCode(String nickname) {
		synchronized (ApiServer.class) {
			JSONObject wx = find(table("wxusers").values(), x -> nickname.equals(x.getString("nickname")));
			if (wx == null) {
				String openid = "o" + newToken().substring(0, 20);
				wx = o("openid", openid, "unionid", "u" + newToken().substring(0, 20), "nickname", nickname,
						"headimgurl", "");
				table("wxusers").put(openid, wx);
			}
			String code = newToken();
			table("wxcodes").put(code, o("openid", wx.getString("openid")));
			return code;
		}
	}

	private static void bucket(HttpExchange ex) throws IOException {
		String key = ex.getRequestURI().getRawPath().substring(BUCKET.length());
		byte[] body = body(ex);
		int status = 200;
		byte[] out = new byte[0];
		synchronized (ApiServer.class) {
			if ("PUT".equals(ex.getRequestMethod())) {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				String keyId = auth == null || !auth.startsWith("OSS ") ? "" : auth.substring(4).split(":")[0];
				if (table("oss").get(keyId) == null) {
					status = 403;
				} else {
					table("objects").put(key, o("bytes", body, "user_id", table("oss").get(keyId).getString("user_id")));
					ex.getResponseHeaders().set("ETag", "\"" + md5(new String(body, StandardCharsets.ISO_8859_1)) + "\"");
				}
			} else if (table("objects").get(key) != null) {
				out = table("objects").get(key).getBytes("bytes");
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				status = 404;
			}
		}
		ex.getResponseHeaders().set("x-oss-request-id", newToken());
		send(ex, status, null, out);
	}

	private static void weChat(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), q);
		JSONObject reply;
		synchronized (ApiServer.class) {
			if (ex.getRequestURI().getPath().equals("/sns/oauth2/access_token")) {
				JSONObject grant = q.get("appid") == null ? null : table("wxcodes").remove(q.get("code"));
				if (grant == null) {
					reply = o("errcode", 40029, "errmsg", "invalid code");
				} else {
					JSONObject wx = table("wxusers").get(grant.getString("openid"));
					String token = newToken();
					table("wxtokens").put(token, o("openid", wx.getString("openid")));
					reply = o("access_token", token, "expires_in", 7200, "refresh_token", newToken(), "openid",
							wx.getString("openid"), "scope", "snsapi_userinfo", "unionid", wx.getString("unionid"));
				}
			} else {
				JSONObject t = table("wxtokens").get(q.get("access_token"));
				if (t == null || !t.getString("openid").equals(q.get("openid"))) {
					reply = o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
				} else {
					JSONObject wx = table("wxusers").get(t.getString("openid"));
					reply = pick(wx, "openid", "nickname", "headimgurl", "unionid");
				}
			}
		}
		send(ex, 200, "application/json; charset=UTF-8", json(reply));
	}
}
