/*
 * Gson maps the "response_data" object to a PlanAdmission, with code and message inherited from
 * BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PlanAdmission;

public class PlanAdmissionDto extends BaseDto{
	private static final long serialVersionUID = 6956514710397343174L;
	@SerializedName("response_data")
	public PlanAdmission plan_admission;
}
