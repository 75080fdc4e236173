/*
 * Entry screen of the shop, with one entry for buying coins and one for the monthly video VIP.
 * Both entries stay hidden until the balance fetch in onResume succeeds, and a loading dialog
 * covers the fetch. On failure a toast is shown and both stay hidden. Tapping an entry logs an
 * analytics event and starts the matching screen with the balance. No wxExtData is sent, so
 * ShopBuyCurrencyActivity falls back to returning to CoinBalanceActivity.
 */
package com.belvera.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinBalanceDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.CoinPurchaseApis;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ShopMainActivity extends BaseActivity implements View.OnClickListener
{
	private ActionBar actionBar;
	/**
	 * Last fetched balance; it stays 0 until the first successful fetch.
	 */
	long balance;
	RelativeLayout currencyLayout;
	RelativeLayout monthlyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupActionBar();
		setContentView(R.layout.activity_shop_main);

		currencyLayout = (RelativeLayout) findViewById(R.id.buy_coin_layout);
		monthlyLayout = (RelativeLayout) findViewById(R.id.buy_monthly_layout);

		currencyLayout.setOnClickListener(this);
		monthlyLayout.setOnClickListener(this);

		// Hidden at start so neither entry can be tapped before a balance is known.
		currencyLayout.setVisibility(View.GONE);
		monthlyLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fetching on every resume refreshes the balance when the user comes back from a purchase
		// screen.
		showLoadingDialog(" ");
		CoinPurchaseApis.getCoinBalance(new ApiBaseCallback()
		{

			@Override
			public void onError(VolleyError error)
			{
				super.onError(error);
				ToastUtils.showToast("获取妙记商店信息失败");

				// Hidden again because a previous resume may have made them visible.
				currencyLayout.setVisibility(View.GONE);
				monthlyLayout.setVisibility(View.GONE);
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(BaseDto result)
			{
				super.onSuccess(result);

				CoinBalanceDto balanceDto = (CoinBalanceDto) result;
				balance = balanceDto.balance.balance;

				currencyLayout.setVisibility(View.VISIBLE);
				monthlyLayout.setVisibility(View.VISIBLE);
				// The loading dialog is dismissed on both the success path and the error path.
				dismissLoadingDialog();
			}
		});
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
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setClickable(true);
		textView.setPadding(5, 0, 32, 0);
		textView.setText("妙记商店");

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
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.buy_coin_layout:
				MobclickAgent.onEvent(ShopMainActivity.this, "shop_buy_currency");
				Intent intent = new Intent(ShopMainActivity.this, ShopBuyCurrencyActivity.class);
				// ShopBuyCurrencyActivity uses this value as-is, while ShopBuyVideoMonthyActivity
				// replaces it with its own fetch on resume.
				intent.putExtra("balance", balance);
				startActivity(intent);
				break;
			case R.id.buy_monthly_layout:
				MobclickAgent.onEvent(ShopMainActivity.this, "shop_buy_monthly");
				Intent intent2 = new Intent(ShopMainActivity.this, ShopBuyVideoMonthyActivity.class);
				intent2.putExtra("balance", balance);
				startActivity(intent2);
				break;
			default:
				break;
		}

	};
}
