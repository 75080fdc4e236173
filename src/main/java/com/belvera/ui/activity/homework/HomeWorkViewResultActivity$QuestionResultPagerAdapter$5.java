/*
 * Expands the third wiki in the branch that shows three wikis: a tap hides the toggle label and
 * shows the content panel. Nothing restores the label, so the expansion is one-way for the life of
 * that page.
 */
package com.belvera.ui.activity.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class HomeWorkViewResultActivity$QuestionResultPagerAdapter$5 implements
		View.OnClickListener {

	final HomeWorkViewResultActivity$QuestionResultPagerAdapter adapter;

	final TextView wiki3_toogle;
	final LinearLayout wiki_content_3;

	HomeWorkViewResultActivity$QuestionResultPagerAdapter$5(
			HomeWorkViewResultActivity$QuestionResultPagerAdapter questionresultpageradapter,
			TextView textview, LinearLayout linearlayout) {
		adapter = questionresultpageradapter;
		wiki3_toogle = textview;
		wiki_content_3 = linearlayout;
	}

	@Override
	public void onClick(View v) {
		wiki3_toogle.setVisibility(View.GONE);
		wiki_content_3.setVisibility(View.VISIBLE);
	}
}
