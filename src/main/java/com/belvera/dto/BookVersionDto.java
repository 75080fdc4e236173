/*
 * Gson maps the "response_data" array to a list of BookVersion items, alongside BaseDto's status.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.BookVersion;

import java.util.ArrayList;

public class BookVersionDto extends BaseDto {
    private static final long serialVersionUID = -4682865587534736132L;

	@SerializedName("response_data")
	public ArrayList<BookVersion> bookVersions;

}
