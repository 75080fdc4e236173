package com.belvera.ui.widget;

import android.content.Context;

import com.belvera.ui.widget.dialog.LoadingDialog;

/**
 * The loading dialog that BaseActivity shows while a request runs.
 */
public class ProgressLoading extends LoadingDialog {
	public ProgressLoading(Context context) {
		super(context);
	}
}
