/*
 * Gson maps the "response_data" object to a CoinBalance, with status from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.CoinBalance;

public class CoinBalanceDto extends BaseDto{

	private static final long serialVersionUID = 2843605120165075635L;

	@SerializedName("response_data")
	public CoinBalance balance;
}
