/*
 * Gson model of one comment on a published set; comment_text and comment_time map onto commentext
 * and commentime, and the time is kept as a string.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class OpenSetComment extends BaseModule{

	private static final long serialVersionUID = -6353065094565136537L;
	
	@SerializedName("nickname")
	public String nickname; //评论用户昵称
	@SerializedName("avatar")
	public String avatar; //评论用户头像
	@SerializedName("comment_text")
	public String commentext;//评论内容
	@SerializedName("comment_time")
	public String commentime; //评论时间
	
}
