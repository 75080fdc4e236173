/*
 * Builds a titleless dialog from dialog_video_play_buy showing the video's coin price and the
 * given balance, each prefixed with "G ". The monthly button runs VideoPlayBuyCoinDialog$1, and
 * the currency button runs VideoPlayBuyCoinDialog$2, which also gets the recommend and balance for
 * its intent extras. Both handlers dismiss the dialog before opening a shop screen.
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
 * 显示视频所需币数和当前余额，可跳转包月或购买币
 * 
 */
public class VideoPlayBuyCoinDialog extends Dialog {

    private View contentView;

    private TextView coinPriceView;

    private TextView balanceView;

    private Button monthlyButton;

    private Button currencyButton;

    @SuppressLint("InflateParams")
    public VideoPlayBuyCoinDialog(final Context context, final VideoRecommend recommend, final long balance) {
	super(context);
	// Has to come before setContentView below, because Android rejects window features requested
	// after content is added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	contentView = LayoutInflater.from(context).inflate(R.layout.dialog_video_play_buy, null);
	coinPriceView = (TextView) contentView.findViewById(R.id.coin_price);
	balanceView = (TextView) contentView.findViewById(R.id.balance);
	monthlyButton = (Button) contentView.findViewById(R.id.monthly);
	currencyButton = (Button) contentView.findViewById(R.id.currency);

	coinPriceView.setText("G " + recommend.coin_price);
	balanceView.setText("G " + balance);

	monthlyButton.setOnClickListener(new VideoPlayBuyCoinDialog$1(this, context));

	currencyButton.setOnClickListener(new VideoPlayBuyCoinDialog$2(this, context, recommend, balance));
	setContentView(contentView);
    }

}
