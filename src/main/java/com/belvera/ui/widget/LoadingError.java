/*
 * Panel that inflates loading_error into itself. show and hide switch its visibility, and a click
 * anywhere on it calls the OnRefreshListener if one is set.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belvera.R;

/**
 * "Loading failed" panel; a tap asks the listener to load again.
 */
public class LoadingError extends FrameLayout {
	private OnRefreshListener refreshListener;

	public LoadingError(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.loading_error, this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before any listener is set, or after null is set, does nothing.
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
