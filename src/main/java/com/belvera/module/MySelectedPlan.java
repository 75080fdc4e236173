/*
 * Serializable plain record of a selected plan: plan, subject and coach fields, start and end
 * times as longs, the real price, and integer flags for completion, comment permission and renewal
 * term.
 */
package com.belvera.module;

import java.io.Serializable;

public class MySelectedPlan implements Serializable{

	public String plan_id;
	public String plan_name;
	public String subject_name ;
	public String coach_id ;
	public String coach_avatar ;
	public String coach_name ;
	public String coach_brief;
	public String coach_phone;
	public long plan_start_time ;
	public long plan_end_time ;
	public int serve_subject;
	public int finished ;
	public double real_price ;//真实价格
	public int comment_writable;//是否能够对计划点评
	public String coach_qq;
	public int renew_term;//多少天后可续约
	
}
