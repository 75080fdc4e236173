/*
 * Supplies one row per assemble to the list in AssembleSelectDialog, inflating
 * listitem_assemble_title rows and recycling them through the NoteAssembleViewHolder stored in
 * each row's tag. It keeps the list it is given rather than a copy. It also keeps the dialog so
 * row clicks can reach the dialog's handler.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

class NoteAssembleTitleAdapter extends BaseAdapter {
	private ArrayList<NoteAssemble> assembles;
	private BaseActivity activity;
	final AssembleSelectDialog dialog;

	public NoteAssembleTitleAdapter(AssembleSelectDialog mAssembleSelectDialog, BaseActivity activity, ArrayList<NoteAssemble> assembles) {
		this.dialog = mAssembleSelectDialog;
		this.assembles = assembles;
		// A null list becomes an empty one, so getCount returns 0 and no rows appear.
		if (this.assembles == null)
			this.assembles = new ArrayList<NoteAssemble>();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return assembles.size();
	}

	@Override
	public Object getItem(int position) {
		return getAssemble(position);
	}

	public NoteAssemble getAssemble(int position) {
		return assembles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		NoteAssembleViewHolder viewHolder;
		if (itemView == null) {
			itemView = activity.getLayoutInflater().inflate(
					R.layout.listitem_assemble_title, null);
			viewHolder = new NoteAssembleViewHolder(this, itemView);
			itemView.setTag(viewHolder);
		} else {
			// A recycled row already holds its holder in the tag. Only bind runs, and the existing
			// click listener then sends the newly bound assemble.
			viewHolder = (NoteAssembleViewHolder) itemView.getTag();
		}
		viewHolder.bind(getAssemble(position));
		return itemView;
	}
}
