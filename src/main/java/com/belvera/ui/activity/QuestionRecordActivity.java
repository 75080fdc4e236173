/*
 * Screen listing the user's question records per subject, either with an error-filter toggle in
 * the menu or, when started with show_store true, without it and under a different title. onCreate
 * loads the subject courses saved in preferences. Unless the "guide" preferences already record a
 * sync, it runs a chain before building the pager: a DNS reachability task, the record fetch, a
 * background save to the database, then the favorites fetch. Each step ends in requestRefresh or
 * setupPager. Subject fragments are cached in package-private fields shared with the adapter and
 * the menu toggle.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.api.QuestionApis;
import com.belvera.http.api.QuestionRecordApis;
import com.belvera.module.PhaseCourse;
import com.belvera.ui.fragment.questionrecord.QuestionRecordBiologyFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordChemFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordChineseFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordEngFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordGeoFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordHistoryFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordMathFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordPhysicalFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordPoliticsFragment;
import com.belvera.ui.widget.PagerSlidingTabStrip;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

public class QuestionRecordActivity extends BaseActivity {
    private TextView titleView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics metrics;
    private QuestionRecordActivity$MyPagerAdapter pagerAdapter;
    /**
     * Created together with the activity, so its messages are handled on the thread that built the
     * activity, and requestRefresh posts pager rebuilds to it.
     */
    private Handler handler = new QuestionRecordActivity$MyHanlder(this);

    /**
     * Courses whose profile matches the question literal. Filled by loadCourses and read by the
     * adapter for tab count, titles and fragment ids.
     */
    ArrayList<PhaseCourse> courses;

    ImageView errorToggle;
    /**
     * Set to true by every setupPager call. The toggle flips it to switch between filtered and
     * full lists.
     */
    boolean showAll;
    /**
     * Comes from the show_store extra. It chooses the title text, decides whether the toggle menu
     * exists, and is passed to each new fragment.
     */
    boolean showStore;

    /**
     * Created lazily by the adapter when a subject's page is first requested and kept across pager
     * rebuilds. Each stays null until then.
     */
    QuestionRecordChineseFragment chineseFragment;
    QuestionRecordMathFragment mathFragment;
    QuestionRecordEngFragment engFragment;
    QuestionRecordPhysicalFragment physicalFragment;
    QuestionRecordChemFragment chemFragment;
    QuestionRecordBiologyFragment biologyFragment;
    QuestionRecordHistoryFragment historyFragment;
    QuestionRecordGeoFragment geoFragment;
    QuestionRecordPoliticsFragment politicsFragment;

    /**
     * Static, so it is shared by every instance. onCreate clears it and setupPager sets it.
     */
    public static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903108);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabbar);
        showStore = getIntent().getBooleanExtra("show_store", false);
        metrics = getResources().getDisplayMetrics();
        isActive = false;

        setupActionBar();
        // Must run before any setupPager call, because the adapter calls courses.size() and would
        // throw on a null list.
        loadCourses();

        // The favorites callback sets this flag only after the whole sync chain succeeds. Once it
        // is true, the screen goes straight to the pager.
        SharedPreferences sharedPreferences = getSharedPreferences("guide", Context.MODE_PRIVATE);
        boolean hasPracticeSync = sharedPreferences.getBoolean("has_syn_practice_record", false);
        if (!hasPracticeSync) {
            // With no connection, a toast is shown and the pager is built without syncing.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast("网络不通，请检查网络链接");
                setupPager();
            } else {
                // The loading dialog stays open across the async steps and is closed by whichever
                // step ends the chain.
                showLoadingDialog(null);
                new QuestionRecordActivity$CheckNetAvaliableTask(this, this).execute(new Void[0]);
            }
        } else {
            setupPager();
        }
    }

    private void loadCourses() {

        Gson gson = new Gson();
        // Reads the course JSON saved under the key course, using the TypeToken subclass to get
        // the generic list type.
        ArrayList<PhaseCourse> allCourses = gson.fromJson((
                String) SharedPreferencesUtil.getPreference(this, "course", ""), new QuestionRecordActivity$1(this).getType());

        courses = new ArrayList<PhaseCourse>();
        // A null result leaves courses as an empty list, so the pager shows no tabs instead of
        // failing.
        if (allCourses == null) return;
        for (PhaseCourse course : allCourses) {
            // Courses with a null profile are skipped. Only exact matches on the literal are kept,
            // in their saved order.
            if (course.profile != null) {
                if (course.profile.equals("题"))
                    courses.add(course);
            }
        }
    }

    /**
     * First network step of the sync chain. Its callback saves the records on a worker thread and
     * then calls syncQuestions.
     */
    final void syncQuestionRecords() {
        QuestionRecordApis.fetchQuestionRecords(new QuestionRecordActivity$2(this));
    }

    /**
     * Second network step, called from the saving thread once all records are stored. Its callback
     * marks the sync done and requests the pager rebuild.
     */
    final void syncQuestions() {
        QuestionApis.fetchMyFavorites(new QuestionRecordActivity$3(this));
    }

    /**
     * Posts message code 1, and the handler then calls setupPager only if the activity still
     * exists and is not finishing.
     */
    public void requestRefresh() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Builds a new adapter on every call. The cached subject fragments in the activity fields are
     * reused by it, and showAll is reset to true.
     */
    public void setupPager() {
        pagerAdapter = new QuestionRecordActivity$MyPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        showAll = true;
        isActive = true;
        tabStrip.setViewPager(viewPager);
        styleTabStrip();
    }

    public void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        setActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        titleView = new TextView(this, null);
        titleView.setId(R.id.actionbar_title);
        // Puts an icon drawable to the left of the title text. The text color then depends on
        // night mode.
        titleView.setCompoundDrawablesWithIntrinsicBounds(2130837941, 0, 0, 0);
        if (MyApplication.themeConfig.isNightMode())
            titleView.setTextColor(getResources().getColor(2131230794));
        else
            titleView.setTextColor(getResources().getColor(2131230793));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setClickable(true);
        // Adds 32 px of right padding and none on the other sides.
        titleView.setPadding(0, 0, 4 * 8, 0);
        // The title literal is chosen by showStore.
        if (showStore) titleView.setText("题目收藏");
        else titleView.setText("错题本");
        actionBar.setCustomView(titleView);
        // Tapping the title finishes the activity.
        titleView.setOnClickListener(new QuestionRecordActivity$4(this));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu and error toggle exist only when showStore is false, so errorToggle stays null
        // in store mode.
        if (!showStore) {
            getSupportMenuInflater().inflate(2131623963, menu);
            errorToggle = (ImageView) menu.findItem(R.id.report).getActionView().findViewById(R.id.error_toggle);
            errorToggle.setOnClickListener(new QuestionRecordActivity$5(this));
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        // Every menu selection is consumed without action. The toggle reacts through its own click
        // listener on the action view instead.
        return true;
    }

    private void styleTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Heights are converted from dp to pixels with the display metrics. For example, at
        // density 2.0 the 1 dp underline is 2 px and the 2 dp indicator is 4 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        // The 16 sp text size is converted to pixels using the density and the user's font scale.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        // The indicator and the selected tab text share the same green.
        tabStrip.setIndicatorColor(Color.parseColor("#1ABC87"));
        tabStrip.setSelectedTextColor(Color.parseColor("#1ABC87"));
        tabStrip.setTabBackground(0);
    }

    /**
     * Asks each subject fragment created so far to load its filtered records. Subjects whose page
     * was never requested have no fragment and are skipped.
     */
    public void filterErrorQuestions() {
        if (chineseFragment != null) {
            chineseFragment.loadStoredRecords();
        }
        if (mathFragment != null) {
            mathFragment.loadStoredRecords();
        }
        if (engFragment != null) {
            engFragment.loadStoredRecords();
        }
        if (physicalFragment != null) {
            physicalFragment.loadStoredRecords();
        }
        if (chemFragment != null) {
            chemFragment.loadStoredRecords();
        }
        if (biologyFragment != null) {
            biologyFragment.loadStoredRecords();
        }
        if (historyFragment != null) {
            historyFragment.loadStoredRecords();
        }
        if (geoFragment != null) {
            geoFragment.loadStoredRecords();
        }
        if (politicsFragment != null) {
            politicsFragment.loadStoredRecords();
        }

    }

    /**
     * Counterpart of filterErrorQuestions: each created fragment reloads its full record list, and
     * uncreated ones are skipped.
     */
    public void showAllQuestions() {
        if (chineseFragment != null) {
            chineseFragment.reloadAllRecords();
        }
        if (mathFragment != null) {
            mathFragment.reloadAllRecords();
        }
        if (engFragment != null) {
            engFragment.reloadAllRecords();
        }
        if (physicalFragment != null) {
            physicalFragment.reloadAllRecords();
        }
        if (chemFragment != null) {
            chemFragment.reloadAllRecords();
        }
        if (biologyFragment != null) {
            biologyFragment.reloadAllRecords();
        }
        if (historyFragment != null) {
            historyFragment.reloadAllRecords();
        }
        if (geoFragment != null) {
            geoFragment.reloadAllRecords();
        }
        if (politicsFragment != null) {
            politicsFragment.reloadAllRecords();
        }

    }


}
