/*
 * Gson maps the "response_data" array to a list of NoteAssemble entries.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.NoteAssemble;

import java.util.ArrayList;

public class NoteAssembleListDto extends BaseDto{
	@SerializedName("response_data")
	public ArrayList<NoteAssemble> noteAssembleList;
}
