/*
 * Registers the knowledge-area endpoints on an ApiServer. Each handler rereads the stubs/data
 * knowledge JSON files through ApiServer.data, filters them by ids compared as text, and reads or
 * appends to the caller's per-user Store lists or the server-wide shared lists. Gson reads JSON
 * numbers into these maps as doubles, so text() makes 3001.0 and "3001" compare equal. questions()
 * joins the knowledge questions with ReviewEndpoints' questions, so a question id from either area
 * can be looked up here.
 */
package com.belvera.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the knowledge screens call: book versions and the tag tree (tag/*), a chapter's knowledge
 * cards (wiki/*), search, the questions on cards and the practice progress, the wrong-question book
 * (the user's "question_logs" as question/commit_result keeps them, "question_favorites" as
 * question/favor keeps them, hidden ones in "hidden_questions") and essays. Content comes from
 * stubs/data/knowledge_*.json.
 */
public class KnowledgeEndpoints {
	/**
	 * Every knowledge data file except knowledge_tags.json is a JSON array of objects.
	 */
	private static final java.lang.reflect.Type ENTRIES = new TypeToken<List<Map<String, Object>>>() {
	}.getType();

	static void register(ApiServer api) {
		api.register("tag/book_versions", call -> where(tagData("book_versions"), "subject_id", call.param("subject_id")));
		// The subject's tags of one book version, levels 4 to 6.
		api.register("tag/version_tag_list", call -> where(where(tagData("tags"), "subject_id", call.param("subject_id")),
				"book_version", call.param("book_version")));
		// A chapter's cards: those of the tag and of its child tags.
		api.register("wiki/wiki_list", call -> {
			// Makes a single pass over the tags in file order, adding a tag when its parent is
			// already in the set. A grandchild is therefore included only when it is listed after
			// its parent.
			Set<String> tags = new HashSet<String>();
			tags.add(call.param("tag_id"));
			for (Map<String, Object> tag : tagData("tags")) {
				if (tags.contains(text(tag.get("parent_id")))) {
					tags.add(text(tag.get("id")));
				}
			}
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> wiki : wikis()) {
				if (tags.contains(text(wiki.get("tag_id")))) {
					found.add(wiki);
				}
			}
			return found;
		});
		api.register("wiki/wiki_share", call -> {
			Map<String, Object> tag = find(tagData("tags"), "id", call.param("tag_id"));
			Map<String, Object> url = new LinkedHashMap<String, Object>();
			url.put("title", tag == null ? "" : tag.get("name"));
			url.put("url", call.server.baseUrl() + "share/wiki?tag_id=" + call.param("tag_id"));
			url.put("keywords", "");
			url.put("desc", "");
			return url;
		});
		// Cards whose title or content holds the keyword, with their tag path.
		api.register("search/wiki", call -> {
			// Matching is a plain case-sensitive substring test, so an empty keyword matches every
			// card.
			String keyword = call.param("keyword");
			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> wiki : wikis()) {
				if (text(wiki.get("title")).contains(keyword) || text(wiki.get("content")).contains(keyword)) {
					results.add(searchResult(wiki));
				}
			}
			return results;
		});
		api.register("search/wiki_suggest", call -> {
			String query = call.param("query");
			List<Map<String, Object>> suggestions = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> wiki : wikis()) {
				// Unlike search/wiki, an empty query gives no suggestions, because an empty title
				// test would match every card.
				if (!query.isEmpty() && text(wiki.get("title")).contains(query)) {
					Map<String, Object> suggestion = new LinkedHashMap<String, Object>();
					suggestion.put("suggestion", wiki.get("title"));
					suggestions.add(suggestion);
				}
			}
			return suggestions;
		});
		// wiki_list is JSON array text, which ids() splits into a set.
		api.register("question/practise_in_wiki", call -> questionsOn(ids(call.param("wiki_list"))));
		// How many questions the cards have, and how many of them the user has answered.
		api.register("question/completed_progress", call -> {
			// Needs a valid session_id, since call.user() throws SESSION_INVALID. The logged ids
			// go into a set, so answering a question twice counts once. For example, cards with 3
			// questions, 2 of them in the logs, give question_num 3 and practised 2.
			List<Map<String, Object>> questions = questionsOn(ids(call.param("wiki_list")));
			Set<String> answered = new HashSet<String>();
			for (Map<String, Object> log : call.user().list("question_logs")) {
				answered.add(text(log.get("question_id")));
			}
			int practised = 0;
			for (Map<String, Object> question : questions) {
				if (answered.contains(text(question.get("question_id")))) {
					practised++;
				}
			}
			Map<String, Object> progress = new LinkedHashMap<String, Object>();
			progress.put("question_num", questions.size());
			progress.put("practised", practised);
			return progress;
		});
		api.register("question/related_wiki", call -> {
			// An unknown question_id gives an empty list rather than an error.
			Map<String, Object> question = find(questions(), "question_id", call.param("question_id"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			if (question != null) {
				Set<String> related = new HashSet<String>();
				for (Object id : (List<?>) question.get("related_wiki")) {
					related.add(text(id));
				}
				for (Map<String, Object> wiki : wikis()) {
					if (related.contains(text(wiki.get("wiki_id")))) {
						found.add(wiki);
					}
				}
			}
			return found;
		});
		api.register("question/set_ques_hidden", call -> {
			List<Map<String, Object>> hidden = call.user().list("hidden_questions");
			// The check and the add run under the list's lock, so two concurrent calls cannot both
			// add the same id. Hiding a hidden question again changes nothing, and the reply data
			// is null.
			synchronized (hidden) {
				if (find(hidden, "question_id", call.param("question_id")) == null) {
					Map<String, Object> entry = new LinkedHashMap<String, Object>();
					entry.put("question_id", call.param("question_id"));
					hidden.add(entry);
				}
			}
			return null;
		});
		// Kept in the server-wide list, not per user; subject_id may be left out and is then
		// stored as "".
		api.register("question/feedback", call -> {
			Map<String, Object> feedback = new LinkedHashMap<String, Object>();
			feedback.put("question_id", call.param("question_id"));
			feedback.put("subject_id", call.param("subject_id", ""));
			feedback.put("content", call.param("content"));
			call.server.store.shared("question_feedback").add(feedback);
			return feedback;
		});
		// The favourite questions, whole.
		api.register("question/my_favorites", call -> {
			// Follows the order of the favourites list and skips ids that no question in either
			// data set has.
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> favorite : call.user().list("question_favorites")) {
				Map<String, Object> question = find(questions(), "question_id", text(favorite.get("question_id")));
				if (question != null) {
					found.add(question);
				}
			}
			return found;
		});
		// The answers given, each with its question, newest last.
		api.register("question/get_question_log", call -> {
			// Logs whose question is no longer known are skipped.
			Store.User user = call.user();
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> log : user.list("question_logs")) {
				String id = text(log.get("question_id"));
				Map<String, Object> question = find(questions(), "question_id", id);
				if (question == null) {
					continue;
				}
				Map<String, Object> record = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "question_id", "question", "option_a", "option_b", "option_c", "option_d",
						"correct_option", "analysis" }) {
					record.put(key, question.get(key));
				}
				record.put("relateWikiId", question.get("wiki_mark"));
				record.put("selected", log.get("selected"));
				// The log's is_correct and subject_id must be whole numbers. text() turns 1.0 into
				// "1" for parseInt; anything else throws and the envelope carries SERVER_ERROR.
				record.put("is_correct", Integer.parseInt(text(log.get("is_correct"))));
				record.put("subject_id", Integer.parseInt(text(log.get("subject_id"))));
				record.put("is_stored", find(user.list("question_favorites"), "question_id", id) == null ? 0 : 1);
				record.put("visibility", find(user.list("hidden_questions"), "question_id", id) == null ? 1 : 0);
				// This is the time of the request, not the time the answer was logged.
				record.put("practise_time", System.currentTimeMillis() / 1000);
				records.add(record);
			}
			return records;
		});
		// Essays of a chapter, 20 a page (page counts from 1).
		api.register("question/essay_question_list", call -> {
			List<Map<String, Object>> all = where(essays(), "tag_id", call.param("tag_id"));
			// page counts from 1. Page 2 takes indexes 20 to 39. Page 0 or below starts negative,
			// so the i >= 0 test stops the loop at once and gives an empty list. A non-number page
			// throws, which gives SERVER_ERROR. amount is always the chapter's full count.
			int page = Integer.parseInt(call.param("page", "1"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = (page - 1) * 20; i >= 0 && i < all.size() && i < page * 20; i++) {
				list.add(all.get(i));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("amount", all.size());
			data.put("question_list", list);
			return data;
		});
		api.register("question/have_essay_question", call -> {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			// 1 when the chapter has at least one essay, otherwise 0.
			reply.put("essay_question", where(essays(), "tag_id", call.param("tag_id")).isEmpty() ? 0 : 1);
			return reply;
		});
	}

	/**
	 * Walks from the card's tag up through parent_id until a tag whose level is the string "4",
	 * prepending each tag so the path reads root first. For example, tags 7 → 5 → 2, with 2 at
	 * level 4 in subject S and book version B, give wiki_cat_id "S,B,2,5,7" and a name list
	 * starting with "" and "知识点".
	 */
	private static Map<String, Object> searchResult(Map<String, Object> wiki) {
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		Map<String, Object> tag = find(tagData("tags"), "id", text(wiki.get("tag_id")));
		while (tag != null && !"4".equals(tag.get("level"))) {
			ids.add(0, text(tag.get("id")));
			names.add(0, text(tag.get("name")));
			tag = find(tagData("tags"), "id", text(tag.get("parent_id")));
		}
		// If the walk ran out without finding a level-4 tag, only the path found is sent, with no
		// subject, version or 知识点 prefix.
		if (tag != null) {
			ids.add(0, text(tag.get("id")));
			names.add(0, text(tag.get("name")));
			ids.add(0, text(tag.get("book_version")));
			ids.add(0, text(tag.get("subject_id")));
			names.add(0, "知识点");
			names.add(0, "");
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("wiki_id", text(wiki.get("wiki_id")));
		result.put("wiki_cat_id", String.join(",", ids));
		result.put("wiki_title", wiki.get("title"));
		result.put("wiki_content", wiki.get("content"));
		result.put("wiki_cat_name", String.join("\t", names));
		return result;
	}

	/**
	 * The break adds a question once even when several of its related cards are asked for. File
	 * order is kept.
	 */
	private static List<Map<String, Object>> questionsOn(Set<String> wikiIds) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> question : ApiServer.<List<Map<String, Object>>>data("knowledge_questions.json", ENTRIES)) {
			for (Object id : (List<?>) question.get("related_wiki")) {
				if (wikiIds.contains(text(id))) {
					found.add(question);
					break;
				}
			}
		}
		return found;
	}

	/** Every question the stand-in knows: the knowledge ones and the review ones. */
	private static List<Map<String, Object>> questions() {
		// The knowledge questions come first, so find() returns the knowledge question when both
		// sets share an id.
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(
				ApiServer.<List<Map<String, Object>>>data("knowledge_questions.json", ENTRIES));
		all.addAll(ReviewEndpoints.questions());
		return all;
	}

	private static List<Map<String, Object>> wikis() {
		return ApiServer.data("knowledge_wikis.json", ENTRIES);
	}

	private static List<Map<String, Object>> essays() {
		return ApiServer.data("knowledge_essays.json", ENTRIES);
	}

	/**
	 * Reads the whole tag file on every call and returns one top-level array. A key the file lacks
	 * gives null.
	 */
	static List<Map<String, Object>> tagData(String key) {
		Map<String, List<Map<String, Object>>> data = ApiServer.data("knowledge_tags.json",
				new TypeToken<Map<String, List<Map<String, Object>>>>() {
				}.getType());
		return data.get(key);
	}

	/**
	 * A missing field reads as "", so it matches only an empty value.
	 */
	private static List<Map<String, Object>> where(List<Map<String, Object>> list, String key, String value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : list) {
			if (value.equals(text(item.get(key)))) {
				found.add(item);
			}
		}
		return found;
	}

	/**
	 * The first match in list order, or null when nothing matches.
	 */
	private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
		List<Map<String, Object>> found = where(list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The items of a JSON array as sent ([3001, 3002] or ["3001"]), as text. */
	private static Set<String> ids(String json) {
		// Strips brackets, quotes and spaces, then drops empty pieces, so "[3001, \"3002\"]" gives
		// {3001, 3002} and "[]" gives an empty set.
		Set<String> ids = new HashSet<String>();
		for (String id : json.replaceAll("[\\[\\]\" ]", "").split(",")) {
			if (!id.isEmpty()) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static String text(Object value) {
		// Whole-valued numbers lose the ".0" that Gson's doubles carry: 3001.0 gives "3001", while
		// 2.5 stays "2.5". null gives "".
		if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
			return String.valueOf(((Number) value).longValue());
		}
		return value == null ? "" : String.valueOf(value);
	}
}
