/*
 * Gson maps the "response_data" array to a list of PhaseCourse entries.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PhaseCourse;

import java.util.ArrayList;

public class PhaseCourseListDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<PhaseCourse> courseList;
}
