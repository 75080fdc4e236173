/*
 * Click handler for the buy-coin dialog's monthly button: it dismisses the dialog, logs the
 * video_to_shop_monthy Umeng event, then opens ShopBuyVideoMonthyActivity from the dialog's
 * context.
 */
package com.belvera.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvera.ui.activity.shop.ShopBuyVideoMonthyActivity;
import com.umeng.analytics.MobclickAgent;

class VideoPlayBuyCoinDialog$1 implements View.OnClickListener {
    final VideoPlayBuyCoinDialog dialog;
    final Context context;

    VideoPlayBuyCoinDialog$1(final VideoPlayBuyCoinDialog videoplaybuycoindialog, Context paramContext) {
        this.dialog = videoplaybuycoindialog;
        this.context = paramContext;
    }

    @Override
    public void onClick(View paramView) {
        // Dismissed first so the dialog is no longer showing when the user comes back from the
        // shop screen.
        this.dialog.dismiss();
        MobclickAgent.onEvent(this.context, "video_to_shop_monthy");
        Intent localIntent = new Intent(this.context, ShopBuyVideoMonthyActivity.class);
        this.context.startActivity(localIntent);
    }
}
