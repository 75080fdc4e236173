/*
 * Gson maps the "response_data" array to a list of Note entries.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Note;

import java.util.ArrayList;

public class NoteListDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<Note> noteList;
}
