package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;

/**
 * The note editor the callers start: PostActivity's screen and flow, with its extras ("obj_note",
 * "is_editable", "image_path"). Started with "obj_note_assemble", a new note goes into that note
 * set, and the set comes back with RESULT_OK under the same key.
 */
public class AddOrEditNodeActivity extends PostActivity {
	private NoteAssemble assemble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assemble = (NoteAssemble) getIntent().getSerializableExtra("obj_note_assemble");
		if (mNote == null && assemble != null) {
			mNote = new Note();
			mNote.assemble_id = assemble.id;
		}
	}

	@Override
	public void finish() {
		if (assemble != null) {
			setResult(RESULT_OK, new Intent().putExtra("obj_note_assemble", assemble));
		}
		super.finish();
	}
}
