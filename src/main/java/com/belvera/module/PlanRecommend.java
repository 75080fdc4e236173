/*
 * Gson model of a recommended plan with its coach: integer coach and plan ids, the coach's name,
 * brief and avatar, and a plan image.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class PlanRecommend extends BaseModule {

	private static final long serialVersionUID = -9059613620598552127L;
	
	@SerializedName("coach_id")
	public int coach_id;
	
	@SerializedName("coach_name")
	public String coach_name;
	
	@SerializedName("brief")
	public String brief;
	
	@SerializedName("plan_img")
	public String plan_img;
	
	@SerializedName("avatar")
	public String avatar;
	
	@SerializedName("plan_id")
	public int plan_id;
	
	
}
