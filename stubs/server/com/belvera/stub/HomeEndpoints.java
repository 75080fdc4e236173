package com.belvera.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the home calls: subjects, banners, the system message, today's videos, the plan switch and
 * the find-more cards, the cartoons, the app's newest version and knowledge feedback. Content comes from
 * stubs/data/home_*.json; wiki feedback is kept in the shared list "wiki_feedback".
 */
public class HomeEndpoints {
	private static final java.lang.reflect.Type ENTRIES = new TypeToken<List<Map<String, Object>>>() {
	}.getType();
	private static final java.lang.reflect.Type ENTRY = new TypeToken<Map<String, Object>>() {
	}.getType();

	static void register(ApiServer api) {
		// The subjects of the phase asked for.
		api.register("tag/subject_list", call -> {
			String phase = call.param("phase");
			List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> subject : entries("home_subjects.json")) {
				if (phase.equals(subject.get("phase"))) {
					subjects.add(subject);
				}
			}
			return subjects;
		});
		// Banners and messages meant for the version the app sends.
		api.register("notification/activity", call -> atBase(call, forVersion(call, "home_banners.json")));
		api.register("notification/broadcast", call -> forVersion(call, "home_messages.json"));
		// Videos go with knowledge entries: the home shows them when one of its wiki ids has one.
		api.register("video/visibility_on_homepage", call -> {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("visibility", videosFor(call).isEmpty() ? 0 : 1);
			return reply;
		});
		api.register("video/recommended_list", call -> atBase(call, videosFor(call)));
		api.register("plan/tab_switch", call -> entry("home_plan.json").get("tab_switch"));
		api.register("plan/categories", call -> entry("home_plan.json").get("categories"));
		api.register("plan/activity", call -> atBase(call, entry("home_plan.json").get("activity")));
		api.register("discover/course_scheme", call -> entry("home_plan.json").get("course_scheme"));
		// The user's own plans and homework, as other areas store them.
		api.register("plan/my_plan", call -> call.user().list("my_plans"));
		api.register("plan/my_practices", call -> VideoEndpoints.practices(call.user()));
		api.register("discover/comic_collection", call -> atBase(call, entries("home_comics.json")));
		api.register("discover/app_new_version", call -> atBase(call, entry("home_app_version.json")));
		api.register("wiki/feedback", call -> {
			Map<String, Object> feedback = new LinkedHashMap<String, Object>();
			feedback.put("tag_id", call.param("tag_id"));
			feedback.put("content", call.param("content"));
			call.server.store.shared("wiki_feedback").add(feedback);
			return feedback;
		});
	}

	private static List<Map<String, Object>> forVersion(ApiServer.Call call, String file) {
		double version = Double.parseDouble(call.param("version_code", "0"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : entries(file)) {
			if (version >= ((Number) item.get("min_version_code")).doubleValue()) {
				found.add(item);
			}
		}
		return found;
	}

	/** The videos of the wiki ids in "wiki_id_list", sent as the app writes a list: "[3, 8]". */
	private static List<Map<String, Object>> videosFor(ApiServer.Call call) {
		List<String> ids = Arrays.asList(call.param("wiki_id_list").replaceAll("[\\[\\] ]", "").split(","));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> video : entries("home_videos.json")) {
			if (ids.contains(String.valueOf(((Number) video.get("wiki_id")).intValue()))) {
				found.add(video);
			}
		}
		return found;
	}

	/** Addresses in the data files start with "{base}", this server's address. */
	private static Object atBase(ApiServer.Call call, Object data) {
		String json = ApiServer.GSON.toJson(data).replace("{base}", call.server.baseUrl());
		return ApiServer.GSON.fromJson(json, Object.class);
	}

	private static List<Map<String, Object>> entries(String file) {
		return ApiServer.data(file, ENTRIES);
	}

	private static Map<String, Object> entry(String file) {
		return ApiServer.data(file, ENTRY);
	}
}
