package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.ProductDetailInfo;

/**
 * The product details are read from the "response_data" field.
 */
public class ProductDetailInfoDto extends BaseDto {
	@SerializedName("response_data")
	public ProductDetailInfo info;
}
