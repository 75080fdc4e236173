/*
 * Lets the user choose between a promotional plan and a regular plan for a product, then hands the
 * choice to the payment flow. onCreate reads the product, promotion price and intro from the
 * launching intent, then findViews binds the widgets and setupViews fills the price labels and
 * wires the listeners. Two checkboxes behave as a single choice whose state lives in isPromotion.
 * The buy button reads that flag to decide which extras go to PayOrderActivity, or to
 * PaySetPhoneActivity first when the current user's phone is not verified.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.http.api.UserApis;
import com.belvera.module.ProductDetailInfo;
import com.belvera.module.User;
import com.umeng.analytics.MobclickAgent;

public class PlanSalePromotionActivity extends BaseActivity{
    /**
     * Read from the intent's "product" extra; setupViews dereferences its real_price, so the
     * screen cannot start without it.
     */
    ProductDetailInfo product;
    /**
     * Falls back to 0 when the launching intent carries no "promotion_price" extra.
     */
    double promotionPrice;
    String promotionIntro;
    private LinearLayout backLayout;
    private TextView promotionPriceText;
     private Button buyButton;
     private TextView normalPriceText;
     CheckBox promotionCheckBox;
     CheckBox normalCheckBox;
     TextView priceText;
     /**
      * Written only by the checkbox listeners; it selects which extras the buy button sends on.
      */
     boolean isPromotion;
     CompoundButton.OnCheckedChangeListener promotionListener;
     CompoundButton.OnCheckedChangeListener normalListener;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setTheme(2131165302);
    setContentView(R.layout.activity_pay_promotion_plan);
    Intent intent=getIntent();
    product=(ProductDetailInfo) intent.getSerializableExtra("product");
    promotionPrice=intent.getDoubleExtra("promotion_price",0);
    promotionIntro=intent.getStringExtra("promotion_intro");
    // Must run before setupViews, which uses every field bound here.
    findViews();
    setupViews();
}
private void findViews(){
    backLayout=(LinearLayout) findViewById(R.id.promotion_plan_back_layout);
    promotionPriceText=(TextView) findViewById(R.id.promotion_price);
    normalPriceText=(TextView) findViewById(R.id.normal_price);
    promotionCheckBox=(CheckBox) findViewById(R.id.promotion_checkbox);
    normalCheckBox=(CheckBox) findViewById(R.id.normal_checkbox);
    priceText=(TextView) findViewById(R.id.promotion_plan_price);
    buyButton=(Button) findViewById(R.id.promotion_buy_button);
}
private void setupViews(){
    promotionPriceText.setText("1次课 + 1周跟进指导——"+promotionPrice+"元");
    // The regular price is real_price doubled and passed through round2, so a real_price of 99.5
    // yields round2(199.0).
    normalPriceText.setText("16次课 + 8周跟进指导——"+PayOrderActivity.round2(product.real_price*2.0)+"元");

    // The two checkboxes act as a radio pair: each listener detaches the other's
    // listener while unchecking it, so the change does not bounce back.
    promotionListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                isPromotion=true;
                normalCheckBox.setOnCheckedChangeListener(null);
                normalCheckBox.setChecked(false);
                priceText.setText("¥"+promotionPrice);
                normalCheckBox.setEnabled(true);
                normalCheckBox.setOnCheckedChangeListener(normalListener);
                // Disabling the box that was just checked stops the user from unchecking it, so
                // once either box is checked exactly one stays selected.
                promotionCheckBox.setEnabled(false);
            }
        }
    };
    normalListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                isPromotion=false;
                promotionCheckBox.setOnCheckedChangeListener(null);
                promotionCheckBox.setChecked(false);
                priceText.setText("¥"+PayOrderActivity.round2(product.real_price*2.0));
                promotionCheckBox.setEnabled(true);
                promotionCheckBox.setOnCheckedChangeListener(promotionListener);
                normalCheckBox.setEnabled(false);
            }
        }
    };
    // Both listeners must be attached before the next setChecked(true), so that it fires
    // normalListener. That call sets isPromotion to false, shows the regular price and makes the
    // regular plan the default.
    promotionCheckBox.setOnCheckedChangeListener(promotionListener);
    normalCheckBox.setOnCheckedChangeListener(normalListener);
    normalCheckBox.setChecked(true);
    backLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Skips finish when the activity is already closing, such as after a repeated tap.
            if(!isFinishing()){
                finish();
            }
        }
    });
    buyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(PlanSalePromotionActivity.this,PayOrderActivity.class);
            intent.putExtra("product",product);
            // The flag is always sent; the promotion price and intro go only with a promotion, and
            // month_num 2 goes otherwise.
            intent.putExtra("promotion",isPromotion);
            if(isPromotion){
                intent.putExtra("promotion_price",promotionPrice);
                intent.putExtra("promotion_intro",promotionIntro);
                MobclickAgent.onEvent(PlanSalePromotionActivity.this,"promotion_go_to_buy");
            }else{
                intent.putExtra("month_num",2);
                MobclickAgent.onEvent(PlanSalePromotionActivity.this,"plan_go_to_buy");
            }
            User user= UserApis.getCurrentUser();
            // With no current user, the tap starts nothing and this screen stays open.
            if(user!=null){
                // Users whose phone_verified is not 1 go to the phone setup screen first, carrying
                // the same purchase extras.
                if(user.phone_verified==1){
                    startActivity(intent);
                    // Finishing after the start removes this screen, so going back from payment
                    // skips it.
                    finish();
                }else{
                    Intent phoneIntent=new Intent(PlanSalePromotionActivity.this,PaySetPhoneActivity.class);
                    phoneIntent.putExtra("product",product);
                    phoneIntent.putExtra("promotion", isPromotion);
                    if(isPromotion){
                        phoneIntent.putExtra("promotion_price",promotionPrice);
                        phoneIntent.putExtra("promotion_intro",promotionIntro);
                    }else{
                        phoneIntent.putExtra("month_num",2);
                    }
                    startActivity(phoneIntent);
                    finish();
                }
            }
        }
    });
}
}
