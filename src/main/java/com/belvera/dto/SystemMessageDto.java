package com.belvera.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The broadcast messages are read from the "response_data" field.
 */
public class SystemMessageDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<SystemMessage> message;

	public static class SystemMessage {
		public String content;
	}
}
