package com.belvera.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter, the first item on top. The top card follows a horizontal drag;
 * let go past a quarter of the width it flies out to that side and the listener hears of it (right
 * or left), else it returns. A tap that is no drag is an item click on the top card. The buttons
 * of the screen fly the top card out through memoleftcardclick, memorightcardclick and
 * memoreleasecardclick.
 */
public class CardAdapterView extends FrameLayout {

	public interface OnCardFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float scrollProgressPercent);
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	private static final int MAX_VISIBLE = 3;

	private Adapter adapter;
	private OnCardFlingListener flingListener;
	private OnItemClickListener itemClickListener;
	private View topCard;
	private boolean flying = false;
	private boolean dragging = false;
	private float downX;
	private float downY;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutCards();
		}

		@Override
		public void onInvalidated() {
			layoutCards();
		}
	};

	public CardAdapterView(Context context) {
		this(context, null);
	}

	public CardAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		layoutCards();
	}

	public void setFlingListener(OnCardFlingListener listener) {
		this.flingListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * The card that comes up next, under the top card (null when there is none): the screen grows
	 * it while the top card is dragged away (onScroll).
	 */
	public View getSelectedView() {
		return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
	}

	public void memoleftcardclick() {
		flyOut(false);
	}

	public void memorightcardclick() {
		flyOut(true);
	}

	/** The skip button: the top card goes out to the left, as a card let go there does. */
	public void memoreleasecardclick() {
		flyOut(false);
	}

	private void layoutCards() {
		removeAllViews();
		topCard = null;
		flying = false;
		dragging = false;
		if (adapter == null) {
			return;
		}
		int count = Math.min(adapter.getCount(), MAX_VISIBLE);
		// The last child is drawn on top, so the first item is added last.
		for (int i = count - 1; i >= 0; i--) {
			View card = adapter.getView(i, null, this);
			addView(card);
			topCard = card;
		}
		if (flingListener != null && adapter.getCount() <= MAX_VISIBLE) {
			flingListener.onAdapterAboutToEmpty(adapter.getCount());
		}
	}

	private void flyOut(final boolean right) {
		if (topCard == null || flying) {
			return;
		}
		flying = true;
		final Object item = adapter.getItem(0);
		int distance = getWidth() + topCard.getWidth();
		topCard.animate().translationX(right ? distance : -distance).setDuration(200)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (flingListener != null) {
							flingListener.removeFirstObjectInAdapter();
							if (right) {
								flingListener.onRightCardExit(item);
							} else {
								flingListener.onLeftCardExit(item);
							}
						}
						// The stack is laid out again unless the adapter's change already did.
						if (flying) {
							layoutCards();
						}
					}
				});
	}

	private void returnCard() {
		topCard.animate().translationX(0).rotation(0).setDuration(200).setListener(null);
		if (flingListener != null) {
			flingListener.onScroll(0);
		}
	}

	private float threshold() {
		return Math.max(getWidth() / 4f, 1f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (topCard == null || flying) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Only a horizontal drag is taken from the card; taps and vertical scrolls stay there.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (topCard == null || flying) {
			return false;
		}
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				topCard.setTranslationX(dx);
				topCard.setRotation(15f * dx / Math.max(getWidth(), 1));
				if (flingListener != null) {
					flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / threshold())));
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (Math.abs(dx) > threshold()) {
					flyOut(dx > 0);
				} else {
					returnCard();
				}
			} else if (itemClickListener != null) {
				itemClickListener.onItemClicked(0, adapter.getItem(0));
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				returnCard();
			}
			dragging = false;
			return true;
		}
		return true;
	}
}
