/*
 * Review entry in which only some fields map to renamed JSON keys, while the unannotated fields
 * need keys spelled like the field.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class Review extends BaseModule {

	/**
	 * Three status codes, 0, 1 and 2, kept as plain int constants.
	 */
	public static final int STATUS_UNREVIEW = 0;
	public static final int STATUS_REVIEWED = 1;
	public static final int STATUS_NOT_REVIEW = 2;
	
	private static final long serialVersionUID = 357655576601014842L;
	public long time;
	@SerializedName("reviewed_times_in_plan")
	public int reviewItemsInPlan;
	@SerializedName("review_result")
	public int reviewFlag;
	public long modfiyDate;
	@SerializedName("memo_id")
	public String noteId;
	public String id;
	public boolean isInplan;
}
