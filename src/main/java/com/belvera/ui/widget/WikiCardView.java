package com.belvera.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belvera.R;

/**
 * One review card: the note's title side (card_question) and, behind it, its answer side
 * (card_opreation); the review screen fills and flips them.
 */
public class WikiCardView extends FrameLayout {

	public WikiCardView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_card, this);
	}
}
