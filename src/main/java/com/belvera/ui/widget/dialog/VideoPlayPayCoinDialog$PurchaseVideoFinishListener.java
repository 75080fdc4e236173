/*
 * Called by the pay dialog's purchase callback after it dismisses the dialog.
 */
package com.belvera.ui.widget.dialog;

/**
 * 用币购买视频成功后回调
 */
public interface VideoPlayPayCoinDialog$PurchaseVideoFinishListener {
    void onPurchaseFinished();
}
