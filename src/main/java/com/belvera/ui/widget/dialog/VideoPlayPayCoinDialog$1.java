/*
 * Click handler for the pay-coin dialog's teach button, which the dialog finds by the id monthly:
 * it dismisses the dialog, logs the video_to_shop_monthy Umeng event and opens
 * ShopBuyVideoMonthyActivity.
 */
package com.belvera.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvera.ui.activity.shop.ShopBuyVideoMonthyActivity;
import com.umeng.analytics.MobclickAgent;

class VideoPlayPayCoinDialog$1 implements View.OnClickListener {
    final VideoPlayPayCoinDialog dialog;
    final Context context;

    VideoPlayPayCoinDialog$1(final VideoPlayPayCoinDialog videoplaypaycoindialog, Context paramContext) {
        this.dialog = videoplaypaycoindialog;
        this.context = paramContext;
    }

    @Override
    public void onClick(View paramView) {
        // Dismissed first so the dialog is not left showing behind the shop screen.
        this.dialog.dismiss();
        MobclickAgent.onEvent(this.context, "video_to_shop_monthy");
        Intent localIntent = new Intent(this.context, ShopBuyVideoMonthyActivity.class);
        this.context.startActivity(localIntent);
    }
}
