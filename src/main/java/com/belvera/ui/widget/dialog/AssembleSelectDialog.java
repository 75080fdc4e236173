/*
 * Shows a title-less dialog that lists every assemble returned by the database helper.
 * NoteAssembleTitleAdapter draws the rows. A row click is handled in NoteAssembleViewHolder, which
 * posts the chosen assemble to the handler passed in here and then closes the dialog. The add
 * button starts AddAssembleLabelActivity for a result, so the result reaches the owning activity
 * rather than this dialog.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.activity.AddAssembleLabelActivity;
import android.os.Handler;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

public class AssembleSelectDialog extends Dialog {
	private ArrayList<NoteAssemble> assembles = new ArrayList<NoteAssemble>();
	private View contentView;

	BaseActivity activity;
	Handler handler;
	private ListView listView;
	private View addButton;
	private NoteAssembleTitleAdapter adapter;

	public AssembleSelectDialog(BaseActivity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		
		// contentView is still null at this point in the constructor, so this block runs once for
		// every new dialog.
		if (contentView == null) {
			contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_assemble, null);
			
			listView = (ListView) contentView.findViewById(R.id.list_assemble_title);
			addButton = contentView.findViewById(R.id.button_add_assemble);
			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AssembleSelectDialog.this.activity, AddAssembleLabelActivity.class);
					// The owning activity's onActivityResult sees request code 101. The list is
					// built only in the constructor, so a label added there does not appear while
					// this dialog stays open.
					AssembleSelectDialog.this.activity.startActivityForResult(intent, 101);
				}
			});
			
			assembles = DbUtils.getDbHelper().getAllAssembles();
			adapter = new NoteAssembleTitleAdapter(this, activity, assembles);
			listView.setAdapter(adapter);

		}
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog and consumes the key, so the superclass never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
