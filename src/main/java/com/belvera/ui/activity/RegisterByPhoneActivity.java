/*
 * First step of phone registration. The user enters a phone number and password, and the next
 * button becomes active once both lengths fit. Submitting checks the inputs again, hashes the
 * password with SHA-1 and asks the server to send a register captcha. The response callback
 * carries the phone number and hash into RegisterByPhoneNextActivity. The input fields, button and
 * hash are package-private so the listener classes can read them.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.api.PhoneApis;
import com.belvera.utils.SHA1Util;
import com.belvera.utils.ToastUtils;

public class RegisterByPhoneActivity extends BaseActivity {

    EditText phoneInput ;
    TextView nextButton;
    EditText passwordInput;
    private TextView firstHintView;
    private TextView secondHintView;
    private boolean isRequesting = false;
    /**
     * Set only after validation passes, and read by the captcha callback.
     */
    String passwordHash = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903111);

        phoneInput = (EditText) findViewById(R.id.phone_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        nextButton = (TextView) findViewById(R.id.next);
        firstHintView = (TextView) findViewById(R.id.first_hint);
        secondHintView = (TextView) findViewById(R.id.second_hint);

        setupActionBar();
        // Runs after the views are looked up, because bindListeners attaches listeners to them.
        bindListeners();
    }

    private void bindListeners() {
        phoneInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        nextButton.setOnClickListener(new RegisterByPhoneActivity$1(this));
    }

    /**
     * Initialized before onCreate runs, so it exists when bindListeners adds it. One instance
     * serves both input fields.
     */
    TextWatcher textWatcher = new RegisterByPhoneActivity$2(this);

    private void setupActionBar() {
        // Uses the platform ActionBar, while QuestionRecordActivity uses the ActionBarSherlock
        // one.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Custom Title and Button Image for Action Bar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        final TextView tv = new TextView(this, null);
        if (MyApplication.themeConfig.isNightMode())
            tv.setTextColor(getResources().getColor(2131230794));
        else
            tv.setTextColor(getResources().getColor(2131230793));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setId(R.id.actionbar_title);
        tv.setCompoundDrawablesWithIntrinsicBounds(
                2130837941, 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // 5 px of left padding and 32 px of right padding.
        tv.setPadding(5, 0, 4 * 8, 0);
        tv.setClickable(true);
        tv.setText("  注册(1/2)");
        tv.setOnClickListener(new RegisterByPhoneActivity$3(this));
        actionBar.setCustomView(tv);
    }


    final void submitRegistration() {
        final String phoneNumber = phoneInput.getText().toString();
        final String password = passwordInput.getText().toString();
        // Checks run in order and stop at the first failure, each with its own string resource.
        // The phone is only checked for emptiness here, and its 11-character rule comes from the
        // watcher.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(2131099938);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(2131099939);
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(2131099940);
        } else {
            // The hash is stored before the request so the callback can forward it.
            passwordHash = SHA1Util.hash(password);
            // The callback closes this dialog on every outcome.
            showLoadingDialog(null);
            // The phone number is also handed to the callback so it can put it into the next
            // screen's intent.
            PhoneApis.sendCaptcha(phoneNumber, "register", new RegisterByPhoneActivity$4(this, phoneNumber));

        }
    }
}
