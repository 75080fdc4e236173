/*
 * Shows the signed-in user's profile and settings screen. initViews binds the views, sends taps on
 * ten ripple rows to onRippleComplete, and sends the back title and logout button to onClick;
 * onCreate then fills the screen from the current user, preferences, unsynced counts and the
 * package version. Row actions open other activities, fetch notes and note sets, reset the exam
 * year after a server lookup, delete the image cache on a background task, or check for an app
 * update. onPause writes the reminder and video-recommend choices back, and logout clears the
 * session and restarts at the login screen.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.GaoKaoYearDto;
import com.belvera.dto.UpdateInfoDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.NoteApis;
import com.belvera.http.api.NoteAssembleApis;
import com.belvera.http.api.SetPhaseApis;
import com.belvera.http.api.SwitchApis;
import com.belvera.http.api.UpdateInfoApis;
import com.belvera.http.api.UserApis;
import com.belvera.imagecache.ImageCacheManager;
import com.belvera.module.UpdateInfo;
import com.belvera.ui.activity.coupon.NewPlanCouponsActivity;
import com.belvera.ui.activity.shop.CoinBalanceActivity;
import com.belvera.ui.activity.video.VideoViewRecordActivity;
import com.belvera.ui.widget.RippleView;
import com.belvera.ui.widget.RippleView.OnRippleCompleteListener;
import com.belvera.ui.widget.dialog.LoadingDialog;
import com.belvera.ui.widget.verticalviewpager.GuideDialog;
import com.belvera.utils.CacheWikiImageQueue;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.FileUtils;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Acts as its own click and ripple listener, so both handlers dispatch on the id of the view that
 * fired.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, OnRippleCompleteListener {
    private LinearLayout backgroundLayout;
    private TextView nameView;
    private TextView noteCountView;
    private TextView studyCountView;
    private ImageView avatarView;
    private CheckBox reminderCheckBox;
    private CheckBox videoRecommendCheckBox;

    private TextView updateCheckView;

    private RippleView videoRecordRipple;
    private RippleView coinBalanceRipple;
    private RippleView questionRecordRipple;
    private RippleView couponsRipple;

    private RippleView refreshRipple;
    private RippleView aboutRipple;
    private RippleView guideRipple;
    private RippleView clearCacheRipple;
    private RippleView checkUpdateRipple;
    private RippleView resetYearRipple;
    /**
     * Left non-private so the inner DeleteCacheAsyncTask can write it, and only that task assigns
     * it. It keeps the last dialog created, so a later run that returns early in onPreExecute
     * leaves the earlier dialog in place.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initViews();
        setupActionBar();

        // Must run after initViews, since it writes into the view fields that initViews assigns;
        // before that they are still null.
        loadUserInfo();
    }

    private void initViews() {
        backgroundLayout = (LinearLayout) findViewById(R.id.edit_layout);
        nameView = (TextView) findViewById(R.id.name);
        noteCountView = (TextView) findViewById(R.id.item_note_count);
        studyCountView = (TextView) findViewById(R.id.item_study_count);
        avatarView = (ImageView) findViewById(R.id.iv_head_portrait);

        reminderCheckBox = (CheckBox) findViewById(R.id.setting_remind_btn);
        videoRecommendCheckBox = (CheckBox) findViewById(R.id.setting_video_recommend_switch);

        // Only the logout button and the custom title use the plain click listener; the rows below
        // are wired through the ripple listener instead.
        findViewById(R.id.btn_logout).setOnClickListener(this);

        // The background is picked once from night mode at creation, so a theme change while this
        // screen is open shows only after it is recreated.
        if (MyApplication.themeConfig.isNightMode()) {
            backgroundLayout.setBackgroundResource(R.drawable.ic_dark_background_dc);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.ic_background_dc);
        }

        updateCheckView = (TextView) findViewById(R.id.update_check);

        videoRecordRipple = (RippleView) findViewById(R.id.item_video_record);
        questionRecordRipple = (RippleView) findViewById(R.id.item_question_record);
        coinBalanceRipple = (RippleView) findViewById(R.id.item_coin_balance);
        couponsRipple = (RippleView) findViewById(R.id.item_coupons);
        refreshRipple = (RippleView) findViewById(R.id.item_refresh);
        guideRipple = (RippleView) findViewById(R.id.item_app_guide);
        aboutRipple = (RippleView) findViewById(R.id.item_about_puding);
        checkUpdateRipple = (RippleView) findViewById(R.id.item_check_update);
        resetYearRipple = (RippleView) findViewById(R.id.item_reset_year);
        clearCacheRipple = (RippleView) findViewById(R.id.item_clear_cache);

        videoRecordRipple.setOnRippleCompleteListener(this);
        questionRecordRipple.setOnRippleCompleteListener(this);
        couponsRipple.setOnRippleCompleteListener(this);
        coinBalanceRipple.setOnRippleCompleteListener(this);
        refreshRipple.setOnRippleCompleteListener(this);
        guideRipple.setOnRippleCompleteListener(this);
        aboutRipple.setOnRippleCompleteListener(this);
        checkUpdateRipple.setOnRippleCompleteListener(this);
        resetYearRipple.setOnRippleCompleteListener(this);
        clearCacheRipple.setOnRippleCompleteListener(this);
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // setDisplayOptions(int) replaces the whole option set, so after this call only
        // DISPLAY_SHOW_CUSTOM is on and the title and home flags set above no longer apply; the
        // next call keeps the custom view shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        // This TextView with a back-arrow drawable serves as the back control. Its id
        // action_bar_title is what onClick matches to finish the screen, since the home button is
        // disabled above.
        TextView title = new TextView(this, null);
        if (MyApplication.themeConfig.isNightMode()) {
            title.setTextColor(getResources().getColor(R.color.dark_content_textcolor_white_for_background));
        } else {
            title.setTextColor(getResources().getColor(R.color.content_textcolor_white_for_background));
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setId(R.id.action_bar_title);
        title.setText(R.string.profile);
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        // setPadding takes raw pixels, so these insets do not scale with screen density.
        title.setPadding(5, 0, 32, 0);
        title.setOnClickListener(this);
        title.setClickable(true);

        actionBar.setCustomView(title);
    }

    /**
     * Picks the display name in order: a non-null name wins even when empty, then a non-empty
     * email, then phone_mask. For example, with name null and email "", the phone mask is shown.
     */
    private void loadUserInfo() {
        String name = UserApis.getCurrentUser().name;
        String email = UserApis.getCurrentUser().email;
        String phone_mask = UserApis.getCurrentUser().phone_mask;

        if (name != null) {
            nameView.setText(name);
        } else if (email != null && !email.equals("")) {
            nameView.setText(UserApis.getCurrentUser().email);
        } else {
            nameView.setText(phone_mask);
        }

        // default_head_ic serves as both the placeholder and the error image. When qqFigureUrl is
        // null the loader is never called and the avatar keeps the image the layout sets.
        ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.default_head_ic, R.drawable.default_head_ic);

        if (UserApis.getCurrentUser().qqFigureUrl != null) {
            ImageCacheManager.getInstance().getImageLoader()
                    .get(UserApis.getCurrentUser().qqFigureUrl,
                            listener);
        }

        // isReminder is an int flag; only the value 1 checks the box, and any other value leaves
        // it unchecked.
        reminderCheckBox.setChecked(UserApis.getCurrentUser().isReminder == 1);
        // The global open_video_recommend flag controls whether the switch can be used at all. The
        // per-user value is stored under the user id followed by "set_video_switch", so id 42
        // reads "42set_video_switch". A disabled switch keeps its layout state.
        boolean open = (boolean) SharedPreferencesUtil.getPreference(this, "open_video_recommend", false);

        if (open) {
            videoRecommendCheckBox.setEnabled(true);
            boolean isCheck = (boolean) SharedPreferencesUtil.getPreference(this, UserApis.getCurrentUser().id + "set_video_switch", false);
            videoRecommendCheckBox.setChecked(isCheck);
        } else {
            videoRecommendCheckBox.setEnabled(false);
        }
        // Concatenating with "" turns the count into a String, so setText takes the CharSequence
        // overload rather than treating an int as a resource id.
        noteCountView.setText(NoteApis.countNotesToSync() + "");
        studyCountView.setText(NoteApis.countReviewsToSync() + "");

        // The version name goes into the update row's label; if the lookup throws, the label keeps
        // its layout text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            updateCheckView.setText("检测新版本 (当前版本: " + version + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every item is reported as handled by returning true. The home case only matters if the home
     * button is enabled, which setupActionBar turns off.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.isCheckable()) {
            item.setChecked(true);
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; the custom title finishes the screen and btn_logout
        // signs out.
        int id = v.getId();
        switch (id) {
            case R.id.action_bar_title:
                finish();
                break;
            case R.id.item_logout:
                onRefreshStarted(null);
                break;
            case R.id.about_puding:
                startActivity(new Intent(ProfileActivity.this, AboutActivity.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.app_guide:
                showGuideDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 同步数据
     */
    public void onRefreshStarted(View v) {
        // The argument is ignored, so callers pass null. The note-set listing starts inside the
        // notes callback's onFinish, so it begins only when HttpApiBase calls that hook for the
        // first request. The completion toast comes from the second request's onFinish.
        NoteApis.fetchAllNotes(new ApiBaseCallback() {

            @Override
            public void onSuccess(BaseDto baseDto) {
                super.onSuccess(baseDto);
            }

            @Override
            public void onFinish() {
                NoteAssembleApis.listAllSets(new ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto baseDto) {
                        super.onSuccess(baseDto);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ToastUtils.showToast("从云端拉取数据完成!");
                    }
                });

                super.onFinish();
            }
        });
    }

    private void showGuideDialog() {
        new GuideDialog(this, null).show();
    }

    /**
     * Order matters here. The session is ended and the current user cleared first. The global
     * video flag is reset so the next account starts with the switch disabled, and the "note"
     * preferences are wiped with commit, which writes synchronously. Only then does the login
     * screen open.
     */
    private void logout() {
        UserApis.logout();
        UserApis.setCurrentUser(null);
        SharedPreferencesUtil.putPreference(this, "open_video_recommend", false);
        MyApplication.getInstance().getSharedPreferences("note", 0)
                .edit().clear().commit();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login screen cannot
        // return to this profile.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Runs every time the screen leaves the foreground, not only on exit, so the settings are
     * written again on each pause. After logout() the current user is null, so the call to finish
     * lands in the first branch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (UserApis.getCurrentUser() == null) {
            HttpApiBase.logout(false);
        } else {
            // The reminder setting is sent to the server only while logged in, while the video
            // switch below is saved locally for any current user.
            if (UserApis.isLoggedIn()) {
                UserApis.setReminder(reminderCheckBox.isChecked(), new ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto baseDto) {
                        super.onSuccess(baseDto);
                        if (baseDto.isSucceeded()) {
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        super.onError(volleyError);
                    }
                });
            }

            // This key matches the one read in loadUserInfo, so the switch state comes back on the
            // next visit for the same user id.
            SharedPreferencesUtil.putPreference(this, UserApis.getCurrentUser()
                    .id + "set_video_switch", videoRecommendCheckBox.isChecked());
        }
    }

    @Override
    public void onRippleComplete(RippleView rippleView) {
        // Handles the ten ripple rows bound in initViews, one case per row id.
        int id = rippleView.getId();
        switch (id) {
            case R.id.item_video_record:
                startActivity(new Intent(this, VideoViewRecordActivity.class));
                break;
            case R.id.item_coin_balance:
                startActivity(new Intent(this, CoinBalanceActivity.class));
                break;
            case R.id.item_coupons:
                startActivity(new Intent(this, NewPlanCouponsActivity.class));
                break;
            case R.id.item_question_record:
                MobclickAgent.onEvent(this, "look_question_record");
                startActivity(new Intent(this, QuestionRecordActivity.class));
                break;
            case R.id.item_refresh:
                onRefreshStarted(null);
                break;
            case R.id.item_about_puding:
                startActivity(new Intent(ProfileActivity.this, AboutActivity.class));
                break;
            case R.id.item_app_guide:
                showGuideDialog();
                break;
            case R.id.item_reset_year:
                MobclickAgent.onEvent(this, "rp_reset_year");
                // The current exam-year setting is fetched first, because the dialog passes the
                // server's gk_settings on to the next screen.
                SetPhaseApis.fetchGaokaoYearSetting(new ApiBaseCallback() {

                    @Override
                    public void onSuccess(BaseDto baseDto) {
                        final GaoKaoYearDto dto = (GaoKaoYearDto) baseDto;
                        // syncPlanSwitch runs on every successful response, before the dto is
                        // checked for null.
                        SwitchApis.syncPlanSwitch();
                        if (dto == null) {
                            ToastUtils.showToast("数据请求失败，无法重置高考年份");
                        } else {
                            // A dialog cannot be shown for an activity that is already finishing,
                            // so the callback stops here when the response arrives late.
                            if (isFinishing()) {
                                DebugTraceTool.trace(this, "activity is finshing, not show dialog");
                                return;
                            }
                            // setCancelable(false) means only the yes or no button closes the
                            // dialog. Yes opens SetGaoKaoYearActivity with reset_years set to true
                            // and the fetched years.
                            new AlertDialog.Builder(ProfileActivity.this)
                                    .setTitle("重新设置高考时间")
                                    .setMessage("设置高考时间会影响知识库目录教材版本的显示,是否重新设置高考时间？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which)
                                        {
                                            dialog.dismiss();
                                            Intent intent = new Intent();
                                            SwitchApis.syncPlanSwitch();
                                            Intent intentStart = new Intent(ProfileActivity.this, SetGaoKaoYearActivity.class);
                                            intentStart.putExtra("reset_years", true);
                                            intentStart.putExtra("years", dto.gaoKaoYear.gk_settings);
                                            startActivity(intentStart);
                                        }
                                    })
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).create().show();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showToast("数据请求失败，无法重置高考年份");
                    }
                });

                break;
            case R.id.item_clear_cache:
                MobclickAgent.onEvent(this, "rp_del_cache");

                // Asks for confirmation before deleting; setCancelable(false) again forces a yes
                // or no choice.
                new AlertDialog.Builder(this)
                        .setTitle("清除离线缓存")
                        .setMessage("离线缓存主要是应用缓存下来的图片资源，确认清楚离线缓存？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The activity is passed twice: once as the owner of loadingDialog
                                // and once as the Context for building that dialog.
                                new DeleteCacheAsyncTask(ProfileActivity.this, ProfileActivity.this).execute();

                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).create().show();
                break;
            case R.id.item_check_update:
                // Connectivity is checked before any request, so offline taps only get a toast.
                if (NetworkUtils.isNetworkAvailable()) {
                    UpdateInfoApis.checkAppUpdate(new ApiBaseCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            super.onError(error);
                            ToastUtils.showToast("检测失败，请稍后重试");
                        }

                        @Override
                        public void onSuccess(BaseDto baseDto) {
                            super.onSuccess(baseDto);
                            if (isFinishing()) {
                                return;
                            }

                            // The check time is recorded whenever a response arrives while the
                            // screen is alive, even when the response reports failure.
                            SharedPreferencesUtil.putPreference(ProfileActivity.this, "last_check_update_time", System.currentTimeMillis());
                            // A response that reports failure returns without any toast.
                            if (!baseDto.isSucceeded()) {
                                return;
                            }
                            UpdateInfoDto infoDto = (UpdateInfoDto) baseDto;
                            if (infoDto == null || infoDto.updateInfo == null) {
                                ToastUtils.showToast("当前为最新版本");
                                return;
                            }

                            UpdateInfo info = infoDto.updateInfo;
                            // Any missing or non-positive field counts as no update. For example,
                            // a package_size of 0 shows the latest-version toast even when
                            // version_code is higher.
                            if (info.version_code <= 0 || info.package_size <= 0 || TextUtils.isEmpty(info.version_name)
                                    || TextUtils.isEmpty(info.download_url) || TextUtils.isEmpty(info.change_log)) {
                                ToastUtils.showToast("当前为最新版本");
                                return;
                            }

                            try {
                                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                DebugTraceTool.trace(this, "local version code = " + versionCode + ", server version code = " + info.version_code);
                                // Only a strictly newer server code opens UpdateActivity. Local 12
                                // against server 12 shows the latest-version toast, and server 13
                                // launches the update with info as an extra.
                                if (versionCode < info.version_code) {
                                    Intent intent = new Intent(ProfileActivity.this, UpdateActivity.class);
                                    intent.putExtra("update_info", info);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showToast("当前为最新版本");
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    ToastUtils.showToast("网络不通，无法检测");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Deletes the wiki image directory with the usual AsyncTask order: onPreExecute shows the
     * dialog on the UI thread, doInBackground deletes on a worker thread, and onPostExecute
     * dismisses the dialog. The early returns in onPreExecute do not cancel the task, so deletion
     * still runs afterwards.
     */
    private class DeleteCacheAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProfileActivity activity;
        private Context context;

        DeleteCacheAsyncTask(ProfileActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return deleteCache(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onCacheDeleted(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each check shows its toast and returns before a dialog is created, so in those cases
            // onCacheDeleted finds loadingDialog unchanged.
            if (!FileUtils.isExternalStorageAvailable()) {
                ToastUtils.showToast("存储空间无法访问");
                return;
            } else {
                File dir = new File(ImageUtils.wikiDir);
                if (!dir.exists() || !dir.isDirectory()) {
                    ToastUtils.showToast("缓存已经被清除");
                    return;
                }

                // The dialog is stored on the activity so onCacheDeleted can dismiss it; it stays
                // null when a check above returned first.
                activity.loadingDialog = new LoadingDialog(context);

                // The dialog is created even while the activity is finishing, but it is shown only
                // while the activity is alive.
                if (!activity.isFinishing()) {
                    activity.loadingDialog.setTitleAndMessage("删除离线缓存", "");
                    activity.loadingDialog.show();
                }
            }

        }

        /**
         * Runs on the worker thread and repeats the storage and directory checks, because
         * onPreExecute's returns do not stop this step. It deletes the directory tree, then clears
         * CacheWikiImageQueue's cached chapters, and returns null because the result type is Void.
         */
        protected Void deleteCache(Void... params) {
            if (FileUtils.isExternalStorageAvailable()) {
                File dir = new File(ImageUtils.wikiDir);
                if (dir.exists() && dir.isDirectory()) {
                    FileUtils.deleteDirectory(dir);
                    CacheWikiImageQueue.clearCachedChapters();
                }
            }
            return null;
        }

        /**
         * Called from onPostExecute on the UI thread. Storage is checked again; if it is no longer
         * available, the dialog is dismissed without the done toast.
         */
        protected void onCacheDeleted(Void result) {
            if (!FileUtils.isExternalStorageAvailable()) {
                // Dismissed only if the dialog was created and the activity is still alive; the done
                // toast follows the same rule.
                if (!activity.isFinishing() && activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                return;
            } else {
                if (!activity.isFinishing() && activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    ToastUtils.showToast("缓存清除完成");
                }
                super.onPostExecute(result);
            }
        }
    }
}
