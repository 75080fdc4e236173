/*
 * Lets the user choose one of three video VIP plans and then either pay from a coin balance or go
 * to the currency purchase screen. The balance passed in stays fixed for the dialog's life. Each
 * option click highlights its row, checks that balance against the plan's price and records price,
 * months and canPurchase. The pay button then either sends the purchase request, whose callback
 * closes the dialog and notifies purchaseListener, or starts ShopBuyCurrencyActivity with the
 * balance.
 */
package com.belvera.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.http.api.CoinPurchaseApis;
import com.belvera.ui.activity.shop.ShopBuyCurrencyActivity;

public class ShopBuyVideoMonthyDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout optionLayout1;
    private LinearLayout optionLayout2;
    private LinearLayout optionLayout3;
    private TextView optionTitle1;
    private TextView optionTitle2;
    private TextView optionTitle3;
    private Button payButton;
    private TextView balanceText;

    /**
     * Set by the last option click. It is false until an option is chosen, so pressing pay first
     * opens the currency screen.
     */
    private boolean canPurchase = false;
    /**
     * Price and months of the last affordable option. An unaffordable click leaves the earlier
     * values in place, but canPurchase set to false keeps them from being sent.
     */
    private long selectedPrice = 0;
    private int selectedMonths = 0;
    /**
     * Copied from the constructor and not refreshed here, so topping up elsewhere does not change
     * what this dialog allows.
     */
    private long balance;

    /**
     * Package-private so the purchase callback can notify it after a successful result.
     */
    ShopBuyVideoMonthyDialog$PurchaseVideoVipListener purchaseListener;


    @SuppressLint("InflateParams")
    public ShopBuyVideoMonthyDialog(Context context , ShopBuyVideoMonthyDialog$PurchaseVideoVipListener listener , long balance) {
        super(context);
        this.context = context;
        this.balance = balance;
        this.purchaseListener = listener;

        requestWindowFeature(1);
        rootView = LayoutInflater.from(context).inflate(R.layout.shop_buy_videomonthy_dialog , null);

        balanceText = (TextView) rootView.findViewById(R.id.video_balance_text);

        optionLayout1 = (LinearLayout) rootView.findViewById(R.id.video_option_layout_one);
        optionLayout2 = (LinearLayout) rootView.findViewById(R.id.video_option_layout_two);
        optionLayout3 = (LinearLayout) rootView.findViewById(R.id.video_option_layout_three);

        optionTitle1 = (TextView) rootView.findViewById(R.id.video_option_text_one);
        optionTitle2 = (TextView) rootView.findViewById(R.id.video_option_text_two);
        optionTitle3 = (TextView) rootView.findViewById(R.id.video_option_text_three);

        payButton = (Button) rootView.findViewById(R.id.video_pay_button);

        optionLayout1.setOnClickListener(this);
        optionLayout2.setOnClickListener(this);
        optionLayout3.setOnClickListener(this);

        payButton.setOnClickListener(this);

        // Shows the raw balance, so 2000 becomes "G:2000".
        balanceText.setText("G:" + balance);

        setContentView(rootView);
    }

    @Override
    public void onClick(View view) {
        // Option clicks restyle all three rows so that exactly one appears selected, then compare
        // the balance with that plan's price.
        switch (view.getId()){
            case R.id.video_option_layout_one:
                optionLayout1.setBackgroundColor(Color.parseColor("#1ABC87"));
                optionLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                optionLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));

                optionTitle1.setTextColor(Color.parseColor("#FFFFFF"));
                optionTitle2.setTextColor(Color.parseColor("#1ABC87"));
                optionTitle3.setTextColor(Color.parseColor("#1ABC87"));

                // For example, a balance of 2000 affords this 1500 plan, giving price 1500 and 30
                // months; it does not afford the 2500 or 3200 plans, where the button switches to
                // its other label.
                if(balance < 1500){
                    canPurchase = false;
                    payButton.setText("立即充值");
                    payButton.setTextColor(Color.parseColor("#1ABC87"));
                } else {
                    canPurchase = true;
                    selectedPrice = 1500;
                    selectedMonths = 30;
                    payButton.setText("确认支付");
                    payButton.setTextColor(Color.parseColor("#1ABC87"));
                }
                break;
            case R.id.video_option_layout_two:

                optionLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                optionLayout2.setBackgroundColor(Color.parseColor("#1ABC87"));
                optionLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));

                optionTitle1.setTextColor(Color.parseColor("#1ABC87"));
                optionTitle2.setTextColor(Color.parseColor("#FFFFFF"));
                optionTitle3.setTextColor(Color.parseColor("#1ABC87"));

                // A balance equal to the price counts as enough, since only a smaller balance
                // fails.
                if(balance < 2500){
                    canPurchase = false;
                    payButton.setText("立即充值");
                    payButton.setTextColor(Color.parseColor("#1ABC87"));
                } else {
                    canPurchase = true;
                    selectedPrice = 2500;
                    selectedMonths = 60;
                    payButton.setText("确认支付");
                    payButton.setTextColor(Color.parseColor("#1ABC87"));
                }
                break;
            case R.id.video_option_layout_three:
                optionLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                optionLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                optionLayout3.setBackgroundColor(Color.parseColor("#1ABC87"));

                optionTitle1.setTextColor(Color.parseColor("#1ABC87"));
                optionTitle2.setTextColor(Color.parseColor("#1ABC87"));
                optionTitle3.setTextColor(Color.parseColor("#FFFFFF"));

                if(balance < 3200){
                    canPurchase = false;
                    payButton.setText("立即充值");
                    payButton.setTextColor(Color.parseColor("#1ABC87"));
                } else {
                    canPurchase = true;
                    selectedPrice = 3200;
                    selectedMonths = 90;
                    payButton.setText("确认支付");
                    payButton.setTextColor(Color.parseColor("#1ABC87"));
                }
                break;
            case R.id.video_pay_button:
                // When canPurchase is true this sends the stored months and price; the dialog
                // stays open until the callback answers.
                if(canPurchase){
                    CoinPurchaseApis.purchaseVideoVip(selectedMonths, selectedPrice, new ShopBuyVideoMonthyDialog$1(this));
                } else {
                    // Without an affordable choice, this opens the currency purchase screen with
                    // the current balance and a fixed wxExtData string; the dialog itself stays
                    // open.
                    Intent intent = new Intent(context, ShopBuyCurrencyActivity.class);
                    intent.putExtra("balance",balance);
                    intent.putExtra("wxExtData", "buy monthy");
                    context.startActivity(intent);
                }
                break;

        }
    }
}
