/*
 * Caches one note row's title, content and divider views and redraws them from a Note in bind. Old
 * views are removed before new ones are added, so a recycled row never shows the previous note.
 */
package com.belvera.ui.activity.video;

import android.view.View;
import android.widget.LinearLayout;

import com.belvera.R;
import com.belvera.module.Note;
import com.belvera.ui.widget.MixedTextView;

class VideoMoreWikiActivity$VideoWikiAdapter$NoteViewHolder {
	final VideoMoreWikiActivity$VideoWikiAdapter adapter;
	private LinearLayout contentContainer;

	private View dividerView;

	private LinearLayout titleContainer;

	public VideoMoreWikiActivity$VideoWikiAdapter$NoteViewHolder(VideoMoreWikiActivity$VideoWikiAdapter paramVideoWikiAdapter,
			View paramView) {
		this.adapter = paramVideoWikiAdapter;
		this.titleContainer = ((LinearLayout) paramView
				.findViewById(R.id.video_wiki_title));
		this.contentContainer = ((LinearLayout) paramView
				.findViewById(R.id.video_wiki_content));
		this.dividerView = paramView.findViewById(2131362394);
	}

	/**
	 * The adapter passes true only for position 0, so dividers appear between notes but never
	 * above the first one.
	 */
	public void bind(boolean isFirst, Note note) {
		if (isFirst) {
			this.dividerView.setVisibility(View.GONE);
		} else {
			this.dividerView.setVisibility(View.VISIBLE);
		}
		this.titleContainer.removeAllViews();
		this.titleContainer.addView(new MixedTextView(this.adapter.context,
				note.title));

		this.contentContainer.setVisibility(View.VISIBLE);
		this.contentContainer.removeAllViews();
		// An image, if there is one, is prepended as an HTML img tag to the content string given
		// to MixedTextView. imageUrl wins over imgLocalUrl when both are set. Example: imageUrl
		// "a.png" with content "Hi" gives <img src="a.png" />Hi.
		if (note.imageUrl != null) {
			String imgHtml = "<img src=\"" + note.imageUrl
					+ "\" />";
			this.contentContainer.addView(new MixedTextView(
					this.adapter.context, imgHtml + note.content));
		} else if (note.imgLocalUrl != null) {
			String imgHtml = "<img src=\"" + note.imgLocalUrl
					+ "\" />";
			this.contentContainer.addView(new MixedTextView(
					this.adapter.context, imgHtml + note.content));
		} else {
			this.contentContainer.addView(new MixedTextView(
					this.adapter.context, note.content));
		}
	}
}
