/*
 * Expands the second wiki in the branch that shows three wikis: a tap hides the toggle label and
 * shows the content panel. Nothing restores the label, so the expansion is one-way for the life of
 * that page.
 */
package com.belvera.ui.activity.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class HomeWorkViewResultActivity$QuestionResultPagerAdapter$4 implements
		View.OnClickListener {

	final HomeWorkViewResultActivity$QuestionResultPagerAdapter adapter;

	final TextView wiki2_toogle;
	final LinearLayout wiki_content_2;

	HomeWorkViewResultActivity$QuestionResultPagerAdapter$4(
			HomeWorkViewResultActivity$QuestionResultPagerAdapter questionresultpageradapter,
			TextView textview, LinearLayout linearlayout) {
		adapter = questionresultpageradapter;
		wiki2_toogle = textview;
		wiki_content_2 = linearlayout;
	}

	@Override
	public void onClick(View v) {
		wiki2_toogle.setVisibility(View.GONE);
		wiki_content_2.setVisibility(View.VISIBLE);
	}
}
