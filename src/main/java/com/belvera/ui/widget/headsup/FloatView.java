package com.belvera.ui.widget.headsup;

import android.app.PendingIntent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvera.R;

/**
 * The floating window of a heads-up where the system shows none: icon, title and text at the top
 * of the screen. A tap opens the heads-up's content intent; the window goes away when tapped, or
 * after its duration unless it is sticky.
 */
public class FloatView extends FrameLayout {
	/** Shared by every float view; HeadsUpManager fills it before adding the view. */
	public static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	public int windowX = 0;
	public View contentView;
	private HeadsUp headsUp;

	public FloatView(Context context, int padding) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.view_heads_up, this, false);
		contentView.setPadding(padding, padding, padding, padding);
		addView(contentView);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (headsUp.getContentIntent() != null) {
					try {
						headsUp.getContentIntent().send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
				HeadsUpManager.getInstance(getContext()).animateOut();
			}
		});
	}

	public void setNotification(final HeadsUp headsUp) {
		this.headsUp = headsUp;
		((ImageView) contentView.findViewById(R.id.heads_up_icon)).setImageResource(headsUp.getIcon());
		((TextView) contentView.findViewById(R.id.heads_up_title)).setText(headsUp.getTitle());
		((TextView) contentView.findViewById(R.id.heads_up_text)).setText(headsUp.getText());
		if (!headsUp.isSticky()) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					HeadsUpManager.getInstance(getContext()).hideIfCurrent(headsUp);
				}
			}, headsUp.getDuration() * 1000L);
		}
	}

	public HeadsUp getHeadsUp() {
		return headsUp;
	}
}
