/*
 * Purchase button handler for VideoPlayPayCoinDialog: it logs the video_to_start_teach Umeng event
 * and asks CoinPurchaseApis to buy the recommended video at its coin price. The dialog stays open
 * at this point; VideoPlayPayCoinDialog$2$1 closes it only after the server confirms.
 */
package com.belvera.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.belvera.http.api.CoinPurchaseApis;
import com.umeng.analytics.MobclickAgent;

class VideoPlayPayCoinDialog$2 implements View.OnClickListener {
    final VideoPlayPayCoinDialog dialog;
    final Context context;

    VideoPlayPayCoinDialog$2(final VideoPlayPayCoinDialog videoplaypaycoindialog, Context paramContext) {
        this.dialog = videoplaypaycoindialog;
        this.context = paramContext;
    }

    @Override
    public void onClick(View paramView) {
        MobclickAgent.onEvent(this.context, "video_to_start_teach");
        CoinPurchaseApis.purchaseVideo(this.dialog.recommend.id, this.dialog.recommend.coin_price, new VideoPlayPayCoinDialog$2$1(this));
    }
}
