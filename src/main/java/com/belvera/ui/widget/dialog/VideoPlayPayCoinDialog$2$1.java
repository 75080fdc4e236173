/*
 * Receives the server reply to the coin purchase started by VideoPlayPayCoinDialog$2. Both
 * callbacks run the base class handling first. A network error, or any reply that is not a
 * completed purchase, shows a failure toast and leaves the dialog open. Only a completed purchase
 * shows success, closes the dialog and notifies its listener.
 */
package com.belvera.ui.widget.dialog;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinPurchaseVideoDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.ToastUtils;

class VideoPlayPayCoinDialog$2$1 extends HttpApiBase.ApiBaseCallback {
    final VideoPlayPayCoinDialog$2 parent;

    VideoPlayPayCoinDialog$2$1(final VideoPlayPayCoinDialog$2 videoplaypaycoindialog2) {
    	this.parent = videoplaypaycoindialog2;
    }

    @Override
    public void onError(VolleyError paramVolleyError) {
        super.onError(paramVolleyError);
        ToastUtils.showToast("购买失败");
    }

    @Override
    public void onSuccess(BaseDto paramBaseDto) {
        super.onSuccess(paramBaseDto);
        // The cast expects the purchase API to deliver a CoinPurchaseVideoDto; any other BaseDto
        // throws ClassCastException here.
        CoinPurchaseVideoDto dto = (CoinPurchaseVideoDto) paramBaseDto;
        // The video is unlocked only when the server reports the purchase done.
        if (!dto.isSucceeded() || dto.video == null || dto.video.done != 1) {
            ToastUtils.showToast("购买失败");
            return;
        }
        ToastUtils.showToast("购买成功");
        this.parent.dialog.dismiss();
        this.parent.dialog.listener.onPurchaseFinished();
    }
}
