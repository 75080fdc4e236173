/*
 * Login screen offering account and password login plus QQ and Weixin login through their SDKs,
 * each ending in a server login call with a loading dialog shown. onCreate registers two receivers
 * that onDestroy removes: "updateProgress" drives a progress dialog, and "initDataFinsh" closes
 * the login by toasting, broadcasting "ExitApp", syncing the plan switch and fetching the gaokao
 * year setting, which picks SetGaoKaoYearActivity or MainActivity. QQ login runs in steps: the SDK
 * login stores the token, fetchQqUserInfo asks for the profile, and BaseUiListener sends the
 * server request.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvera.http.api.EmailsLoginApis;
import com.belvera.http.api.SetPhaseApis;
import com.belvera.http.api.SwitchApis;
import com.belvera.http.api.UserApis;
import com.belvera.ui.widget.dialog.LoginProgressDialog;
import com.belvera.utils.SHA1Util;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchUserListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONObject;

public class EmailLoginActivity extends BaseActivity implements OnClickListener{
	
	private EditText emailEdit;
	private EditText passwordEdit;
	private TextView loginButton;
	private TextView backView;
	private TextView forgotPasswordView;
	private ImageView qqLoginIcon;
	private ImageView weixinLoginIcon;
	/**
	 * Replaced on each QQ login and read again by fetchQqUserInfo, so that call needs loginByQq to
	 * have run first.
	 */
	private Tencent tencent;
 
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_login_email);
		initActionBar();
		initViews();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updateProgress");
		// Both receivers registered here are removed in onDestroy; the register and unregister
		// calls must stay paired.
		registerReceiver(progressReceiver, intentFilter);
		
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("initDataFinsh");
		registerReceiver(initDataReceiver, intentFilter1);
	}

	private void initActionBar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);  
		actionBar.setHomeButtonEnabled(false);  
		actionBar.setDisplayHomeAsUpEnabled(false);  
		// setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so the
		// title flag set above no longer applies and only the custom view is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);  
		actionBar.setDisplayShowCustomEnabled(true);  
		// The back view has empty text and only shows its left drawable; a click finishes the
		// activity.
		backView = new TextView(this, null);
		backView.setTextColor(getResources().getColor(R.color.textcolor_in_darkbackground));
		backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		backView.setId(R.id.back_layout);
		backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_bg_back, 0, 0, 0);
		backView.setGravity(Gravity.CENTER_VERTICAL);
		backView.setPadding(5, 0, 32, 0);
		backView.setClickable(true);
		backView.setText("");
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(backView);
	}
	
	private void openSetGaoKaoYear(GaoKaoYearDto dto){
		Intent intent = new Intent();
		// The gk_settings value goes out as the "years" extra; finishing afterwards keeps the
		// login screen out of the back stack.
		intent = new Intent(this,SetGaoKaoYearActivity.class);
		intent.putExtra("years", dto.gaoKaoYear.gk_settings);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Runs once data initialisation is reported finished and decides where the user lands after
	 * login.
	 */
	protected BroadcastReceiver initDataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ToastUtils.showToast("登录成功");
			dismissLoadingDialog();
			Intent exitIntent = new Intent();
	        exitIntent.setAction("ExitApp");
	        sendBroadcast(exitIntent);
	        
	        SwitchApis.syncPlanSwitch();
	        SetPhaseApis.fetchGaokaoYearSetting(new ApiBaseCallback(){

				@Override
				public void onSuccess(BaseDto dto) {
					GaoKaoYearDto year = (GaoKaoYearDto)dto;
					if(year.gaoKaoYear == null){
						// No year data: home (a failed reply gets there through onError).
						if(year.isSucceeded()) gotoMain();
					}else{
						// A my_gk_setting of 0 sends the user to choose a year; any other value,
						// say 2, goes straight to the main screen.
						if(year.gaoKaoYear.my_gk_setting == 0){
							openSetGaoKaoYear(year);
						}else{
							gotoMain();
						}
					}
				}

				@Override
				public void onError(VolleyError error) {
					// A network error on the year fetch still lets the user into the main screen.
					gotoMain();
				}
	        });
		}
	};
	
	/**
	 * Finishing here removes the login screen so Back from MainActivity does not return to it.
	 */
	final void gotoMain(){
		Intent intent = new Intent();
		ToastUtils.showToast(getString(R.string.login_ok));
		intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * The first broadcast only creates and shows the dialog and does not apply its percent; later
	 * ones update it. For example, progress 30 then 60 shows the dialog, then sets 60. A missing
	 * extra reads as 0.
	 */
	private BroadcastReceiver progressReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			int percent = intent.getIntExtra("progress", 0);
			// Skips a closing activity, since showing a dialog on a finishing window is not
			// possible.
			if(isFinishing()){
				return;
			}
			if(progressDialog == null){
				progressDialog = new LoginProgressDialog(EmailLoginActivity.this,R.style.ShareDialog);
				if(!isFinishing()){
					progressDialog.show();
				}
			}else{
				progressDialog.setProgressPercent(percent);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews(){
		emailEdit = (EditText)findViewById(R.id.email);
		passwordEdit = (EditText)findViewById(R.id.password);
		loginButton  = (TextView)findViewById(R.id.login_btn);
		qqLoginIcon  = (ImageView)findViewById(R.id.qq_logo);
		weixinLoginIcon  = (ImageView)findViewById(R.id.weixin_logo);
		forgotPasswordView  = (TextView)findViewById(R.id.forgot_password);
		loginButton.setOnClickListener(this);
		qqLoginIcon.setOnClickListener(this);
		weixinLoginIcon.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; each id was given this listener in initViews.
		switch(v.getId()){
		case R.id.login_btn:
			loginByEmail();
			break;
		case R.id.qq_logo:
			loginByQq();
			break;
		case R.id.weixin_logo:
			loginByWeixin();
			break;
		case R.id.forgot_password:
			startActivity(new Intent(this,ResetPasswordChannelActivity.class));
			break;
		}
	}
	
	/**
	 * The account is checked first, then the password, with a toast and an early return on the
	 * first empty one.
	 */
	private void loginByEmail(){
		MobclickAgent.onEvent(this, "login_by_email");
		String account = emailEdit.getText().toString();
		if(TextUtils.isEmpty(account)){
			ToastUtils.showToast(R.string.please_input_account);
			return;
		}
		String password = passwordEdit.getText().toString();
		if(TextUtils.isEmpty(password)){
			ToastUtils.showToast(R.string.please_input_password);
			return;
		}
		// Only the SHA-1 hash of the password is passed to the login request.
		String passwordSha1 = SHA1Util.sha1(password);
		showLoadingDialog(null);
		EmailsLoginApis.login(account, passwordSha1, new ApiBaseCallback(){

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				// A message containing "java" (for example "java.net.SocketTimeoutException: ...")
				// shows the generic server error instead. A null error or message shows no toast,
				// and the dialog is closed in every case.
				if(error!=null&&error.getMessage()!=null){
					if(!error.getMessage().contains("java")){
						ToastUtils.showToast(error.getMessage());
					}else{
						ToastUtils.showToast(R.string.server_error);
					}
				}
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				// A reply marked as failed shows the server's msg text instead.
				if(dto.isSucceeded()){
					dismissLoadingDialog();
					SwitchApis.syncPlanSwitch();
				}else{
					ToastUtils.showToast(dto.msg);
				}
			}
		});
	}
	
	public void loginByQq(){
		MobclickAgent.onEvent(this, "login_by_qq");
		// A new SDK instance is created on every QQ login and kept in the tencent field.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		if(!tencent.isSessionValid()){
			tencent.login(this, "get_simple_userinfo", new IUiListener(){

				@Override
				public void onComplete(Object response) {
					Intent intent = new Intent();
			        intent.setAction("ExitApp");
			        sendBroadcast(intent);
					JSONObject jsonObj = (JSONObject)response;
			        try {
						final String token = jsonObj.getString("access_token");  
						String openId = jsonObj.getString("openid");  
						// expires_in is in seconds and becomes an absolute time in milliseconds;
						// 7776000 seconds gives now plus 7,776,000,000 ms.
						long expires = jsonObj.getLong("expires_in")*1000+System.currentTimeMillis();
						SharedPreferences preferences = getSharedPreferences("user", 0);
						preferences.edit().putString("access_token", token).putString("t_open_id", openId).putLong("expire", expires).commit();
						
						// The dialog opened here is closed by BaseUiListener on each of its
						// failure paths.
						showLoadingDialog(null);
						fetchQqUserInfo();
			        } catch (Exception e) {
						e.printStackTrace();
					} 
				}

				@Override
				public void onError(UiError error) {
					dismissLoadingDialog();
					ToastUtils.showToast(getString(R.string.login_failed_network_error));
				}

				@Override
				public void onCancel() {
					dismissLoadingDialog();
					ToastUtils.showToast(getString(R.string.login_failed_qq_canceled));
				}
			});
		}else{
			// An existing session is dropped and the login started over
			tencent.logout(getApplicationContext());
			loginByQq();
		}
	}

	/**
	 * Builds the profile request from the token of the session opened by loginByQq and passes this
	 * activity to BaseUiListener, which needs it for preferences, strings and the dialog.
	 */
	final void fetchQqUserInfo(){
		UserInfo info = new UserInfo(this, tencent.getQQToken());
        info.getUserInfo(new BaseUiListener(this));
	}
	
	public void loginByWeixin(){
		MobclickAgent.onEvent(this, "login_by_weixin");
		// The client check runs before any dialog is shown, so the early return leaves nothing to
		// close.
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		if(!api.isWXAppInstalled()){
			ToastUtils.showToast("您需要安装微信客户端才能登录");
			return;
		}
		showLoadingDialog(null);
		final UMSocialService umSocialService = UMServiceFactory.getUMSocialService(
				"com.umeng.login_by_weixin");
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// With refresh tokens turned off, each login runs a fresh OAuth authorisation.
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.addToSocialSDK();
		umSocialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener(){

			@Override
			public void onComplete(Bundle bundle, SHARE_MEDIA media) {
				// After OAuth succeeds, the profile is fetched and only the first account in
				// mAccounts is used.
				umSocialService.getUserInfo(EmailLoginActivity.this, new FetchUserListener(){

					@Override
					public void onComplete(int status, SocializeUser user) {
						// A null user or an empty account list stops the flow here without a
						// server request.
						if(user!= null){
							if(user.mAccounts!=null&&user.mAccounts.size()!=0){
								SnsAccount sa = user.mAccounts.get(0);
								String uid = sa.getUsid();
								String username = sa.getUserName();
								String icon = sa.getAccountIconUrl();
								Editor editor = MyApplication.getInstance().
										getSharedPreferences("user", 0).edit();
								editor.putString("weixin_open_id", uid);
								editor.putString("weixin_nickname", username);
								editor.putString("weixin_figure_url", icon);
								// The access token comes from the OAuth result bundle, not from
								// the fetched account.
								editor.putString("weixin_access_token", bundle.getString("access_token"));
								editor.commit();
								showLoadingDialog(null);
								UserApis.loginWithWeixin(new ApiBaseCallback(){

									@Override
									public void onSuccess(BaseDto dto) {
										super.onSuccess(dto);
										dismissLoadingDialog();
									}

									@Override
									public void onError(VolleyError error) {
										super.onError(error);
										dismissLoadingDialog();
										ToastUtils.showToast("网络问题，登录失败");
									}
								});
							}
						}
					}

					@Override
					public void onStart() {
					}
				});
			}

			@Override
			public void onStart(SHARE_MEDIA media) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA media) {
				dismissLoadingDialog();
			}

			// A cancel only shows a short toast.
			@Override
			public void onCancel(SHARE_MEDIA media) {
				Toast.makeText(EmailLoginActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Shared with progressReceiver, which creates it lazily; onDestroy dismisses it.
	 */
	LoginProgressDialog progressDialog;
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the loading dialog whenever the screen stops being visible.
		dismissLoadingDialog();
	}
	
	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so
		// these calls rely on the single registration in onCreate.
		unregisterReceiver(initDataReceiver);
		unregisterReceiver(progressReceiver);
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
}
