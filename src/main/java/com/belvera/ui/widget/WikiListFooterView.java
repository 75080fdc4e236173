/*
 * Both constructors inflate wiki_list_footer and attach the tap handler through init. The feedback
 * listener comes from the second constructor or from setOnFeedBackListener, and it is read only
 * when "提交" is pressed.
 */
package com.belvera.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;

/**
 * List footer that invites feedback: a tap opens a dialog with a text field, and "提交" hands the
 * trimmed text to the OnFeedBackListener.
 */
public class WikiListFooterView extends LinearLayout {
	private TextView contentView;
	private OnFeedBackListener feedBackListener;

	public WikiListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The FooterListener is stored as the OnFeedBackListener. A view built from XML has none until
	 * setOnFeedBackListener is called.
	 */
	public WikiListFooterView(Context context, FooterListener listener) {
		super(context);
		init(context);
		feedBackListener = listener;
	}

	private void init(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.wiki_list_footer, this);
		contentView = (TextView) findViewById(R.id.tv_footer_content);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new empty field and dialog, titled with the footer's current
				// text. "取消" only closes the dialog.
				final EditText input = new EditText(context);
				new AlertDialog.Builder(context).setTitle(contentView.getText()).setView(input)
						.setPositiveButton("提交", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The listener is read at press time, so one set after the dialog
								// opened is still used. Blank input reaches it as an empty string.
								if (feedBackListener != null) {
									feedBackListener.onFeedBack(dialog, input.getText().toString().trim());
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	public void setFootViewContent(String content) {
		contentView.setText(content);
	}

	public void setOnFeedBackListener(OnFeedBackListener listener) {
		feedBackListener = listener;
	}

	public interface OnFeedBackListener {
		void onFeedBack(DialogInterface dialog, String content);
	}
}
