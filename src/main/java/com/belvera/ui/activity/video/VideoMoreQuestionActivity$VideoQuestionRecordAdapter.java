/*
 * Supplies the question ListView from the activity's shared records list and reads that list on
 * every call rather than copying it. getView inflates a row layout only when no recycled view is
 * offered, and it stores the looked-up views in a holder kept as the view tag. It then redraws the
 * row: the question text, each non-empty option, one icon per option showing the correct answer
 * and the user's other choice, and a click listener that opens that record's detail screen.
 */
package com.belvera.ui.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvera.R;
import com.belvera.module.VideoQuestionRecord;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;

class VideoMoreQuestionActivity$VideoQuestionRecordAdapter extends
		BaseAdapter {

	/**
	 * Used only to inflate rows and build MixedTextViews; the activity passes itself as this
	 * context.
	 */
	private Context context;
	final VideoMoreQuestionActivity activity;

	public VideoMoreQuestionActivity$VideoQuestionRecordAdapter(
			VideoMoreQuestionActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list, as when the "records" extra is absent, counts as zero rows, so getView is
		// not asked for any position.
		return this.activity.records == null ? 0
				: this.activity.records.size();
	}

	/**
	 * Has no bounds or null check, so the caller must pass a position below getCount().
	 */
	public VideoQuestionRecord getRecord(int position) {
		return this.activity.records.get(position);
	}

	@Override
	public Object getItem(int arg0) {
		return this.getRecord(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself serves as the id; no id is read from the record.
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		VideoMoreQuestionActivity$VideoQuestionRecordAdapter$ViewHolder viewHolder;
		// A null convertView means no recycled row is on offer, so a new layout is inflated and
		// its views are looked up once. Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.video_question_item, null);

			viewHolder = new VideoMoreQuestionActivity$VideoQuestionRecordAdapter$ViewHolder(this);
			viewHolder.divider = convertView.findViewById(R.id.divider);

			viewHolder.optionARow = (RelativeLayout) convertView
					.findViewById(R.id.option_a_container);
			viewHolder.optionBRow = (RelativeLayout) convertView
					.findViewById(R.id.option_b_container);
			viewHolder.optionCRow = (RelativeLayout) convertView
					.findViewById(R.id.option_c_container);
			viewHolder.optionDRow = (RelativeLayout) convertView
					.findViewById(R.id.option_d_container);

			viewHolder.optionAIcon = (ImageView) convertView
					.findViewById(R.id.option_a_icon);
			viewHolder.optionBIcon = (ImageView) convertView
					.findViewById(R.id.option_b_icon);
			viewHolder.optionCIcon = (ImageView) convertView
					.findViewById(R.id.option_c_icon);
			viewHolder.optionDIcon = (ImageView) convertView
					.findViewById(R.id.option_d_icon);

			viewHolder.questionContainer = (LinearLayout) convertView
					.findViewById(R.id.question_content);
			viewHolder.optionAContainer = (LinearLayout) convertView
					.findViewById(R.id.option_a_content);
			viewHolder.optionBContainer = (LinearLayout) convertView
					.findViewById(R.id.option_b_content);
			viewHolder.optionCContainer = (LinearLayout) convertView
					.findViewById(R.id.option_c_content);
			viewHolder.optionDContainer = (LinearLayout) convertView
					.findViewById(R.id.option_d_content);

			// Saving the holder as the tag is what lets the else branch get it back from a
			// recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VideoMoreQuestionActivity$VideoQuestionRecordAdapter$ViewHolder) convertView.getTag();
		}

		// 加载问题
		VideoQuestionRecord record = this.activity.records.get(position);

		// question
		viewHolder.questionContainer.removeAllViews();

		MixedTextView mq;
		// The divider is hidden on every row, whatever its position.
		viewHolder.divider.setVisibility(View.GONE);
		// A null question is still shown, as an empty MixedTextView, rather than being skipped.
		if (record.question != null) {
			mq = new MixedTextView(this.context, record.question);
		} else {
			mq = new MixedTextView(this.context, "");
		}
		viewHolder.questionContainer.addView(mq);

		// 选项A
		if (record.option_a == null || record.option_a.equals("")) {
			// An option that is null or empty hides its whole row. Rows are recycled, so each
			// branch must set visibility explicitly; otherwise a row hidden for one record would
			// stay hidden for the next.
			viewHolder.optionARow.setVisibility(View.GONE);
		} else {
			viewHolder.optionARow.setVisibility(View.VISIBLE);
			// The old view is removed before adding, because a recycled row still holds the
			// previous record's option view.
			viewHolder.optionAContainer.removeAllViews();

			MixedTextView m;
			// Option text goes through StringUtils.normalizePunctuation before display; the
			// question text above does not.
			m = new MixedTextView(this.context,
					StringUtils.normalizePunctuation(record.option_a));
			viewHolder.optionAContainer.addView(m);
		}

		// 选项B
		if (record.option_b == null || record.option_b.equals("")) {
			// Same visibility and reuse rules as option A.
			viewHolder.optionBRow.setVisibility(View.GONE);
		} else {
			viewHolder.optionBRow.setVisibility(View.VISIBLE);
			viewHolder.optionBContainer.removeAllViews();

			MixedTextView m;
			m = new MixedTextView(this.context,
					StringUtils.normalizePunctuation(record.option_b));
			viewHolder.optionBContainer.addView(m);
		}

		// 选项C
		if (record.option_c == null || record.option_c.equals("")) {
			// Same visibility and reuse rules as option A.
			viewHolder.optionCRow.setVisibility(View.GONE);
		} else {
			viewHolder.optionCRow.setVisibility(View.VISIBLE);
			viewHolder.optionCContainer.removeAllViews();

			MixedTextView m;
			m = new MixedTextView(this.context,
					StringUtils.normalizePunctuation(record.option_c));
			viewHolder.optionCContainer.addView(m);
		}

		// 选项D
		if (record.option_d == null || record.option_d.equals("")) {
			// Same visibility and reuse rules as option A.
			viewHolder.optionDRow.setVisibility(View.GONE);
		} else {
			viewHolder.optionDRow.setVisibility(View.VISIBLE);
			viewHolder.optionDContainer.removeAllViews();

			MixedTextView m;
			m = new MixedTextView(this.context,
					StringUtils.normalizePunctuation(record.option_d));
			viewHolder.optionDContainer.addView(m);
		}

		// Icons are chosen by correct_option, matched against the exact strings "option_a" to
		// "option_d". The correct option gets the correct-answer icon and the other three get
		// their fixed resource ids. Then, if selected names one of those three, that one switches
		// to the selected icon. Example: correct_option "option_b" with selected "option_d" gives
		// B the correct icon, A and C their fixed ids, and D the selected icon.
		if (record.correct_option.equals("option_a")) {
			viewHolder.optionAIcon
					.setImageResource(R.drawable.belvera_video_question_selected_correct_ico);
			viewHolder.optionBIcon
					.setImageResource(2130838093);
			viewHolder.optionCIcon
					.setImageResource(2130838094);
			viewHolder.optionDIcon
					.setImageResource(2130838095);

			// When selected equals the correct option, none of these branches match, so only the
			// correct icon is shown.
			if (record.selected.equals("option_b")) {
				viewHolder.optionBIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_c")) {
				viewHolder.optionCIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_d")) {
				viewHolder.optionDIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			}
		} else if (record.correct_option.equals("option_b")) {
			viewHolder.optionBIcon
					.setImageResource(R.drawable.belvera_video_question_selected_correct_ico);
			viewHolder.optionAIcon
					.setImageResource(2130838092);
			viewHolder.optionCIcon
					.setImageResource(2130838094);
			viewHolder.optionDIcon
					.setImageResource(2130838095);

			if (record.selected.equals("option_a")) {
				viewHolder.optionAIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_c")) {
				viewHolder.optionCIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_d")) {
				viewHolder.optionDIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			}
		} else if (record.correct_option.equals("option_c")) {
			viewHolder.optionCIcon
					.setImageResource(R.drawable.belvera_video_question_selected_correct_ico);
			viewHolder.optionAIcon
					.setImageResource(2130838092);
			viewHolder.optionBIcon
					.setImageResource(2130838093);
			viewHolder.optionDIcon
					.setImageResource(2130838095);

			if (record.selected.equals("option_a")) {
				viewHolder.optionAIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_b")) {
				viewHolder.optionBIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_d")) {
				viewHolder.optionDIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			}
		} else if (record.correct_option.equals("option_d")) {
			viewHolder.optionDIcon
					.setImageResource(R.drawable.belvera_video_question_selected_correct_ico);
			viewHolder.optionAIcon
					.setImageResource(2130838092);
			viewHolder.optionBIcon
					.setImageResource(2130838093);
			viewHolder.optionCIcon
					.setImageResource(2130838094);

			if (record.selected.equals("option_a")) {
				viewHolder.optionAIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_b")) {
				viewHolder.optionBIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			} else if (record.selected.equals("option_c")) {
				viewHolder.optionCIcon
						.setImageResource(R.drawable.belvera_video_question_selected_option_ico);
			}
		}

		// A new listener is attached on every bind because a recycled view's old listener would
		// still carry the previous position.
		convertView.setOnClickListener(new VideoMoreQuestionActivity$VideoQuestionRecordAdapter$1(this, position));
		return convertView;
	}

}
