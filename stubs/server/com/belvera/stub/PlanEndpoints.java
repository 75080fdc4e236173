package com.belvera.stub;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * plan/*, coupon/*, order/*, coin/*: coaching plans from stubs/data/plans_*.json (recommended for a
 * knowledge tag by its subject), comments, the user's coupons, orders, coins and video VIP days.
 * Per user: "my_plans" (what plan/my_plan lists), "coupons", "orders", "coin_orders"; fields
 * "coin_balance" and "vip_until" (ms). An order is paid only through a payment, which cannot be
 * made here, so orders stay unpaid.
 */
public class PlanEndpoints {
	private static final java.lang.reflect.Type ENTRIES = new TypeToken<List<Map<String, Object>>>() {
	}.getType();
	private static final java.lang.reflect.Type ENTRY = new TypeToken<Map<String, Object>>() {
	}.getType();
	/** Coins for video VIP days, as the shop sells them. */
	private static final Map<Integer, Long> VIP_PRICES = Map.of(30, 1500L, 60, 2500L, 90, 3200L);
	private static final String SIGN_KEY = "belvera-stand-in";

	static void register(ApiServer api) {
		Store store = api.store;

		api.register("plan/product_list", call -> {
			String cate = call.param("plan_cate");
			String subject = call.param("subject_id", "0");
			int page = Integer.parseInt(call.param("page", "1"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> product : products()) {
				if (cate.equals(product.get("plan_cate"))
						&& ("0".equals(subject) || subject.equals(intText(product.get("subject_id"))))) {
					found.add(product);
				}
			}
			int from = Math.min((page - 1) * 10, found.size());
			return found.subList(from, Math.min(from + 10, found.size()));
		});

		api.register("plan/product_info", call -> {
			Map<String, Object> product = product(call.param("plan_id"));
			Map<String, Object> mine = myPlan(call.user(), (String) product.get("plan_id"));
			Map<String, Object> info = new LinkedHashMap<String, Object>(product);
			info.put("in_service", mine != null && !finished(mine) ? 1 : 0);
			info.put("plan_end_time", mine != null ? intText(mine.get("plan_end_time")) : "0");
			return info;
		});

		api.register("plan/sales_promotion", call -> entries("plans_promotions.json"));

		// The plans of the tag's subject that still take students, as the card screen shows them.
		api.register("plan/recommend_list", call -> {
			String subject = "";
			for (Map<String, Object> tag : KnowledgeEndpoints.tagData("tags")) {
				if (call.param("tag_id").equals(intText(tag.get("id")))) {
					subject = intText(tag.get("subject_id"));
				}
			}
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> product : products()) {
				if (subject.equals(intText(product.get("subject_id"))) && !"1".equals(product.get("full"))) {
					Map<String, Object> plan = new LinkedHashMap<String, Object>();
					plan.put("plan_id", product.get("plan_id"));
					plan.put("coach_id", product.get("coach_id"));
					plan.put("coach_name", product.get("coach_name"));
					plan.put("brief", product.get("coach_brief"));
					plan.put("plan_img", product.get("plan_img"));
					plan.put("avatar", product.get("coach_avatar"));
					found.add(plan);
				}
			}
			return found;
		});

		api.register("plan/cases", call -> new ApiServer.Raw(String.valueOf(entry("plans_cases.json")
				.get("html")).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));

		api.register("plan/comments", call -> {
			String planId = call.param("plan_id");
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> comment : comments(store)) {
				if (planId.equals(comment.get("plan_id"))) {
					all.add(comment);
				}
			}
			return commentList(all, call.param("type", "all"), "comment_list");
		});

		// Reviews of every plan (or of plan_id), newest last, after last_id.
		api.register("plan/reviews", call -> {
			String planId = call.param("plan_id", "");
			double lastId = Double.parseDouble(call.param("last_id", "0"));
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> comment : comments(store)) {
				if ((planId.isEmpty() || planId.equals(comment.get("plan_id")))
						&& ((Number) comment.get("id")).doubleValue() > lastId) {
					Map<String, Object> review = new LinkedHashMap<String, Object>(comment);
					review.put("plan_name", product((String) comment.get("plan_id")).get("plan_name"));
					all.add(review);
				}
			}
			return commentList(all, call.param("type", "all"), "review_list");
		});

		// Only a plan of one's own whose comment is still open (comment_writable 1) takes a comment.
		api.register("plan/write_comment", call -> {
			Store.User user = call.user();
			Map<String, Object> mine = myPlan(user, call.param("plan_id"));
			if (mine == null || ((Number) mine.get("comment_writable")).intValue() != 1) {
				throw error("不能评价这个课程");
			}
			Map<String, Object> comment = new LinkedHashMap<String, Object>();
			comment.put("id", store.nextId());
			comment.put("plan_id", mine.get("plan_id"));
			comment.put("nickname", user.name);
			comment.put("avatar", user.fields.get("avatar"));
			comment.put("stars", Integer.parseInt(call.param("stars")));
			comment.put("content", call.param("content"));
			comment.put("post_time", System.currentTimeMillis() / 1000);
			comments(store).add(comment);
			mine.put("comment_writable", 2);
			return null;
		});

		// The category's coupons that the user has not received yet.
		api.register("coupon/plan_coupons", call -> {
			Store.User user = call.user();
			List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> coupon : entries("plans_coupons.json")) {
				if (call.param("plan_cate").equals(intText(coupon.get("plan_cate_id"))) && received(user, coupon) == null) {
					open.add(coupon);
				}
			}
			return open;
		});

		api.register("coupon/receive_plan_coupon", call -> {
			Store.User user = call.user();
			List<String> ids = Arrays.asList(call.param("coupon_id_list").split(","));
			for (Map<String, Object> coupon : entries("plans_coupons.json")) {
				if (ids.contains(intText(coupon.get("coupon_id"))) && received(user, coupon) == null) {
					Map<String, Object> mine = new LinkedHashMap<String, Object>(coupon);
					mine.put("coupon_no", "C" + store.nextId());
					mine.put("used", false);
					user.list("coupons").add(mine);
				}
			}
			return null;
		});

		// The user's unused coupons; with plan_id, those of the plan's category.
		api.register("coupon/my_coupons", call -> {
			String planId = call.param("plan_id", null);
			String cate = planId == null ? null : intText(product(planId).get("plan_cate"));
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> coupon : call.user().list("coupons")) {
				if (!Boolean.TRUE.equals(coupon.get("used"))
						&& (cate == null || cate.equals(intText(coupon.get("plan_cate_id"))))) {
					mine.add(coupon);
				}
			}
			return mine;
		});

		// The price is checked here: months of real_price (or the promotion), less the coupon.
		api.register("order/submit", call -> {
			Map<String, Object> product = product(call.param("plan_id"));
			double months = Double.parseDouble(call.param("order_term"));
			if (months < 1) {
				throw error("购买时长不正确");
			}
			return submitOrder(store, call, product, ((Number) product.get("real_price")).doubleValue() * months);
		});

		api.register("order/submit_promotion_order", call -> {
			Map<String, Object> product = product(call.param("plan_id"));
			double price = ((Number) entries("plans_promotions.json").get(0).get("promotion_price")).doubleValue();
			return submitOrder(store, call, product, price);
		});

		api.register("order/alipay_request_param", call -> sign(call, order(call.user(), "orders", call.param("order_id"))));

		api.register("coin/balance", call -> {
			Map<String, Object> balance = new LinkedHashMap<String, Object>();
			balance.put("balance", balance(call.user()));
			return balance;
		});

		// A pack of N yuan is N * 100 coins; the coins come only once the order is paid.
		api.register("coin/top_up", call -> {
			Store.User user = call.user();
			long coins = Long.parseLong(call.param("coin_num"));
			long spending = Long.parseLong(call.param("spending"));
			if (spending <= 0 || coins != spending * 100) {
				throw error("充值金额不正确");
			}
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("order_id", "CO" + store.nextId());
			order.put("coin_num", coins);
			order.put("spending", (double) spending);
			order.put("subject", call.param("product_name", "学币充值"));
			order.put("paid", false);
			user.list("coin_orders").add(order);
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("order_id", order.get("order_id"));
			return reply;
		});

		api.register("coin/alipay_request_param", call -> sign(call, order(call.user(), "coin_orders", call.param("order_id"))));

		api.register("coin/purchase_video_vip", call -> {
			Store.User user = call.user();
			int days = Integer.parseInt(call.param("days"));
			long price = Long.parseLong(call.param("price"));
			if (!VIP_PRICES.containsKey(days) || VIP_PRICES.get(days) != price) {
				throw error("价格不正确");
			}
			synchronized (user) {
				if (balance(user) < price) {
					throw error("学币余额不足");
				}
				user.fields.put("coin_balance", balance(user) - price);
				long now = System.currentTimeMillis();
				long from = Math.max(now, ((Number) user.fields.getOrDefault("vip_until", 0L)).longValue());
				user.fields.put("vip_until", from + days * 86400000L);
			}
			Map<String, Object> done = new LinkedHashMap<String, Object>();
			done.put("done", 1);
			return done;
		});

		api.register("video/vip_remaining_days", call -> {
			long left = ((Number) call.user().fields.getOrDefault("vip_until", 0L)).longValue() - System.currentTimeMillis();
			Map<String, Object> day = new LinkedHashMap<String, Object>();
			day.put("vip_remaining_days", left <= 0 ? 0 : (int) Math.ceil(left / 86400000.0));
			return day;
		});
	}

	private static Map<String, Object> submitOrder(Store store, ApiServer.Call call, Map<String, Object> product, double base) {
		Store.User user = call.user();
		double due = base;
		String couponNo = call.param("coupon_no", "");
		if (!couponNo.isEmpty()) {
			Map<String, Object> coupon = null;
			for (Map<String, Object> mine : user.list("coupons")) {
				if (couponNo.equals(mine.get("coupon_no")) && !Boolean.TRUE.equals(mine.get("used"))) {
					coupon = mine;
				}
			}
			if (coupon == null) {
				throw error("奖学金券不可用");
			}
			double value = ((Number) coupon.get("value")).doubleValue();
			double threshold = ((Number) coupon.get("threshold")).doubleValue();
			// The coupon rule: worth less than the price, and the price reaches its threshold.
			if (!(value < base && threshold <= base)) {
				throw error("奖学金券不满足使用条件");
			}
			due = base - value;
		}
		double spending = Double.parseDouble(call.param("spending"));
		if (round2(due) != round2(spending)) {
			throw error("订单金额不正确");
		}
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("order_id", "PO" + store.nextId());
		order.put("plan_id", product.get("plan_id"));
		order.put("plan_name", call.param("plan_name", ""));
		order.put("spending", round2(due));
		order.put("order_term", call.param("order_term", "0"));
		order.put("order_type", call.param("order_type", "1"));
		order.put("coupon_no", couponNo);
		order.put("subject", product.get("plan_name"));
		order.put("paid", false);
		user.list("orders").add(order);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("order_id", order.get("order_id"));
		return reply;
	}

	/** The signed Alipay request for an unpaid order of the user. */
	private static Map<String, Object> sign(ApiServer.Call call, Map<String, Object> order) {
		if (Boolean.TRUE.equals(order.get("paid"))) {
			throw error("订单已支付");
		}
		String request = "out_trade_no=\"" + order.get("order_id") + "\"&subject=\"" + order.get("subject")
				+ "\"&total_fee=\"" + order.get("spending") + "\"&notify_url=\"" + call.server.baseUrl() + "pay/notify\"";
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		// Alipay, given sign_type RSA, expects the sign to be a Base64 RSA signature made with the
		// merchant's private key. This stub instead puts a hex SHA-256 digest of the request text
		// joined to SIGN_KEY under that label, so Alipay itself would not accept this sign.
		reply.put("request_param", request + "&sign=\"" + sha256(request + SIGN_KEY) + "\"&sign_type=\"RSA\"");
		return reply;
	}

	private static Map<String, Object> order(Store.User user, String list, String orderId) {
		for (Map<String, Object> order : user.list(list)) {
			if (orderId.equals(order.get("order_id"))) {
				return order;
			}
		}
		throw error("订单不存在");
	}

	private static List<Map<String, Object>> products() {
		return entries("plans_products.json");
	}

	private static List<Map<String, Object>> entries(String file) {
		return ApiServer.data(file, ENTRIES);
	}

	private static Map<String, Object> entry(String file) {
		return ApiServer.data(file, ENTRY);
	}

	private static Map<String, Object> product(String planId) {
		for (Map<String, Object> product : products()) {
			if (product.get("plan_id").equals(planId)) {
				return product;
			}
		}
		throw error("课程不存在");
	}

	private static Map<String, Object> myPlan(Store.User user, String planId) {
		for (Map<String, Object> plan : user.list("my_plans")) {
			if (planId.equals(plan.get("plan_id"))) {
				return plan;
			}
		}
		return null;
	}

	private static boolean finished(Map<String, Object> plan) {
		return ((Number) plan.get("finished")).intValue() == 1;
	}

	private static Map<String, Object> received(Store.User user, Map<String, Object> coupon) {
		for (Map<String, Object> mine : user.list("coupons")) {
			if (intText(coupon.get("coupon_id")).equals(intText(mine.get("coupon_id")))) {
				return mine;
			}
		}
		return null;
	}

	/** The shared comments, seeded from the data file on first use, each with an id. */
	private static synchronized List<Map<String, Object>> comments(Store store) {
		List<Map<String, Object>> comments = store.shared("plan_comments");
		if (comments.isEmpty()) {
			for (Map<String, Object> comment : entries("plans_comments.json")) {
				comment.put("id", store.nextId());
				comments.add(comment);
			}
		}
		return comments;
	}

	/** Satisfied: 3 stars or more. */
	private static Map<String, Object> commentList(List<Map<String, Object>> all, String type, String listName) {
		List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
		int good = 0;
		for (Map<String, Object> comment : all) {
			boolean isGood = ((Number) comment.get("stars")).intValue() >= 3;
			good += isGood ? 1 : 0;
			if ("all".equals(type) || ("good".equals(type) == isGood)) {
				chosen.add(comment);
			}
		}
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put(listName, chosen);
		list.put("amount", all.size());
		list.put("good_num", good);
		list.put("bad_num", all.size() - good);
		return list;
	}

	private static long balance(Store.User user) {
		return ((Number) user.fields.getOrDefault("coin_balance", 0L)).longValue();
	}

	private static String intText(Object value) {
		return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
	}

	private static double round2(double amount) {
		return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static String sha256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ApiServer.ApiError error(String message) {
		return new ApiServer.ApiError(ApiServer.ERROR_PARAMS, message);
	}
}
