package com.belvera.stub;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * memo_set/open, open_set/*, message/*: note sets shared with everyone ("open_sets"), their
 * favours and comments, kept across users; a comment or favour from someone else becomes an
 * unread message ("messages") for the set's owner. Also the app's plain web pages and the
 * cartoons' pages (stubs/data/home_comics.json).
 */
public class ShareEndpoints {
	static void register(ApiServer api) {
		Store store = api.store;
		api.register("memo_set/open", call -> {
			Store.User user = call.user();
			String nativeSetId = call.param("native_set_id");
			Map<String, Object> set = NoteEndpoints.find(user.list("memo_sets"), "native_set_id", nativeSetId);
			Map<String, Object> open = new LinkedHashMap<String, Object>();
			open.put("open_set_id", String.valueOf(store.nextId()));
			open.put("owner", user.id);
			open.put("native_set_id", nativeSetId);
			open.put("topic_id", Integer.parseInt(call.param("topic_id")));
			open.put("set_name", set != null ? set.get("set_name") : "");
			open.put("intro", call.param("intro", ""));
			open.put("nickname", user.name);
			open.put("avatar", user.fields.get("avatar"));
			String now = String.valueOf(System.currentTimeMillis() / 1000);
			open.put("publish_time", now);
			open.put("last_activity", now);
			open.put("favored_by", new ArrayList<String>());
			synchronized (store) {
				store.shared("open_sets").add(open);
			}
			if (set != null) {
				set.put("open_set_id", open.get("open_set_id"));
			}
			Map<String, Object> id = new LinkedHashMap<String, Object>();
			id.put("open_set_id", open.get("open_set_id"));
			return id;
		});
		api.register("open_set/shared_list", call -> {
			call.user();
			String only = call.param("open_set_id", null);
			int topic = Integer.parseInt(call.param("topic_id", "0"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> open : store.shared("open_sets")) {
				if ((only == null || only.equals(open.get("open_set_id")))
						&& (topic == 0 || topic == (Integer) open.get("topic_id"))) {
					list.add(openSetJson(store, open));
				}
			}
			return list;
		});
		api.register("open_set/memo_detail", call -> {
			call.user();
			Map<String, Object> open = openSet(store, call.param("open_set_id"));
			Store.User owner = store.users.get(open.get("owner"));
			List<Map<String, Object>> wikis = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> memo : owner.list("memos")) {
				if (String.valueOf(open.get("native_set_id")).equals(String.valueOf(memo.get("native_set_id")))
						&& !Boolean.TRUE.equals(memo.get("discarded"))) {
					Map<String, Object> wiki = new LinkedHashMap<String, Object>();
					wiki.put("title", memo.get("title"));
					wiki.put("content", memo.get("content"));
					// A memo sent without a picture has none; its wiki answers "", as the data files do.
					// A picture is answered as its key, without this server's address before it.
					wiki.put("img", memo.get("img") == null ? "" : String.valueOf(memo.get("img")).replace(call.server.baseUrl(), ""));
					wiki.put("native_memo_id", memo.get("native_memo_id"));
					wikis.add(wiki);
				}
			}
			return wikis;
		});
		api.register("open_set/has_favored", call -> {
			Store.User user = call.user();
			Map<String, Object> favor = new LinkedHashMap<String, Object>();
			favor.put("favored", favoredBy(openSet(store, call.param("open_set_id"))).contains(user.id) ? "1" : "0");
			return favor;
		});
		api.register("open_set/favor", call -> {
			Store.User user = call.user();
			Map<String, Object> open = openSet(store, call.param("open_set_id"));
			if (!favoredBy(open).contains(user.id)) {
				favoredBy(open).add(user.id);
				notifyOwner(store, open, user, user.name + " 赞了你分享的知识集");
			}
			return null;
		});
		api.register("open_set/comment", call -> {
			Store.User user = call.user();
			Map<String, Object> open = openSet(store, call.param("open_set_id"));
			Map<String, Object> comment = new LinkedHashMap<String, Object>();
			comment.put("open_set_id", open.get("open_set_id"));
			comment.put("nickname", user.name);
			comment.put("avatar", user.fields.get("avatar"));
			comment.put("comment_text", call.param("comment_text"));
			comment.put("comment_time", String.valueOf(System.currentTimeMillis() / 1000));
			synchronized (store) {
				store.shared("comments").add(comment);
			}
			notifyOwner(store, open, user, user.name + " 评论了你分享的知识集：" + call.param("comment_text"));
			return null;
		});
		api.register("open_set/get_comment", call -> {
			call.user();
			String id = call.param("open_set_id");
			List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> comment : store.shared("comments")) {
				if (id.equals(comment.get("open_set_id"))) {
					comments.add(comment);
				}
			}
			return comments;
		});
		api.register("open_set/log_fork", call -> {
			Store.User user = call.user();
			Map<String, Object> fork = new LinkedHashMap<String, Object>();
			fork.put("open_set_id", openSet(store, call.param("open_set_id")).get("open_set_id"));
			fork.put("native_set_id", call.param("native_set_id"));
			user.list("forks").add(fork);
			return null;
		});
		api.register("message/user_message", call -> call.user().list("messages"));
		api.register("message/unread", call -> {
			int count = 0;
			for (Map<String, Object> message : call.user().list("messages")) {
				if (Integer.valueOf(1).equals(message.get("read_status"))) {
					count++;
				}
			}
			Map<String, Object> num = new LinkedHashMap<String, Object>();
			num.put("count", count);
			return num;
		});
		api.register("message/change_read_status", call -> {
			List<String> ids = ApiServer.GSON.fromJson(call.param("msg_id"), new TypeToken<List<String>>() {
			}.getType());
			for (Map<String, Object> message : call.user().list("messages")) {
				if (ids.contains(message.get("msg_id"))) {
					message.put("read_status", 0);
				}
			}
			return null;
		});
		for (Map<String, Object> comic : ApiServer.<List<Map<String, Object>>>data("home_comics.json",
				new TypeToken<List<Map<String, Object>>>() {
				}.getType())) {
			String name = (String) comic.get("name");
			api.register(((String) comic.get("url")).replace("{base}", ""), call -> page(name));
		}
		api.register("discover/open_class", call -> page("公开课"));
		api.register("discover/sign_in_class", call -> page("报名上课"));
	}

	private static Map<String, Object> openSet(Store store, String id) {
		for (Map<String, Object> open : store.shared("open_sets")) {
			if (open.get("open_set_id").equals(id)) {
				return open;
			}
		}
		throw new ApiServer.ApiError(ApiServer.ERROR_PARAMS, "没有这个分享");
	}

	@SuppressWarnings("unchecked")
	private static List<String> favoredBy(Map<String, Object> open) {
		return (List<String>) open.get("favored_by");
	}

	private static Map<String, Object> openSetJson(Store store, Map<String, Object> open) {
		Map<String, Object> json = new LinkedHashMap<String, Object>(open);
		json.remove("favored_by");
		json.remove("owner");
		json.put("favor_num", String.valueOf(favoredBy(open).size()));
		int comments = 0;
		for (Map<String, Object> comment : store.shared("comments")) {
			if (open.get("open_set_id").equals(comment.get("open_set_id"))) {
				comments++;
			}
		}
		json.put("comment_num", String.valueOf(comments));
		int memos = 0;
		for (Map<String, Object> memo : store.users.get(open.get("owner")).list("memos")) {
			if (String.valueOf(open.get("native_set_id")).equals(String.valueOf(memo.get("native_set_id")))
					&& !Boolean.TRUE.equals(memo.get("discarded"))) {
				memos++;
			}
		}
		json.put("memo_num", String.valueOf(memos));
		return json;
	}

	private static void notifyOwner(Store store, Map<String, Object> open, Store.User from, String content) {
		Store.User owner = store.users.get(open.get("owner"));
		if (owner == null || owner == from) {
			return;
		}
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("msg_id", String.valueOf(store.nextId()));
		message.put("native_set_id", open.get("native_set_id"));
		message.put("open_set_id", open.get("open_set_id"));
		message.put("content", content);
		message.put("send_time", String.valueOf(System.currentTimeMillis() / 1000));
		message.put("read_status", 1);
		message.put("nickname", from.name);
		message.put("avatar", from.fields.get("avatar"));
		owner.list("messages").add(message);
	}

	private static ApiServer.Raw page(String title) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1></body></html>";
		return new ApiServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}
}
