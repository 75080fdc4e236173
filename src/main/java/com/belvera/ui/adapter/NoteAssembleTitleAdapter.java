/*
 * Lists note assembles as simple rows of course icon and course title, inflating each row once and
 * rebinding it through a holder kept in the view tag. The holder is registered as each row's click
 * listener and remembers the assemble it last bound.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

public class NoteAssembleTitleAdapter extends BaseAdapter {

	private ArrayList<NoteAssemble> assembles;
	private BaseActivity activity;

	/**
	 * The list is stored as given and getCount reads it directly, so callers must pass a non-null
	 * list.
	 */
	public NoteAssembleTitleAdapter(BaseActivity activity, ArrayList<NoteAssemble> assembles) {
		this.activity = activity;
		this.assembles = assembles;
	}

	@Override
	public Object getItem(int position) {
		return getAssemble(position);
	}

	@Override
	public int getCount() {
		return assembles.size();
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_note_assemble_title, null);
			convertView.setTag(new NoteAssembleViewHolder(convertView));
		}
		((NoteAssembleViewHolder) convertView.getTag()).bind(getAssemble(position));

		return convertView;
	}

	class NoteAssembleViewHolder implements View.OnClickListener {

		private ImageView iconView;
		private TextView titleText;
		private NoteAssemble assemble;

		public NoteAssembleViewHolder(View convertView) {
			titleText = (TextView) convertView.findViewById(R.id.title_text);
			iconView = (ImageView) convertView.findViewById(R.id.icon_img);
			convertView.setOnClickListener(this);
		}

		public void bind(NoteAssemble assemble) {
			this.assemble = assemble;
			iconView.setImageResource(assemble.getCourseIconImg(false));
			titleText.setText("" + assemble.getCourseTitle());
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ripple:
				break;

			default:
				break;
			}

		}

	}

}
