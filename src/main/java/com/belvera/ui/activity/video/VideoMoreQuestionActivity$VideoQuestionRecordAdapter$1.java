/*
 * Opens the detail screen for one question row. The listener keeps the adapter and the row
 * position it was given when built. On click it passes that position's record, taken from the
 * activity's list, to VideoQuestionDetailActivity as the "record" extra.
 */
package com.belvera.ui.activity.video;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class VideoMoreQuestionActivity$VideoQuestionRecordAdapter$1 implements
		View.OnClickListener {
	final VideoMoreQuestionActivity$VideoQuestionRecordAdapter adapter;
	final int position;

	VideoMoreQuestionActivity$VideoQuestionRecordAdapter$1(VideoMoreQuestionActivity$VideoQuestionRecordAdapter paramVideoQuestionRecordAdapter,
			int paramInt) {
		adapter = paramVideoQuestionRecordAdapter;
		position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		Intent testIntent = new Intent(adapter.activity,
				VideoQuestionDetailActivity.class);
		// The cast to Serializable picks the putExtra overload that carries an object.
		testIntent.putExtra("record",(Serializable) adapter.activity.records.get(position));
		this.adapter.activity.startActivity(testIntent);
	}
}
