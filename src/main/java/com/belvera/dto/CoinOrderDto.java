/*
 * Gson maps the "response_data" object to a CoinOrder, with status from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.CoinOrder;

public class CoinOrderDto extends BaseDto{

	private static final long serialVersionUID = 3479587026783401846L;

	@SerializedName("response_data")
	public CoinOrder order;
}
