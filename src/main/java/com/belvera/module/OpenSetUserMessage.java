/*
 * Gson model of one message about a note set; it carries both set ids, so it can be matched
 * locally or on the server, plus the sender's nickname and avatar, a string send time and an int
 * read flag.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class OpenSetUserMessage extends BaseModule{

	private static final long serialVersionUID = 4503937509407045158L;
	
	@SerializedName("msg_id")
	public String msgID; //消息的唯一标志
	
	@SerializedName("native_set_id")
	public String nativeSetId;//对应的笔记本地ID
	
	@SerializedName("open_set_id")
	public String openSetId;//对应的笔记云端ID
	
	@SerializedName("content")
	public String content; //消息内容
	
	@SerializedName("send_time")
	public String sendTime; //发布时间
	
	@SerializedName("read_status")
	public int readStatus; //是否是已读消息
	
	@SerializedName("nickname")
	public String nickname;//用户昵称
	
	@SerializedName("avatar")
	public String avatar;//用户头像
}
