/*
 * Shows the knowledge tags of one subject, whose id and title come from the launching intent.
 * onCreate binds the views and calls loadData, which builds the action-bar title and shows a
 * loading state. Online, a CourseLoadTask calls fetchProfile, and ProfileFetchCallback picks a
 * book version, saves its id under "subject_<id>" and calls loadTags. Offline, that saved id goes
 * straight to loadTags. loadTags attaches the adapter and footer and requests the tags, and
 * TagLoadCallback refills the shared tags list and switches between the list and the error view;
 * back and title taps return to MainActivity.
 */
package com.belvera.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.Gson;
import com.belvera.MyApplication;
import com.belvera.R;
import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.BookVersionDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.BookVersionApis;
import com.belvera.http.api.FeedBackApis;
import com.belvera.http.api.KnowledgeVersionTagListApis;
import com.belvera.module.BookVersion;
import com.belvera.module.KnowledgeTag;
import com.belvera.ui.adapter.KnowledgeCoursePorifleAdapter;
import com.belvera.ui.widget.CourseProfileLoadingError;
import com.belvera.ui.widget.FooterListener;
import com.belvera.ui.widget.WikiListFooterView;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ArrayList;

/*
 * 课程详情页（新）
 * */
public class KnowledgeCourseProfileActivity2 extends BaseActivity {

    ListView listView;

    Gson gson;
    KnowledgeCoursePorifleAdapter tagAdapter;
    CourseProfileLoadingError loadingError;

    private String courseName;
    /**
     * Read from the "subject_id" extra in loadData, defaulting to 0; it keys the saved version
     * preference and is sent with the version, tag and feedback requests.
     */
    int subjectId;
    int courseId;

    private TextView titleView;
    private RelativeLayout rootLayout;


    /**
     * Row data for the adapter built in loadTags; it is only ever cleared and refilled, never
     * reassigned.
     */
    ArrayList<KnowledgeTag> tags = new ArrayList<KnowledgeTag>();
    /**
     * Passed unchanged to the tag request; nothing shown here sets it, so it stays false.
     */
    boolean loadingMore = false;

    /**
     * Created with the activity; the footer built in loadTags reports typed feedback to it.
     */
    FooterListener footerListener = new ProfileFooterListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903085);

        // Views must be bound before loadData, because its offline branch may call loadTags, which
        // uses listView, or show loadingError.
        initViews();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds a new title view on every resume, so titleView points at a fresh TextView after
        // each call.
        updateActionBar();
        // Re-applied on each resume so the current night-mode setting takes effect; the null
        // checks skip views that findViewById did not return, and the divider is 0.5 dp converted
        // to pixels.
        if (MyApplication.themeConfig.isNightMode()) {
            if (rootLayout != null) {
                rootLayout.setBackgroundResource(2131230753);
            }
            if (listView != null) {
                listView.setDivider(new ColorDrawable(getResources().getColor(2131230763)));
                listView.setDividerHeight(DeviceScreenUtils.dpToPx((float) 0.5, this));
            }
        } else {
            if (rootLayout != null) {
                rootLayout.setBackgroundResource(2131230791);
            }
            if (listView != null) {
                listView.setDivider(new ColorDrawable(getResources().getColor(2131230762)));
                listView.setDividerHeight(DeviceScreenUtils.dpToPx((float) 0.5, this));
            }
        }
        // tagAdapter stays null until loadTags runs, which online happens only after the version
        // request returns.
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
    }


    public void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        listView = (ListView) findViewById(R.id.tagListView);
        loadingError = (CourseProfileLoadingError) findViewById(R.id.loadingError);
    }


    /**
     * Replaces the action bar's custom view with a fresh title of at most two lines, ellipsized at
     * the end, showing courseName with an icon on its left; its text colour follows night mode and
     * tapping it calls goBack, like the back key.
     */
    private void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // set day night mode background
        applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces all display flags, clearing the
        // title flag set just above, so only the custom view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        titleView = new TextView(this, null);
        if (MyApplication.themeConfig.isNightMode()) {
            titleView.setTextColor(getResources().getColor(2131230794));
        } else {
            titleView.setTextColor(getResources().getColor(2131230793));
        }
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setId(R.id.titleNormal);
        titleView.setCompoundDrawablesWithIntrinsicBounds(2130837941, 0, 0, 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(5, 0, 32, 0);
        titleView.setClickable(true);
        titleView.setText(courseName);
        titleView.setOnClickListener(new ProfileTitleClickListener(this));
        actionBar.setCustomView(titleView);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * CLEAR_TOP removes activities above an existing MainActivity in the task so it comes to the
     * front instead of being stacked again; this activity finishes either way.
     */
    final void goBack() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

        /*
    加载网络数据
     */

    public void loadData() {
        gson = new Gson();
        courseName = getIntent().getStringExtra("course_name");
        // On the first call from onCreate no title exists yet, because onResume has not run;
        // updateActionBar builds it here so setText has a target.
        if (titleView == null) {
            updateActionBar();
        }
        titleView.setText(courseName);

        subjectId = getIntent().getIntExtra("subject_id", 0);
        DebugTraceTool.debug(this, "course_name" + courseName + "subject_id" + subjectId);
        // The loading state is cleared by dismissLoading on each failure branch below and in the
        // callbacks, and by TagLoadCallback once tags arrive.
        showLoading(null);

        if (NetworkUtils.isNetworkAvailable()) {
            // The task does no background work; its onPostExecute runs fetchProfile on the main
            // thread.
            new CourseLoadTask(this, this).execute();
        } else {
            // The version id saved by an earlier successful fetch, or 0 if none. For example,
            // subject 3 with 12 saved under "subject_3" loads tags for version 12 without the
            // version request.
            int disableSubject = (Integer) SharedPreferencesUtil.getPreference(this, "subject_" + subjectId, 0);
            if (disableSubject != 0) {
                loadTags(disableSubject);
            } else {
                DebugTraceTool.debug(this, "请求失败");
                ToastUtils.showToast("数据加载失败,请检查网络链接");
                dismissLoading();
                loadingError.show();
            }
        }

    }


    /**
     * Requests the subject's book versions; the result goes to ProfileFetchCallback.
     */
    final void fetchProfile() {
        BookVersionApis.getBookVersions(String.valueOf(subjectId),
                new ProfileFetchCallback(this));
    }

    /**
     * The parameter is a book-version id (named disableSubject here), passed as a string to the
     * adapter and the tag request. The adapter is created before the request because
     * TagLoadCallback calls notifyDataSetChanged on it without a null check.
     */
    public void loadTags(int disableSubject) {

        tagAdapter = new KnowledgeCoursePorifleAdapter(this, tags, "" + disableSubject);
        WikiListFooterView listFooterView = new WikiListFooterView(this, footerListener);
        listFooterView.setFootViewContent("内容&题目，吐槽戳这里 (・ω・)");
        // The footer is added before setAdapter, because ListView before API 19 rejects footers
        // added after an adapter is set.
        listView.addFooterView(listFooterView);
        listView.setAdapter(tagAdapter);
        KnowledgeVersionTagListApis.loadVersionTags("" + subjectId, "" + disableSubject, loadingMore, this, new TagLoadCallback(this));
    }

    /**
     * Fades the view from transparent to opaque over 500 ms, starting slowly under the
     * accelerating interpolator; TagLoadCallback calls it when tags arrive.
     */
    public void performAlpha(View view) {
        @SuppressWarnings("deprecation")
        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.setDuration(500);
        alphaAnimator.start();
    }


    /** Feedback typed in the list footer, about this subject. */
    static class ProfileFooterListener implements FooterListener {
        final KnowledgeCourseProfileActivity2 activity;

        ProfileFooterListener(KnowledgeCourseProfileActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onFeedBack(final DialogInterface dialog, String content) {
            // Empty input only shows a toast and returns, leaving the dialog open for another try.
            if (content.isEmpty()) {
                ToastUtils.showToast("您没有输入内容");
                return;
            }
            // Feedback is filed under the subject id. Only onSuccess is overridden, so the dialog
            // is dismissed only there.
            FeedBackApis.submitWikiFeedback(String.valueOf(activity.subjectId), content, new HttpApiBase.ApiBaseCallback() {
                @Override
                public void onSuccess(BaseDto dto) {
                    super.onSuccess(dto);
                    ToastUtils.showToast("吐槽成功");
                    dialog.dismiss();
                }
            });
        }
    }

    static class ProfileTitleClickListener implements View.OnClickListener {
        final KnowledgeCourseProfileActivity2 activity;

        ProfileTitleClickListener(KnowledgeCourseProfileActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.goBack();
        }
    }

    /** Fetches the profile (the subject's book version) off the main thread's start. */
    static class CourseLoadTask extends AsyncTask<Void, Void, Void> {
        final KnowledgeCourseProfileActivity2 activity;

        CourseLoadTask(KnowledgeCourseProfileActivity2 activity, KnowledgeCourseProfileActivity2 context) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the empty background step and starts the version
            // request.
            activity.fetchProfile();
        }
    }

    /** The subject's book versions: the default one is kept for offline use and its tags load. */
    static class ProfileFetchCallback extends HttpApiBase.ApiBaseCallback {
        final KnowledgeCourseProfileActivity2 activity;

        ProfileFetchCallback(KnowledgeCourseProfileActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseDto dto) {
            super.onSuccess(dto);
            ArrayList<BookVersion> versions = ((BookVersionDto) dto).bookVersions;
            // A failed response, a missing list or an empty list ends loading with the error view,
            // and nothing is saved.
            if (!dto.isSucceeded() || versions == null || versions.isEmpty()) {
                activity.dismissLoading();
                activity.loadingError.show();
                return;
            }
            // The first version is the fallback. The loop replaces it with each version flagged
            // gk_default == 1, so the last flagged one wins: for ids 5, 7 and 9 with only 7
            // flagged the result is 7, and with none flagged it is 5.
            BookVersion version = versions.get(0);
            for (BookVersion item : versions) {
                if (item.gk_default == 1) {
                    version = item;
                }
            }
            // Saved so that a later offline loadData can load tags for this version directly.
            SharedPreferencesUtil.putPreference(activity, "subject_" + activity.subjectId, version.id);
            activity.loadTags(version.id);
        }

        @Override
        public void onError(VolleyError error) {
            // A transport error ends the same way as a failed response: loading stops and the
            // error view shows.
            super.onError(error);
            activity.dismissLoading();
            activity.loadingError.show();
        }
    }

    /** The level-4 tags of the subject become the list rows. */
    static class TagLoadCallback extends HttpApiBase.ApiBaseCallback {
        final KnowledgeCourseProfileActivity2 activity;

        TagLoadCallback(KnowledgeCourseProfileActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseDto dto) {
            super.onSuccess(dto);
            activity.dismissLoading();
            // The list is cleared and refilled in place rather than replaced, which keeps the
            // object that loadTags handed to the adapter.
            activity.tags.clear();
            // Rows come from the tags held by KnowledgeVersionTagListApis, not from the dto, which
            // is only passed to the base class; a null result leaves the list empty.
            if (KnowledgeVersionTagListApis.getLevel4Tags() != null) {
                activity.tags.addAll(KnowledgeVersionTagListApis.getLevel4Tags());
            }
            // With no tags the error view shows; otherwise it is hidden and the list fades in.
            if (activity.tags.isEmpty()) {
                activity.loadingError.show();
            } else {
                activity.loadingError.hide();
                activity.performAlpha(activity.listView);
            }
            // Runs in both cases, so an emptied list is redrawn too.
            activity.tagAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            // Errors go through the success path with an empty dto, so any level-4 tags still held
            // are shown, and an empty result shows the error view.
            onSuccess(new BaseDto());
        }
    }
}
