/*
 * Builds a titleless dialog from dialog_video_play_pay showing the video's coin price and the
 * given coin balance, each prefixed with "G ". The purchase button runs VideoPlayPayCoinDialog$2,
 * which spends coins through CoinPurchaseApis. Its reply handler, VideoPlayPayCoinDialog$2$1,
 * dismisses the dialog and calls the listener only for a completed purchase. The other button
 * opens the monthly shop through VideoPlayPayCoinDialog$1.
 */
package com.belvera.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.VideoRecommend;

/**
 * 显示视频所需币数和当前余额，可用币购买视频或跳转包月
 * 
 */
public class VideoPlayPayCoinDialog extends Dialog {

    private View contentView;

    private TextView coinPriceView;

    private TextView balanceView;

    private Button teachButton;

    private Button purchaseButton;

    /**
     * The balance passed in; it is used only for the balance text.
     */
    private long coin;

    /**
     * Package-private so VideoPlayPayCoinDialog$2 can read the video id and coin price.
     */
    VideoRecommend recommend;

    /**
     * Package-private so the purchase reply callback can notify it.
     */
    VideoPlayPayCoinDialog$PurchaseVideoFinishListener listener;

    @SuppressLint("InflateParams")
    public VideoPlayPayCoinDialog(final Context context, long coin, VideoRecommend recommend, final VideoPlayPayCoinDialog$PurchaseVideoFinishListener listener) {
        super(context);

        this.coin = coin;
        this.recommend = recommend;
        this.listener = listener;
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_video_play_pay, null);
        coinPriceView = (TextView) contentView.findViewById(R.id.coin_price);
        balanceView = (TextView) contentView.findViewById(R.id.balance);
        purchaseButton = (Button) contentView.findViewById(R.id.purchase);
        teachButton = (Button) contentView.findViewById(R.id.monthly);

        coinPriceView.setText("G " + this.recommend.coin_price);
        balanceView.setText("G " + this.coin);

        teachButton.setOnClickListener(new VideoPlayPayCoinDialog$1(this, context));

        purchaseButton.setOnClickListener(new VideoPlayPayCoinDialog$2(this, context));
        setContentView(contentView);
    }

}
