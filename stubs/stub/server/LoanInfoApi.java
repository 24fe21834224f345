/*
 * Part of the loan stand-in (see LoanServer): the user's setup and profile (city, marriage, real name, e-mail,
 * education, the typing-time reports), the ID photos, the third-party authorisations (credit bureau with its captcha
 * image, JD, Taobao, carrier with an SMS code, web authorisations with the provider's consent page and callback, school
 * roll, contacts), each stored per user;
 * a bound authorisation is a key of row("binds", user), which thirdPartList (LoanFlowsApi) lists. Fields the app
 * sends RSA-encrypted (the v2 screen's ID number, the JD and Taobao passwords) are decrypted (LoanServer.decrypt) first.
 * Also the stand-in for Baidu's web geocoder (GET /geocoder?location=lat,lng): the nearest of the cities it knows.
 * Captchas and SMS codes are printed and readable through captcha(deviceId) / carrierCode(mobile).
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static stub.server.Http.*;
import static stub.server.LoanServer.*;

public class LoanInfoApi {

	private static final String EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	/** The web authorisations (AuthLauncher's WebAuthorizeActivity types). */
	private static final List<String> WEB_AUTHS = Arrays.asList("0", "3", "4", "7", "101");
	/** Geocoder: province, city, latitude, longitude of the city centres known. */
	private static final Object[][] CITIES = { { "北京市", "北京市", 39.904, 116.407 }, { "天津市", "天津市", 39.084, 117.201 },
			{ "上海市", "上海市", 31.230, 121.474 }, { "重庆市", "重庆市", 29.563, 106.551 }, { "河北省", "石家庄市", 38.042, 114.515 },
			{ "河北省", "唐山市", 39.631, 118.180 }, { "河北省", "保定市", 38.874, 115.465 }, { "江苏省", "南京市", 32.060, 118.797 },
			{ "江苏省", "无锡市", 31.491, 120.312 }, { "江苏省", "苏州市", 31.299, 120.585 }, { "浙江省", "杭州市", 30.274, 120.155 },
			{ "浙江省", "宁波市", 29.868, 121.544 }, { "浙江省", "温州市", 27.994, 120.699 }, { "湖北省", "武汉市", 30.593, 114.305 },
			{ "湖北省", "宜昌市", 30.692, 111.287 }, { "广东省", "广州市", 23.129, 113.264 }, { "广东省", "深圳市", 22.543, 114.058 },
			{ "广东省", "珠海市", 22.271, 113.577 }, { "广东省", "东莞市", 23.021, 113.752 }, { "四川省", "成都市", 30.573, 104.066 },
			{ "四川省", "绵阳市", 31.467, 104.679 } };
	/** Seven-segment strokes per digit (a b c d e f g) for the captcha image. */
	private static final String[] SEGMENTS = { "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg",
			"abcdfg" };

	static void register() {
		// setup steps and the profile
		esb("saveCity", r -> {
			JSONObject u = r.user();
			int province = r.i("provinceId", -1);
			int city = r.i("cityId", -1);
			if (province < 0 || city < 0 || city / 10000 != province / 10000) {
				throw refuse("请选择正确的省份和城市");
			}
			u.put("ProvinceId", String.valueOf(province));
			u.put("CityId", String.valueOf(city));
			return "城市信息保存成功";
		});
		esb("marriageSave", r -> {
			JSONObject u = r.user();
			int status = r.i("marriageStatusId", 0);
			if (status < 1 || status > 3) {
				throw refuse("请选择婚姻状况");
			}
			u.put("Marriage", String.valueOf(status));
			return "婚姻状况保存成功";
		});
		// the v2 screen sends Realname, Idnumber (encrypted), Email, Educationid; the wizard RealName, IdNumber
		esb("realNameAuth", r -> {
			JSONObject u = r.user();
			String name = r.s("RealName") != null ? r.s("RealName") : r.need("Realname", "请输入真实姓名");
			String id = r.s("IdNumber") != null ? r.s("IdNumber") : decrypt(r.need("Idnumber", "身份证号码不能为空"));
			if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) {
				throw refuse("身份证号码格式不正确");
			}
			for (JSONObject other : users.values()) {
				if (other != u && id.equals(other.getString("IdNumber"))) {
					throw refuse("该身份证号已被其他账户认证");
				}
			}
			u.put("RealName", name);
			u.put("IdNumber", id);
			if (r.s("Email") != null) {
				u.put("Email", r.s("Email"));
			}
			if (r.s("Educationid") != null) {
				u.put("Education", r.s("Educationid"));
			}
			return answer("Result", 0, "ResultMessage", "实名认证成功");
		});
		Handler report = r -> {
			JSONObject w = row("writeData", r.user());
			w.put("Reports", w.getIntValue("Reports") + 1);
			w.put("WriteTime", w.getIntValue("WriteTime") + r.i("WriteTime", 0));
			w.put("ErorNum", w.getIntValue("ErorNum") + r.i("ErorNum", 0));
			return null;
		};
		esb("writeData", report);
		esb("writeDataReport", report);
		esb("saveProfile", r -> {
			JSONObject u = r.user();
			if (!u.getString("UserId").equals(r.s("UserId"))) {
				throw refuse("用户信息不存在");
			}
			String email = r.s("Email");
			int education = r.i("Education", -1);
			int marriage = r.i("Marriage", -1);
			int province = r.i("ProvinceId", -1);
			int city = r.i("CityId", -1);
			if (email == null || !email.replace('＠', '@').matches(EMAIL)) {
				throw refuse("邮箱格式不正确");
			}
			if (education < 1 || education > 6) {
				throw refuse("请选择学历");
			}
			if (marriage != 1 && marriage != 2 && marriage != 5) {
				throw refuse("请选择婚姻状况");
			}
			if (province < 0 || city < 0 || city / 10000 != province / 10000) {
				throw refuse("请选择所在省市");
			}
			u.put("Email", email);
			u.put("Education", String.valueOf(education));
			u.put("Marriage", String.valueOf(marriage));
			u.put("ProvinceId", String.valueOf(province));
			u.put("CityId", String.valueOf(city));
			return answer("Result", 0, "ResultMessage", "资料保存成功");
		});

		// ID photos (multipart: photoBytes1..3)
		form("uploadidcard/2.0/", r -> {
			JSONObject u = r.user();
			if (!photos(r)) {
				throw refuse("upl-idcard-0002", "请上传身份证正反面及手持身份证照片");
			}
			u.put("PhotoStatus", 1);
			return o("code", "upl-idcard-0001", "message", "身份证照片上传成功");
		});
		form("saveuseridnumberphotos/2.0/", r -> {
			JSONObject u = r.user();
			if (!photos(r)) {
				throw refuse("usmg-0004-0002", "请先拍摄3张照片");
			}
			u.put("FaceAuthStatus", 1);
			return o("code", "usmg-0004-0001", "message", "肖像认证照片已提交");
		});

		// third-party authorisations
		esb("thirdBinds", r -> {
			JSONArray status = new JSONArray();
			status.add(o("used_status", "1", "bind_status", row("binds", r.user()).containsKey(r.s("ThirdBindsSource")) ? "1" : "0"));
			return status;
		});
		form("getcreditcodeimage/2.0/", r -> {
			String device = r.need("deviceid", "缺少设备号");
			String code = String.format("%04d", random.nextInt(10000));
			table("captcha").put(device, o("code", code));
			System.out.println("[loan] captcha for device " + device + ": " + code);
			return captchaImage(code);
		});
		esb("creditAuth", r -> {
			JSONObject u = r.user();
			JSONObject captcha = table("captcha").remove(String.valueOf(r.s("DeviceId")));
			if (captcha == null || !captcha.getString("code").equals(r.s("Captcha"))) {
				throw refuse("验证码错误，请重新输入");
			}
			bind(u, "102", r.need("LoginName", "登录名不能为空"), r.need("Password", "密码不能为空"));
			return answer("Result", 0, "ResultMessage", "征信报告授权成功");
		});
		esb("jingdongAuth", r -> {
			JSONObject u = r.user();
			bind(u, "104", r.need("UserName", "账号不能为空"), decrypt(r.need("Password", "密码不能为空")));
			return answer("Result", 0, "ResultMessage", "京东账户授权成功");
		});
		form("taobaobind/2.0/", r -> {
			JSONObject u = r.user();
			try {
				bind(u, "105", r.need("username", "账号不能为空"), decrypt(r.need("password", "密码不能为空")));
			} catch (Refusal e) {
				throw refuse("tb-bind-0002", e.getMessage());
			}
			return o("code", "tb-bind-0001", "message", "淘宝账户授权成功");
		});
		// the carrier: Subtype 0 checks the number and sends an SMS code, Subtype 1 checks the code and binds
		esb("mobileAuth", r -> {
			JSONObject u = r.user();
			String mobile = r.need("MobilePhone", "手机号码不能为空");
			if (!mobile.equals(u.getString("Mobile"))) {
				throw refuse("请使用本人注册手机号认证");
			}
			r.need("ServicePassword", "服务密码不能为空");
			JSONObject sms = table("carrierSms").get(mobile);
			if (!"1".equals(r.s("Subtype"))) {
				String token = newToken();
				String code = String.format("%06d", random.nextInt(1000000));
				String site = carrier(mobile);
				table("carrierSms").put(mobile, o("token", token, "code", code, "website", site));
				System.out.println("[loan] carrier SMS code for " + mobile + ": " + code);
				return answer("Result", 0, "ResultCode", "m-014-0001", "ResultMessage", "验证码已发送至" + mobile.substring(0, 3)
						+ "****" + mobile.substring(7), "Content", o("website", site, "token", token, "process_code", "1"));
			}
			if (sms == null || !sms.getString("token").equals(r.s("Token")) || !sms.getString("website").equals(r.s("WebSite"))) {
				throw refuse("认证已过期，请重新提交");
			}
			if (!sms.getString("code").equals(r.s("ValidCode"))) {
				throw refuse("短信验证码错误");
			}
			table("carrierSms").remove(mobile);
			bind(u, "106", mobile, null);
			return answer("Result", 0, "ResultCode", "m-014-0001", "ResultMessage", "手机号认证成功", "Content",
					o("website", sms.getString("website"), "token", sms.getString("token"), "process_code", "0"));
		});
		// web authorisations: the page to open at the third party, for this user's pending request
		esb("thirdPartyAuth", r -> webAuth(r.user(), r.need("ThirdPartyTypeId", "请选择授权类型")));
		esb("defaultThirdPartyAuth", r -> webAuth(r.user(), "101"));
		// the provider's consent page (a plain stand-in): its one link is the provider's answer, to the open platform's
		// callback (served here under that host's name, the URL the app watches for)
		form("authorize/2.0/", r -> {
			webAuthUser(r.s("type"), r.s("ticket"));
			return page("示例金融申请获取您的账户信息", "同意授权", System.getProperty("daldetec.api", "https://ac.loanapp.example/")
					+ "open.m.loanapp.example/api/zhima/authorizecallbackurl?type=" + r.s("type") + "&ticket=" + r.s("ticket"));
		});
		// the callback binds the pending request's user and ends at the loan site's bind page
		form("/open.m.loanapp.example/api/zhima/authorizecallbackurl", r -> {
			String uid = webAuthUser(r.s("type"), r.s("ticket"));
			table("webAuth").get(uid).remove(r.s("type"));
			bind(users.get(uid), r.s("type"), users.get(uid).getString("Mobile"), null);
			return page("授权成功", "完成", "https://ac.loanapp.example/User/AccountBind");
		});
		esb("schoolRollAuth", r -> {
			JSONObject u = r.user();
			String degree = r.need("EducationDegree", "请选择您的学历！");
			if (!Arrays.asList("专科", "本科", "硕士研究生", "博士研究生").contains(degree)) {
				throw refuse("学历不正确");
			}
			bind(u, "107", r.need("SchoolName", "请选择您所在的院校！"), null).put("degree", degree);
			return answer("Result", 0, "ResultMessage", "学籍认证已提交");
		});
		esb("contactAuth", r -> {
			JSONObject u = r.user();
			JSONArray contacts = JSON.parseArray(r.need("Contacts", "未读取到联系人"));
			if (contacts.isEmpty()) {
				throw refuse("未读取到联系人");
			}
			row("contacts", u).put("list", contacts);
			row("binds", u).put("103", o("account", u.getString("Mobile"), "count", contacts.size()));
			return answer("Result", 0, "ResultMessage", "通讯录授权成功，共" + contacts.size() + "条");
		});

		// Baidu's web geocoder (the app reads result.addressComponent.province / city)
		form("/geocoder", r -> {
			String[] at = r.need("location", "缺少坐标").split(",");
			double lat = Double.parseDouble(at[0]);
			double lng = Double.parseDouble(at[1]);
			Object[] best = CITIES[0];
			for (Object[] c : CITIES) {
				if (distance(c, lat, lng) < distance(best, lat, lng)) {
					best = c;
				}
			}
			return o("status", "OK", "result", o("location", o("lat", lat, "lng", lng), "formatted_address",
					best[0] + "" + best[1], "addressComponent", o("province", best[0], "city", best[1], "district", "")));
		});
	}

	private static boolean photos(Req r) {
		for (int i = 1; i <= 3; i++) {
			if (!r.files.containsKey("photoBytes" + i)) {
				return false;
			}
		}
		return true;
	}

	/** Binds the account to the user for this authorisation; an account is bound to one user at a time. */
	private static JSONObject bind(JSONObject u, String authId, String account, String password) {
		if (row("binds", u).containsKey(authId)) {
			throw refuse("该授权已完成，无需重复授权");
		}
		for (JSONObject user : users.values()) {
			JSONObject b = row("binds", user).getJSONObject(authId);
			if (user != u && b != null && account.equals(b.getString("account"))) {
				throw refuse("该账户已被其他用户授权");
			}
		}
		JSONObject b = o("account", account, "password", password);
		row("binds", u).put(authId, b);
		return b;
	}

	private static Object webAuth(JSONObject u, String type) {
		if (!WEB_AUTHS.contains(type)) {
			throw refuse("暂不支持该授权方式");
		}
		if (row("binds", u).containsKey(type)) {
			throw refuse("该授权已完成，无需重复授权");
		}
		String ticket = newToken();
		row("webAuth", u).put(type, ticket);
		return System.getProperty("daldetec.api", "https://ac.loanapp.example/") + "api/userauth/authorize/2.0/?type=" + type
				+ "&ticket=" + ticket;
	}

	/** The UserId whose pending web authorisation of this type has this ticket. */
	private static String webAuthUser(String type, String ticket) {
		String uid = find(table("webAuth").keySet(), id -> ticket != null && ticket.equals(table("webAuth").get(id).getString(type)));
		if (uid == null) {
			throw refuse("auth-web-0002", "授权已失效，请重新授权");
		}
		return uid;
	}

	/** A plain page: a line of text and one link. */
	private static String page(String text, String link, String href) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>第三方授权</title></head><body><p>" + text
				+ "</p><a href=\"" + href + "\">" + link + "</a></body></html>";
	}

	private static String carrier(String mobile) {
		String p = mobile.substring(0, 3);
		if ("130 131 132 145 155 156 166 175 176 185 186".contains(p)) {
			return "chinaunicom";
		}
		return "133 149 153 173 177 180 181 189 199".contains(p) ? "chinatelecom" : "chinamobile";
	}

	private static double distance(Object[] c, double lat, double lng) {
		double dLat = (Double) c[2] - lat;
		double dLng = ((Double) c[3] - lng) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLng * dLng;
	}

	/** The digits drawn as seven-segment figures (no fonts needed), as a PNG. */
	private static byte[] captchaImage(String code) {
		BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xEEF2F7));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(new Color(0x1F3A93));
		for (int i = 0; i < code.length(); i++) {
			int x = 6 + 24 * i;
			for (char s : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
				switch (s) {
				case 'a': g.fillRect(x + 2, 4, 14, 3); break;
				case 'b': g.fillRect(x + 15, 5, 3, 14); break;
				case 'c': g.fillRect(x + 15, 20, 3, 14); break;
				case 'd': g.fillRect(x + 2, 33, 14, 3); break;
				case 'e': g.fillRect(x, 20, 3, 14); break;
				case 'f': g.fillRect(x, 5, 3, 14); break;
				default: g.fillRect(x + 2, 18, 14, 3);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The captcha last shown to this device, as a person reads it from the image. */
	public static String captcha(String deviceId) {
		return lastCode("captcha", deviceId);
	}

	/** The carrier's last SMS code to this phone, as a person reads it. */
	public static String carrierCode(String mobile) {
		return lastCode("carrierSms", mobile);
	}
}
