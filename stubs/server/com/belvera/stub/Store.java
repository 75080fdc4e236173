package com.belvera.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the API stand-in keeps: users and their sessions, and for each user the lists that the
 * endpoints of each area keep under a name of their own ("memos", "memo_sets", ...).
 */
public class Store {
	public static class User {
		public String id;
		public String email;
		public String phone;
		public String password;
		public String name;
		public String session;
		public final Map<String, Object> fields = new ConcurrentHashMap<String, Object>();
		final Map<String, List<Map<String, Object>>> lists = new ConcurrentHashMap<String, List<Map<String, Object>>>();

		/** This user's list of that name, made empty on first use. */
		public synchronized List<Map<String, Object>> list(String name) {
			List<Map<String, Object>> list = lists.get(name);
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
				lists.put(name, list);
			}
			return list;
		}
	}

	private final AtomicInteger ids = new AtomicInteger(1000);
	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	/** Lists shared by all users (open sets, comments, ...), by name. */
	private final Map<String, List<Map<String, Object>>> shared = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The last captcha sent to each phone, by phone number. */
	public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** Upload tokens this server issued, with the id of the user each was issued to. */
	public final Map<String, String> uploadTokens = new ConcurrentHashMap<String, String>();
	/** Uploaded files, by their key (the path they are served at). */
	public final Map<String, ApiServer.Part> files = new ConcurrentHashMap<String, ApiServer.Part>();

	public int nextId() {
		return ids.incrementAndGet();
	}

	public synchronized User newUser() {
		User user = new User();
		user.id = String.valueOf(nextId());
		users.put(user.id, user);
		return user;
	}

	/** Starts a new session for the user and returns its id. */
	public String openSession(User user) {
		user.session = UUID.randomUUID().toString();
		return user.session;
	}

	public User userBySession(String session) {
		if (session == null) {
			return null;
		}
		for (User user : users.values()) {
			if (session.equals(user.session)) {
				return user;
			}
		}
		return null;
	}

	public User userWhere(String field, String value) {
		for (User user : users.values()) {
			String held = "email".equals(field) ? user.email : "phone".equals(field) ? user.phone
					: String.valueOf(user.fields.get(field));
			if (value != null && value.equals(held)) {
				return user;
			}
		}
		return null;
	}

	public synchronized List<Map<String, Object>> shared(String name) {
		List<Map<String, Object>> list = shared.get(name);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			shared.put(name, list);
		}
		return list;
	}
}
