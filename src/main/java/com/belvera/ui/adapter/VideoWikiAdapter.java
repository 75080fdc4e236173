/*
 * Lists up to three notes. Each note is shown as a title and a content block, both built as
 * MixedTextView views inside containers that are rebuilt on every bind. When a note has an image
 * URL, an img tag with that URL is put in front of the content text. Cells are recycled through a
 * NoteViewHolder in the view tag, and the holder reaches the context through its adapter
 * reference.
 */
package com.belvera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.belvera.R;
import com.belvera.module.Note;
import com.belvera.ui.widget.MixedTextView;

import java.util.ArrayList;

public class VideoWikiAdapter extends BaseAdapter {

	private ArrayList<Note> notes;
	Context context;
	
	public VideoWikiAdapter(Context context, ArrayList<Note> notes)
	{
		this.context = context;
		this.notes = notes;
	}
	
	// Shows at most three notes
	@Override
	public int getCount() {
		// At most three rows are counted: a null list gives 0, a list of 2 gives 2, and a list of
		// 7 gives 3.
		int count = 3;
		if (notes == null) {
			count = 0;
		}else if(notes.size() <= 3){
			count = notes.size();
		}
		return count;
	}
	
	public Note getNote(int position)
	{
		return notes.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getNote(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.video_wiki_item, null);
			convertView.setTag(new NoteViewHolder(this,convertView));
		}
		
		NoteViewHolder holder = (NoteViewHolder) convertView.getTag();
		holder.bind(getNote(position));
		return convertView;
	}

	
	/**
	 * Keeps the title and content containers of one inflated cell, plus the adapter whose context
	 * builds the MixedTextView views.
	 */
	static class NoteViewHolder {
		final VideoWikiAdapter adapter;
		private LinearLayout titleContainer;
		private LinearLayout contentContainer;
		public NoteViewHolder(VideoWikiAdapter adapter,View convertView)
		{
			this.adapter = adapter;
			titleContainer = (LinearLayout) convertView.findViewById(R.id.title_container);
			contentContainer = (LinearLayout) convertView.findViewById(R.id.content_container);
		}
		
		public void bind(Note note)
		{
			// Both containers are emptied before adding views, so a recycled cell does not keep
			// the previous note's text.
			titleContainer.removeAllViews();
			titleContainer.addView(new MixedTextView(adapter.context, note.title));
			// The content block is made visible on every bind, which undoes any hidden state a
			// recycled cell may carry.
			contentContainer.setVisibility(View.VISIBLE);
			contentContainer.removeAllViews();
			// A remote imageUrl wins over imgLocalUrl. For example, imageUrl "a.png" with content
			// "x" yields the string <img src="a.png" />x. When both are null, only the content is
			// shown.
			if(note.imageUrl != null)
			{
				String tempString = "<img src=\"" + note.imageUrl + "\" />";
				contentContainer.addView(new MixedTextView(adapter.context, tempString + note.content));
			}else if(note.imgLocalUrl != null)
			{
				String tempString = "<img src=\"" + note.imgLocalUrl + "\" />";
				contentContainer.addView(new MixedTextView(adapter.context, tempString + note.content));
			}else {
				contentContainer.addView(new MixedTextView(adapter.context, note.content));
			}
		}
	}
}
