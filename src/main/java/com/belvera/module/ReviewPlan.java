/*
 * Holds a date, a user_id and three review counters; with no annotations, JSON keys must match the
 * field names.
 */
package com.belvera.module;

public class ReviewPlan extends BaseModule {

	private static final long serialVersionUID = 357655576601014842L;
	public String date;
	public String user_id;
	public int needReviewCountInPlan;
	public int reviewedCountInPlan;
	public int reviewedCount;
}
