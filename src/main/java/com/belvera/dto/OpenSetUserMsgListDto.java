/*
 * Response wrapper whose "response_data" array Gson turns into a list of OpenSetUserMessage
 * entries, with BaseDto's code and message.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.OpenSetUserMessage;

import java.util.ArrayList;

public class OpenSetUserMsgListDto extends BaseDto{

	private static final long serialVersionUID = 7636219765974779547L;

	@SerializedName("response_data")
	public ArrayList<OpenSetUserMessage> userMessgaeList;
}
