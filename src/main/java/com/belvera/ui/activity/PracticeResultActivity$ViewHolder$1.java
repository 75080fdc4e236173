/*
 * Checkbox listener for one result row, identified by its group and child positions. When the box
 * becomes checked, it finds or creates the course's note assemble named by setName. It then
 * inserts one note built from that row's child, with the same field values saveCheckedNotes uses.
 * Afterwards, whatever the new state, it unchecks and locks the child, hides the checkbox, shows
 * the added label and shows a toast.
 */
package com.belvera.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.ToastUtils;

import java.io.File;

class PracticeResultActivity$ViewHolder$1 implements CompoundButton.OnCheckedChangeListener {
	final PracticeResultActivity$ViewHolder holder;
	final int groupPosition;
	final int childPosition;

	PracticeResultActivity$ViewHolder$1(final PracticeResultActivity$ViewHolder this$1, final int val$groupPosition, final int val$childPosition) {
		this.holder = this$1;
		this.groupPosition = val$groupPosition;
		this.childPosition = val$childPosition;
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
		if (b) {
			final NoteAssemble noteAssemble = new NoteAssemble();
			noteAssemble.title = this.holder.activity.setName;
			noteAssemble.setCourseId(this.holder.activity.courseId);
			final NoteAssemble existingAssemble = DbUtils.getDbHelper().findAssembleByTitle(noteAssemble.title, noteAssemble.getCourseId());
			// A missing assemble is saved and then looked up again to get its database id. If that
			// lookup fails, only a debug line is written and no note is inserted.
			if (existingAssemble == null) {
				DbUtils.getDbHelper().saveAssemble(noteAssemble);
				final NoteAssemble createdAssemble = DbUtils.getDbHelper().findAssembleByTitle(noteAssemble.title, noteAssemble.getCourseId());
				if (createdAssemble == null) {
					DebugTraceTool.debug(this, "assemble为空");
				}
				else {
					DebugTraceTool.debug(this, "assemble已经有了");
					final Note note = new Note();
					final long currentTimeMillis = System.currentTimeMillis();
					final ChildData child = this.holder.activity.getChildren(this.groupPosition).get(this.childPosition);
					// The row id is the current time in milliseconds, as text.
					note.rowId = String.valueOf(currentTimeMillis);
					note.title = child.getTitle();
					note.content = child.getContent();
					note.wikiID = child.getId();
					// With an image path, the local file goes under ImageUtils.wikiDir by file
					// name, and the remote URL is API_BASE_URL followed by the path.
					if (child.getAnswer() != null) {
						note.imgLocalUrl = ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(child.getAnswer());
						note.imageUrl = com.belvera.http.ApiConfig.API_BASE_URL + child.getAnswer();
					}
					note.isSyn = 2;
					note.assemble_id = createdAssemble.id;
					note.createTime = System.currentTimeMillis();
					note.modifyTime = System.currentTimeMillis();
					note.allowReview = 1;
					DbUtils.getDbHelper().insertNote(note);
				}
			}
			else {
				final Note note2 = new Note();
				final long currentTimeMillis2 = System.currentTimeMillis();
				final ChildData child2 = this.holder.activity.getChildren(this.groupPosition).get(this.childPosition);
				note2.rowId = String.valueOf(currentTimeMillis2);
				note2.title = child2.getTitle();
				note2.content = child2.getContent();
				note2.wikiID = child2.getId();
				if (child2.getAnswer() != null) {
					note2.imgLocalUrl = ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(child2.getAnswer());
					note2.imageUrl = com.belvera.http.ApiConfig.API_BASE_URL + child2.getAnswer();
				}
				note2.isSyn = 2;
				note2.assemble_id = existingAssemble.id;
				note2.createTime = System.currentTimeMillis();
				note2.modifyTime = System.currentTimeMillis();
				note2.allowReview = 1;
				DbUtils.getDbHelper().insertNote(note2);
			}
		}
		// This runs for both checked and unchecked events. Locking the child makes later binds
		// show the added label, so the row cannot be toggled again.
		this.holder.activity.getChildren(this.groupPosition).get(this.childPosition).setChecked(false);
		this.holder.activity.getChildren(this.groupPosition).get(this.childPosition).setLocked(true);
		this.holder.selectCheckBox.setVisibility(View.GONE);
		this.holder.addedLabel.setVisibility(View.VISIBLE);
		ToastUtils.showToast("添加成功");
	}
}
