/*
 * Caches the views of one question row so the adapter looks them up once per inflated layout and
 * reuses them when the row is recycled. Each of options A to D has a row, a status icon and a
 * content container, and there is also a question container and a divider.
 */
package com.belvera.ui.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class VideoMoreQuestionActivity$VideoQuestionRecordAdapter$ViewHolder {
	final VideoMoreQuestionActivity$VideoQuestionRecordAdapter adapter;
	View divider;
	RelativeLayout optionARow;
	RelativeLayout optionBRow;
	RelativeLayout optionCRow;
	RelativeLayout optionDRow;

	ImageView optionAIcon;
	ImageView optionBIcon;

	ImageView optionCIcon;
	ImageView optionDIcon;

	LinearLayout questionContainer;
	LinearLayout optionAContainer;

	LinearLayout optionBContainer;
	LinearLayout optionCContainer;
	LinearLayout optionDContainer;

	VideoMoreQuestionActivity$VideoQuestionRecordAdapter$ViewHolder(VideoMoreQuestionActivity$VideoQuestionRecordAdapter paramVideoQuestionRecordAdapter)
	{
		adapter = paramVideoQuestionRecordAdapter;
	}
}
