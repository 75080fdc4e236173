/*
 * Network callback for the video VIP purchase request started from the pay button. On error it
 * shows a toast and closes the dialog; on success it closes the dialog and tells the listener, but
 * only when the returned videoVip.done is 1.
 */
package com.belvera.ui.widget.dialog;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinPurchaseVideoVipDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.ToastUtils;

class ShopBuyVideoMonthyDialog$1 extends HttpApiBase.ApiBaseCallback {

    final ShopBuyVideoMonthyDialog dialog;

    @Override
    public void onError(VolleyError volleyerror) {
        super.onError(volleyerror);
        ToastUtils.showToast("\u652F\u4ED8\u5931\u8D25");
        dialog.dismiss();
    }

    @Override
    public void onSuccess(BaseDto basedto) {
        super.onSuccess(basedto);
        // Any other done value leaves the dialog open with no toast.
        if(((CoinPurchaseVideoVipDto)basedto).videoVip.done == 1) {
            ToastUtils.showToast("\u652F\u4ED8\u6210\u529F");
            dialog.dismiss();
            dialog.purchaseListener.onPurchaseVideoVip();
        }
    }

    ShopBuyVideoMonthyDialog$1(ShopBuyVideoMonthyDialog shopbuyvideomonthydialog) {
        super();
        dialog = shopbuyvideomonthydialog;
    }
}
