/*
 * Response wrapper whose "response_data" object Gson deserializes into a CoinPurchaseVideoVip,
 * with status from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.CoinPurchaseVideoVip;

public class CoinPurchaseVideoVipDto extends BaseDto{

	private static final long serialVersionUID = -3173356838071391913L;

	@SerializedName("response_data")
	public CoinPurchaseVideoVip videoVip;
}
