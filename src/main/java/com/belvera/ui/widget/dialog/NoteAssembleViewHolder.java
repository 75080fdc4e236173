/*
 * Holds one row's title and icon views and the assemble currently bound to that row. The click
 * listener is attached once per row view and reads the assemble field at click time, so after
 * recycling it sends whichever assemble bind stored last.
 */
package com.belvera.ui.widget.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.NoteAssemble;

class NoteAssembleViewHolder {
	private TextView titleView;
	private ImageView iconView;
	NoteAssemble assemble;
	final NoteAssembleTitleAdapter adapter;

	public NoteAssembleViewHolder(NoteAssembleTitleAdapter mNoteAssembleTitleAdapter, View view) {
		this.adapter = mNoteAssembleTitleAdapter;
		titleView = (TextView) view.findViewById(R.id.note_title);
		iconView = (ImageView) view.findViewById(R.id.note_icon);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen assemble travels in the message's Bundle under "obj_note_assemble",
				// and the dialog is dismissed right after sending.
				Message m = adapter.dialog.handler.obtainMessage();
				Bundle data = new Bundle();
				data.putSerializable("obj_note_assemble", assemble);
				m.setData(data);
				adapter.dialog.handler.sendMessage(m);
				adapter.dialog.dismiss();
			}
		});
	}

	public void bind(NoteAssemble assemble) {
		this.assemble = assemble;
		titleView.setText(assemble.title);
		iconView.setImageResource(assemble.getCourseIconImg(false));
	}

}
