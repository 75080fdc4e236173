/*
 * Drives the home screen: a review card built from the local note database, a grid of knowledge
 * subjects, two banners, a scrolling system message, a video recommendation section and a feedback
 * footer. onActivityCreated binds the views and fetches the banners and the message once. Each
 * onResume calls refresh, which rebuilds the review card at once and then loads the subject list
 * from the server after a DNS check, or from a JSON copy in SharedPreferences. allCourses holds
 * the full list and displayCourses the preference-filtered subset shown in the grid. Per-user,
 * per-day preference keys carry today's wiki id list and the ids of videos already viewed.
 */
package com.belvera.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.net.Uri;
import android.os.AsyncTask;

import com.actionbarsherlock.app.SherlockFragment;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.dto.BannerInfoDto;
import com.belvera.dto.BannerInfoDto$BannerInfo;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PhaseCourseListDto;
import com.belvera.dto.SystemMessageDto;
import com.belvera.dto.VideoHomePageVisibilityDto;
import com.belvera.dto.VideoRecommendDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.BannerApis;
import com.belvera.http.api.FeedBackApis;
import com.belvera.http.api.PhaseCourseApis;
import com.belvera.http.api.SystemMessageApis;
import com.belvera.http.api.UserApis;
import com.belvera.http.api.VideoRecommendApis;
import com.belvera.module.Note;
import com.belvera.module.PhaseCourse;
import com.belvera.module.ReviewCourse;
import com.belvera.module.ReviewPlan;
import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.BannerWebViewActivity;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.activity.CheckInActivity;
import com.belvera.ui.activity.NewReviewActivity;
import com.belvera.ui.activity.ReviewSettingActivity;
import com.belvera.ui.adapter.KnowledgeStoreAdapter;
import com.belvera.ui.adapter.SubjectsGridViewAdapter;
import com.belvera.ui.adapter.VideoTodayRecommendAdapter;
import com.belvera.ui.widget.CountView;
import com.belvera.ui.widget.CustomListView;
import com.belvera.ui.widget.LoadingError;
import com.belvera.ui.widget.MarqueeText;
import com.belvera.ui.widget.MyGridView;
import com.belvera.ui.widget.ProgressLoading;
import com.belvera.ui.widget.WikiListFooterView;
import com.belvera.ui.widget.dialog.VideoOpenRecommendDialog;
import com.belvera.ui.widget.dialog.VideoOpenRecommendDialog$OpenVideoRecommendListener;
import com.belvera.utils.Constants;
import com.belvera.utils.DateUtil;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.DnsQueryServer;
import com.belvera.utils.EditAvatarUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.StringUtils;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 首页fragment
 */
public class NoteMainFragment extends SherlockFragment implements DialogInterface.OnDismissListener, View.OnClickListener,
        VideoOpenRecommendDialog$OpenVideoRecommendListener {

    private static NoteMainFragment instance = null;
    private ImageView refreshIcon;
    /**
     * headerText and the title view are looked up inside whichever review card loadReviewCourses
     * inflated last, so they point at different views after each rebuild; the two check-in texts
     * are assigned only when the all-reviewed card is built.
     */
    private TextView headerText, checkInText, checkedInText;
    /**
     * Created by startRefreshAnimation and cancelled by stopRefreshAnimation; every stop call in
     * this class runs on the online path, after refresh has started the animation.
     */
    private RotateAnimation refreshAnimation;
    private SubjectsGridViewAdapter subjectsAdapter;
    private TextView sectionTitle;
    private LinearLayout headerLayout;
    /**
     * Holds exactly one review card at a time: loadReviewCourses removes all children before
     * adding the newly inflated card.
     */
    private LinearLayout reviewContainer;
    /**
     * Shows one of three contents (the open-recommendation prompt, today's video list, or the
     * no-more-videos prompt) or is hidden, depending on the two video preference switches and on
     * the server's visibility answer.
     */
    LinearLayout videoContainer;
    private CountView reviewedCountView;
    private CountView checkInDaysView;
    private CountView totalCountView;
    private TextView startReviewText;
    /**
     * Replaced on every loadReviewCourses call with one of four layouts, chosen by the
     * need-to-review and reviewed counts; applyTheme recolors whichever one is current.
     */
    private View reviewCard;
    private TextView reviewTitleText;
    /**
     * Recomputed for the subjects grid as the smaller of the subject count and 3.
     */
    private int columnCount = 3;
    private View rootView;
    /**
     * versionCode and versionName are filled by loadVersionInfo just before each request that
     * sends them; they stay 0 and null if the package lookup fails.
     */
    private int versionCode;
    String versionName;
    /**
     * Read under the preference key spelled as it stands; a new user sees the 语文 and 英语 subjects
     * only after turning them on, while other users see them unless they are turned off.
     */
    private boolean isNewUser = false;
    /**
     * The label of the current review card, sent as the "type" value of analytics event "5" when a
     * review is started from the card.
     */
    String reviewActionText;
    /**
     * Filtered subset of allCourses shown in the knowledge grid; filterDisplayCourses clears and
     * refills this same list object instead of replacing it.
     */
    ArrayList<PhaseCourse> displayCourses = new ArrayList<PhaseCourse>();
    /**
     * Full subject list, either from the last successful server response or from the JSON cached
     * under the "course" preference key.
     */
    ArrayList<PhaseCourse> allCourses = new ArrayList<PhaseCourse>();
    MyGridView knowledgeGrid;
    KnowledgeStoreAdapter knowledgeAdapter;
    WikiListFooterView footerView;
    LoadingError loadingError;
    ProgressLoading progressLoading;
    /**
     * Set in onStop and cleared in onResume, so the extra video-section pass in onResume runs only
     * when the fragment comes back after being stopped.
     */
    private boolean needRefresh = false;
    /**
     * Copied from today's review plan at the end of loadReviewCourses, and passed to the check-in
     * screen as "today_count".
     */
    private int todayReviewedCount = 0;
    ImageView topBannerView;
    ImageView bottomBannerView;
    MarqueeText messageText;
    protected String systemMessage;
    private View dismissView;
    /**
     * If the server returns several banners with the same position, the last one in the list wins
     * for that slot.
     */
    BannerInfoDto$BannerInfo topBanner, bottomBanner;
    ArrayList<BannerInfoDto$BannerInfo> banners;
    View videoRecommendView;
    /**
     * Set when the first option of the avatar pick dialog is chosen, then handed to
     * EditAvatarUtils.handlePickChoice.
     */
    File avatarFile;
    /**
     * retryCount starts at 1 and goes up by one on each banner failure, and a retry runs while it
     * is at most maxRetryCount: failures take it to 2 and 3 (two retries), and the third failure
     * takes it to 4 and stops, so three requests in all.
     */
    protected int retryCount = 1;
    protected int maxRetryCount = 3;
    /**
     * Set in onActivityCreated from getActivity(); most preference reads and the DNS task use this
     * reference.
     */
    BaseActivity activity;
    /**
     * Public static flag that onResume resets to false before refreshing.
     */
    public  static boolean  sSkipRefresh = false;

    /**
     * Switches the home-screen colors between day and night resources. Every view is null-checked
     * because the method may run before views are bound or before a review card exists. onResume
     * calls it after refresh, so the card that refresh has just inflated gets themed; if the order
     * were reversed, the new card would keep its layout's default background. Both adapters are
     * notified so that their item views are drawn again.
     */
    public void applyTheme(boolean isDayTheme) {
        if (isDayTheme) {
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.content_day_background_color);
            }
            if (reviewCard != null) {
                reviewCard.setBackgroundResource(R.drawable.bg_card);
            }
            if (videoContainer != null) {
                videoContainer.setBackgroundResource(R.drawable.bg_card);
            }
            if (footerView != null) {
                footerView.setBackgroundResource(R.color.content_day_background_color);
            }
            if (subjectsAdapter != null) {
                subjectsAdapter.notifyDataSetChanged();
            }

            if (headerLayout != null) {
                headerLayout.setBackgroundResource(R.drawable.bg_card);
            }
            if (knowledgeAdapter != null) {
                knowledgeAdapter.notifyDataSetChanged();
            }

            if (headerText != null) {
                headerText.setTextColor(getResources().getColor(R.color.content_day_font_color));
            }
            if (sectionTitle != null) {
                sectionTitle.setTextColor(getResources().getColor(R.color.content_day_font_color));
            }
            if (reviewTitleText != null) {
                reviewTitleText.setTextColor(getResources().getColor(R.color.content_day_font_color));
            }

        } else {
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.content_night_background_color);
            }
            if (reviewCard != null) {
                reviewCard.setBackgroundResource(R.drawable.bg_card_night);
            }
            if (videoContainer != null) {
                videoContainer.setBackgroundResource(R.drawable.bg_card_night);
            }
            if (footerView != null) {
                // In night mode the footer uses its own night color instead of the content
                // background used in day mode.
                footerView.setBackgroundResource(R.color.footer_night_background_color);
            }
            if (subjectsAdapter != null) {
                subjectsAdapter.notifyDataSetChanged();
            }

            if (headerLayout != null) {
                headerLayout.setBackgroundResource(R.drawable.bg_card_night);
            }
            if (knowledgeAdapter != null) {
                knowledgeAdapter.notifyDataSetChanged();
            }

            if (headerText != null) {
                headerText.setTextColor(getResources().getColor(R.color.content_night_font_color));
            }
            if (sectionTitle != null) {
                sectionTitle.setTextColor(getResources().getColor(R.color.content_night_font_color));
            }
            if (reviewTitleText != null) {
                reviewTitleText.setTextColor(getResources().getColor(R.color.content_night_font_color));
            }
        }
    }

    /**
     * Inflates with a null parent, so the root layout parameters from the XML are not applied
     * against a container; the fragment system attaches the returned view itself.
     */
    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_note_main, null);
        return rootView;
    }

    /**
     * Runs after onCreateView, so getView() is available; every lookup here has to finish before
     * onResume calls refresh and applyTheme, which use these fields without checking them for
     * null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        headerLayout = (LinearLayout)getView().findViewById(R.id.layout_header);
        knowledgeGrid = (MyGridView) getView().findViewById(R.id.gv_simple);
        reviewTitleText = (TextView) getView().findViewById(R.id.tv_review_title);
        // At this point displayCourses is still empty; the grid fills in once loadCachedCourses or
        // requestPhaseCourses builds a new adapter over the filtered list.
        knowledgeAdapter = new KnowledgeStoreAdapter(getActivity(), displayCourses, this);
        loadingError = (LoadingError) getView().findViewById(R.id.loading_error_layout);
        footerView = (WikiListFooterView) getView().findViewById(R.id.wiki_list_footer);
        footerView.setFootViewContent("求建议，求吐槽 (・ω・)");
        reviewContainer = (LinearLayout) getView().findViewById(R.id.layout_review);
        videoContainer = (LinearLayout) getView().findViewById(R.id.layout_video);
        messageText = (MarqueeText) getView().findViewById(R.id.tv_message);
        topBannerView = (ImageView) getView().findViewById(R.id.image_top_banner);
        bottomBannerView = (ImageView) getView().findViewById(R.id.image_bottom_banner);
        refreshIcon = (ImageView) getView().findViewById(R.id.iv_refresh);
        knowledgeGrid.setAdapter(knowledgeAdapter);
        // The stored value is cast to Boolean, with false as the default when the key is absent.
        isNewUser = (Boolean)SharedPreferencesUtil.getPreference(getActivity(), "is_new_usesr" , false);
        // The update check runs only when the configured API base URL equals this one fixed
        // string.
        if (ApiConfig.API_BASE_URL.equals("http://api.reviewapp.example/")) {
            UmengUpdateAgent.update(activity);
        }
        UserApis.registerPush(null);
        footerView.setOnFeedBackListener(feedBackListener);
        // When the error layout's refresh action fires, refresh runs again, which rebuilds the
        // review card and retries the subject-list load.
        loadingError.setOnRefreshListener(new LoadingError.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingError.show();
                refresh();
            }
        });
        // Banners and the system message are requested once per activity creation, not on each
        // resume.
        loadBanners();
        loadSystemMessage();
    }

    /**
     * Opens a banner page stored in the static Constants fields by code outside this class. It
     * launches only when the URL contains "http", so null or empty values do nothing. Both fields
     * are then set to empty strings so the same page does not open again on the next onResume.
     */
    private void openPendingBanner() {
        String webUrl = Constants.bannerUrl;
        String shareLogo = Constants.shareLogo;
        if (webUrl != null && webUrl.contains("http")) {
            Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
            intent.putExtra("webUrl", webUrl);
            intent.putExtra("share_logo", shareLogo);
            startActivity(intent);

            // 参数置空
            Constants.bannerUrl = "";
            Constants.shareLogo = "";
        }
    }

    /**
     * Requests the banner list with the current version info. On failure it calls itself again
     * within the retryCount limit. On success each banner whose position is exactly "top" or
     * "bottom" is stored in its field, its image URL is loaded by Picasso into the matching
     * ImageView, and that view is made visible. The click listeners are attached right away,
     * before any response arrives.
     */
    public void loadBanners() {
        loadVersionInfo(getActivity());
        BannerApis.getActivityBanners(versionCode, versionName, new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                retryCount ++;
                if (retryCount <= maxRetryCount) {
                    loadBanners();
                }
            }

            @Override
            public void onSuccess(BaseDto baseDto) {
                super.onSuccess(baseDto);
                BannerInfoDto dto = (BannerInfoDto)baseDto;
                banners = dto.banners;
                if (banners != null && banners.size() > 0) {
                    for (BannerInfoDto$BannerInfo info : banners) {
                        // Position matching is exact and case-sensitive; a banner with any other
                        // position is skipped.
                        if (info.position.equals("top")) {
                            topBanner = info;
                            topBannerView.setVisibility(View.VISIBLE);
                            Picasso.with(getActivity()).load(info.banner).into(topBannerView);
                        }
                        if (info.position.equals("bottom")) {
                            bottomBanner = info;
                            bottomBannerView.setVisibility(View.VISIBLE);
                            Picasso.with(getActivity()).load(info.banner).into(bottomBannerView);
                        }
                    }
                }
            }
        });
        // The click is first counted as an analytics event. An open_type of exactly "browser"
        // sends redirect_url to an external ACTION_VIEW intent; any other value, including null,
        // opens the URL in BannerWebViewActivity with the banner's share logo.
        topBannerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 统计Banner被点击的次数
                MobclickAgent.onEvent(getActivity(), "banner_top_clicked");
                if (topBanner.open_type != null) {
                    if (topBanner.open_type.equals("browser")) {
                        Uri uri = Uri.parse(topBanner.redirect_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                        intent.putExtra("webUrl", topBanner.redirect_url);
                        intent.putExtra("share_logo", topBanner.share_logo);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                    intent.putExtra("webUrl", topBanner.redirect_url);
                    intent.putExtra("share_logo", topBanner.share_logo);
                    startActivity(intent);
                }
            }
        });

        // Same routing as the top banner, using bottomBanner and its own analytics event name.
        bottomBannerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 统计Banner被点击的次数
                MobclickAgent.onEvent(getActivity(), "banner_bottom_clicked");
                if (bottomBanner.open_type != null) {
                    if (bottomBanner.open_type.equals("browser")) {
                        Uri uri = Uri.parse(bottomBanner.redirect_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                        intent.putExtra("webUrl", bottomBanner.redirect_url);
                        intent.putExtra("share_logo", bottomBanner.share_logo);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                    intent.putExtra("webUrl", bottomBanner.redirect_url);
                    intent.putExtra("share_logo", bottomBanner.share_logo);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the broadcast messages and shows only the first one's content. An empty list, or
     * content that StringUtils.isEmptyOrZero rejects, leaves the marquee untouched. Otherwise the
     * view is stretched to full width, padded and faded in from alpha 0 to 1 over 500 ms.
     */
    public void loadSystemMessage() {
        loadVersionInfo(getActivity());
        SystemMessageApis.sendBroadcastMessage(versionCode, versionName, new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(BaseDto baseDto) {
                super.onSuccess(baseDto);
                SystemMessageDto dto = (SystemMessageDto)baseDto;
                // Reset before each response so that an empty message list cannot leave text from
                // an earlier response in place.
                systemMessage = "";
                if (dto.message.size() > 0)
                systemMessage = dto.message.get(0).content;
                if (!StringUtils.isEmptyOrZero(systemMessage)) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    messageText.setLayoutParams(params);
                    // setPadding takes raw pixels, so these sizes do not scale with screen
                    // density.
                    messageText.setPadding(10, 20, 10, 20);
                    messageText.setAlpha(1.0f);
                    messageText.setText(systemMessage);
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(500);
                    messageText.setAnimation(animation);
                    animation.start();
                }

            }
        });
    }



    /**
     * Reads this app's own package info with flags 0. Any exception is logged, and versionName and
     * versionCode keep their earlier values.
     */
    public void loadVersionInfo(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName  = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
    }

    /**
     * The review card is always rebuilt first, from the local database, so it updates even
     * offline. Without a connection the cached subject list is loaded at once. With one, the
     * spinner starts and CheckNetAvaliableTask resolves the API host before choosing between a
     * server request and the cache.
     */
    public void refresh() {
        loadReviewCourses();
        if (!NetworkUtils.isNetworkAvailable()) {
            loadCachedCourses();
        } else {
            startRefreshAnimation();
            new CheckNetAvaliableTask(this, activity).execute();
        }
    }

    /**
     * Makes the refresh icon visible and spins it from 0 to 360 degrees around its own center,
     * once per 1000 ms. A repeat count of -1 is Animation.INFINITE, so it spins until
     * stopRefreshAnimation cancels it and sets the icon's alpha back to 0.
     */
    private void startRefreshAnimation() {
        // 刷新动画
        refreshIcon.setAlpha(1f);
        refreshAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(1000);
        refreshAnimation.setRepeatCount(-1);
        refreshAnimation.setFillAfter(true);
        refreshIcon.setAnimation(refreshAnimation);
        refreshAnimation.start();
    }

    final void stopRefreshAnimation() {
        refreshAnimation.cancel();
        refreshIcon.setAlpha(0f);
    }

    /**
     *  从所有的课程中过滤出要显示的
     */
    final void filterDisplayCourses() {
        // Rebuilds displayCourses from allCourses using one visibility preference per subject
        // name; a course whose name matches none of the nine names is dropped, and the order of
        // allCourses is kept. A null or empty allCourses returns early and leaves displayCourses
        // as it was. Example: a new user with no switches stored and allCourses [语文, 数学, 英语, 物理]
        // gets [数学, 物理], because only 语文 and 英语 default to hidden for new users.
        if (allCourses == null || allCourses.size() == 0) {
            return;
        }
        ArrayList<PhaseCourse> nowShowCourses = new ArrayList<PhaseCourse>();
        for (PhaseCourse course : allCourses) {
            if (course != null) {
                if ("语文".equals(course.name)) {
                    if (isNewUser) {
                        if ((Boolean)SharedPreferencesUtil.getPreference(activity, "chinese_knowledge_show", false)) {
                            nowShowCourses.add(course);
                        }
                    } else {
                        if ((Boolean)SharedPreferencesUtil.getPreference(activity, "chinese_knowledge_show", true)) {
                            nowShowCourses.add(course);
                        }
                    }
                }
                if ("数学".equals(course.name)) {
                    if ((Boolean)SharedPreferencesUtil.getPreference(activity, "math_knowledge_show", true)) {
                        nowShowCourses.add(course);
                    }
                }
                if ("英语".equals(course.name)) {
                    if (isNewUser) {
                        if ((Boolean)SharedPreferencesUtil.getPreference(activity, "english_knowledge_show", false)) {
                            nowShowCourses.add(course);
                        }
                    } else {
                        if ((Boolean)SharedPreferencesUtil.getPreference(activity, "english_knowledge_show", true)) {
                            nowShowCourses.add(course);
                        }
                    }
                }
                if ("物理".equals(course.name)) {
                    if ((Boolean)SharedPreferencesUtil.getPreference(activity, "physics_knowledge_show", true)) {
                        nowShowCourses.add(course);
                    }
                }
                if ("化学".equals(course.name)) {
                    if ((Boolean)SharedPreferencesUtil.getPreference(activity, "chemistry_knowledge_show", true)) {
                        nowShowCourses.add(course);
                    }
                }
                if ("生物".equals(course.name)) {
                    if ((Boolean)SharedPreferencesUtil.getPreference(activity, "biology_knowledge_show", true)) {
                        nowShowCourses.add(course);
                    }
                }
                if ("政治".equals(course.name)) {
                    if ((Boolean)SharedPreferencesUtil.getPreference(activity, "politics_knowledge_show", true)) {
                        nowShowCourses.add(course);
                    }
                }
                if ("历史".equals(course.name)) {
                    if ((Boolean)SharedPreferencesUtil.getPreference(activity, "history_knowledge_show", true)) {
                        nowShowCourses.add(course);
                    }
                }
                if ("地理".equals(course.name)) {
                    if ((Boolean)SharedPreferencesUtil.getPreference(activity, "geography_knowledge_show", true)) {
                        nowShowCourses.add(course);
                    }
                }
            }
        }
        // Filled in place; each caller then builds a new KnowledgeStoreAdapter over the list and
        // sets it on the grid.
        displayCourses.clear();
        displayCourses.addAll(nowShowCourses);
    }

    /**
     * Runs when a dialog that has this fragment as its dismiss listener closes. It filters the
     * courses again and rebuilds the grid adapter, so visibility switches changed in the dialog
     * show up at once. It does nothing while the activity is finishing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.isFinishing()) {
            return;
        } else {
            filterDisplayCourses();
            if (knowledgeGrid != null && displayCourses != null) {
                knowledgeAdapter = new KnowledgeStoreAdapter(getActivity(), displayCourses, this);
                knowledgeGrid.setAdapter(knowledgeAdapter);
            }
        }
    }

    /**
     * Fetches the subject list with the fixed argument "3". On success it replaces allCourses,
     * filters it, and caches the full unfiltered list as JSON under "course", so a later offline
     * load can be filtered again with current switches. It then rebuilds the grid adapter, hides
     * the error layout and shows the grid and footer. On failure it falls back to that cache.
     */
    final void requestPhaseCourses() {
        PhaseCourseApis.loadSubjectList("3", new HttpApiBase.ApiBaseCallback() {
            @SuppressLint("NewApi") @Override
            public void onSuccess(BaseDto baseDto) {
                super.onSuccess(baseDto);
                stopRefreshAnimation();
                PhaseCourseListDto dto = (PhaseCourseListDto) baseDto;
                allCourses.clear();
                allCourses.addAll(dto.courseList);
                filterDisplayCourses();
                String courseString = new Gson().toJson(dto.courseList);
                SharedPreferencesUtil.putPreference(getActivity(), "course", courseString);
                if (knowledgeGrid != null && displayCourses != null) {
                    knowledgeAdapter = new KnowledgeStoreAdapter(activity, displayCourses, NoteMainFragment.this);
                    knowledgeGrid.setAdapter(knowledgeAdapter);
                }
                loadingError.hide();
                // Any exception thrown by dismiss is printed and ignored, so the grid and footer
                // still become visible afterwards.
                if (progressLoading != null && progressLoading.isShowing()) {
                    try {
                        progressLoading.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                knowledgeGrid.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            }

            @SuppressLint("NewApi") @Override
            public void onError(VolleyError error) {
                super.onError(error);
                stopRefreshAnimation();
                // The error layout replaces the grid and footer only when no cached list can be
                // read; with a cache, the cached subjects are shown and no error appears.
                boolean hasCache = loadCachedCourses();
                if (!hasCache) {
                    loadingError.show();
                    knowledgeGrid.setVisibility(View.GONE);
                    if (progressLoading != null && progressLoading.isShowing()) {
                        try {
                            progressLoading.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    footerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 从SharedPreferences中获取缓存
     * @return 是否读取到缓存数据
     */
    final boolean loadCachedCourses() {
        // Returns false when the fragment has no activity or when nothing usable is cached: for
        // the default empty string Gson.fromJson returns null. A cached "[]" returns true but
        // leaves displayCourses unchanged, because filterDisplayCourses returns early on an empty
        // list. On success it shows the grid and footer just as the server path does.
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PhaseCourse>>(){}.getType();
        if (getActivity() == null) {
            return false;
        }
        String cacheStringtr = (String)SharedPreferencesUtil.getPreference(getActivity(), "course", "");
        ArrayList<PhaseCourse> courses = gson.fromJson(cacheStringtr, type);
        if (courses == null) {
            return false;
        }
        allCourses.clear();
        allCourses.addAll(courses);
        filterDisplayCourses();
        if (knowledgeGrid != null && displayCourses != null) {
            knowledgeAdapter = new KnowledgeStoreAdapter(activity, displayCourses, this);
            knowledgeGrid.setAdapter(knowledgeAdapter);
        }
        knowledgeGrid.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Opens the check-in screen with today's reviewed count from the last loadReviewCourses run
     * and the total note count read from the database now.
     */
    private void openCheckIn() {
        Intent i = new Intent(getActivity(), CheckInActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("today_count", todayReviewedCount);
        bundle.putInt("all_count", DbUtils.getDbHelper().countNotes());
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Builds today's review card from the database. It counts notes due for review in ten subject
     * categories and adds a ReviewCourse for each non-zero count, in a fixed order. It saves
     * today's wiki id list once per user and day, then updates or creates today's ReviewPlan. One
     * of three card kinds is chosen from the due and reviewed counts, the card is placed in
     * reviewContainer, and the video section is set up.
     */
    private void loadReviewCourses() {
        ArrayList<ReviewCourse> courses = new ArrayList<ReviewCourse>();
        ReviewPlan plan = DbUtils.getDbHelper().getReviewPlanByDate(DateUtil.today());
        int chineseCount = DbUtils.getDbHelper().getReviewNoteCount("语文");
        int mathCount = DbUtils.getDbHelper().getReviewNoteCount("数学");
        int enCount = DbUtils.getDbHelper().getReviewNoteCount("英语");
        int physicsCount = DbUtils.getDbHelper().getReviewNoteCount("物理");
        int chemistryCount = DbUtils.getDbHelper().getReviewNoteCount("化学");
        int biologyCount = DbUtils.getDbHelper().getReviewNoteCount("生物");
        int historyCount = DbUtils.getDbHelper().getReviewNoteCount("历史");
        int geoCount = DbUtils.getDbHelper().getReviewNoteCount("地理");
        int politicsCount = DbUtils.getDbHelper().getReviewNoteCount("政治");
        int otherCount = DbUtils.getDbHelper().getReviewNoteCount("其他");
        if (chineseCount != 0) {
            // Each category gets its own fixed constructor argument; the order of these checks
            // decides the order of subjects in the grid.
            ReviewCourse rtfChinese = new ReviewCourse(15);
            rtfChinese.setNum(chineseCount);
            courses.add(rtfChinese);
        }
        if (mathCount != 0) {
            ReviewCourse rtfMath = new ReviewCourse(16);
            rtfMath.setNum(mathCount);
            courses.add(rtfMath);
        }
        if (enCount != 0) {
            ReviewCourse rtfEnglish = new ReviewCourse(17);
            rtfEnglish.setNum(enCount);
            courses.add(rtfEnglish);
        }
        if (physicsCount != 0) {
            ReviewCourse rtfPhysics = new ReviewCourse(18);
            rtfPhysics.setNum(physicsCount);
            courses.add(rtfPhysics);
        }
        if (chemistryCount != 0) {
            ReviewCourse rtfChemistry = new ReviewCourse(19);
            rtfChemistry.setNum(chemistryCount);
            courses.add(rtfChemistry);
        }
        if (biologyCount != 0) {
            ReviewCourse rtfBiology = new ReviewCourse(20);
            rtfBiology.setNum(biologyCount);
            courses.add(rtfBiology);
        }
        if (historyCount != 0) {
            ReviewCourse rtfHistory = new ReviewCourse(21);
            rtfHistory.setNum(historyCount);
            courses.add(rtfHistory);
        }
        if (geoCount != 0) {
            ReviewCourse rtfGeo = new ReviewCourse(22);
            rtfGeo.setNum(geoCount);
            courses.add(rtfGeo);
        }
        if (politicsCount != 0) {
            ReviewCourse rtfPolitics = new ReviewCourse(23);
            rtfPolitics.setNum(politicsCount);
            courses.add(rtfPolitics);
        }
        if (otherCount != 0) {
            ReviewCourse rtfOthers = new ReviewCourse(24);
            rtfOthers.setNum(otherCount);
            courses.add(rtfOthers);
        }

        // Example: 数学 2 and 英语 5 with every other count 0 gives needReviewCount 7 and a courses
        // list of two entries.
        int needReviewCount = chineseCount + mathCount + enCount +
                physicsCount + chemistryCount + biologyCount + geoCount + historyCount + politicsCount + otherCount;

        //今日需要推荐的视频列表
        String wikiListString = (String)SharedPreferencesUtil.getPreference(activity, UserApis.getCurrentUser().id + "today_review_wiki_list" + DateUtil.today() , "");
        ArrayList<Integer> wikiIdList = new ArrayList<Integer>();     //需要推荐的wikiID list
        // The list is built only when nothing is stored yet for today and some note is due, so the
        // first computation of the day is kept. Notes with wikiID 0 are skipped and duplicate ids
        // are kept. After 生物 the categories are collected in the order 地理, 历史, 政治, unlike the
        // order of the counts.
        if (wikiListString.equals("") && needReviewCount > 0) {
            // 语文
            if (chineseCount != 0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("语文");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 数学
            if (mathCount != 0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("数学");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 英语
            if (enCount != 0){
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("英语");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 物理
            if (physicsCount !=0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("物理");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 化学
            if (chemistryCount!=0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("化学");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 生物
            if (biologyCount!=0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("生物");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 地理
            if (geoCount!=0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("地理");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 历史
            if (historyCount!=0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("历史");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 政治
            if (politicsCount!=0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("政治");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }
            // 其他
            if (otherCount !=0) {
                ArrayList<Note> noteList = (ArrayList<Note>)DbUtils.getDbHelper().getReviewNotes("其他");
                for (Note note:noteList) {
                    if (note.wikiID != 0)
                        wikiIdList.add(note.wikiID);
                }
            }

            // Stored with ArrayList.toString, for example "[12, 40]", or "[]" when no due note has
            // a wiki id; "[]" is not "", so the list is not built again today.
            SharedPreferencesUtil.putPreference(activity, UserApis.getCurrentUser().id + "today_review_wiki_list" + DateUtil.today() , wikiIdList.toString());

        }

        int reviewedCount = 0;
        // An existing plan keeps its reviewedCount and only gets the new due count; a new plan
        // starts with zero reviewed counts. Both are saved, so a plan row exists for today after
        // this method runs.
        if (plan != null) {
            plan.needReviewCountInPlan = needReviewCount;
            reviewedCount = plan.reviewedCount;
            DbUtils.getDbHelper().saveReviewPlan(plan);
        } else {
            plan = new ReviewPlan();
            plan.date = DateUtil.today();
            plan.needReviewCountInPlan = needReviewCount;
            plan.reviewedCount = 0;
            plan.reviewedCountInPlan = 0;
            DbUtils.getDbHelper().saveReviewPlan(plan);
        }

        // The three branches follow from the counts: nothing due and nothing reviewed gives the
        // random-review card; something due gives the subjects grid; nothing due but something
        // reviewed gives the done card with counters and check-in.
        if (needReviewCount == 0 && reviewedCount == 0)  {
            reviewActionText = "抽背10个";
            ArrayList<Note> allNotes = DbUtils.getDbHelper().getAllNotesOrdered();
            // With no notes at all the empty-state layout is used; otherwise a layout showing the
            // total note count is used, and the per-user first-add guide flag is stored as true.
            if (allNotes == null || allNotes.size() <= 0) {
                reviewCard = getActivity().getLayoutInflater().inflate(R.layout.content_empty_review, reviewContainer, false);
            } else {
                reviewCard = getActivity().getLayoutInflater().inflate(R.layout.content_has_not_add, reviewContainer, false);
                TextView tvNoteCount = (TextView)reviewCard.findViewById(R.id.tv_all_notes_count);
                tvNoteCount.setText(allNotes.size() + "");
                SharedPreferencesUtil.putPreference(MyApplication.getAppContext(),
                        UserApis.getCurrentUser().id + "_has_show_first_add_guide", true);
            }


            // Both layouts of this branch are expected to contain tv_check_all. Its click shows a
            // toast and stops when there are no assembles in the database; otherwise it logs the
            // analytics event and opens NewReviewActivity with a slide-in transition.
            reviewCard.findViewById(R.id.tv_check_all).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DbUtils.getDbHelper().getAllAssembles().size() ==0){
                        ToastUtils.showToast("您还没有添加知识点");
                        return;
                    } else {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("type", reviewActionText);
                        MobclickAgent.onEvent(getActivity(), "5", hashMap);
                        Intent i = new Intent(getActivity(), NewReviewActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_left);
                    }
                }
            });
        } else if (needReviewCount > 0) {

             reviewActionText = "开始复习";
             reviewCard = getActivity().getLayoutInflater().inflate(R.layout.content_review_subjects, reviewContainer, false);
             GridView subjectsGrid = (GridView) reviewCard.findViewById(R.id.gv_subjects);
             RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

             // 重新计算列数
             int subjectCount = courses.size();
             // Columns are the subject count capped at 3, and rows are the count divided by
             // columns, rounded up. Example: 5 subjects give 3 columns and 5 % 3 = 2, so 5 / 3 + 1
             // = 2 rows; 6 give 2 rows; 2 give 2 columns and 1 row.
             columnCount = subjectCount > 3 ? 3: subjectCount;
             int rowCount;
             if (subjectCount <= 3) {
                 rowCount = 1;
             } else {
                 if (subjectCount % columnCount == 0)
                     rowCount = subjectCount / columnCount;
                 else
                     rowCount = subjectCount / columnCount + 1;
             }

             // The grid height is fixed to rows times one row's dimension, so the grid needs no
             // scrolling of its own within the card.
             params.height = getResources().getDimensionPixelSize(R.dimen.review_grid_view_height) * rowCount;

             // Only the top margin is converted from 35 dp; the other margins of 10 are raw
             // pixels.
             params.setMargins(10, DeviceScreenUtils.dpToPx(35, getActivity()), 10, 10);
             subjectsGrid.setLayoutParams(params);
             subjectsGrid.setNumColumns(columnCount);

             subjectsAdapter = new SubjectsGridViewAdapter(getActivity(), courses);
             subjectsGrid.setAdapter(subjectsAdapter);
             subjectsAdapter.notifyDataSetChanged();

             // Tapping a subject logs the analytics event and opens NewReviewActivity with that
             // subject's title as "course_name", so the review is limited to that subject.
             subjectsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                     HashMap<String, String> hashMap = new HashMap<String, String>();
                     hashMap.put("type", reviewActionText);
                     MobclickAgent.onEvent(getActivity(), "5", hashMap);
                     Intent i = new Intent(getActivity(), NewReviewActivity.class);
                     ReviewCourse course = (ReviewCourse) arg0.getItemAtPosition(arg2);
                     i.putExtra("course_name", course.getCourse_title());
                     startActivity(i);
                     getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_left);
                 }
             });
        } else if (needReviewCount ==0 && reviewedCount > 0) {
            // Check-in state is read from the SharedPreferences file named "reivew_days" as it
            // stands, under a key made of the user id and today's formatted date; it defaults to
            // not checked in.
            SharedPreferences preferences= getActivity().getSharedPreferences("reivew_days", Context.MODE_PRIVATE);
            boolean is_already_check_in= preferences.getBoolean("check_in_or_not_" + UserApis.getCurrentUser().id + "_" + DateUtil.formatDate(new Date()), false);
            reviewCard = getActivity().getLayoutInflater().inflate(R.layout.content_review_done, reviewContainer, false);
            reviewedCountView = (CountView) reviewCard.findViewById(R.id.count_today_reviewed);
            checkInDaysView = (CountView) reviewCard.findViewById(R.id.count_days);
            totalCountView = (CountView) reviewCard.findViewById(R.id.count_total);
            startReviewText = (TextView)reviewCard.findViewById(R.id.tv_review_start);
            checkInText = (TextView)reviewCard.findViewById(R.id.tv_check_in_activity);
            checkedInText = (TextView)reviewCard.findViewById(R.id.tv_checked_in);
            // The three counters animate up to today's reviewed count, the total note count in the
            // database and the user's check_in_days.
            reviewedCountView.startCount(reviewedCount);
            totalCountView.startCount(DbUtils.getDbHelper().countNotes());
            int days = UserApis.getCurrentUser().check_in_days;
            checkInDaysView.startCount(days);

            // Before check-in, the check-in text routes to onClick, which opens CheckInActivity;
            // after check-in, that text is hidden and the checked-in label is shown in its place.
            if (!is_already_check_in) {
                checkInText.setOnClickListener(this);
            } else {
                checkInText.setVisibility(View.GONE);
                checkedInText.setVisibility(View.VISIBLE);
            }

            startReviewText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), NewReviewActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_left);
                }
            });

        }

        this.todayReviewedCount = reviewedCount;

        // Every card layout is expected to contain tv_header and tv_title; tapping the header
        // opens ReviewSettingActivity through onClick.
        headerText = (TextView) reviewCard.findViewById(R.id.tv_header);
        sectionTitle = (TextView) reviewCard.findViewById(R.id.tv_title);
        headerText.setOnClickListener(this);
        reviewContainer.removeAllViews();
        reviewContainer.addView(reviewCard);
        // The video section has three paths: with the global and the per-user switch both on,
        // recommendations load; with only the global one on, the section is hidden; with the
        // global one off, the server is asked whether to offer it, and a visibility of 1 shows the
        // open prompt.
        if ((Boolean) SharedPreferencesUtil.getPreference(activity, "open_video_recommend", false)) {
            if ((Boolean) SharedPreferencesUtil.getPreference(activity, UserApis.getCurrentUser().id + "set_video_switch", false)) {
                loadVideoRecommend();
            } else {
                videoContainer.setVisibility(View.GONE);
            }
        } else {
            videoContainer.setVisibility(View.GONE);
            // Sends today's stored wiki id string, or "" when none was saved today.
            VideoRecommendApis.setHomePageVisibility((String)SharedPreferencesUtil.getPreference(activity, UserApis.getCurrentUser().id + "today_review_wiki_list" + DateUtil.today() , ""), new HttpApiBase.ApiBaseCallback() {
                @Override
                public void onSuccess(BaseDto baseDto) {
                    super.onSuccess(baseDto);
                    VideoHomePageVisibilityDto dto = (VideoHomePageVisibilityDto)baseDto;
                    if (dto.visibility.visibility == 1) {
                        showVideoOpenPrompt();
                        videoContainer.setVisibility(View.VISIBLE);
                    } else {
                        videoContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    DebugTraceTool.debug(this, error.getLocalizedMessage());
                    videoContainer.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Called back from VideoOpenRecommendDialog. Turning both switches on makes later refreshes
     * load recommendations directly; the load also starts now so the section fills without waiting
     * for a resume.
     */
    @Override
    public void onOpenVideo() {
        SharedPreferencesUtil.putPreference(activity, "open_video_recommend", true);
        SharedPreferencesUtil.putPreference(activity, UserApis.getCurrentUser().id + "set_video_switch", true);
        loadVideoRecommend();
    }

    /**
     * Replaces the video section's content with a prompt whose button opens
     * VideoOpenRecommendDialog, passing this fragment as the listener that receives onOpenVideo.
     * Visibility is left to the caller.
     */
    final void showVideoOpenPrompt() {
        videoRecommendView = activity.getLayoutInflater().inflate(R.layout.content_video_open_prompt, videoContainer, false);
        videoContainer.removeAllViews();
        final Button openVideoRecommendButton = (Button) videoRecommendView.findViewById(R.id.open_video_recommend);
        openVideoRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VideoOpenRecommendDialog(activity, NoteMainFragment.this).show();
            }
        });
        videoContainer.addView(videoRecommendView);
    }

    /**
     * Hides the section while the request runs, so old content does not stay on screen. It sends
     * today's wiki id string; a visibility of 1 moves on to fetching the videos, while any other
     * value or an error keeps the section hidden.
     */
    private void loadVideoRecommend() {
        videoContainer.setVisibility(View.GONE);
        final String videoIds = (String)SharedPreferencesUtil.getPreference(activity, UserApis.getCurrentUser().id + "today_review_wiki_list" + DateUtil.today() , "");
        VideoRecommendApis.setHomePageVisibility(videoIds, new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto baseDto) {
                super.onSuccess(baseDto);
                VideoHomePageVisibilityDto dto = (VideoHomePageVisibilityDto)baseDto;
                if (dto.visibility.visibility == 1) {
                   markVideoViewed(videoIds);
                } else {
                    videoContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                DebugTraceTool.debug(this, error.getLocalizedMessage());
                videoContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the videos recommended for the given wiki ids and keeps those not marked as viewed
     * today. If none remain, the no-more-videos prompt is shown; otherwise a list of the remaining
     * videos is shown. Either way the section becomes visible, and on error it stays hidden.
     */
    private void markVideoViewed(String ids) {
        VideoRecommendApis.getRecommendedVideos(ids, new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto baseDto) {
                VideoRecommendDto videoRecommendDto = (VideoRecommendDto)baseDto;
                ArrayList<VideoRecommend> videoRecommendList = videoRecommendDto.recommend_list;

                ArrayList<VideoRecommend> notViewedVideoList = new ArrayList<VideoRecommend>();
                // isVideoViewed reads and parses the viewed-ids preference again for each video,
                // so the cost grows with the list length times the stored id count.
                for (int i = 0; i < videoRecommendList.size(); i++) {
                    if (!isVideoViewed(videoRecommendList.get(i).id)) {
                        notViewedVideoList.add(videoRecommendList.get(i));
                    }
                }

                if (notViewedVideoList.size() == 0) {
                    videoRecommendView = activity.getLayoutInflater().inflate(R.layout.content_no_more_video_recommended_prompt, videoContainer, false);
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoRecommendView);
                    videoContainer.setVisibility(View.VISIBLE);
                } else {
                    videoRecommendView = activity.getLayoutInflater().inflate(R.layout.content_video_today_recommend, videoContainer, false);
                    videoContainer.removeAllViews();
                    CustomListView recommendedVideoList = (CustomListView) videoRecommendView.findViewById(R.id.video_recommend_list);
                    recommendedVideoList.setAdapter(new VideoTodayRecommendAdapter(activity, notViewedVideoList));
                    videoContainer.addView(videoRecommendView);
                    videoContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                DebugTraceTool.debug(this, error.getLocalizedMessage());
                videoContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks one id against today's per-user viewed list, stored in the same bracketed format as
     * ArrayList.toString. An empty string means nothing viewed. Otherwise brackets and spaces are
     * removed and the text is split on commas. Example: "[3, 7]" becomes 3 and 7, so videoId 7
     * returns true and 5 returns false; contains compares boxed Integers with equals.
     */
    private boolean isVideoViewed(int videoId) {
        String video_ids_string = (String) SharedPreferencesUtil.getPreference(activity, UserApis.getCurrentUser().id + "viewed_today_videos_ids" + DateUtil.today(), "");
        if (video_ids_string.equals(""))
            return false;

        String[] ids_string = video_ids_string.replace("[", "").replace("]", "").replaceAll(" ", "").split(",");
        ArrayList<Integer> idList = new ArrayList<Integer>();
        if (ids_string.length > 0) {
            for (int i = 0; i <ids_string.length; i++) {
                idList.add(Integer.valueOf(ids_string[i]));
            }
        }
        if (idList.contains(videoId)) {
            return true;
        }
        return false;
    }

    /**
     * Each resume rebuilds the review card and the subject list, then applies the current theme to
     * the new card, then opens any pending banner page. After a stop, the video section is also
     * re-evaluated: with both switches on it reloads only if today's wiki list exists, with the
     * per-user switch off it hides, and with the global switch off it shows the open prompt.
     */
    @Override
    public void onResume() {
        sSkipRefresh = false;
        super.onResume();
        refresh();
        applyTheme(!MyApplication.themeConfig.isNightMode());
        openPendingBanner();

        if (needRefresh) {
            if ((Boolean) SharedPreferencesUtil.getPreference(activity, "open_video_recommend", false)) {
                if ((Boolean) SharedPreferencesUtil.getPreference(activity, UserApis.getCurrentUser().id + "set_video_switch", false)) {
                    String ids = (String)SharedPreferencesUtil.getPreference(activity, UserApis.getCurrentUser().id + "today_review_wiki_list" + DateUtil.today() , "");
                    if (!ids.equals("")) {
                        loadVideoRecommend();
                    }
                } else {
                    videoContainer.setVisibility(View.GONE);
                }
            } else {
                showVideoOpenPrompt();
            }
            needRefresh = false;
        }
    }

    /**
     * Marks that the next onResume should run the extra video-section pass.
     */
    @Override
    public void onStop() {
        super.onStop();
        needRefresh = true;
    }

    /**
     * Dispatches clicks by view id. In this class, setOnClickListener(this) is called on the
     * header text of every review card and on the check-in text of the done card.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header:
                Intent i = new Intent(activity, ReviewSettingActivity.class);
                startActivity(i);
                break;
            case R.id.tv_check_all:
                Intent intent = new Intent(activity, NewReviewActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_left);
                break;
            case R.id.tv_check_in_activity:
                openCheckIn();
                break;
            case R.id.tv_dismiss_guide:
                dismissView.setVisibility(View.GONE);
                break;
            case R.id.tv_selected_img:
                EditAvatarUtils.showPickDialog(activity, getString(R.string.get_photo_from), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first choice creates a new image file; other choices pass along
                        // whatever avatarFile already holds.
                        if (which == 0) {
                            avatarFile = EditAvatarUtils.getImageFile(getActivity());
                        }
                        EditAvatarUtils.handlePickChoice(activity, dialog, which, avatarFile);
                    }
                });
                break;

        }
    }

    /**
     * 检查网络是否可用
     */
    static class CheckNetAvaliableTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the application context, so the background DNS lookup keeps no reference to the
         * activity; the fragment reference is used only in onNetResult, on the UI thread.
         */
        private Context appContext;
        final NoteMainFragment mFragment;

        public CheckNetAvaliableTask(NoteMainFragment fragment, Context context) {
            this.mFragment = fragment;
            this.appContext = context.getApplicationContext();
        }

        /**
         * On failure the cached list is shown and the spinner stopped here; on success the spinner
         * keeps running until requestPhaseCourses' callback stops it.
         */
        protected void onNetResult(final Boolean result) {
            if (!result) {
                mFragment.loadCachedCourses();
                mFragment.stopRefreshAnimation();
            } else {
                mFragment.requestPhaseCourses();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Extracts the host part of the API base URL and asks DnsQueryServer to resolve it
            // with a timeout argument of 5000; the Boolean result decides between the server
            // request and the cache.
            return DnsQueryServer.create(appContext).resolve(Uri.parse(ApiConfig.API_BASE_URL).getHost(), 5000);
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            onNetResult(result);
        }
    }



    /**
     * Sends feedback from the footer dialog. Empty text only shows a toast and leaves the dialog
     * open. Otherwise the version info is loaded if missing, and the text is prefixed as
     * "(MODEL)(RELEASE)(versionName):" followed by the content and sent with the fixed argument
     * "3". The dialog closes on both success and error, but only success shows a toast.
     */
    WikiListFooterView.OnFeedBackListener feedBackListener = new WikiListFooterView.OnFeedBackListener() {
        @Override
        public void onFeedBack(final DialogInterface dialog, String content) {
            if (!content.equals("")) {
                if (versionName == null)
                    loadVersionInfo(getActivity());
                FeedBackApis.submitWikiFeedback("3", "(" + android.os.Build.MODEL + ")" + "(" + android.os.Build.VERSION.RELEASE + ")" + "(" + versionName + ")" + ":" + content, new HttpApiBase.ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto baseDto) {
                        super.onSuccess(baseDto);
                        ToastUtils.showToast("吐槽成功");
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        dialog.dismiss();
                    }
                });

            } else {
                ToastUtils.showToast("您没有输入内容");
            }
        }
    };
}
