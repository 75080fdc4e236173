/*
 * Holds the integer ids under the JSON key purchased_videos; the list stays null when that key is
 * missing.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PurchasedVideos extends BaseModule {

	private static final long serialVersionUID = 8754546939857499704L;
	@SerializedName("purchased_videos")
	public ArrayList<Integer> purchased_videos;
}
