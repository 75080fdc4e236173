/*
 * Shows the video-course VIP status and opens ShopBuyVideoMonthyDialog to buy it. Each resume
 * first fetches the coin balance and only on success loads the remaining VIP days, so the dialog
 * always receives the freshly fetched balance. The buy button gets its listener only after the
 * days load. When started with show_buy_monthy true, the dialog opens by itself once after that
 * load. After a VIP purchase the dialog calls onPurchaseVideoVip, which reloads the days.
 */
package com.belvera.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinBalanceDto;
import com.belvera.dto.VideoVipRemainingDayDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.CoinPurchaseApis;
import com.belvera.http.api.VideoServiceApis;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.widget.dialog.ShopBuyVideoMonthyDialog;
import com.belvera.ui.widget.dialog.ShopBuyVideoMonthyDialog$PurchaseVideoVipListener;
import com.umeng.analytics.MobclickAgent;

public class ShopBuyVideoMonthyActivity extends BaseActivity implements ShopBuyVideoMonthyDialog$PurchaseVideoVipListener
{
	private ActionBar actionBar;
	Button buyButton;
	TextView vipStatusText;
	/**
	 * Seeded from the intent, then overwritten by each successful fetch in onResume.
	 */
	long balance;
	/**
	 * One-shot request to open the buy dialog automatically after the next successful VIP-days
	 * load.
	 */
	boolean showBuyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		balance = getIntent().getLongExtra("balance", 0);
		showBuyDialog = getIntent().getBooleanExtra("show_buy_monthy", false);
		setupActionBar();
		setContentView(R.layout.activity_shop_video_monthly);

		buyButton = (Button) findViewById(R.id.buy_monthly__button);
		vipStatusText = (TextView) findViewById(R.id.buy_monthly_vip_status);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Android calls onResume after onNewIntent, so the updated flag is acted on by the reload
		// that follows.
		showBuyDialog = intent.getBooleanExtra("show_buy_monthy", false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		CoinPurchaseApis.getCoinBalance(new ApiBaseCallback()
		{

			@Override
			public void onError(VolleyError error)
			{
				// On a balance failure the VIP days are not loaded, so the button gets no listener
				// and no dialog opens automatically.
				super.onError(error);
			}

			@Override
			public void onSuccess(BaseDto result)
			{
				super.onSuccess(result);
				CoinBalanceDto balanceDto = (CoinBalanceDto) result;
				balance = balanceDto.balance.balance;
				// Chained here so the days, and any automatic dialog, always come after the
				// balance is updated.
				loadVipRemainingDays();
			}
		});
	}

	final void loadVipRemainingDays()
	{
		VideoServiceApis.getVipRemainingDays(new ApiBaseCallback()
		{

			@Override
			public void onError(VolleyError error)
			{
				super.onError(error);
				// The label is hidden and no button listener is attached.
				vipStatusText.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(BaseDto result)
			{
				super.onSuccess(result);
				VideoVipRemainingDayDto dto = (VideoVipRemainingDayDto) result;
				// Zero days shows a fixed label; any other count is shown as the number followed
				// by a suffix, e.g. 12 gives "12" plus the suffix.
				if (dto.day.vip_remaining_days == 0)
					vipStatusText.setText("未开通");
				else vipStatusText.setText(dto.day.vip_remaining_days + "天");

				// The listener is replaced on every load and reads the balance field at click
				// time, so it uses the latest fetched value.
				buyButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						MobclickAgent.onEvent(ShopBuyVideoMonthyActivity.this, "shop_buy_monthy_btn_click");
						new ShopBuyVideoMonthyDialog(ShopBuyVideoMonthyActivity.this, ShopBuyVideoMonthyActivity.this,
								balance).show();
					}
				});
				if (showBuyDialog)
				{
					new ShopBuyVideoMonthyDialog(ShopBuyVideoMonthyActivity.this, ShopBuyVideoMonthyActivity.this,
							balance).show();
					// Cleared after showing, so later resumes or purchase reloads do not reopen
					// the dialog.
					showBuyDialog = false;
				}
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
		textView.setText("视频课包月");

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
	public void onPurchaseVideoVip()
	{
		// Only the days are reloaded here; the balance field keeps its last fetched value until
		// the next onResume.
		loadVipRemainingDays();
	};

}
