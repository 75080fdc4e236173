package com.belvera.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvera.R;
import com.belvera.module.VideoQuestionRecord;
import com.belvera.ui.activity.video.VideoQuestionDetailActivity;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoQuestionRecordAdapter extends BaseAdapter {

	Context context;
	ArrayList<VideoQuestionRecord> records;
	
	public VideoQuestionRecordAdapter(Context context, ArrayList<VideoQuestionRecord> records)
	{
		this.context = context;
		this.records = records;
	}
	
	// Shows at most three records
	@Override
	public int getCount() {
		// At most three rows are counted: a null list gives 0, a list of 2 gives 2, and a list of
		// 5 gives 3.
		int count = 3;
		if (records == null) {
			count = 0;
		}else if (records.size() <= 3) {
			count = records.size();
		}
		return count;
	}
	
	public VideoQuestionRecord getRecord(int position)
	{
		return records.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Rows are inflated without a parent, so the layout's root layout parameters are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.video_question_record_item, null);
			holder = new ViewHolder();
			holder.optionARow = (RelativeLayout) convertView.findViewById(R.id.question_option_a_relative);
			holder.optionBRow = (RelativeLayout) convertView.findViewById(R.id.question_option_b_relative);
			holder.optionCRow = (RelativeLayout) convertView.findViewById(R.id.question_option_c_relative);
			holder.optionDRow = (RelativeLayout) convertView.findViewById(R.id.question_option_d_relative);
			holder.optionAIcon = (ImageView) convertView.findViewById(R.id.question_option_a_icon);
			holder.optionBIcon = (ImageView) convertView.findViewById(R.id.question_option_b_icon);
			holder.optionCIcon = (ImageView) convertView.findViewById(R.id.question_option_c_icon);
			holder.optionDIcon = (ImageView) convertView.findViewById(R.id.question_option_d_icon);
			// All thirteen view lookups happen only when a cell is first inflated; recycled cells
			// reach them through the tag.
			holder.questionContainer = (LinearLayout) convertView.findViewById(R.id.question);
			holder.optionAContainer = (LinearLayout) convertView.findViewById(R.id.question_option_a_txt);
			holder.optionBContainer = (LinearLayout) convertView.findViewById(R.id.question_option_b_txt);
			holder.optionCContainer = (LinearLayout) convertView.findViewById(R.id.question_option_c_txt);
			holder.optionDContainer = (LinearLayout) convertView.findViewById(R.id.question_option_d_txt);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VideoQuestionRecord record = records.get(position);
		
		// The question container is emptied first, because a recycled row still holds the previous
		// record's views, and adding without clearing would stack them.
		holder.questionContainer.removeAllViews();
		MixedTextView questionView;
		// A null question is shown as an empty MixedTextView, so the container never stays empty.
		if (record.question == null) {
			questionView = new MixedTextView(context, "");
		}else {
			questionView = new MixedTextView(context, record.question);
		}
		holder.questionContainer.addView(questionView);
		
		// A null or empty option hides its whole row. The VISIBLE branch must reset visibility,
		// because a recycled row may have been hidden for an earlier record.
		if (record.option_a == null || record.option_a.equals("")) {
			holder.optionARow.setVisibility(View.GONE);
		}else {
			holder.optionARow.setVisibility(View.VISIBLE);
			// Option text passes through StringUtils.normalizePunctuation before display; the
			// container is cleared only when the row is shown, since hidden rows are never seen.
			holder.optionAContainer.removeAllViews();
			MixedTextView optionAView = new MixedTextView(context, StringUtils.normalizePunctuation(record.option_a));
			holder.optionAContainer.addView(optionAView);
		}
		if (record.option_b == null || record.option_b.equals("")) {
			holder.optionBRow.setVisibility(View.GONE);
		}else {
			holder.optionBRow.setVisibility(View.VISIBLE);
			holder.optionBContainer.removeAllViews();
			MixedTextView optionBView = new MixedTextView(context, StringUtils.normalizePunctuation(record.option_b));
			holder.optionBContainer.addView(optionBView);
		}
		if (record.option_c == null || record.option_c.equals("")) {
			holder.optionCRow.setVisibility(View.GONE);
		}else {
			holder.optionCRow.setVisibility(View.VISIBLE);
			holder.optionCContainer.removeAllViews();
			MixedTextView optionCView = new MixedTextView(context, StringUtils.normalizePunctuation(record.option_c));
			holder.optionCContainer.addView(optionCView);
		}
		if (record.option_d == null || record.option_d.equals("")) {
			holder.optionDRow.setVisibility(View.GONE);
		}else {
			holder.optionDRow.setVisibility(View.VISIBLE);
			holder.optionDContainer.removeAllViews();
			MixedTextView optionDView = new MixedTextView(context, StringUtils.normalizePunctuation(record.option_d));
			holder.optionDContainer.addView(optionDView);
		}
		
		// correct_option must be non-null, since equals is called on it. The correct option gets
		// the correct icon, and the other three are reset to their letter icons, because a
		// recycled row may still show an error mark. If correct_option matches none of the four
		// values, the icons keep what the view last held.
		if (record.correct_option.equals("option_a")) {
			holder.optionAIcon.setImageResource(R.drawable.video_question_icon_correct);
			holder.optionBIcon.setImageResource(R.drawable.video_question_icon_b);
			holder.optionCIcon.setImageResource(R.drawable.video_question_icon_c);
			holder.optionDIcon.setImageResource(R.drawable.video_question_icon_d);
			// The error icon goes only on a selected option that differs from the correct one. For
			// example, correct option_c with selected option_a gives A error, B letter, C correct
			// and D letter. Choosing the correct option leaves no error mark.
			if (record.selected.equals("option_b")) {
				holder.optionBIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_c")) {
				holder.optionCIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_d")) {
				holder.optionDIcon.setImageResource(R.drawable.video_question_icon_error);
			}
		}else if (record.correct_option.equals("option_b")) {
			holder.optionBIcon.setImageResource(R.drawable.video_question_icon_correct);
			holder.optionAIcon.setImageResource(R.drawable.video_question_icon_a);
			holder.optionCIcon.setImageResource(R.drawable.video_question_icon_c);
			holder.optionDIcon.setImageResource(R.drawable.video_question_icon_d);
			if (record.selected.equals("option_a")) {
				holder.optionAIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_c")) {
				holder.optionCIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_d")) {
				holder.optionDIcon.setImageResource(R.drawable.video_question_icon_error);
			}
		}else if (record.correct_option.equals("option_c")) {
			holder.optionCIcon.setImageResource(R.drawable.video_question_icon_correct);
			holder.optionAIcon.setImageResource(R.drawable.video_question_icon_a);
			holder.optionBIcon.setImageResource(R.drawable.video_question_icon_b);
			holder.optionDIcon.setImageResource(R.drawable.video_question_icon_d);
			if (record.selected.equals("option_a")) {
				holder.optionAIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_b")) {
				holder.optionBIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_d")) {
				holder.optionDIcon.setImageResource(R.drawable.video_question_icon_error);
			}
		}else if (record.correct_option.equals("option_d")) {
			holder.optionDIcon.setImageResource(R.drawable.video_question_icon_correct);
			holder.optionAIcon.setImageResource(R.drawable.video_question_icon_a);
			holder.optionBIcon.setImageResource(R.drawable.video_question_icon_b);
			holder.optionCIcon.setImageResource(R.drawable.video_question_icon_c);
			if (record.selected.equals("option_a")) {
				holder.optionAIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_b")) {
				holder.optionBIcon.setImageResource(R.drawable.video_question_icon_error);
			}else if (record.selected.equals("option_c")) {
				holder.optionCIcon.setImageResource(R.drawable.video_question_icon_error);
			}
		}
		// A new listener is attached on every bind so a recycled row opens the record for its
		// current position. The record is read from the list when the click happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoQuestionDetailActivity.class);
				// The cast requires VideoQuestionRecord to be Serializable; otherwise the click
				// throws ClassCastException.
				intent.putExtra("record", (Serializable) records.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches each option's row, icon and text container, plus the question container, for one
	 * inflated row.
	 */
	static class ViewHolder {
		RelativeLayout optionARow;
		RelativeLayout optionBRow;
		RelativeLayout optionCRow;
		RelativeLayout optionDRow;;
		ImageView optionAIcon;
		ImageView optionBIcon;
		ImageView optionCIcon;
		ImageView optionDIcon;
		LinearLayout questionContainer;
		LinearLayout optionAContainer;
		LinearLayout optionBContainer;
		LinearLayout optionCContainer;
		LinearLayout optionDContainer;
	}
}
