/*
 * Shows a title-less dialog with two text options whose click handlers the caller supplies through
 * setOptionListeners. Until that call, neither option responds to clicks.
 */
package com.belvera.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvera.R;

public class ChooseImageDialog extends Dialog {
	private View contentView;
	private TextView firstOption;
	private TextView secondOption;

	@SuppressLint("InflateParams") public ChooseImageDialog(Context context) {
		super(context);
		// The window feature must be requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_image, null);
		setContentView(contentView);
		firstOption = (TextView) contentView.findViewById(R.id.command_first_option);
		secondOption = (TextView) contentView.findViewById(R.id.command_second_option);

	}

	/**
	 * Passing null for either listener clears that option's click handler.
	 */
	public void setOptionListeners(View.OnClickListener listenerFirst, View.OnClickListener listenerSecond) {
		firstOption.setOnClickListener(listenerFirst);
		secondOption.setOnClickListener(listenerSecond);
	}

}
