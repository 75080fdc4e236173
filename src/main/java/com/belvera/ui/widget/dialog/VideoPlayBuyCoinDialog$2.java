/*
 * Click handler for the buy-coin dialog's currency button: it dismisses the dialog, logs the
 * video_to_shop_currency Umeng event and opens ShopBuyCurrencyActivity with two extras built from
 * the values captured at construction.
 */
package com.belvera.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.shop.ShopBuyCurrencyActivity;
import com.umeng.analytics.MobclickAgent;

class VideoPlayBuyCoinDialog$2 implements View.OnClickListener {
    final VideoPlayBuyCoinDialog dialog;
    final Context context;
    final VideoRecommend recommend;
    final long balance;

    VideoPlayBuyCoinDialog$2(final VideoPlayBuyCoinDialog videoplaybuycoindialog, Context paramContext, VideoRecommend paramVideoRecommend, long paramLong) {
        this.dialog = videoplaybuycoindialog;
        this.context = paramContext;
        this.recommend = paramVideoRecommend;
        this.balance = paramLong;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.dismiss();
        MobclickAgent.onEvent(this.context, "video_to_shop_currency");
        Intent localIntent = new Intent(this.context, ShopBuyCurrencyActivity.class);
        // wxExtData is the literal FMVI followed by VideoRecommend.toString of the recommend.
        localIntent.putExtra("wxExtData", "FMVI" + VideoRecommend.toString(this.recommend));
        // Put as a long extra; it is the same balance the dialog displayed.
        localIntent.putExtra("balance", this.balance);
        this.context.startActivity(localIntent);
    }
}
