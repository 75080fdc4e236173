/*
 * Shows the counts passed in and the user's check-in days, and posts a check-in with an optional
 * message. On a succeeded reply the flag and the new day count are stored before sharing starts,
 * so they are kept even if sharing fails. The screen closes after sharing ends, or at once if the
 * server sent no page to share.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CheckInDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.CheckInApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.ShareUrl;
import com.belvera.module.User;
import com.belvera.utils.DateUtil;
import com.belvera.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.Date;

/**
 * Today's check-in, opened from the home's done card with "today_count" (notes reviewed today)
 * and "all_count" (all notes). Checking in posts user/check_in, keeps today's check_in_or_not_
 * flag that the home reads, and shares the page the server answers.
 */
public class CheckInActivity extends BaseActivity {
	private int todayCount;
	private int allCount;
	private EditText wordsEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in);
		applyActionBarTheme(getSupportActionBar(), MyApplication.themeConfig.isNightMode());
		// A missing extra gives 0, and 0 is shown and later sent.
		todayCount = getIntent().getIntExtra("today_count", 0);
		allCount = getIntent().getIntExtra("all_count", 0);
		((TextView) findViewById(R.id.check_in_today_count)).setText(String.valueOf(todayCount));
		((TextView) findViewById(R.id.check_in_all_count)).setText(String.valueOf(allCount));
		((TextView) findViewById(R.id.check_in_days)).setText(String.valueOf(
				UserApis.getCurrentUser().check_in_days));
		wordsEdit = (EditText) findViewById(R.id.check_in_words);
		findViewById(R.id.check_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkIn();
			}
		});
	}

	private void checkIn() {
		showLoadingDialog(null);
		// Today's check-in counts among the days.
		final int days = UserApis.getCurrentUser().check_in_days + 1;
		// The arguments go in this order: all notes, days, today's notes, message. For example, a
		// user with 12 days before sends 13, and 13 is stored after success.
		CheckInApis.checkIn(allCount, days, todayCount, wordsEdit.getText().toString().trim(),
				new HttpApiBase.ApiBaseCallback() {
					@Override
					public void onSuccess(BaseDto dto) {
						super.onSuccess(dto);
						// The loading dialog closes on any parsed reply. The later onError call
						// for a failed reply closes it again, which does nothing.
						dismissLoadingDialog();
						if (dto.isSucceeded()) {
							// The key joins the user id and today's DateUtil.formatDate date, so
							// the flag counts only for this user on this day. The file name
							// "reivew_days" is the one the home screen reads.
							getSharedPreferences("reivew_days", Context.MODE_PRIVATE).edit()
									.putBoolean("check_in_or_not_" + UserApis.getCurrentUser().id
											+ "_" + DateUtil.formatDate(new Date()), true)
									.commit();
							// The changed user is passed back to setCurrentUser rather than only
							// being changed on the object.
							User user = UserApis.getCurrentUser();
							user.check_in_days = days;
							UserApis.setCurrentUser(user);
							ToastUtils.showToast("打卡成功");
							share(((CheckInDto) dto).url);
						}
					}

					@Override
					public void onError(VolleyError error) {
						super.onError(error);
						// A failed reply also reaches here after onSuccess, because
						// ApiBaseCallback.shouldNotifyError returns true. In that case the failure
						// toast is shown. A missing reply reaches here too.
						dismissLoadingDialog();
						ToastUtils.showToast("打卡失败，请稍后再试");
					}
				});
	}

	private void share(ShareUrl shareUrl) {
		// With no page to share, the screen closes straight away.
		if (shareUrl == null) {
			finish();
			return;
		}
		UMServiceFactory.getUMSocialService("com.umeng.share").postShare(this, SHARE_MEDIA.WEIXIN,
				shareUrl.title + " " + shareUrl.url, new SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
						// Only status 200 shows the success toast, but the screen closes whatever
						// the status is.
						if (status == 200) {
							ToastUtils.showToast("分享成功");
						}
						finish();
					}
				});
	}
}
