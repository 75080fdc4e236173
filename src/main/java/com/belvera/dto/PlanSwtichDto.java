/*
 * Gson maps the "response_data" object to a PlanSwitch, with status inherited from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PlanSwitch;

public class PlanSwtichDto extends BaseDto {
    private static final long serialVersionUID = -4682865587534736132L;

	@SerializedName("response_data")
	public PlanSwitch planSwitch;
}
