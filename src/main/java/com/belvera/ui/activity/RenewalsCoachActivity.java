/*
 * Lets the user choose how many months to renew a product for and shows the price and covered date
 * range before paying. onCreate copies the ProductDetailInfo extra into fields, binds views, then
 * sets the starting count of 2. In onClick, plus and minus keep monthCount between 2 and
 * renewTerm, and each change refreshes the count, price and range text. The pay button hands the
 * product, the count and the range text as shown to PayOrderActivity.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.ProductDetailInfo;
import com.belvera.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

public class RenewalsCoachActivity extends BaseActivity implements OnClickListener{

	private LinearLayout backLayout;
	private TextView titleText,timeIntervalText;
	private TextView monthCountText;
	private ImageView minusButton,plusButton;
	private TextView priceText;
	private Button payButton;
	
	private int renewTerm;
	private int monthCount = 2;
	
	private ProductDetailInfo product;
	private double realPrice;
	private String coachName;
	private String subjectName;
	private String planEndTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.DeviceDefault_Light);
		setContentView(R.layout.activity_renewals_coach);
		
		// Must run before updateDisplay, which reads the copied fields; a missing "product" extra
		// leaves product null and the next line throws NullPointerException.
		readIntentData();
		
		bindViews();
		updateDisplay();
	}
	
	private void readIntentData(){
		product = (ProductDetailInfo) getIntent().getSerializableExtra("product");
		realPrice = product.real_price;
		coachName = product.coach_name;
		subjectName = product.subject_name;
		planEndTime = product.plan_end_time;
		// renewTerm is the highest month count the plus button allows.
		renewTerm = Integer.valueOf(product.renew_term);
	}
	
	private void bindViews(){
		backLayout = (LinearLayout)findViewById(R.id.layout_back);
		backLayout.setOnClickListener(this);
		
		titleText = (TextView)findViewById(R.id.product_name_text);
		monthCountText = (TextView)findViewById(R.id.count_text);
		minusButton = (ImageView)findViewById(R.id.reduce_button);
		minusButton.setOnClickListener(this);
		plusButton = (ImageView)findViewById(R.id.add_button);
		plusButton.setOnClickListener(this);
		priceText = (TextView)findViewById(R.id.price_text);
		timeIntervalText = (TextView)findViewById(R.id.time_interval);
		
		payButton = (Button)findViewById(R.id.pay_now_button);
		payButton.setOnClickListener(this);
	}
	
	private void updateDisplay(){
		titleText.setText(coachName + " "+ subjectName);
		// Each call resets the count to 2 and drops any earlier choice.
		monthCount = 2;
		monthCountText.setText(monthCount+"");
		// The price is the unit price times the months, e.g. 150.0 for 3 months gives 450.0,
		// passed through PayOrderActivity.round2 for display.
		priceText.setText("¥" +PayOrderActivity.round2(realPrice*monthCount));
		updateTimeInterval();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.add_button:
			// At the cap the count stays as it is and a toast is shown; e.g. with renewTerm 4 and
			// count 4, 4+1>4 so nothing is added.
			if(monthCount+1>renewTerm){
				ToastUtils.showToast("已达到续费期限上限");
				plusButton.setImageResource(R.drawable.add_tag);
			}else{
				monthCount+=1;
				monthCountText.setText(monthCount+"");
				priceText.setText("¥" +PayOrderActivity.round2(realPrice*monthCount));
				updateTimeInterval();
			}
			break;
		case R.id.reduce_button:
			// Two months is the least a renewal takes, so "−" stops there.
			if(monthCount<=2){
				break;
			}
			monthCount -=1;
			monthCountText.setText(monthCount+"");
			priceText.setText("¥" +PayOrderActivity.round2(realPrice*monthCount));
			updateTimeInterval();
			break;
		case R.id.pay_now_button:
			Intent intent = new Intent(this, PayOrderActivity.class);
			intent.putExtra("product", product);
			intent.putExtra("renew", true);
			intent.putExtra("time_interval", timeIntervalText.getText().toString());
			intent.putExtra("month_num", monthCount);
			startActivity(intent);
			// Finishing here means backing out of payment does not come back to this screen.
			finish();
			break;
		default:
			break;
		}
	}
	
	private void updateTimeInterval(){
		// The plus icon shows add_tag once the count reaches renewTerm and add_icon_select below
		// it.
		if(monthCount == renewTerm){
			plusButton.setImageResource(R.drawable.add_tag);
		}else{
			plusButton.setImageResource(R.drawable.add_icon_select);
		}
		
		// plan_end_time is given in seconds
		Date date = new Date();
		date.setTime(Long.valueOf(planEndTime)*1000L);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH counts from zero, hence the +1 in the shown month.
		String begin = ""+(calendar.get(Calendar.MONTH)+1)+"月" + calendar.get(Calendar.DAY_OF_MONTH)+"日 - ";
		// Calendar.add keeps the day of month but clamps it to the last day of a shorter target
		// month, so day 31 moved into a 30-day month becomes day 30.
		calendar.add(Calendar.MONTH, monthCount);
		String end = ""+(calendar.get(Calendar.MONTH)+1)+"月" + calendar.get(Calendar.DAY_OF_MONTH)+"日";
		timeIntervalText.setText(begin+end);
	}

}
