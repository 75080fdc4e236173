/*
 * Gson maps the "response_data" object to a DiscoverCourseScheme, with code and message from
 * BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.DiscoverCourseScheme;

public class DiscoverCourseSchemeDto extends BaseDto {
    private static final long serialVersionUID = -6905304212938181565L;

	@SerializedName("response_data")
	public DiscoverCourseScheme scheme;
}
