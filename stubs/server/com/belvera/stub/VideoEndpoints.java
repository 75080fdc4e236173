package com.belvera.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Homework practices and the videos' own calls. Homework content is in stubs/data/video_homework.json
 * (practices, their questions, the wikis they touch); a user's practices are the per-user list
 * "practices" (what plan/my_practices lists), a copy of the data file's practices made at the
 * user's first ask; each commit is kept in "practice_results" and moves finished_num on.
 * Videos: stubs/data/home_videos.json (what the home recommends) and
 * video_details.json (questions and wikis of a video); bought videos are the per-user list
 * "purchased_videos", paid with the user's "coin_balance"; VIP is the user's "vip_until" (ms), as
 * PlanEndpoints keeps them. video/file serves a tiny stand-in video file.
 */
public class VideoEndpoints {
	private static final java.lang.reflect.Type ENTRIES = new TypeToken<List<Map<String, Object>>>() {
	}.getType();
	private static final java.lang.reflect.Type ENTRY = new TypeToken<Map<String, Object>>() {
	}.getType();
	/** A few bytes served as the video file: an MP4 "ftyp" box. */
	private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

	static void register(ApiServer api) {
		api.register("question/practice_question", call -> {
			call.user();
			Object questions = ((Map<?, ?>) homework().get("questions")).get(call.param("practice_id"));
			if (questions == null) {
				throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "没有这个作业");
			}
			return questions;
		});
		api.register("question/commit_practice_result", call -> {
			Store.User user = call.user();
			String practiceId = call.param("practice_id");
			List<?> answers = ApiServer.GSON.fromJson(call.param("result_string"), List.class);
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("practice_id", practiceId);
			result.put("subject_id", call.param("subject_id"));
			result.put("answers", answers);
			user.list("practice_results").add(result);
			for (Map<String, Object> practice : user.list("practices")) {
				if (practiceId.equals(intText(practice.get("practice_id")))) {
					practice.put("finished_num", answers.size());
				}
			}
			Map<String, Object> done = new LinkedHashMap<String, Object>();
			done.put("done", 1);
			return done;
		});
		// The wikis of the ids in "wiki_id_list" ("[3, 4]"), by id.
		api.register("wiki/data", call -> {
			List<String> ids = Arrays.asList(call.param("wiki_id_list").replaceAll("[\\[\\] ]", "").split(","));
			Map<String, Object> wikis = new LinkedHashMap<String, Object>();
			for (Object wiki : (List<?>) homework().get("wikis")) {
				String id = intText(((Map<?, ?>) wiki).get("wiki_id"));
				if (ids.contains(id)) {
					wikis.put(id, wiki);
				}
			}
			return wikis;
		});
		// A video with this user's purchase and VIP state, its questions and wikis.
		api.register("video/my_detail", call -> {
			Store.User user = call.user();
			String vid = call.param("vid");
			video(vid);
			Map<String, Object> detail = new LinkedHashMap<String, Object>();
			for (Map<String, Object> entry : ApiServer.<List<Map<String, Object>>>data("video_details.json", ENTRIES)) {
				if (vid.equals(intText(entry.get("id")))) {
					detail.putAll(entry);
				}
			}
			detail.put("id", Integer.parseInt(vid));
			detail.put("purchased", purchased(user).contains(Integer.parseInt(vid)) ? 1 : 0);
			detail.put("vip", ((Number) user.fields.getOrDefault("vip_until", 0L)).longValue() > System.currentTimeMillis() ? 1 : 0);
			return detail;
		});
		api.register("video/my_purchased_video", call -> {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("purchased_videos", purchased(call.user()));
			return reply;
		});
		// Buys a video with coins at its own price.
		api.register("coin/purchase_video", call -> {
			Store.User user = call.user();
			Map<String, Object> video = video(call.param("vid"));
			long price = ((Number) video.get("coin_price")).longValue();
			if (Long.parseLong(call.param("price")) != price) {
				throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "价格不正确");
			}
			int vid = ((Number) video.get("id")).intValue();
			synchronized (user) {
				if (!purchased(user).contains(vid)) {
					long balance = ((Number) user.fields.getOrDefault("coin_balance", 0L)).longValue();
					if (balance < price) {
						throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "学币余额不足");
					}
					user.fields.put("coin_balance", balance - price);
					Map<String, Object> bought = new LinkedHashMap<String, Object>();
					bought.put("vid", vid);
					user.list("purchased_videos").add(bought);
				}
			}
			Map<String, Object> done = new LinkedHashMap<String, Object>();
			done.put("done", 1);
			return done;
		});
		api.register("video/file", call -> new ApiServer.Raw(VIDEO, "video/mp4"));
	}

	/** The user's practices, copied from the data file at the first ask, so progress is the user's own. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> practices(Store.User user) {
		List<Map<String, Object>> practices = user.list("practices");
		synchronized (practices) {
			if (practices.isEmpty()) {
				for (Object practice : (List<?>) homework().get("practices")) {
					practices.add(new LinkedHashMap<String, Object>((Map<String, Object>) practice));
				}
			}
		}
		return practices;
	}

	private static Map<String, Object> homework() {
		return ApiServer.data("video_homework.json", ENTRY);
	}

	private static Map<String, Object> video(String vid) {
		for (Map<String, Object> video : ApiServer.<List<Map<String, Object>>>data("home_videos.json", ENTRIES)) {
			if (vid.equals(intText(video.get("id")))) {
				return video;
			}
		}
		throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "没有这个视频");
	}

	private static List<Integer> purchased(Store.User user) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Map<String, Object> bought : user.list("purchased_videos")) {
			ids.add(((Number) bought.get("vid")).intValue());
		}
		return ids;
	}

	private static String intText(Object value) {
		return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
	}
}
