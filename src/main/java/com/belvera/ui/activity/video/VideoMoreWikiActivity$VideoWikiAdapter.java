/*
 * Supplies the wiki ListView from the activity's notes list and reads that field on every call.
 * getView inflates a row and stores a NoteViewHolder in its tag only when no recycled view is
 * given. It then binds the note together with a flag that is true only for position 0.
 */
package com.belvera.ui.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.Note;

class VideoMoreWikiActivity$VideoWikiAdapter extends BaseAdapter {
	final VideoMoreWikiActivity activity;
	Context context;

	public VideoMoreWikiActivity$VideoWikiAdapter(VideoMoreWikiActivity paramMoreWikiActivity,
			Context paramContext) {
		this.activity = paramMoreWikiActivity;
		this.context = paramContext;
	}

	@Override
	public int getCount() {
		// A missing "notes" extra leaves the field null, which counts as zero rows.
		return activity.notes == null ? 0 : activity.notes.size();
	}

	public Note getNote(int paramInt) {
		// Has no bounds check, so the position must be below getCount().
		return (Note) activity.notes.get(paramInt);
	}

	@Override
	public Object getItem(int paramInt) {
		return getNote(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		// A null paramView means nothing can be recycled, so the layout is inflated and its holder
		// stored once.
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.video_wiki_item, null);
			VideoMoreWikiActivity$VideoWikiAdapter$NoteViewHolder viewHolder = new VideoMoreWikiActivity$VideoWikiAdapter$NoteViewHolder(
					this, paramView);
			paramView.setTag(viewHolder);
		}
		((VideoMoreWikiActivity$VideoWikiAdapter$NoteViewHolder) paramView.getTag()).bind(
				position == 0, getNote(position));

		return paramView;
	}
}
