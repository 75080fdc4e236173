package com.belvera.cache;

import java.util.HashMap;

/**
 * The knowledge tags read so far, by preference key ("tag_level5_<id>" ...); refresh() drops what
 * is held so that the next reads come from the stored tag lists again.
 */
public class TagCache {
	private static final TagCache instance = new TagCache();
	public final HashMap<String, String> entries = new HashMap<String, String>();

	public static TagCache getInstance() {
		return instance;
	}

	public void refresh() {
		entries.clear();
	}
}
