/*
 * Response wrapper whose "response_data" array Gson turns into a list of Cartoon entries.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Cartoon;

import java.util.ArrayList;

public class CartoonDto extends BaseDto {
    private static final long serialVersionUID = -3762500157607339177L;

	@SerializedName("response_data")
	public ArrayList<Cartoon> cartoonList;

}
