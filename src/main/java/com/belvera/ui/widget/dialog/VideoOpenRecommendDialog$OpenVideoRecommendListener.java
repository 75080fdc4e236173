/*
 * Callback the recommendation dialog calls when its action button is pressed.
 */
package com.belvera.ui.widget.dialog;

public interface VideoOpenRecommendDialog$OpenVideoRecommendListener {

    public abstract void onOpenVideo();
}
