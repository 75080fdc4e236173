package com.belvera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A row that tells its listener when it has been tapped (the ripple's end), in its plainest form:
 * no ripple is drawn.
 */
public class RippleView extends RelativeLayout {

	public interface OnRippleCompleteListener {
		void onRippleComplete(RippleView rippleView);
	}

	private OnRippleCompleteListener onRippleCompleteListener;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRippleCompleteListener != null) {
					onRippleCompleteListener.onRippleComplete(RippleView.this);
				}
			}
		});
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		this.onRippleCompleteListener = listener;
	}
}
