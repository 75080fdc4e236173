/*
 * Gson maps the "response_data" object to a GaoKaoYear.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.GaoKaoYear;

public class GaoKaoYearDto extends BaseDto{

	@SerializedName("response_data")
	public GaoKaoYear gaoKaoYear;
}
