package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.QiniuToken;

/**
 * The Qiniu upload token is read from the "response_data" field.
 */
public class UploadToken extends BaseDto {
	@SerializedName("response_data")
	public QiniuToken qiniuToken;
}
