/*
 * Carries the status code and error message shared by the response DTOs that extend it, mapped
 * from "response_code" and "response_error_message". isSucceeded checks for 10000, and
 * isNeedLoginCode checks for 10003.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDto implements Serializable {
	private static final long serialVersionUID = -8171864331831229264L;

	public static final int SUCCESS = 10000;
	public final int SHORT_PARAMERTS = 10001;
	public final int ERROR_PARAMERTS = 10002;
	public final int SESSION_INVALID = 10003;
	public final int SERVER_ERROR = 10004;
	
	@SerializedName("response_code")
	public int code;
	@SerializedName("response_error_message")
	public String msg;

	public boolean isSucceeded() {
		return code == SUCCESS;
	}
	
	public boolean isNeedLoginCode() {
		return code == SESSION_INVALID;
	}
	
}
