/*
 * Builds a tab screen of cards (selected plans, homework, new plan, open class, discover,
 * operation) that each open another activity when tapped. onCreateView binds the views, fills the
 * new-plan card from cached preferences, and starts a category request only when the network is
 * available. Each onResume reapplies the theme and fires four independent requests, whose
 * callbacks show or hide their own card and may arrive in any order. Preferences are shared state
 * here: they cache the new-plan text, a per-user discover flag, and two red-dot flags read on
 * every resume.
 */
package com.belvera.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CategoryDto;
import com.belvera.dto.DiscoverCourseSchemeDto;
import com.belvera.dto.HomeWorkPracticeDto;
import com.belvera.dto.MySelectedPlanDto;
import com.belvera.dto.OperationDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.CategoryApis;
import com.belvera.http.api.DiscoverCourseSchemeApis;
import com.belvera.http.api.HomeWorkPracticeApis;
import com.belvera.http.api.PlanOperationApis;
import com.belvera.http.api.ProductForNewPlanApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.Category;
import com.belvera.module.MySelectedPlan;
import com.belvera.ui.activity.NewPlanMainActivity;
import com.belvera.ui.activity.OpenClassActivity;
import com.belvera.ui.activity.OperationActivity;
import com.belvera.ui.activity.SelectedPlanActivity;
import com.belvera.ui.activity.SignInClassActivity;
import com.belvera.ui.activity.homework.HomeWorkMainActivity;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoteFindMoreFragment extends SherlockFragment {

    private static NoteFindMoreFragment instance = null;

    private View rootView;
    RelativeLayout planCard;
    RelativeLayout homeworkCard;
    private RelativeLayout newPlanCard;
    private RelativeLayout openClassCard;
    RelativeLayout discoverCard;
    RelativeLayout operationCard;
    private LinearLayout redDotShow;
    private LinearLayout redDotOpenClass;
    private ImageView newPlanButton;
    TextView newPlanName;
    TextView newPlanIntro;
    private Button selectedPlanButton;
    private TextView commentCourseText;
    private TextView lessonRecordText;
    TextView receiveHomeworkText;

    TextView operationName;
    ImageView operationImage;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached to the container here;
        // the fragment manager adds the returned view.
        rootView = inflater.inflate(R.layout.fragment_more, null);
        planCard = (RelativeLayout) rootView.findViewById(R.id.selected_plan);
        homeworkCard = (RelativeLayout) rootView.findViewById(R.id.homework_plan);
        newPlanCard = (RelativeLayout) rootView.findViewById(R.id.new_plan);
        openClassCard = (RelativeLayout) rootView.findViewById(R.id.open_class);
        discoverCard = (RelativeLayout) rootView.findViewById(R.id.discover);
        operationCard = (RelativeLayout) rootView.findViewById(R.id.rl_operations);
        redDotShow = (LinearLayout) rootView.findViewById(R.id.red_dot_show);
        redDotOpenClass = (LinearLayout) rootView.findViewById(R.id.red_dot_open_class);

        commentCourseText = (TextView) rootView.findViewById(R.id.comment_course_text);
        lessonRecordText = (TextView) rootView.findViewById(R.id.tv_lesson_record_and_sign_in);
        receiveHomeworkText = (TextView) rootView.findViewById(R.id.receive_homework_text);
        selectedPlanButton = (Button) rootView.findViewById(R.id.selected_plan_btn);

        newPlanButton = (ImageView) rootView.findViewById(R.id.new_plan_btn);
        newPlanName = (TextView) rootView.findViewById(R.id.new_plan_name);
        newPlanIntro = (TextView) rootView.findViewById(R.id.new_plan_intro);

        operationName = (TextView) rootView.findViewById(R.id.operation_name);
        operationImage = (ImageView) rootView.findViewById(R.id.iv_operations);

        // The second part of the text is wrapped in a red font tag and put on its own line by the
        // br tag, which Html.fromHtml turns into styled text.
        commentCourseText.setText(Html.fromHtml("评价课程," + "即可获得" + "<br>" + "<font color=\"red\">3元红包</font>,由林老师发放 "));
        lessonRecordText.setText("我的课时&上课打卡");

        // Both values default to an empty string, so a first launch with nothing cached leaves the
        // layout's own text in place.
        String cacheNewPlanName = (String) SharedPreferencesUtil.getPreference(getActivity(), "cache_new_plan_name", "");
        String cacheNewPlanIntro = (String) SharedPreferencesUtil.getPreference(getActivity(), "cache_new_plan_intro", "");

        // The cache is applied only when both name and intro are non-empty; if just one was
        // stored, neither overwrites the layout text.
        if (!cacheNewPlanName.equals("") && !cacheNewPlanIntro.equals("")) {
            newPlanName.setText(cacheNewPlanName);
            newPlanIntro.setText(cacheNewPlanIntro);
        }

        // Without a network the category request is skipped, so the cached or layout text stays
        // until a later onCreateView finds a connection.
        if (NetworkUtils.isNetworkAvailable()) {
            loadCategories();
        }

        // Both the plan card and its button start the same activity, so a tap anywhere on the card
        // behaves like the button.
        planCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent askQuestionIntent = new Intent(getActivity(), SelectedPlanActivity.class);
                startActivity(askQuestionIntent);
            }
        });

        selectedPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent askQuestionIntent = new Intent(getActivity(), SelectedPlanActivity.class);
                startActivity(askQuestionIntent);
            }
        });

        homeworkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent homeworkIntent = new Intent(getActivity(), HomeWorkMainActivity.class);
                startActivity(homeworkIntent);
            }
        });

        newPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "plan_see_new_plan");
                Intent newPlanIntent = new Intent(getActivity(), NewPlanMainActivity.class);
                // The id 1 passed here is the same category id that loadCategories looks for when
                // refreshing this card's name and intro.
                newPlanIntent.putExtra("cate_name", "明远高效提分课程");
                newPlanIntent.putExtra("cate_id", 1);
                startActivity(newPlanIntent);
            }
        });

        // This card is named discover but opens the sign-in class activity; its visibility is
        // driven by loadCourseScheme and onResume.
        discoverCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent askQuestionIntent = new Intent(getActivity(), SignInClassActivity.class);
                startActivity(askQuestionIntent);
            }
        });

        openClassCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "open_class");
                Intent openClassIntent = new Intent(getActivity(), OpenClassActivity.class);
                startActivity(openClassIntent);
            }
        });

        return rootView;
    }

    /**
     * Refreshes the new-plan card from the server and caches the result for the next onCreateView.
     * Only categories whose cate_id is 1 are used.
     */
    private void loadCategories() {

        CategoryApis.getCategories(new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto info) {
                super.onSuccess(info);
                CategoryDto categoryDto = (CategoryDto) info;
                if (null != categoryDto.categories && 0 < categoryDto.categories.size()) {
                    // Every matching category writes the views and the cache, so if the list held
                    // two entries with cate_id 1 the later one would win. An empty or null list
                    // changes nothing.
                    for (Category category : categoryDto.categories) {
                        if (category.cate_id == 1) {
                            newPlanName.setText(category.cate_name);
                            newPlanIntro.setText(category.cate_desc);
                            SharedPreferencesUtil.putPreference(getActivity(), "cache_new_plan_name", category.cate_name);
                            SharedPreferencesUtil.putPreference(getActivity(), "cache_new_plan_intro", category.cate_desc);
                        }
                    }
                }
            }

            // On error nothing is changed, so the cached or layout text remains shown.
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Shows the plan card only when at least one of the user's plans can be commented on;
     * otherwise, and on any error, the card is hidden.
     */
    private void loadMyPlan() {
        ProductForNewPlanApis.fetchMyPlan(new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto rawDto) {
                super.onSuccess(rawDto);
                MySelectedPlanDto myIndexPlan = (MySelectedPlanDto) rawDto;
                if (null != myIndexPlan.planList && myIndexPlan.planList.size() > 0) {
                    boolean selectedPlanCanComment = false;

                    // The loop stops at the first writable plan; for flags 0, 1, 0 it sets the
                    // flag on the second plan and never reads the third.
                    for (MySelectedPlan selectedPlan : myIndexPlan.planList) {
                        if (selectedPlan.comment_writable == 1) { // 可以评论时
                            selectedPlanCanComment = true;
                            break;
                        }
                    }

                    if (selectedPlanCanComment) {
                        planCard.setVisibility(View.VISIBLE);
                    } else {
                        planCard.setVisibility(View.GONE);
                    }
                } else {
                    planCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                planCard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Decides whether the discover card is shown and stores that decision under a key made from
     * the current user's id, so each user keeps a separate flag.
     */
    private void loadCourseScheme() {
        DiscoverCourseSchemeApis.fetchCourseScheme(new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto rawDto) {
                super.onSuccess(rawDto);
                DiscoverCourseSchemeDto dto = (DiscoverCourseSchemeDto) rawDto;
                if (dto.scheme != null && dto.scheme.show == 1) {
                    discoverCard.setVisibility(View.VISIBLE);
                    // Writing the flag lets onResume and the error path below restore the last
                    // server answer without waiting for a response.
                    SharedPreferencesUtil.putPreference(getActivity(), UserApis.getCurrentUser().id + "discover_course_scheme", true);
                } else {
                    discoverCard.setVisibility(View.GONE);
                    SharedPreferencesUtil.putPreference(getActivity(), UserApis.getCurrentUser().id + "discover_course_scheme", false);
                }
            }

            // On failure the card falls back to the stored per-user flag, which defaults to false,
            // so a user never answered before sees the card hidden.
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                boolean discoverCourseScheme = (boolean) SharedPreferencesUtil.getPreference(getActivity(), UserApis.getCurrentUser().id + "discover_course_scheme", false);
                if (discoverCourseScheme) {
                    discoverCard.setVisibility(View.VISIBLE);
                } else {
                    discoverCard.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the homework card with a count of received practices, and hides it when the list is
     * null, empty, or the request fails.
     */
    private void loadMyPractices() {
        HomeWorkPracticeApis.loadMyPractices(new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto rawDto) {
                super.onSuccess(rawDto);
                HomeWorkPracticeDto dto = (HomeWorkPracticeDto) rawDto;
                ArrayList practices = dto.practices;
                if (null != practices && practices.size() != 0) {
                    int size = practices.size();
                    // The count is put inside a fixed label; with 4 practices the label reads with
                    // the number 4 in the middle.
                    receiveHomeworkText.setText("收到" + size + "条作业");
                    homeworkCard.setVisibility(View.VISIBLE);
                } else {
                    homeworkCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                homeworkCard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the operation card only when the server returns an operation whose name, logo and
     * content URL are all non-empty.
     */
    private void loadPlanActivitiesAndPractices() {
        PlanOperationApis.fetchPlanActivities(new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto rawDto) {
                super.onSuccess(rawDto);
                // The dto is final so the click listener below can read the operation's name and
                // URL when the card is tapped.
                final OperationDto dto = (OperationDto) rawDto;
                if (dto != null && dto.operation != null) {
                    if (!dto.operation.name.isEmpty() && !dto.operation.logo.isEmpty() && !dto.operation.content_url.isEmpty()) {
                        // Loading and failure both show the same placeholder drawable, and the
                        // image is cached in memory and on disk for later resumes.
                        DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true).cacheOnDisk(true)
                                .build();
                        operationImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(dto.operation.logo, operationImage, options);
                        operationName.setText(dto.operation.name);
                        operationCard.setVisibility(View.VISIBLE);
                        operationCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent operationIntent = new Intent(getActivity(), OperationActivity.class);
                                operationIntent.putExtra("operation_name", dto.operation.name);
                                operationIntent.putExtra("content_url", dto.operation.content_url);
                                startActivity(operationIntent);
                            }
                        });
                    } else {
                        // Hiding the card also drops its listener, so a listener holding an
                        // earlier operation is not left on the view.
                        operationCard.setVisibility(View.GONE);
                        operationCard.setOnClickListener(null);
                    }
                } else {
                    operationCard.setVisibility(View.GONE);
                    operationCard.setOnClickListener(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                operationCard.setVisibility(View.GONE);
                operationCard.setOnClickListener(null);
            }
        });
    }
    

    /**
     * Switches the root and card backgrounds between night and light styles. The null checks let
     * it run before onCreateView has bound the views, leaving those views untouched.
     */
    public void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            // Theme_Night
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.theme_night);
            }
            if (planCard != null) {
                planCard.setBackgroundResource(R.drawable.slt_theme_night);
            }
            if (homeworkCard != null) {
                homeworkCard.setBackgroundResource(R.drawable.slt_theme_night);
            }
            if (newPlanCard != null) {
                newPlanCard.setBackgroundResource(R.drawable.slt_theme_night);
            }
            if (openClassCard != null) {
                openClassCard.setBackgroundResource(R.drawable.slt_theme_night);
            }
            if (operationCard != null) {
                operationCard.setBackgroundResource(R.drawable.slt_theme_night);
            }
        } else {
            // Theme_Light
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.theme_light);
            }
            if (planCard != null) {
                // In light mode the plan and homework cards get fixed solid colors, while the
                // other cards use the light selector drawable, as all cards do in night mode.
                planCard.setBackgroundColor(Color.parseColor("#FDDA3E"));
            }
            if (homeworkCard != null) {
                homeworkCard.setBackgroundColor( Color.parseColor("#F5A623"));
            }
            if (newPlanCard != null) {
                newPlanCard.setBackgroundResource(R.drawable.slt_theme_light);
            }
            if (openClassCard != null) {
                openClassCard.setBackgroundResource(R.drawable.slt_theme_light);
            }
            if (operationCard != null) {
                operationCard.setBackgroundResource(R.drawable.slt_theme_light);
            }
        }
    }

    /**
     * Runs on every return to this screen, so theme changes and server-side changes to the cards
     * are picked up without recreating the view.
     */
    @Override
    public void onResume() {
        super.onResume();

        applyTheme(MyApplication.themeConfig.isNightMode());

        // The stored per-user flag sets the discover card first, so it shows the last known state
        // until loadCourseScheme answers.
        boolean discoverCourseScheme = (boolean) SharedPreferencesUtil.getPreference(getActivity(), UserApis.getCurrentUser().id + "discover_course_scheme", false);
        if (discoverCourseScheme) {
            discoverCard.setVisibility(View.VISIBLE);
        } else {
            discoverCard.setVisibility(View.GONE);
        }

        // The four requests run independently and each touches only its own card, so their
        // completion order does not matter.
        loadMyPlan();
        loadCourseScheme();
        loadMyPractices();
        loadPlanActivitiesAndPractices();

        // Both red-dot flags default to true, so the dots show until some other code stores false
        // for them.
        if ((boolean) SharedPreferencesUtil.getPreference(getActivity(), "red_dot_show", true)) {
            redDotShow.setVisibility(View.VISIBLE);
        } else {
            redDotShow.setVisibility(View.GONE);
        }

        if ((boolean) SharedPreferencesUtil.getPreference(getActivity(), "red_dot_open_class", true)) {
            redDotOpenClass.setVisibility(View.VISIBLE);
        } else {
            redDotOpenClass.setVisibility(View.GONE);
        }
    }

}
