/*
 * Runs a sign-in screen offering email and password entry plus QQ and Weixin third-party login,
 * each path ending in a call to the app's server APIs. Each path shows a progress indicator and
 * stores any third-party tokens and profile fields in the "user" shared preferences. On success it
 * broadcasts "ExitApp". The screen then waits for an "initDataFinsh" broadcast, asks the server
 * for the user's gaokao year setting and opens either the year-setting screen or the main screen.
 * A separate "updateProgress" broadcast drives a login progress dialog, and both receivers live
 * from onCreate until onDestroy.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.GaoKaoYearDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.EmailRegisterApis;
import com.belvera.http.api.SetPhaseApis;
import com.belvera.http.api.SwitchApis;
import com.belvera.http.api.UserApis;
import com.belvera.ui.widget.dialog.LoginProgressDialog;
import com.belvera.utils.SHA1Util;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the QQ, Weixin and agreement views, while the done menu item
 * leads to loginByEmail.
 */
public class EmailRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView agreementView;
    private ImageView qqLoginView;
    private ImageView weixinLoginView;

    /**
     * Set by loginByQq and read by fetchQqUserInfo, so the user-info request can only run after a
     * QQ login has created this instance.
     */
    private Tencent tencent;

    private TextView titleView;

    /**
     * Stays null until the first "updateProgress" broadcast creates it, which is why onDestroy
     * checks it before dismissing.
     */
    LoginProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);

        initActionBar();
        initViews();

        // Both receivers registered here are unregistered in onDestroy; the registrations must
        // stay paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("updateProgress");
        registerReceiver(progressReceiver, updateFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("initDataFinsh");
        registerReceiver(initDataReceiver, filter);
    }

    /**
     * 跳转到高考年份设置页，并传入可选的年份
     */
    private void navigateToSetGaoKaoYear(GaoKaoYearDto data) {
        Intent intent = new Intent();

        SwitchApis.syncPlanSwitch();

        // The year options from the response go to the next screen under the "years" extra;
        // data.gaoKaoYear must be non-null, which initDataReceiver, the only caller, checks first.
        intent.setClass(EmailRegisterActivity.this, SetGaoKaoYearActivity.class);
        intent.putExtra("years", data.gaoKaoYear.gk_settings);
        startActivity(intent);

        // Finishing takes this login screen off the back stack, so Back from the next screen does
        // not return here.
        finish();
    }

    final void enterMainActivity() {
        Intent intent = new Intent();

        // Shows the welcome toast before leaving, so every route into the main screen from this
        // class greets the user.
        ToastUtils.showToast(getString(R.string.welcome_to_belvera));
        intent.setClass(EmailRegisterActivity.this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * Fires once another component broadcasts "initDataFinsh", meaning the post-login data load
     * has ended; it closes the progress indicator and decides where the user goes next.
     */
    protected BroadcastReceiver initDataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgress();
            Intent mIntent = new Intent();
            // Sends "ExitApp" before the year request starts, so the broadcast goes out whichever
            // screen is chosen afterwards.
            mIntent.setAction("ExitApp");
            sendBroadcast(mIntent);

            SetPhaseApis.fetchGaokaoYearSetting(new ApiBaseCallback() {
                @Override
                public void onSuccess(BaseDto dto) {
                    GaoKaoYearDto result = (GaoKaoYearDto) dto;
                    SwitchApis.syncPlanSwitch();

                    // Example: a gaoKaoYear with my_gk_setting of 0 opens the year screen, while
                    // any other value, such as 2, goes straight to the main screen.
                    if(result.gaoKaoYear != null) {
                        if(result.gaoKaoYear.my_gk_setting == 0) {
                            navigateToSetGaoKaoYear(result);
                        } else {
                            enterMainActivity();
                        }

                    } else if (result.isSucceeded()) {// 后台没有result的数据，那么直接进入主页（失败的回复经 onError 进入）
                        enterMainActivity();
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    // A failed request still enters the main screen, so a network error never
                    // leaves the user stuck on this screen after login.
                    enterMainActivity();
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Listens for "updateProgress" broadcasts carrying an int "progress" extra and mirrors them in
     * the login progress dialog.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the dialog while the activity is finishing, since showing a dialog on a
            // closing window can fail.
            if(!isFinishing()) {
                // A broadcast without the extra counts as 0 percent.
                int progress = intent.getIntExtra("progress", 0);
                // The first broadcast only creates and shows the dialog without applying its
                // value; later broadcasts update the percent.
                if(progressDialog==null)
                {
                    progressDialog = new LoginProgressDialog(EmailRegisterActivity.this, R.style.loading_dialog);
                    progressDialog.show();
                } else {
                    progressDialog.setProgressPercent(progress);
                }

            }

        }
    };

    /**
     * Must run after setContentView in onCreate, because every lookup here reads the inflated
     * layout; loginByEmail later reads the two edit texts found here.
     */
    public void initViews() {
        emailEditText = (EditText) findViewById(R.id.email_address_edittext);
        passwordEditText = (EditText) findViewById(R.id.email_password_edittext);
        agreementView = (TextView) findViewById(R.id.login_agreement);

        qqLoginView = (ImageView) findViewById(R.id.qq_login_button);
        weixinLoginView = (ImageView) findViewById(R.id.weixin_login_button);
        weixinLoginView = (ImageView) findViewById(R.id.weixin_login_button);

        qqLoginView.setOnClickListener(this);
        weixinLoginView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    /**
     * Replaces the standard title with a clickable TextView that carries a back icon and closes
     * the screen.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // setDisplayOptions with a single flag overwrites every earlier display flag, so only the
        // custom view remains enabled.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        titleView = new TextView(this, null);
        // The title colour follows the app-wide theme setting read once here, so a theme change
        // needs the screen rebuilt to show.
        if (MyApplication.themeConfig.isNightMode()) {
            titleView.setTextColor(getResources().getColor(R.color.ab_secondary_color));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.ab_title));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleView.setId(R.id.ab_title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ab_back, 0, 0, 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Padding values are raw pixels, not dp.
        titleView.setPadding(5, 0, 32, 0);
        titleView.setClickable(true);
        titleView.setText("");
        // Tapping the title finishes the activity directly instead of going through the options
        // menu.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBar.setCustomView(titleView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done item uses a custom action view, so its inner button gets its own listener here;
        // onOptionsItemSelected maps menu_done to loginByEmail too, so either route starts the
        // email login.
        getSupportMenuInflater().inflate(R.menu.email_register, menu);

        MenuItem item = menu.findItem(R.id.menu_done);
        View actionView = item.getActionView();
        TextView menuDoneView = (TextView) actionView.findViewById(R.id.menu_done_btn);
        menuDoneView.setText("完成");
        menuDoneView.setTextColor(Color.parseColor("#1ABC87"));

        menuDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginByEmail();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Checkable items are marked checked before dispatch.
        if (menuItem.isCheckable()) {
            menuItem.setChecked(true);
        }
        switch (menuItem.getItemId()) {
            case R.id.menu_done: {
                loginByEmail();
            }
            break;
        }
        // Returns true for every item, so no item falls through to default handling.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.qq_login_button: {
                loginByQq();
            }
            break;

            case R.id.weixin_login_button: {
                loginByWeixin();
            }
            break;

            case R.id.login_agreement: {
                startActivity(new Intent(this, Agreement.class));
            }
            break;
        }
    }

    final void loginByEmail() {
        // Logs the analytics event before validation, so attempts that fail the checks below are
        // counted too.
        MobclickAgent.onEvent(this, "login_by_email");
        String email = emailEditText.getText().toString();
        // Checks run in order (email, then empty password, then length), and the first failure
        // shows its toast and stops.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(R.string.email_empty_error);
            return;
        }

        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.password_empty_error);
            return;
        }
        // Example: a 5-character password fails, 6 through 16 pass, and 17 fails.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(R.string.password_length_error);
            return;
        }
        // The register call receives the SHA1Util result rather than the typed password.
        String passwordEnCode = SHA1Util.encode(password);

        showProgress(null);
        EmailRegisterApis.register(email, passwordEnCode, getProgressLoading(), new ApiBaseCallback() {

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (error != null) {
                    // A message containing "java" is replaced by the generic register_fail text,
                    // so only other server messages are shown verbatim; a null error shows no
                    // toast but still closes the progress.
                    if(error.getMessage() != null && !error.getMessage().contains("java")) {
                        ToastUtils.showToast(error.getMessage());
                    } else {
                        ToastUtils.showToast(R.string.register_fail);
                    }
                }
                dismissProgress();
            }

            @Override
            public void onSuccess(BaseDto result) {
                super.onSuccess(result);
                // Success only broadcasts "ExitApp"; the next screen is chosen later by
                // initDataReceiver once the "initDataFinsh" broadcast arrives.
                Intent i = new Intent();
                i.setAction("ExitApp");
                sendBroadcast(i);
            }
        });
    }

    public void loginByQq() {
        // A fresh Tencent instance is created on every call and stored for fetchQqUserInfo.
        MobclickAgent.onEvent(this, "login_by_qq");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // When a session is already valid it is logged out and this method calls itself again, so
        // the login dialog always starts from a logged-out state.
        if(!tencent.isSessionValid()) {
            tencent.login(this, "get_simple_userinfo", new IUiListener() {

                @Override
                public void onError(UiError e) {
                    dismissProgress();
                    ToastUtils.showToast(getString(R.string.qq_login_error));
                }

                @Override
                public void onCancel() {
                    dismissProgress();
                    ToastUtils.showToast(getString(R.string.qq_login_cancel));
                }

                @Override
                public void onComplete(Object info) {
                    JSONObject json = (JSONObject) info;
                    try {
                        String accessToken = json.getString("access_token");
                        String openId = json.getString("openid");
                        // expires_in is in seconds; for example 3600 becomes 3,600,000 ms added to
                        // the current time, giving an absolute expiry timestamp.
                        long expire = json.getLong("expires_in") * 1000L + System.currentTimeMillis();

                        // Mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences sp = getSharedPreferences("user", 0);
                        sp.edit().putString("access_token", accessToken)
                                .putString("t_open_id", openId)
                                .putLong("expire", expire)
                                .commit();
                        showProgress(null);
                        fetchQqUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            tencent.logout(getApplicationContext());
            loginByQq();
        }
    }

    /**
     * Depends on the tencent field set by loginByQq; the result goes to BaseUiListener, which
     * completes the server login.
     */
    final void fetchQqUserInfo() {
        UserInfo info = new UserInfo(this, tencent.getQQToken());
        info.getUserInfo(new BaseUiListener(this));
    }

    /**
     * Receives the QQ profile, saves nickname and avatar to preferences, then calls the server
     * login; error and cancel both close the progress before showing a toast.
     */
    private class BaseUiListener implements IUiListener {

        EmailRegisterActivity activity;

        BaseUiListener(EmailRegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(final Object info) {
            // The info object is cast to JSONObject without a check.
            handleUserInfo((JSONObject) info);
        }

        protected void handleUserInfo(JSONObject info) {
            try {
                final String name = info.getString("nickname");
                SharedPreferences sp = getSharedPreferences("user", 0);
                String figureUrl = info.getString("figureurl_qq_2");
                // Falls back to figureurl_qq_1 when figureurl_qq_2 is empty; a key that is absent
                // throws JSONException and lands in the catch below.
                if (TextUtils.isEmpty(figureUrl)) {
                    figureUrl = info.getString("figureurl_qq_1");
                }
                sp.edit().putString("t_nickname", name).putString("t_figureurl", figureUrl).commit();
                // The avatar is cached from whichever URL was picked above.
                Utils.cacheAvatar(figureUrl);
                // The nickname and avatar are committed before this call, which takes only a
                // callback.
                UserApis.loginWithQq(new ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto result) {
                        super.onSuccess(result);
                        Intent intent = new Intent();
                        intent.setAction("ExitApp");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showToast(getString(R.string.login_by_token_error));
                        dismissProgress();
                    }
                });
            } catch (JSONException e) {
                dismissProgress();
                ToastUtils.showToast(getString(R.string.qq_login_error));
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            dismissProgress();
            String messageHint = getString(R.string.qq_login_error);
            // For error code 2 the toast adds a hint asking the user to set the phone's date and
            // time to automatic.
            if (e.errorCode == 2) {
                messageHint += "请在设置里将你手机的系统时间改为“自动确定日期和时间”，否则无法使用QQ登录哦";
            }
            ToastUtils.showToast(messageHint);
        }

        @Override
        public void onCancel() {
            dismissProgress();
            ToastUtils.showToast(getString(R.string.qq_login_cancel));
        }
    }

    public void loginByWeixin() {
        MobclickAgent.onEvent(this, "login_by_weixin");
        // The same app id is passed to both createWXAPI and registerApp.
        final IWXAPI weixinApi =  WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        weixinApi.registerApp("YOUR_WEIXIN_APP_ID");

        // Without the Weixin client installed only a toast is shown and no progress is started.
        if(!weixinApi.isWXAppInstalled()) {
            ToastUtils.showToast("您需要安装微信客户端才能登录");
        } else {
            showProgress(null);
            // The service is fetched by a fixed descriptor string, and the Weixin handler is added
            // to the social SDK before doOauthVerify runs.
            final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login_by_weixin");
            // 添加微信平台
            UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            // Refresh tokens are turned off for this handler.
            wxHandler.setRefreshTokenAvailable(false);
            wxHandler.addToSocialSDK();
            // 获取用户信息
            mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA share_media) {
                    dismissProgress();
                }

                @Override
                public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                    mController.getUserInfo(EmailRegisterActivity.this, new SocializeListeners.FetchUserListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(int i, SocializeUser socializeUser) {
                            // User info with no accounts writes nothing and makes no server call.
                            if (socializeUser != null && socializeUser.mAccounts != null && socializeUser.mAccounts.size() != 0) {
                                // Only the first linked account is read.
                                SnsAccount account = socializeUser.mAccounts.get(0);
                                SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("user", 0);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("weixin_open_id", account.getUsid());
                                editor.putString("weixin_nickname", account.getUserName());
                                editor.putString("weixin_figure_url", account.getAccountIconUrl());
                                // The access token comes from the OAuth result bundle, not from
                                // the fetched user info.
                                editor.putString("weixin_access_token", bundle.getString("access_token"));
                                editor.commit();

                                showProgress(null);
                                UserApis.loginWithWeixin(new ApiBaseCallback() {
                                    @Override
                                    public void onSuccess(BaseDto result) {
                                        super.onSuccess(result);
                                        Intent intent = new Intent();
                                        intent.setAction("ExitApp");
                                        sendBroadcast(intent);
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        super.onError(error);
                                        dismissProgress();
                                        ToastUtils.showToast("网络问题，登录失败");
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    // Cancelling only shows a toast.
                    Toast.makeText(EmailRegisterActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Any progress shown by this screen is dismissed whenever it stops, for instance while
        // another app is in front during a third-party login.
        super.onStop();
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        // dismissProgress closes the progress managed by BaseActivity, while progressDialog is
        // this class's own dialog, so both are closed before the receivers go.
        dismissProgress();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        unregisterReceiver(initDataReceiver);
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }
}
