/*
 * Expands the first wiki in the branch that shows three wikis: a tap hides the toggle label and
 * shows the content panel. Nothing restores the label, so the expansion is one-way for the life of
 * that page.
 */
package com.belvera.ui.activity.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class HomeWorkViewResultActivity$QuestionResultPagerAdapter$3 implements
		View.OnClickListener {

	final HomeWorkViewResultActivity$QuestionResultPagerAdapter adapter;

	final TextView wiki1_toogle;
	final LinearLayout wiki_content_1;

	HomeWorkViewResultActivity$QuestionResultPagerAdapter$3(
			HomeWorkViewResultActivity$QuestionResultPagerAdapter questionresultpageradapter,
			TextView textview, LinearLayout linearlayout) {
		adapter = questionresultpageradapter;
		wiki1_toogle = textview;
		wiki_content_1 = linearlayout;
	}

	@Override
	public void onClick(View v) {
		wiki1_toogle.setVisibility(View.GONE);
		wiki_content_1.setVisibility(View.VISIBLE);
	}
}
