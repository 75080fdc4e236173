package com.belvera.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a review session calls about questions: the next question for the notes under review, the
 * answers given ("question_logs" of the user) and starring a question ("question_favorites" of
 * the user). Questions come from stubs/data/review_questions.json.
 */
public class ReviewEndpoints {
	private static final java.lang.reflect.Type ENTRIES = new TypeToken<List<Map<String, Object>>>() {
	}.getType();

	static void register(ApiServer api) {
		// One question at a time: the first whose wiki_mark is in wiki_list and whose id is not in
		// exclude (both JSON arrays, numbers or strings); none when all are done.
		api.register("question/practise_in_review", call -> {
			call.user();
			Set<String> wikis = ids(call.param("wiki_list"));
			Set<String> exclude = ids(call.param("exclude", "[]"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> question : questions()) {
				if (wikis.contains(text(question.get("wiki_mark")))
						&& !exclude.contains(text(question.get("question_id")))) {
					found.add(question);
					break;
				}
			}
			return found;
		});

		// result_string: [{question_id, selected, subject_id, is_correct, wiki_mark}], kept with the
		// tags sent alongside.
		api.register("question/commit_result", call -> {
			List<Map<String, Object>> results = ApiServer.GSON.fromJson(call.param("result_string"), ENTRIES);
			String tags = call.param("tags", "");
			List<Map<String, Object>> logs = call.user().list("question_logs");
			synchronized (logs) {
				for (Map<String, Object> result : results) {
					Map<String, Object> log = new LinkedHashMap<String, Object>();
					for (String key : new String[] { "question_id", "selected", "subject_id", "is_correct", "wiki_mark" }) {
						log.put(key, text(result.get(key)));
					}
					log.put("tags", tags);
					logs.add(log);
				}
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("committed", results.size());
			return reply;
		});

		api.register("question/favor", call -> {
			String id = call.param("question_id");
			List<Map<String, Object>> favorites = call.user().list("question_favorites");
			synchronized (favorites) {
				if (NoteEndpoints.find(favorites, "question_id", id) == null) {
					Map<String, Object> favorite = new LinkedHashMap<String, Object>();
					favorite.put("question_id", id);
					favorite.put("wiki_id", call.param("wiki_id", ""));
					favorites.add(favorite);
				}
			}
			return null;
		});

		api.register("question/revoke_fav", call -> {
			String id = call.param("question_id");
			List<Map<String, Object>> favorites = call.user().list("question_favorites");
			synchronized (favorites) {
				for (Iterator<Map<String, Object>> it = favorites.iterator(); it.hasNext();) {
					if (id.equals(text(it.next().get("question_id")))) {
						it.remove();
					}
				}
			}
			return null;
		});
	}

	static List<Map<String, Object>> questions() {
		return ApiServer.data("review_questions.json", ENTRIES);
	}

	/** The items of a JSON array as sent ([3001, 3002] or ["3001"]), as text. */
	private static Set<String> ids(String json) {
		Set<String> ids = new HashSet<String>();
		for (String id : json.replaceAll("[\\[\\]\" ]", "").split(",")) {
			if (!id.isEmpty()) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static String text(Object value) {
		if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
			return String.valueOf(((Number) value).longValue());
		}
		return value == null ? null : String.valueOf(value);
	}
}
