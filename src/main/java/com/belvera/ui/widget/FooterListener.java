package com.belvera.ui.widget;

/**
 * Listener of a WikiListFooterView made in code: it receives the feedback typed in the footer's
 * dialog.
 */
public interface FooterListener extends WikiListFooterView.OnFeedBackListener {
}
