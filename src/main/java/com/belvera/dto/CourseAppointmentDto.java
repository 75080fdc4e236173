/*
 * Gson maps the "response_data" array to a list of CourseAppointment items, alongside BaseDto's
 * status fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.CourseAppointment;

import java.util.ArrayList;

public class CourseAppointmentDto extends BaseDto{

	private static final long serialVersionUID = 54914435225328780L;

	@SerializedName("response_data")
	public ArrayList<CourseAppointment> appointments;
}
