/*
 * Shows the order confirmation screen for a plan, loads the user's coupons for it, and submits one
 * of three kinds of order. onCreate reads the product and the renew, promotion and month_num
 * extras, binds the views, then starts requestCoupons. requestCoupons sorts the fetched coupons by
 * value, splits them into usable and unusable against a base price, and preselects the first
 * usable one. The base price is real_price times monthNum for renew and plain orders, or
 * promotionPrice for promotion orders. refreshPriceViews and computePayAmount derive the shown and
 * submitted amounts from that base, the check box and the selected coupon. On success a submit
 * opens PayMainActivity with the new order id and finishes this screen.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.OrderDto;
import com.belvera.dto.PlanUserCouponDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.OrderApis;
import com.belvera.http.api.PlanCouponApis;
import com.belvera.module.PlanUserCoupon;
import com.belvera.module.ProductDetailInfo;
import com.belvera.ui.activity.coupon.SelectCouponActivity;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PayOrderActivity extends BaseActivity {

    /**
     * Read from the "product" extra in onCreate; supplies plan_id, plan_name, coach_brief and
     * real_price to every price rule and order request.
     */
    ProductDetailInfo product;

    LinearLayout couponLayout;
    CheckBox useCouponCheckBox;

    TextView couponCountText;
    private TextView couponValueText;
    private TextView priceText;
    private TextView planNameText;
    private TextView payAmountText;
    private TextView submitButton;
    /**
     * Outer coupon area, hidden together with couponLayout whenever no coupon can be offered.
     */
    View couponContainer;

    /**
     * Raw list from the server, sorted in place by value descending; it stays null until a fetch
     * succeeds, hence the null guard in onActivityResult.
     */
    ArrayList<PlanUserCoupon> coupons;
    /**
     * Filled by classifyCoupons with the coupons whose value is strictly below the base price and
     * whose threshold is at or below it.
     */
    ArrayList<PlanUserCoupon> usableCoupons;
    private ArrayList<PlanUserCoupon> unusableCoupons;
    /**
     * Usable coupons followed by unusable ones, each group in descending value order; this is the
     * list handed to the selection screen.
     */
    ArrayList<PlanUserCoupon> sortedCoupons;
    /**
     * Empty string when nothing is chosen; sent to the selection screen so it can mark the current
     * choice.
     */
    String selectedCouponNo;
    /**
     * Together with the check box state, decides whether a discount is applied and which coupon
     * number is submitted.
     */
    PlanUserCoupon selectedCoupon;

    /**
     * Defaults to 0 when the extra is absent; multiplies real_price for renew and plain orders.
     */
    int monthNum;
    boolean renew; //续期
    boolean promotion; //特价
    String planName = "";
    /**
     * Stays 0.0 unless promotion is true, since it is read only in that case.
     */
    double promotionPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = (ProductDetailInfo) getIntent().getSerializableExtra("product");

        renew = getIntent().getBooleanExtra("renew", false);
        promotion = getIntent().getBooleanExtra("promotion", false);
        monthNum = getIntent().getIntExtra("month_num", 0);
        if (promotion) {
            promotionPrice = getIntent().getDoubleExtra("promotion_price", 0.0);
        }

        // Coupon state is reset before any view exists, so the first price refresh shows no
        // discount until the fetch result arrives.
        selectedCoupon = null;
        selectedCouponNo = "";
        usableCoupons = new ArrayList<PlanUserCoupon>();
        unusableCoupons = new ArrayList<PlanUserCoupon>();
        sortedCoupons = new ArrayList<PlanUserCoupon>();

        // The theme is set before setContentView so that the layout is inflated with it.
        setTheme(R.style.Theme_Sherlock_Self);
        setContentView(R.layout.activity_pay_order);

        // Views must be bound before requestCoupons, whose callbacks write to them, and before the
        // submit listener is attached.
        initActionBar();
        initViews();
        requestCoupons();
        bindSubmitListener();
    }

    private void initViews() {

        couponContainer = findViewById(R.id.layout_coupon);
        submitButton = (TextView) findViewById(R.id.submit);
        planNameText = (TextView) findViewById(R.id.plan_name);
        priceText = (TextView) findViewById(R.id.price);
        payAmountText = (TextView) findViewById(R.id.pay_amount);

        couponCountText = (TextView)findViewById(R.id.coupon_count);
        couponLayout = (LinearLayout)findViewById(R.id.coupon_layout);
        couponValueText = (TextView) findViewById(R.id.coupon_value);
        useCouponCheckBox = (CheckBox)findViewById(R.id.use_coupon);

        planName = product.plan_name;
        planNameText.setText(planName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096: request code of the coupon selection screen
        if (requestCode == 4096 && resultCode == RESULT_OK){
            // Only the coupon number comes back, so the matching object is looked up again in
            // coupons to get its value.
            selectedCouponNo = data.getStringExtra("coupon_no");
            selectedCoupon = null;

            // coupons can still be null if this screen returns before the fetch succeeded; the
            // empty list then leaves selectedCoupon null.
            for (PlanUserCoupon coupon:coupons != null ? coupons : new ArrayList<PlanUserCoupon>()){
                if (coupon.coupon_no.equals(selectedCouponNo)){
                    selectedCoupon = coupon;
                    break;
                }
            }

            // A returned number that matches no fetched coupon hides the whole coupon area.
            if (selectedCoupon != null){
                couponValueText.setText("-"+selectedCoupon.value+"元");
            }else{
                couponLayout.setVisibility(View.GONE);
                couponContainer.setVisibility(View.GONE);
            }

            refreshPriceViews();
        }
    }

    /**
     * Fetches the coupons for product.plan_id behind a loading dialog. Every branch of the
     * callback settles selectedCoupon and calls refreshPriceViews, so the prices are filled even
     * after a network error, a failed status or an empty list.
     */
    private void requestCoupons(){
        showLoadingDialog(" ");
        PlanCouponApis.fetchPlanUserCoupons(product.plan_id,new HttpApiBase.ApiBaseCallback(){
            @Override
            public void onSuccess(BaseDto dto) {
                super.onSuccess(dto);
                dismissLoadingDialog();
                if (dto.isSucceeded()){
                    PlanUserCouponDto couponDto = (PlanUserCouponDto)dto;
                    coupons = couponDto.coupons;

                    if (coupons.size() > 0){
                        // The sort comes first because classifyCoupons and selectBestCoupon both
                        // walk coupons in this order, so the first usable coupon found is the one
                        // with the highest value.
                        Collections.sort(coupons,new MyPlanCouponComparator(PayOrderActivity.this));
                        classifyCoupons();

                        // Only when some coupon is usable is one preselected; otherwise the check
                        // box is cleared and disabled.
                        if (usableCoupons.size() > 0){
                            selectBestCoupon();
                            useCouponCheckBox.setEnabled(true);
                            couponLayout.setEnabled(true);
                        }else{
                            selectedCoupon = null;
                            selectedCouponNo = "";
                            useCouponCheckBox.setChecked(false);
                            useCouponCheckBox.setEnabled(false);
                        }

                        // These setChecked calls run before the change listener is attached, so
                        // they trigger no refresh; the explicit refreshPriceViews below covers it.
                        if(selectedCoupon == null){
                            useCouponCheckBox.setChecked(false);
                        }else{
                            useCouponCheckBox.setChecked(true);
                        }
                        useCouponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                refreshPriceViews();
                            }
                        });

                        // The count shown is of usable coupons only, not of all fetched ones.
                        couponCountText.setText(usableCoupons.size() + "张可用，点击查看详情");
                        refreshPriceViews();

                        couponLayout.setVisibility(View.VISIBLE);
                        // Opens the selection screen with the grouped list, the current choice and
                        // the base price, using the same branches as refreshPriceViews; the result
                        // comes back through onActivityResult.
                        couponLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(PayOrderActivity.this,SelectCouponActivity.class);
                                intent.putExtra("coupons",sortedCoupons);
                                intent.putExtra("selected_coupon_no",selectedCouponNo);
                                if (renew){
                                    intent.putExtra("price", product.real_price * monthNum);
                                }else if (promotion){
                                    intent.putExtra("price", promotionPrice);
                                }else{
                                    intent.putExtra("price", product.real_price * monthNum);
                                }
                                startActivityForResult(intent,4096);
                            }
                        });
                    }else{
                        // An empty coupon list is treated like a failure: no discount and the
                        // coupon area hidden.
                        selectedCoupon = null;
                        selectedCouponNo = "";
                        refreshPriceViews();
                        couponLayout.setVisibility(View.GONE);
                        couponContainer.setVisibility(View.GONE);
                    }

                }else{
                    selectedCoupon = null;
                    selectedCouponNo = "";
                    refreshPriceViews();
                    couponLayout.setVisibility(View.GONE);
                    couponContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                dismissLoadingDialog();

                // On a network error the price still appears, without a discount, and the coupon
                // area is hidden.
                selectedCoupon = null;
                selectedCouponNo = "";
                refreshPriceViews();
                couponLayout.setVisibility(View.GONE);
                couponContainer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Takes the first coupon in coupons that passes the usable test for the current mode. Because
     * coupons is sorted by value descending, this is the usable coupon of highest value. Example
     * with base 300.0: coupons worth 500, 100 and 50, all with threshold 0, give 500 failing value
     * < 300 and 100 being chosen.
     */
    void selectBestCoupon(){
        for (PlanUserCoupon userCoupon:coupons) {
            if (renew) {
                if (userCoupon.value < product.real_price * monthNum && userCoupon.threshold <= product.real_price * monthNum) {
                    couponValueText.setText("-" + userCoupon.value + "元");
                    selectedCouponNo = userCoupon.coupon_no;
                    selectedCoupon = userCoupon;
                    break;
                }
            } else if (promotion) {
                if (userCoupon.value < promotionPrice && userCoupon.threshold <= promotionPrice) {
                    couponValueText.setText("-" + userCoupon.value + "元");
                    selectedCouponNo = userCoupon.coupon_no;
                    selectedCoupon = userCoupon;
                    break;
                }
            } else {
                if (userCoupon.value < product.real_price * monthNum && userCoupon.threshold <= product.real_price * monthNum) {
                    couponValueText.setText("-" + userCoupon.value + "元");
                    selectedCouponNo = userCoupon.coupon_no;
                    selectedCoupon = userCoupon;
                    break;
                }
            }
        }
    }

    /**
     * Writes the base price and the pay amount line. The pay amount follows the check box and the
     * selected coupon through computePayAmount. The promotion price is shown as stored, without
     * round2.
     */
    void refreshPriceViews(){
        if (renew) {
            priceText.setText("¥ " + round2(product.real_price * monthNum));
        } else if (promotion) {
            priceText.setText("¥ " + promotionPrice);
        } else {
            priceText.setText("¥ " + round2(product.real_price * monthNum));
        }
        payAmountText.setText("实付款:" + computePayAmount());
    }

    /**
     * The discount applies only while the box is checked and a coupon is selected. Both branches
     * are rounded half-up to 2 decimals to remove double drift. Example: 99.9 - 20.0 gives 79.9.
     * This value is sent to the server and passed again as pay_money, so the two must agree.
     */
    double computePayAmount(){
        // Renew and plain orders subtract the coupon from real_price times monthNum. Example: 49.9
        // × 2 = 99.8, and with a 20.0 coupon checked the result is 79.8.
        if (renew) {
            return useCouponCheckBox.isChecked() && selectedCoupon != null ? new BigDecimal(product.real_price * monthNum - selectedCoupon.value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() : round2(product.real_price * monthNum);
        } else if (promotion) {
            // Promotion orders subtract the coupon from promotionPrice alone, so monthNum plays no
            // part.
            return useCouponCheckBox.isChecked() && selectedCoupon != null ? new BigDecimal(promotionPrice - selectedCoupon.value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() : round2(promotionPrice);
        } else {
            return useCouponCheckBox.isChecked() && selectedCoupon != null ? new BigDecimal(product.real_price * monthNum - selectedCoupon.value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() : round2(product.real_price * monthNum);
        }
    }

    /**
     * Rounds half-up to 2 decimals through BigDecimal, so float noise is cut off; for example 0.1
     * × 3 = 0.30000000000000004 becomes 0.3.
     */
    static double round2(double amount) {
        return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Splits coupons with the same test as selectBestCoupon: the value is strictly below the base
     * and the threshold is at or below it. Example with base 100.0: a coupon with value 100 and
     * threshold 0 is unusable because its value is not below the base, while value 30 with
     * threshold 100 is usable. All three lists are cleared first, so a repeated call adds no
     * duplicates.
     */
    void classifyCoupons(){
        usableCoupons.clear();
        unusableCoupons.clear();
        sortedCoupons.clear();
        for (PlanUserCoupon coupon:coupons){
            if (renew){
                if (coupon.value < product.real_price * monthNum && coupon.threshold <= product.real_price * monthNum){
                    usableCoupons.add(coupon);
                }else {
                    unusableCoupons.add(coupon);
                }
            }else if (promotion){
                if (coupon.value < promotionPrice && coupon.threshold <= promotionPrice){
                    usableCoupons.add(coupon);
                }else {
                    unusableCoupons.add(coupon);
                }
            }else{
                // For plain orders with monthNum 0 or less, the single real_price serves as the
                // base instead of the product.
                if (monthNum > 0){
                    if (coupon.value < product.real_price * monthNum && coupon.threshold <= product.real_price * monthNum){
                        usableCoupons.add(coupon);
                    }else {
                        unusableCoupons.add(coupon);
                    }
                }else{
                    if (coupon.value < product.real_price && coupon.threshold <= product.real_price){
                        usableCoupons.add(coupon);
                    }else {
                        unusableCoupons.add(coupon);
                    }
                }
            }
        }

        // Usable coupons are listed first, and each group keeps the descending order from the
        // earlier sort.
        sortedCoupons.addAll(usableCoupons);
        sortedCoupons.addAll(unusableCoupons);
    }

    /**
     * Shows the loading dialog before dispatching; each submit path dismisses it in all of its
     * callback branches. renew is checked before promotion, so renew wins when both extras are
     * set.
     */
    private void bindSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(null);
                if (renew){
                    submitRenewOrder();
                }else if (promotion){
                    submitPromotionOrder();
                }else{
                    submitOrder();
                }
            }
        });
    }

    /**
     * The coupon number is sent only when the box is checked and a coupon is selected, and
     * otherwise as the empty string. A response with a failed status only closes the dialog; no
     * message is shown.
     */
    protected void submitOrder() {
        String couponNo = useCouponCheckBox.isChecked() && selectedCoupon != null? selectedCoupon.coupon_no:"";
        OrderApis.submitOrder(product.plan_id, product.plan_name, product.coach_brief,
                computePayAmount(), monthNum, couponNo, new HttpApiBase.ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto dto) {
                        super.onSuccess(dto);
                        if (!dto.isSucceeded()){
                            dismissLoadingDialog();
                            return;
                        }
                        // pay_money is computed again from the same fields used for the request,
                        // so it matches the submitted amount as long as the check box and
                        // selection don't change while the request is pending.
                        String order_id =((OrderDto) dto).order.order_id;
                        Intent intent = new Intent(PayOrderActivity.this, PayMainActivity.class);
                        intent.putExtra("product", product);
                        intent.putExtra("orderName", planName);
                        intent.putExtra("orderId", order_id);
                        intent.putExtra("pay_money", computePayAmount());
                        startActivity(intent);
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        dismissLoadingDialog();
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }


    /**
     * Follows the same flow as submitOrder but through submitOrderType2. On success it also logs
     * the pay_order_submit analytics event and forwards renew and month_num to PayMainActivity.
     */
    protected void submitRenewOrder() {
        String couponNo = useCouponCheckBox.isChecked() && selectedCoupon != null? selectedCoupon.coupon_no:"";
        OrderApis.submitOrderType2(product.plan_id, product.plan_name, product.coach_brief,
                computePayAmount(), monthNum, couponNo,new HttpApiBase.ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto dto) {
                        super.onSuccess(dto);
                        if (!dto.isSucceeded()){
                            dismissLoadingDialog();
                            return;
                        }
                        String order_id =((OrderDto) dto).order.order_id;
                        MobclickAgent.onEvent(PayOrderActivity.this, "pay_order_submit");
                        Intent intent = new Intent(PayOrderActivity.this, PayMainActivity.class);
                        intent.putExtra("product", product);
                        intent.putExtra("orderName", planName);
                        intent.putExtra("orderId", order_id);
                        intent.putExtra("renew", renew);
                        intent.putExtra("month_num", monthNum);
                        intent.putExtra("pay_money", computePayAmount());
                        startActivity(intent);
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        dismissLoadingDialog();
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * The promotion request carries no month count. On success the promotion flag and price are
     * forwarded to PayMainActivity together with month_num.
     */
    protected void submitPromotionOrder() {
        String couponNo = useCouponCheckBox.isChecked() && selectedCoupon != null? selectedCoupon.coupon_no:"";
        OrderApis.submitPromotionOrder(product.plan_id, product.plan_name, product.coach_brief,
                computePayAmount(), couponNo,new HttpApiBase.ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto dto) {
                        super.onSuccess(dto);
                        if (!dto.isSucceeded()){
                            dismissLoadingDialog();
                            return;
                        }
                        String order_id =((OrderDto) dto).order.order_id;
                        MobclickAgent.onEvent(PayOrderActivity.this, "pay_order_submit");
                        Intent intent = new Intent(PayOrderActivity.this, PayMainActivity.class);
                        if (promotion) {
                            intent.putExtra("promotion", promotion);
                            intent.putExtra("promotion_price", promotionPrice);
                        }
                        intent.putExtra("product", product);
                        intent.putExtra("orderName", planName);
                        intent.putExtra("orderId", order_id);
                        intent.putExtra("month_num", monthNum);
                        intent.putExtra("pay_money", computePayAmount());
                        startActivity(intent);
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        dismissLoadingDialog();
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * Replaces the title with a custom TextView of up to two lines that carries a back icon.
     * Tapping it finishes the activity, since the home-as-up button is disabled.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        TextView textView = new TextView(this, null);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.darkblue));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setId(R.id.action_bar_title_text_view);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_back_btn, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(5, 0, 32, 0);
        textView.setClickable(true);
        textView.setText("   提交订单");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setCustomView(textView);
    }

    /**
     * Orders coupons by value descending. For example, compare on values 50 and 100 returns 1, so
     * 100 sorts first. The same instance or equal values compare as 0, and because
     * Collections.sort is stable, equal values keep their server order.
     */
    class MyPlanCouponComparator implements Comparator {

        final PayOrderActivity activity;

        MyPlanCouponComparator(PayOrderActivity activity){
            this.activity = activity;
        }

        public int compare(Object obj1, Object obj2) {
            return compareCoupons((PlanUserCoupon) obj1,
                    (PlanUserCoupon) obj2);
        }

        public int compareCoupons(PlanUserCoupon coupon1,
                            PlanUserCoupon coupon2) {
            int state = 0;
            if (coupon1 == coupon2){
                state = 0;
            }else{
                if (coupon1.value > coupon2.value){
                    state = -1;
                }else if (coupon1.value < coupon2.value){
                    state = 1;
                }else if (coupon1.value == coupon2.value){
                    state = 0;
                }
            }
            return state;
        }
    }
}
