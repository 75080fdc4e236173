/*
 * Gson model of a plan's full details: plan and coach ids and names as strings, coach avatar and
 * brief, descriptive texts, a label array and an experience list. The end time and renewal term
 * are kept as strings, while the list price and the real price are doubles.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductDetailInfo extends BaseModule {

	private static final long serialVersionUID = 2011209447699741521L;
	
	@SerializedName("plan_id")
	public String plan_id;
	
	@SerializedName("coach_id")
	public String coach_id;

	@SerializedName("full")
	public String full;

	@SerializedName("plan_name")
	public String plan_name;

	@SerializedName("subject_name")
	public String subject_name;

	@SerializedName("plan_desc")
	public String plan_desc;

	@SerializedName("labels")
	public String[] labels;

	@SerializedName("coach_name")
	public String coach_name;

	@SerializedName("coach_avatar")
	public String coach_avatar;

	@SerializedName("coach_brief")
	public String coach_brief;

	@SerializedName("tutorial_desc")
	public String tutorial_desc;

	@SerializedName("profile")
	public String profile;

	@SerializedName("experience")
	public ArrayList<String> experience;

	@SerializedName("plan_end_time")
	public String plan_end_time;

	@SerializedName("price")
	public double price;

	@SerializedName("real_price")
	public double real_price;
	
	@SerializedName("renew_term")
	public String renew_term;
	
	/**
	 * These two fields have no SerializedName, so Gson matches them by their field names.
	 */
	public String coach_phone;
	public int in_service;
	
}
