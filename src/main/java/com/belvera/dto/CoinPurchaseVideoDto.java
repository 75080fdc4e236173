/*
 * Gson maps the "response_data" object to a CoinPurchaseVideo, with status inherited from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.CoinPurchaseVideo;

public class CoinPurchaseVideoDto extends BaseDto {
    private static final long serialVersionUID = -6989754189946669124L;

	@SerializedName("response_data")
	public CoinPurchaseVideo video;
}
