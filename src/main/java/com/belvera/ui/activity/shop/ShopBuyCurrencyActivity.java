/*
 * Offers four coin amounts (5, 15, 25, 50). Tapping one logs an analytics event and opens a
 * ShopBuyCurrencyDialog with that amount, the balance from the launching intent and the extData
 * marker. The dialog reports a completed purchase through onDealDone. The activity then shows a
 * loading dialog for one second and routes back to the screen named by extData:
 * ShopBuyVideoMonthyActivity, CoinBalanceActivity, or VideoDetailActivity for a marker starting
 * with "FMVI". The balance is never refetched here, so every dialog gets the intent's value.
 */
package com.belvera.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.activity.video.VideoDetailActivity;
import com.belvera.ui.widget.dialog.ShopBuyCurrencyDialog;
import com.belvera.ui.widget.dialog.ShopBuyCurrencyDialog.OnDealDoneListener;
import com.umeng.analytics.MobclickAgent;

public class ShopBuyCurrencyActivity extends BaseActivity implements android.view.View.OnClickListener,
		OnDealDoneListener
{
	/**
	 * Taken from the intent and defaults to 0 when the extra is absent.
	 */
	private long balance;
	private RelativeLayout amount5Layout;
	private RelativeLayout amount15Layout;
	private RelativeLayout amount25Layout;
	private RelativeLayout amount50Layout;
	private ActionBar actionBar;
	/**
	 * Routing marker that tells onDealDone where to go once a purchase completes.
	 */
	String extData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		balance = getIntent().getLongExtra("balance", 0);
		extData = getIntent().getStringExtra("wxExtData");

		// ShopMainActivity launches this screen without wxExtData, so the marker becomes "coin
		// balance" and a finished deal leads to CoinBalanceActivity. The default also keeps the
		// equals calls in onDealDone from running on null.
		if (extData == null)
		{
			extData = "coin balance";
		}

		setupActionBar();
		setContentView(R.layout.activity_shop_currency);

		amount5Layout = (RelativeLayout) findViewById(R.id.amount_5_layout);
		amount15Layout = (RelativeLayout) findViewById(R.id.amount_15_layout);
		amount25Layout = (RelativeLayout) findViewById(R.id.amount_25_layout);
		amount50Layout = (RelativeLayout) findViewById(R.id.amount_50_layout);

		amount5Layout.setOnClickListener(this);
		amount15Layout.setOnClickListener(this);
		amount25Layout.setOnClickListener(this);
		amount50Layout.setOnClickListener(this);
	}

	private void setupActionBar()
	{
		actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setDisplayShowCustomEnabled(true);
		final TextView textView = new TextView(this, null);

		textView.setId(R.id.actionbar_back_button);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);
		textView.setTextColor(getResources().getColor(R.color.white_transparent));
		textView.setMaxLines(2);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// The size is set in dp, so unlike CoinBalanceActivity's sp title it does not follow the
		// user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setClickable(true);
		textView.setPadding(5, 0, 32, 0);
		textView.setText("购买学币");

		textView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		actionBar.setCustomView(textView);
	}

	@Override
	public void onClick(View v)
	{
		// The four cases differ only in the event name and the amount; clicks from any other view
		// id are ignored.
		switch (v.getId())
		{
			case R.id.amount_5_layout:
				MobclickAgent.onEvent(ShopBuyCurrencyActivity.this, "shop_buy_monthly_5");
				// The activity is passed twice: once as the dialog's context and once as its
				// OnDealDoneListener.
				ShopBuyCurrencyDialog dialog_5 = new ShopBuyCurrencyDialog(ShopBuyCurrencyActivity.this, this, 5,
						balance, extData);
				dialog_5.show();
				break;
			case R.id.amount_15_layout:
				MobclickAgent.onEvent(ShopBuyCurrencyActivity.this, "shop_buy_monthly_15");
				ShopBuyCurrencyDialog dialog_15 = new ShopBuyCurrencyDialog(ShopBuyCurrencyActivity.this, this, 15,
						balance, extData);
				dialog_15.show();
				break;
			case R.id.amount_25_layout:
				MobclickAgent.onEvent(ShopBuyCurrencyActivity.this, "shop_buy_monthly_25");
				ShopBuyCurrencyDialog dialog_25 = new ShopBuyCurrencyDialog(ShopBuyCurrencyActivity.this, this, 25,
						balance, extData);
				dialog_25.show();
				break;
			case R.id.amount_50_layout:
				MobclickAgent.onEvent(ShopBuyCurrencyActivity.this, "shop_buy_monthly_50");
				ShopBuyCurrencyDialog dialog_50 = new ShopBuyCurrencyDialog(ShopBuyCurrencyActivity.this, this, 50,
						balance, extData);
				dialog_50.show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDealDone()
	{
		showLoadingDialog(" ");
		// The Handler is created on the main thread, so the runnable runs there about 1000 ms
		// later.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				// If the user left during the delay, the routing is skipped.
				if (!isFinishing())
				{
					// Go back to the screen the purchase was started from
					dismissLoadingDialog();
					// Markers are matched exactly. If none of the three branches matches, the
					// loading dialog is already dismissed and this screen stays open.
					if (extData.equals("buy monthy"))
					{
						Intent intent = new Intent(ShopBuyCurrencyActivity.this, ShopBuyVideoMonthyActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// ShopBuyVideoMonthyActivity reads this flag in onCreate or onNewIntent,
						// depending on whether CLEAR_TOP recreates or reuses the existing
						// instance, and then opens its buy dialog once.
						intent.putExtra("show_buy_monthy", true);
						startActivity(intent);
						finish();
					}
					else if (extData.equals("coin balance"))
					{
						Intent intent = new Intent(ShopBuyCurrencyActivity.this, CoinBalanceActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					else if (extData.startsWith("FMVI"))
					{
						Intent intent = new Intent(ShopBuyCurrencyActivity.this, VideoDetailActivity.class);
						// substring(4) drops the four-character "FMVI" prefix, so "FMVIabc" hands
						// "abc" to VideoRecommend.toObject.
						intent.putExtra("video_info", VideoRecommend.toObject(extData.substring(4)));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
			}
		}, 1000);
	}
}
