package com.belvera.stub;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * user/*, sms_message/*: accounts, sessions and their settings.
 */
public class UserEndpoints {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(ApiServer api) {
		Store store = api.store;

		// username is the email (EmailRegisterApis) or, with a captcha, the phone (PhoneRegisterApis).
		api.register("user/register", call -> {
			String username = call.param("username");
			String password = call.param("password");
			String captcha = call.param("captcha", null);
			synchronized (store) {
				Store.User user;
				if (captcha != null) {
					checkCaptcha(store, username, captcha);
					if (store.userWhere("phone", username) != null) {
						throw error("该手机号已经注册");
					}
					user = store.newUser();
					user.phone = username;
					user.name = mask(username);
				} else {
					if (store.userWhere("email", username) != null) {
						throw error("该邮箱已经注册");
					}
					user = store.newUser();
					user.email = username;
					user.name = username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
				}
				user.password = password;
				store.openSession(user);
				return json(user);
			}
		});

		// username is the email or the phone.
		api.register("user/login", call -> {
			String username = call.param("username");
			Store.User user = store.userWhere("email", username);
			if (user == null) {
				user = store.userWhere("phone", username);
			}
			if (user == null || user.password == null) {
				throw error("该账号未注册");
			}
			if (!user.password.equals(call.param("password"))) {
				throw error("密码错误");
			}
			store.openSession(user);
			return json(user);
		});

		// Finds or makes the user of a QQ (platform 1) or WeChat (platform 2) open id.
		api.register("user/oauth_login", call -> {
			String openId = call.param("open_id");
			boolean weixin = "2".equals(call.param("platform"));
			String field = weixin ? "weixin_open_id" : "qq_open_id";
			synchronized (store) {
				Store.User user = store.userWhere(field, openId);
				if (user == null) {
					user = store.newUser();
					user.fields.put(field, openId);
				}
				String name = call.param("name", null);
				if (name != null) {
					user.name = name;
					if (weixin) {
						user.fields.put("weixin_nickname", name);
					}
				}
				String avatar = call.param("avatar", null);
				if (avatar != null) {
					user.fields.put("avatar", avatar);
				}
				user.fields.put(weixin ? "weixin_access_token" : "qq_access_token", call.param("access_token", ""));
				store.openSession(user);
				return json(user);
			}
		});

		api.register("user/logout", call -> {
			call.user().session = null;
			return null;
		});

		api.register("user/forget_passwd", call -> {
			if (store.userWhere("email", call.param("email")) == null) {
				throw error("该邮箱未注册");
			}
			return null;
		});

		// Makes a six-digit captcha for the phone and keeps it (store.captchas) for the next check.
		api.register("sms_message/send_captcha", call -> {
			String phone = call.param("phone");
			String use = call.param("captcha_use");
			boolean known = store.userWhere("phone", phone) != null;
			if ("register".equals(use) && known) {
				throw error("该手机号已经注册");
			}
			if ("reset_pwd".equals(use) && !known) {
				throw error("该手机号未注册");
			}
			store.captchas.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
			return null;
		});

		api.register("user/reset_password", call -> {
			String phone = call.param("phone");
			String password = call.param("password");
			Store.User user = store.userWhere("phone", phone);
			if (user == null) {
				throw error("该手机号未注册");
			}
			checkCaptcha(store, phone, call.param("captcha"));
			user.password = password;
			return null;
		});

		api.register("user/bind_phone", call -> {
			Store.User user = call.user();
			String phone = call.param("phone");
			checkCaptcha(store, phone, call.param("captcha"));
			Store.User holder = store.userWhere("phone", phone);
			if (holder != null && holder != user) {
				throw error("该手机号已经绑定其他账号");
			}
			user.phone = phone;
			return json(user);
		});

		// The years a student can still sit the gaokao in (it is held in June), and the user's own.
		api.register("user/gk_year_setting", call -> {
			Store.User user = call.user();
			LocalDate today = LocalDate.now();
			int first = today.getMonthValue() > 6 ? today.getYear() + 1 : today.getYear();
			Map<String, Object> setting = new LinkedHashMap<String, Object>();
			setting.put("gk_settings", new int[] { first, first + 1, first + 2 });
			Object mine = user.fields.get("gk_year");
			setting.put("my_gk_setting", mine != null ? Integer.parseInt(mine.toString()) : 0);
			return setting;
		});

		api.register("user/set_gk", call -> {
			Store.User user = call.user();
			user.fields.put("gk_year", String.valueOf(Integer.parseInt(call.param("gk_year").trim())));
			return json(user);
		});

		api.register("user/set_education_phase", call -> {
			Store.User user = call.user();
			user.fields.put("education_phase", call.param("phase"));
			return json(user);
		});

		api.register("user/register_push", call -> {
			call.user().fields.put("registration_id", call.param("registration_id"));
			return null;
		});

		// UserApis.setReminder: reminder_value 1 or 0.
		api.register("user/set_reminder", call -> {
			Store.User user = call.user();
			user.fields.put("reminder_value", "1".equals(call.param("reminder_value")) ? 1 : 0);
			return json(user);
		});

		// Kept in the shared list "feedback", with the sender when signed in.
		api.register("user/feedback", call -> {
			Map<String, Object> feedback = new LinkedHashMap<String, Object>();
			Store.User user = store.userBySession(call.params.get("session_id"));
			feedback.put("user_id", user != null ? user.id : null);
			feedback.put("contact", call.param("contact", ""));
			feedback.put("feedback_content", call.param("feedback_content"));
			feedback.put("time", System.currentTimeMillis() / 1000);
			List<Map<String, Object>> list = store.shared("feedback");
			synchronized (list) {
				list.add(feedback);
			}
			return null;
		});

		// Keeps the day's check-in in the user's "check_ins" list and answers the page to share it.
		api.register("user/check_in", call -> {
			Store.User user = call.user();
			Map<String, Object> checkIn = new LinkedHashMap<String, Object>();
			checkIn.put("id", store.nextId());
			checkIn.put("date", LocalDate.now().toString());
			checkIn.put("days", call.param("days", "0"));
			checkIn.put("completed", call.param("completed", "0"));
			checkIn.put("remembered", call.param("remembered", "0"));
			checkIn.put("words", call.param("words", ""));
			checkIn.put("avatar", call.param("avatar", ""));
			List<Map<String, Object>> checkIns = user.list("check_ins");
			Set<Object> days = new HashSet<Object>();
			synchronized (checkIns) {
				checkIns.add(checkIn);
				for (Map<String, Object> each : checkIns) {
					days.add(each.get("date"));
				}
			}
			user.fields.put("check_in_days", days.size());
			Map<String, Object> share = new LinkedHashMap<String, Object>();
			share.put("title", "我已坚持打卡" + checkIn.get("days") + "天");
			share.put("url", call.server.baseUrl() + "share/check_in?id=" + checkIn.get("id"));
			share.put("keywords", checkIn.get("words"));
			share.put("desc", "今天完成" + checkIn.get("completed") + "条，记住" + checkIn.get("remembered") + "条");
			return share;
		});

		// The shared check-in page.
		api.register("share/check_in", call -> {
			String id = call.param("id");
			for (Store.User user : store.users.values()) {
				for (Map<String, Object> checkIn : user.list("check_ins")) {
					if (id.equals(String.valueOf(checkIn.get("id")))) {
						String page = "<html><body><h1>" + user.name + " 已坚持打卡" + checkIn.get("days")
								+ "天</h1><p>今天完成" + checkIn.get("completed") + "条，记住"
								+ checkIn.get("remembered") + "条</p></body></html>";
						return new ApiServer.Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
					}
				}
			}
			throw new ApiServer.ApiError(404, "no such check-in");
		});
	}

	/** The User JSON the app reads (module/User.java). */
	public static Map<String, Object> json(Store.User user) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("user_id", user.id);
		json.put("session_id", user.session);
		json.put("email", user.email);
		json.put("phone", user.phone);
		json.put("phone_mask", user.phone != null ? mask(user.phone) : null);
		json.put("phone_verified", user.phone != null ? 1 : 0);
		json.put("nickname", user.name);
		json.put("name", user.name);
		json.put("avatar", user.fields.get("avatar"));
		json.put("year", user.fields.get("gk_year"));
		json.put("weixin_open_id", user.fields.get("weixin_open_id"));
		json.put("weixin_nickname", user.fields.get("weixin_nickname"));
		json.put("reminder_value", user.fields.getOrDefault("reminder_value", 0));
		json.put("education_phase", user.fields.get("education_phase"));
		json.put("check_in_days", user.fields.getOrDefault("check_in_days", 0));
		return json;
	}

	/** The captcha last sent to the phone must be the one given; it is then used up. */
	private static void checkCaptcha(Store store, String phone, String captcha) {
		if (captcha == null || !captcha.equals(store.captchas.get(phone))) {
			throw error("验证码错误");
		}
		store.captchas.remove(phone);
	}

	private static String mask(String phone) {
		return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	private static ApiServer.ApiError error(String message) {
		return new ApiServer.ApiError(ApiServer.ERROR_PARAMS, message);
	}
}
