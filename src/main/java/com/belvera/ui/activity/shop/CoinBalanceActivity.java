/*
 * Shows the user's coin balance fetched with CoinPurchaseApis.getCoinBalance and, once it arrives,
 * lets the buy button open ShopBuyCurrencyActivity with that balance. The "coin balance" marker
 * passed as wxExtData makes the purchase screen come back here after a completed deal. If the
 * fetch fails, the button is disabled and a toast is shown.
 */
package com.belvera.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinBalanceDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.CoinPurchaseApis;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.utils.ToastUtils;

public class CoinBalanceActivity extends BaseActivity
{
	TextView balanceText;
	/**
	 * The button gets its click listener only in onSuccess, so taps before the balance arrives do
	 * nothing.
	 */
	Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupActionBar();
		setContentView(R.layout.activity_coin_balance);

		balanceText = (TextView) findViewById(R.id.coin_balance_text);
		buyButton = (Button) findViewById(R.id.buy_coin_button);

		CoinPurchaseApis.getCoinBalance(new ApiBaseCallback()
		{

			@Override
			public void onError(VolleyError error)
			{
				super.onError(error);

				buyButton.setEnabled(false);
				ToastUtils.showToast("获取学币余额失败");
			}

			@Override
			public void onSuccess(BaseDto result)
			{
				super.onSuccess(result);

				final CoinBalanceDto balanceDto = (CoinBalanceDto) result;
				// Concatenation turns the numeric balance into a CharSequence, because setText
				// with a plain int would treat it as a resource id.
				balanceText.setText("" + balanceDto.balance.balance);

				buyButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(CoinBalanceActivity.this, ShopBuyCurrencyActivity.class);
						// The balance travels with the intent so the purchase dialog can use it
						// without fetching it again; the marker below routes
						// ShopBuyCurrencyActivity.onDealDone back to this screen.
						intent.putExtra("balance", balanceDto.balance.balance);
						intent.putExtra("wxExtData", "coin balance");
						startActivity(intent);
					}
				});
			}
		});
	}

	private void setupActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		// setDisplayOptions replaces the whole option mask, so the title enabled above is switched
		// off and only the custom view is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		// This custom TextView acts as the back button: clicking it finishes the activity.
		TextView textView = new TextView(this, null);
		textView.setId(R.id.actionbar_back_button);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);

		textView.setTextColor(getResources().getColor(R.color.white_transparent));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setClickable(true);
		textView.setPadding(0, 0, 32, 0);
		textView.setText(" 我的学币");
		actionBar.setCustomView(textView);

		textView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
