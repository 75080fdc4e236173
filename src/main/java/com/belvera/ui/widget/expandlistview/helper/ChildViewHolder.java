/*
 * Holds the views of one child row and fills them from a ChildData. bind is for rows the user can
 * work with, and bindAnswered is for rows that have already been studied. bind builds the title
 * and note as MixedTextViews, shows the checkbox or the done marker according to the locked flag,
 * and shows the answer or the hint according to the type. It also wires the checkbox and row
 * clicks to the listener. A row click toggles the selection when the answer is visible; when only
 * the hint is visible, it asks for the answer and logs an analytics event.
 */
package com.belvera.ui.widget.expandlistview.helper;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.http.ApiConfig;
import com.belvera.ui.widget.MixedTextView;
import com.umeng.analytics.MobclickAgent;

public class ChildViewHolder {

	private View itemView;

	Context context;
	private ChildData data;
	int groupPosition, childPosition;
	ChildViewHolder$OnChildClickListener listener;

	private LinearLayout titleLayout, answerLayout;
	TextView answerHint;
	CheckBox checkBox;
	private TextView doneView;

	public ChildViewHolder(ChildViewHolder$OnChildClickListener listener, Context context,
			View itemView) {
		super();
		this.context = context;
		this.listener = listener;
		this.itemView = itemView;
		titleLayout = (LinearLayout) itemView
				.findViewById(R.id.title_content_layout);
		answerHint = (TextView) itemView.findViewById(R.id.answer_hint);
		answerLayout = (LinearLayout) itemView
				.findViewById(R.id.note_content_layout);
		checkBox = (CheckBox) itemView.findViewById(R.id.note_learn_checkbox);
		doneView = (TextView) itemView.findViewById(R.id.note_done);
	}

	/**
	 * The positions are final because the checkbox listener captures them; the row click listener
	 * reads the fields instead, which hold the same values.
	 */
	public void bind(final int groupPosition, final int childPosition, ChildData data) {
		this.data = data;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		// With null data the positions are still updated, but the views keep their earlier
		// content.
		if (this.data == null) {
			return;
		}
		MixedTextView titleTextView = new MixedTextView(context,
				this.data.getTitle());
		titleLayout.removeAllViews();
		titleLayout.addView(titleTextView);
		MixedTextView noteTextView;

		// An empty picture key is treated the same as no image.
		if (this.data.getAnswer() != null
				&& !this.data.getAnswer().isEmpty()) {
			// 这里根据图片的key生成的imgContent
			String imgContent = "<img src=\"" + ApiConfig.API_BASE_URL
					+ this.data.getAnswer() + "\" />";

			// The image tag is placed before the content, so the image comes ahead of the text.
			noteTextView = new MixedTextView(context, imgContent
					+ this.data.getContent(), R.style.note_text);
			answerLayout.removeAllViews();
			answerLayout.addView(noteTextView);
		} else {
			noteTextView = new MixedTextView(context, this.data.getContent(),
					R.style.note_text);
			answerLayout.removeAllViews();
			answerLayout.addView(noteTextView);
		}

		// 设置提醒笔记的完成状态
		if (this.data.isLocked()) {// 完成的笔记：隐藏选择按钮，显示完成标记
			checkBox.setVisibility(View.GONE);
			doneView.setVisibility(View.VISIBLE);
		} else {// 没有完成的笔记：显示选择按钮
			checkBox.setVisibility(View.VISIBLE);
			doneView.setVisibility(View.GONE);
			// Clears the old listener before restoring the checked state, so a recycled row does
			// not fire the previous binding's callback.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(this.data.isChecked());
		}
		// Attached for locked rows as well, even though their checkbox is hidden.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					listener.onChildChecked(groupPosition, childPosition);
				} else {
					listener.onChildUnchecked(groupPosition, childPosition);
				}
			}
		});

		// 显示不同状态的答案
		if (this.data.getType() == 1) {
			answerLayout.setVisibility(View.VISIBLE);
			answerHint.setVisibility(View.GONE);
		} else {
			answerHint.setVisibility(View.VISIBLE);
			answerLayout.setVisibility(View.GONE);
		}

		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (answerHint.getVisibility() == View.GONE) {// 答案显示的时候--答案可见
					if (checkBox.isChecked()) {// 如果处于选择状态，就取消勾选
						// setSelected changes the selected state, not the checked state, so
						// onCheckedChanged does not fire; the listener is called directly instead.
						checkBox.setSelected(false);
						listener.onChildUnchecked(ChildViewHolder.this.groupPosition,
								ChildViewHolder.this.childPosition);
					} else {// 如果处于未被选择状态，就勾选
						checkBox.setSelected(true);
						listener.onChildChecked(ChildViewHolder.this.groupPosition,
								ChildViewHolder.this.childPosition);
					}
				} else if (answerHint.getVisibility() == View.VISIBLE) {
					// Type 1 is the value for which bind shows the answer instead of the hint.
					listener.onChildAnswer(ChildViewHolder.this.groupPosition,
							ChildViewHolder.this.childPosition, 1);
					// 统计查看答案
					MobclickAgent.onEvent(context, "look_answer");
				}
			}
		});
	}

	/**
	 * 绑定已学习的记录
	 */
	public void bindAnswered(int groupPosition, int childPosition,
			ChildData data) {
		// Unlike bind there is no null check, and the answer is shown whatever the type or locked
		// flag is.
		this.data = data;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		MixedTextView titleTextView = new MixedTextView(context,
				this.data.getTitle());
		titleLayout.removeAllViews();
		titleLayout.addView(titleTextView);
		MixedTextView noteTextView;

		if (this.data.getAnswer() != null
				&& !this.data.getAnswer().isEmpty()) {
			// 这里根据图片的key生成的imgContent
			String imgContent = "<img src=\"" + ApiConfig.API_BASE_URL
					+ this.data.getAnswer() + "\" />";

			noteTextView = new MixedTextView(context, imgContent
					+ this.data.getContent(), R.style.note_text);
			answerLayout.removeAllViews();
			answerLayout.addView(noteTextView);
		} else {
			noteTextView = new MixedTextView(context, this.data.getContent(),
					R.style.note_text);
			answerLayout.removeAllViews();
			answerLayout.addView(noteTextView);
		}
		// The done marker and the click listeners are left as they were.
		checkBox.setVisibility(View.GONE);
		answerLayout.setVisibility(View.VISIBLE);
		answerHint.setVisibility(View.GONE);
	}

}
