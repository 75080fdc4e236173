package com.belvera.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * memo/*, memo_set/*, review/log_detail: each user's notes ("memos"), note sets ("memo_sets")
 * and review logs ("review_logs"), kept as sent (times in seconds, as the app sends them).
 */
public class NoteEndpoints {
	static final List<String> MEMO_FIELDS = Arrays.asList("title", "content", "img", "create_time",
			"allow_review", "native_set_id", "native_memo_id", "reviewed_times", "plan_reviewed_times",
			"forgotten_times", "last_edit_time", "plan_update_time", "due_time", "wiki_id");
	static final List<String> SET_FIELDS = Arrays.asList("set_name", "course_id", "create_time",
			"last_edit_time", "native_set_id", "open_set_id");
	private static final Set<String> NUMBERS = new HashSet<String>(Arrays.asList("create_time",
			"allow_review", "reviewed_times", "plan_reviewed_times", "forgotten_times", "last_edit_time",
			"wiki_id", "course_id"));
	private static final java.lang.reflect.Type ENTRIES = new TypeToken<List<Map<String, Object>>>() {
	}.getType();

	static void register(ApiServer api) {
		// A note already sent (same native_memo_id) is answered again rather than made twice.
		api.register("memo/add_memo", call -> {
			Store.User user = call.user();
			List<Map<String, Object>> memos = user.list("memos");
			synchronized (memos) {
				String rowId = call.param("native_memo_id", null);
				Map<String, Object> memo = rowId == null ? null : find(memos, "native_memo_id", rowId);
				if (memo == null || Boolean.TRUE.equals(memo.get("discarded"))) {
					memo = new LinkedHashMap<String, Object>();
					memo.put("memo_id", String.valueOf(call.server.store.nextId()));
					memo.put("user_id", user.id);
					copy(call, MEMO_FIELDS, memo);
					memos.add(memo);
				}
				return reply(user, memo);
			}
		});

		api.register("memo/modify_memo", call -> {
			Store.User user = call.user();
			List<Map<String, Object>> memos = user.list("memos");
			synchronized (memos) {
				Map<String, Object> memo = liveMemo(memos, call.param("memo_id"));
				copy(call, MEMO_FIELDS, memo);
				return reply(user, memo);
			}
		});

		api.register("memo/discard", call -> {
			List<Map<String, Object>> memos = call.user().list("memos");
			synchronized (memos) {
				liveMemo(memos, call.param("memo_id")).put("discarded", true);
			}
			return null;
		});

		api.register("memo/change_review_status", call -> {
			Store.User user = call.user();
			String action = call.param("action");
			if (!"activate".equals(action) && !"inactivate".equals(action)) {
				throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "参数错误 action");
			}
			List<Map<String, Object>> memos = user.list("memos");
			synchronized (memos) {
				Map<String, Object> memo = liveMemo(memos, call.param("memo_id"));
				memo.put("allow_review", "activate".equals(action) ? 1L : 0L);
				return reply(user, memo);
			}
		});

		// memo_review_data: [{memo_id, reviewed_times, plan_reviewed_times, forgotten_times,
		// plan_update_time, due_time, allow_review}]; notes unknown or discarded are passed over.
		api.register("memo/update_review", call -> {
			List<Map<String, Object>> entries = entries(call, "memo_review_data");
			List<Map<String, Object>> memos = call.user().list("memos");
			int updated = 0;
			synchronized (memos) {
				for (Map<String, Object> entry : entries) {
					Map<String, Object> memo = find(memos, "memo_id", text(entry.get("memo_id")));
					if (memo == null || Boolean.TRUE.equals(memo.get("discarded"))) {
						continue;
					}
					for (Map.Entry<String, Object> field : entry.entrySet()) {
						if (!"memo_id".equals(field.getKey()) && MEMO_FIELDS.contains(field.getKey())) {
							put(memo, field.getKey(), text(field.getValue()));
						}
					}
					updated++;
				}
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("updated", updated);
			return result;
		});

		// review_log: [{memo_id, review_result, review_mode, review_time}], kept in "review_logs".
		api.register("review/log_detail", call -> {
			List<Map<String, Object>> entries = entries(call, "review_log");
			List<Map<String, Object>> logs = call.user().list("review_logs");
			synchronized (logs) {
				for (Map<String, Object> entry : entries) {
					Map<String, Object> log = new LinkedHashMap<String, Object>();
					for (String key : Arrays.asList("memo_id", "review_result", "review_mode", "review_time")) {
						log.put(key, text(entry.get(key)));
					}
					logs.add(log);
				}
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("logged", entries.size());
			return result;
		});

		api.register("memo/all_my_memos", call -> {
			Store.User user = call.user();
			List<Object> list = new ArrayList<Object>();
			List<Map<String, Object>> memos = user.list("memos");
			synchronized (memos) {
				for (Map<String, Object> memo : memos) {
					if (!Boolean.TRUE.equals(memo.get("discarded"))) {
						list.add(reply(user, memo));
					}
				}
			}
			return list;
		});

		// A set already made (same native_set_id) is an error whose text holds "已经", which the app
		// takes as "already saved".
		api.register("memo_set/create", call -> {
			Store.User user = call.user();
			List<Map<String, Object>> sets = user.list("memo_sets");
			synchronized (sets) {
				String id = call.param("native_set_id");
				if (find(sets, "native_set_id", id) != null) {
					throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "笔记集已经存在");
				}
				Map<String, Object> set = new LinkedHashMap<String, Object>();
				set.put("user_id", user.id);
				copy(call, SET_FIELDS, set);
				sets.add(set);
				return setReply(user, set);
			}
		});

		api.register("memo_set/modify", call -> {
			Store.User user = call.user();
			List<Map<String, Object>> sets = user.list("memo_sets");
			synchronized (sets) {
				Map<String, Object> set = find(sets, "native_set_id", call.param("native_set_id"));
				if (set == null) {
					throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "笔记集不存在");
				}
				copy(call, SET_FIELDS, set);
				return setReply(user, set);
			}
		});

		api.register("memo_set/discard", call -> {
			List<Map<String, Object>> sets = call.user().list("memo_sets");
			synchronized (sets) {
				Map<String, Object> set = find(sets, "native_set_id", call.param("native_set_id"));
				if (set == null) {
					throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "笔记集不存在");
				}
				sets.remove(set);
			}
			return null;
		});

		api.register("memo_set/all_sets", call -> {
			Store.User user = call.user();
			List<Object> list = new ArrayList<Object>();
			List<Map<String, Object>> sets = user.list("memo_sets");
			synchronized (sets) {
				for (Map<String, Object> set : sets) {
					list.add(setReply(user, set));
				}
			}
			return list;
		});
	}

	/** A note as the app reads it (module/Note.java), with its set's name and course. */
	static Map<String, Object> reply(Store.User user, Map<String, Object> memo) {
		Map<String, Object> json = new LinkedHashMap<String, Object>(memo);
		json.remove("discarded");
		json.put("reviewed_times_in_plan", memo.getOrDefault("plan_reviewed_times", 0L));
		Map<String, Object> set = find(user.list("memo_sets"), "native_set_id", String.valueOf(memo.get("native_set_id")));
		if (set != null) {
			json.put("assemble_title", set.get("set_name"));
			json.put("cousre_id", String.valueOf(set.get("course_id")));
		}
		return json;
	}

	/** A set as the app reads it (module/NoteAssemble.java), with how many notes it holds. */
	static Map<String, Object> setReply(Store.User user, Map<String, Object> set) {
		Map<String, Object> json = new LinkedHashMap<String, Object>(set);
		int amount = 0;
		List<Map<String, Object>> memos = user.list("memos");
		synchronized (memos) {
			for (Map<String, Object> memo : memos) {
				if (!Boolean.TRUE.equals(memo.get("discarded"))
						&& String.valueOf(set.get("native_set_id")).equals(String.valueOf(memo.get("native_set_id")))) {
					amount++;
				}
			}
		}
		json.put("noteAmount", amount);
		return json;
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
		for (Map<String, Object> item : list) {
			if (value != null && value.equals(String.valueOf(item.get(key)))) {
				return item;
			}
		}
		return null;
	}

	/** The note of that id; a discarded one answers an error whose text holds "已经". */
	private static Map<String, Object> liveMemo(List<Map<String, Object>> memos, String id) {
		Map<String, Object> memo = find(memos, "memo_id", id);
		if (memo == null) {
			throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "笔记不存在");
		}
		if (Boolean.TRUE.equals(memo.get("discarded"))) {
			throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "笔记已经删除");
		}
		return memo;
	}

	private static void copy(ApiServer.Call call, List<String> fields, Map<String, Object> into) {
		for (String field : fields) {
			String value = call.params.get(field);
			if (value != null) {
				put(into, field, value);
			}
		}
	}

	/** Keeps counters and times as numbers, the rest as text. */
	private static void put(Map<String, Object> into, String field, String value) {
		if (NUMBERS.contains(field) && value != null) {
			try {
				into.put(field, value.trim().isEmpty() ? 0L : Long.parseLong(value.trim()));
			} catch (NumberFormatException e) {
				throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "参数错误 " + field);
			}
		} else {
			into.put(field, value);
		}
	}

	private static List<Map<String, Object>> entries(ApiServer.Call call, String param) {
		try {
			List<Map<String, Object>> entries = ApiServer.GSON.fromJson(call.param(param), ENTRIES);
			return entries != null ? entries : new ArrayList<Map<String, Object>>();
		} catch (com.google.gson.JsonParseException e) {
			throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "参数错误 " + param);
		}
	}

	/** A JSON value as the app sent it: whole numbers without ".0". */
	private static String text(Object value) {
		if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return value == null ? null : value.toString();
	}
}
