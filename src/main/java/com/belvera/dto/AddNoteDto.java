/*
 * Gson maps the response's "response_data" object to the added Note.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Note;

public class AddNoteDto extends BaseDto {
    @SerializedName("response_data")
	public Note note;
}
