/*
 * Holds one plan product read from JSON, each field filled from the key named in its
 * @SerializedName annotation, with every value, prices included, kept as a String.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class ProductForNewPlan extends BaseModule {
	private static final long serialVersionUID = 6513690669163071131L;
	@SerializedName("plan_id")
	public String plan_id;
	@SerializedName("plan_cate")
	public String plan_cate;
	@SerializedName("plan_name")
	public String plan_name;
	@SerializedName("plan_desc")
	public String plan_desc;
	 @SerializedName("subject_name")
	public String subject_name;
	@SerializedName("plan_img")    
	public String plan_img;
	/**
	 * price and real_price are text, so comparing or adding them needs parsing first.
	 */
	@SerializedName("price")   
	public String price;
	@SerializedName("real_price")   
	public String real_price;
	@SerializedName("coach_id")   
	public String coach_id;
	@SerializedName("coach_name")   
	public String coach_name;
	@SerializedName("coach_brief")  
	public String coach_brief;
	@SerializedName("full")   
	public String full;
}
