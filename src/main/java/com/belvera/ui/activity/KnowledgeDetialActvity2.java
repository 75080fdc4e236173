/*
 * Shows one chapter of wiki knowledge points as swipeable pages, one page per group, and lets the
 * user collect points into notes. Start-up loads the wikis either from the local cache, located
 * through a cached tag list, or from the network, and both paths end in setupPages. setupPages
 * builds the GroupData list, hands it to expandHelper and builds one chiefPageView per group.
 * Child actions, menu toggles and note callbacks change the shared groups list in place and then
 * push the changed group back to its page view. onStop writes the tag list back to the cache log
 * so the offline path can find the same wikis later.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DatabaseManager;
import com.belvera.http.api.KnowledgeTagApi;
import com.belvera.http.api.WikiApi;
import com.belvera.http.api.WikiRefreshApi;
import com.belvera.module.KnowledgeTag;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.ShareUrl;
import com.belvera.module.Wiki;
import com.belvera.module.WikiCacheLog;
import com.belvera.ui.widget.CourseProfileLoadingError;
import com.belvera.ui.widget.LoadingDialog;
import com.belvera.ui.widget.LoadingProgressDialog;
import com.belvera.ui.widget.WaitingDialog;
import com.belvera.ui.widget.chiefNoteAssembleListener;
import com.belvera.ui.widget.chiefPageActionListener;
import com.belvera.ui.widget.chiefPageView;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.ExpandHelper;
import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.ui.widget.expandlistview.helper.chiefPageChildActionListener;
import com.belvera.util.FileUtil;
import com.belvera.util.LogUtil;
import com.belvera.util.NetworkUtil;
import com.belvera.util.PreferenceUtil;
import com.belvera.util.SyncUtil;
import com.belvera.util.TextFormatUtil;
import com.belvera.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class KnowledgeDetialActvity2 extends BaseActivity implements chiefPageActionListener, chiefNoteAssembleListener, chiefPageChildActionListener {
    /**
     * Copied from the intent and passed on to every page view built in setupPages.
     */
    String setName;
    /**
     * Tag id of the chapter; keys the cache log, the network request and the parent_id match in
     * buildTagGroups.
     */
    int chapterId;
    /**
     * A value of -2 selects single-group mode, in which every wiki goes into one page named after
     * the chapter; any other value groups the wikis by child tags.
     */
    private int childId;
    private int bookVersion;
    /**
     * Set to STATE_TOAL_EXPANDED (2) in setupPages and toggled between 1 and 2 by the
     * change_normal menu item; each new ChildData is given this value.
     */
    private int displayMode;
    private ActionBar actionBar;

    TextView titleView; //显示当前的名字.
    LinearLayout guideLayout;//第一次启动显示知识点导览的布局.
    private TextView guideText;

    private LoadingDialog loadingDialog;
    private LoadingProgressDialog progressDialog;
    WaitingDialog waitDialog;
    private CourseProfileLoadingError loadingError;

    /**
     * Stays null until onPrepareOptionsMenu runs, so every use checks it for null first.
     */
    MenuItem favoriteItem;
    private MenuItem nightModeItem;

    private MenuItem textSizeItem;
    private FrameLayout backgroundLayout;

    private ViewPager viewPager;
    private KnowledgePagerAdapter pagerAdapter;

    private String chapterName;
    int courseId;
    private String profileName;
    private int profileId;
    private boolean hasQuestion;
    /**
     * Index of the page to open first, computed in buildTagGroups; it can equal groups.size() when
     * no group matches chapterName.
     */
    private int currentPageIndex;

    /**
     * Index of the page being viewed; favorite and collection logic reads it, and it starts at 0.
     */
    int currentPosition;
    List<GroupData> groups ;
    /**
     * Kept parallel to groups: tagIds.get(i) is the tag id of groups.get(i), and buildTagGroups
     * relies on this to place each wiki.
     */
    List<Integer> tagIds;
    ArrayList<String> wikiIds;
    ArrayList<Wiki> wikis;
    ArrayList<chiefPageView> pageViews;

    ExpandHelper expandHelper = new ExpandHelper();

    boolean showWaitDialog = false;

    boolean cacheChanged = false;//用来存储结束上一页前. 如果知识点有加载,则存储.

    private boolean fromNetwork = false;

    boolean expanded = true;// 默认照理上是展开所有的.

    private static final int STATE_TOAL_EXPANDED = 2;
    /**
     * JSON array text of the group tag ids, for example "[12,15]"; onStop stores it in the cache
     * log and parseTagIds reads it back.
     */
    private String childTagJson = null;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setContentView and initActionBar because initActionBar shows
        // chapterName as the title.
        Intent intent = getIntent();

        // 保持屏幕唤醒不变.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (intent != null) {
            setName = intent.getStringExtra("set_name");
            chapterName = intent.getStringExtra("chapter_name");
            chapterId = intent.getIntExtra("chapter_id", 0);
            childId = intent.getIntExtra("child_id", 0);
            courseId = intent.getIntExtra("course_id", 0);
            hasQuestion = intent.getBooleanExtra("hasQuestion", false);
            profileName = intent.getStringExtra("profile_name");
            profileId = intent.getIntExtra("profile_id", 0);
            bookVersion = intent.getIntExtra("book_version", 0);
        }
        setContentView(R.layout.activity_knowledge_detail2);
        initActionBar();

        viewPager = (ViewPager) findViewById(R.id.pager_view);
        guideLayout = (LinearLayout) findViewById(R.id.guideLayout);
        backgroundLayout = (FrameLayout) findViewById(R.id.background);
        loadingError = (CourseProfileLoadingError) findViewById(R.id.loading_error);


        guideText = (TextView) findViewById(R.id.tv_guide);
        groups = new ArrayList<>();
        tagIds = new ArrayList<>();
        wikiIds = new ArrayList<>();
        wikis = new ArrayList<>();
        currentPageIndex = 0;
        pageViews = new ArrayList<>();
        // Fills location with the guide layout's screen position; showGuide and hideGuide use
        // location[1] as their start point.
        guideLayout.getLocationOnScreen(location);

        if (MyApplication.settings.isNightModeEnabled()) {
            backgroundLayout.setBackgroundResource(R.color.error_bg_night);
        } else {
            backgroundLayout.setBackgroundResource(R.color.error_bg);
        }

        // Without a network the cached wikis are shown right away; otherwise a loading indicator
        // stays up while LoadWikisTask runs.
        if (!NetworkUtil.isNetworkAvailable()){
            loadLocalWikis();
        }else{
            showLoading("");
            new LoadWikisTask(this, this).execute();
        }

    }

    /**
     * Rebuilds the chapter from the database with no network call.
     */
    final void loadLocalWikis(){
        // Cleared so that setupPages does not write the cached wikis back to the database.
        fromNetwork = false;
        WikiCacheLog log = DatabaseManager.getInstance().getWikiCacheLog(chapterId);
        if(log != null){
            ArrayList<Integer> subTagIds = new ArrayList<>();
            // The cached childTag text is the JSON list written by onStop, for example "[12,15]",
            // which gives the ids 12 and 15.
            subTagIds = parseTagIds(log.childTag);
            // Wikis are added to the shared wikis list tag by tag, so the order of the tags
            // decides the order of the wikis.
            for(int i : subTagIds){
                wikis.addAll(DatabaseManager.getInstance().getWikisByTag(i));
            }
        }
        if(wikis.isEmpty() || wikis.size() == 0){
            ToastUtil.show("网络连接错误，请检查网络");
            loadingError.a();
            LogUtil.debug(KnowledgeDetialActvity2.this, "mWikiLis is empty");
        }else{
            loadingError.b();
        }

        // Runs even when nothing was found; setupPages then shows its download toast because no
        // group gets built.
        setupPages(wikis);
    }

    final void loadWikisFromNetwork() {
        // Marks the result for storage: setupPages saves network wikis in the background.
        fromNetwork = true;
        LogUtil.debug(this, "" + chapterId);
        WikiApi.getWikis(String.valueOf(chapterId), new NetworkWikisCallback(this));
    }

    /**
     * Turns "[12,15]" into [12, 15] by dropping the first and last characters and splitting on
     * commas; a string of length 2 or less, such as "[]", gives an empty list.
     */
    private ArrayList<Integer> parseTagIds(String content) {
        ArrayList<Integer> ids = new ArrayList<>();
        if(content.length() > 2){
            content = content.subSequence(0, content.length() - 1).toString();
            String idSeq = content.subSequence(1, content.length()).toString();
            String[] idArray = idSeq.split(",");
            for (String s : idArray) {
                ids.add(Integer.valueOf(s));
            }
        }
        return ids;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            chapterName = intent.getStringExtra("chapter_name");
            chapterId = intent.getIntExtra("chapter_id", 0);
            childId = intent.getIntExtra("child_id", 0);
            courseId = intent.getIntExtra("course_id", 0);
            hasQuestion = intent.getBooleanExtra("hasQuestion", false);
            setName = intent.getStringExtra("set_name");
            profileId = intent.getIntExtra("profile_id", 0);
            profileName = intent.getStringExtra("profile_name");
            bookVersion = intent.getIntExtra("book_version", 0);
            // The new extras replace the old ones, and the chapter is fetched again with a reload
            // callback in place of the first-load callback.
            WikiApi.getWikis(String.valueOf(chapterId), new ReloadWikisCallback(this));
        }
    }

    /**
     * Screen x and y of guideLayout, written once in onCreate.
     */
    private int location[] = new int[2];

    // 开启用户指引
    final void showGuide() {
        guideText.setOnClickListener(new GuideClickListener(this));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // Turns dp into px: at 320 dpi multi is 2.0, so the 120 dp guide height becomes 240 px.
        float multi = Float.valueOf(densityDpi/160f);
        float y = location[1];
        float height;
        height = 120f * multi;
        // Slides the guide from its recorded y to minus its own height, for example from 0 to -240
        // at 320 dpi.
        ValueAnimator animator = ValueAnimator.ofFloat(y, 0-height);
        animator.setTarget(guideLayout);
        animator.addUpdateListener(new GuideShowUpdateListener(this));
        animator.setDuration(300).start();
        // Sets guide_wiki_store_key to false as soon as the guide is shown.
        PreferenceUtil.put(this, "guide_wiki_store_key", false);
    }

    // 关闭指引
    final void hideGuide() {
        guideText.setOnClickListener(null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        float multi = Float.valueOf(densityDpi/160f);
        float y = location[1];
        // Starts at y minus the guide height (for example 0 - 240 = -240 at 320 dpi) and animates
        // back to 0.
        float height = y - 120f * multi;
        ValueAnimator animator = ValueAnimator.ofFloat(height,0);
        animator.setTarget(guideLayout);
        animator.addUpdateListener(new GuideHideUpdateListener(this) );
        animator.setDuration(300).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is false while the activity is in the foreground; onDestroy sets it to true
        // again.
        PreferenceUtil.put(this, "orientation_after_bigimage", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cacheChanged decides whether a cache log is written; the log maps chapterId to
        // childTagJson, which is what loadLocalWikis reads when offline.
        if(cacheChanged){
            WikiCacheLog log = new WikiCacheLog();
            log.modifyTime = new Date().getTime();
            log.tagId = chapterId;
            log.childTag = this.childTagJson;
            DatabaseManager.getInstance().saveWikiCacheLog(log);
        }

        // Notes and assembles created or marked for deletion on this screen are synced only when a
        // network is available.
        if(NetworkUtil.isNetworkAvailable()){
            SyncUtil.syncNotes();
            SyncUtil.syncAssembles();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceUtil.put(this, "orientation_after_bigimage", true);
    }

    @Override
    public void onBackPressed() {
        // Back does not return through the back stack; it always opens the course tree and
        // finishes this screen.
        openCourseTree();
    }

    final void openCourseTree() {
        // Carries the course, profile and book version back so the tree opens on the same profile.
        Intent intent = new Intent(KnowledgeDetialActvity2.this, KnowledgeCourseTreeActivity2.class);
        String name = profileName;
        int id = Integer.valueOf(profileId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("profile_id", id);
        intent.putExtra("book_version", bookVersion);
        intent.putExtra("profile_name", name);
        startActivity(intent);
        finish();
    }



    /**
     * Turns a wiki list into groups, page views and the pager; network results are also saved, and
     * an empty group list ends in a toast only.
     */
    private void setupPages(ArrayList<Wiki> wikis) {
        if(wikis != null){
            if(this.fromNetwork ){
                if(wikis.isEmpty() || wikis.size() == 0){
                    LogUtil.debug(this, "没有数据,不做存储操作");
                }else{
                    // Only non-empty network results are saved; cached wikis (fromNetwork false)
                    // are never saved again.
                    new saveWikisTask(this).execute(wikis);
                }
            }
            // Every child built below starts in display mode 2.
            displayMode = STATE_TOAL_EXPANDED;

            if(this.childId == -2){
                buildSingleGroup(wikis);
            }else{
                buildTagGroups(wikis);
            }
            // groups is not cleared here, so each call adds to the groups and pages already
            // present.
            if(groups != null){
                if(groups.size() == 0){
                    ToastUtil.show("从云端下载数据出现问题，请重试");
                }else{

                    if (expandHelper != null) {
                        expandHelper.setGroups(this.groups);
                    }

                    // One chiefPageView per group, built from expandHelper.getPage(i), so
                    // pageViews index i matches groups index i; the menu handlers depend on this.
                    for (int i = 0; i < groups.size(); i++) {
                        pageViews.add(new chiefPageView(this, this, KnowledgeDetialActvity2.this, this, this.setName,
                                expandHelper.getPage(i), i, chapterId, courseId, this.wikis, expanded, profileId, profileName, bookVersion));
                    }
                    pagerAdapter = new KnowledgePagerAdapter(this, pageViews);
                    viewPager.setAdapter(pagerAdapter);

                    //一个一开始进入该页面.则初始化数据所需要展开的位置.

                    if (pageViews != null && pageViews.size() != 0) {
                        // When buildTagGroups found no group named chapterName, currentPageIndex
                        // equals groups.size(); this check then skips the jump and currentPosition
                        // stays at its earlier value.
                        if (currentPageIndex < pageViews.size()) {
                            currentPosition = currentPageIndex;
                            viewPager.setCurrentItem(currentPageIndex);
                            if(expandHelper != null) {
                                if(favoriteItem != null){
                                    // The favorite icon is set from whether every child of the
                                    // opening page is already collected.
                                    boolean isAllAdd = expandHelper.isAllCollected(currentPageIndex);
                                    if (isAllAdd) {
                                        favoriteItem.setIcon(R.drawable.unfavorite_icon);
                                    } else {
                                        favoriteItem.setIcon(R.drawable.favorite_icon);
                                    }
                                }
                            }
                        }
                    }
                    // The listener is attached after setCurrentItem, so the jump to the opening
                    // page above runs before it is set.
                    viewPager.setOnPageChangeListener(pageChangeListener);

                    onPagesLoaded();
                }
            }

        }

    }

    ViewPager.OnPageChangeListener pageChangeListener = new WikiPageChangeListener(this);

    public void initActionBar() {
        actionBar = getSupportActionBar();
        applyActionBarTheme(actionBar, MyApplication.settings.isNightModeEnabled());
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // DISPLAY_SHOW_CUSTOM replaces the standard title with titleView below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        titleView = new TextView(this, null);
        titleView.setId(R.id.title);
        // The back arrow is drawn inside the title text view, and the whole view is clickable.
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.abc_ic_ab_back, 0, 0, 0);
        if (MyApplication.settings.isNightModeEnabled()) {
            titleView.setTextColor(getResources().getColor(R.color.text_title_night));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.text_title_day));
        }
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setClickable(true);
        titleView.setPadding(5, 0, 32, 0);
        if (chapterName != null) {
            titleView.setText(chapterName);
        }
        titleView.setOnClickListener(new TitleClickListener(this));
        actionBar.setCustomView(titleView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.course_detail, menu);
        getSupportMenuInflater().inflate(R.menu.global, menu);
        getSupportMenuInflater().inflate(R.menu.zhuantifeedback,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The items are kept in fields so setupPages, the child callbacks and onNoteDelete can
        // update the favorite icon later.
        favoriteItem = menu.findItem(R.id.favorite);
        textSizeItem = menu.findItem(R.id.change_text_size);
        nightModeItem = menu.findItem(R.id.night_mode);

        // The label and icon show the mode the item switches to, not the current one: with big
        // text on, the item offers normal text.
        Boolean isBig = (Boolean) PreferenceUtil.get(KnowledgeDetialActvity2.this, "knowledge_big_textsize", false);
        if (isBig) {
            textSizeItem.setTitle("正常字体");
            textSizeItem.setIcon(R.drawable.normal_textsize);
        } else {
            textSizeItem.setTitle("大号字体");
            textSizeItem.setIcon(R.drawable.big_textsize);
        }

        if (MyApplication.settings.isNightModeEnabled()) {
            nightModeItem.setTitle("白天模式");
            nightModeItem.setIcon(R.drawable.ic_day_mode);
        } else {
            nightModeItem.setTitle("夜间模式");
            nightModeItem.setIcon(R.drawable.ic_night_mode);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        switch (item.getItemId()){
            case R.id.favorite:
                if(expandHelper != null){
                    // Tapping favorite when the whole page is already collected only shows a
                    // toast, which tells a fully collected page apart from an empty one.
                    boolean isAll = expandHelper.isAllCollected(currentPosition);
                    if (isAll) {
                        if(expandHelper.getChildren(currentPosition) != null && expandHelper.getChildren(currentPosition).size() > 0){
                            ToastUtil.show("所有的知识都收藏了");
                        }else{
                            ToastUtil.show("当前页没有内容");
                        }
                    } else {
                        MobclickAgent.onEvent(this,"select_all");
                        // The bulk collect goes through a confirmation dialog; the work happens in
                        // CollectAllConfirmListener.
                        new AlertDialog.Builder(this).setMessage("是否要收藏本章所有知识点？")
                                .setPositiveButton("确定", new CollectAllConfirmListener(this))
                                .setNegativeButton("取消", new CollectAllCancelListener(this))
                                .setCancelable(false).create().show();
                    }
                }
                break;
            case R.id.night_mode:
                boolean nightMode = MyApplication.settings.isNightModeEnabled();
                // The global setting is flipped first, so the checks below read the new value
                // while nightMode still holds the old one.
                MyApplication.settings.setNightModeEnabled(!nightMode);
                MobclickAgent.onEvent(this,"night_model");
                if (!nightMode) {
                    // 切换到夜间模式
                    item.setTitle("白天模式");
                    item.setIcon(R.drawable.ic_day_mode);
                    // Both branches pass the new mode, the same value that the applyActionBarTheme
                    // call after them receives.
                    setNightMode(!nightMode);
                } else {
                    item.setTitle("夜间模式");
                    item.setIcon(R.drawable.ic_night_mode);
                    setNightMode(!nightMode);
                }
                applyActionBarTheme(actionBar, !nightMode);
                if (MyApplication.settings.isNightModeEnabled()) {
                    titleView.setTextColor(getResources().getColor(R.color.text_title_night));
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.text_title_day));
                }

                // Re-sending each group makes every page redraw with the new theme; pageViews and
                // groups share indices.
                if (pageViews != null) {
                        if (expandHelper.getAllChildren() != null) {
                            for (int i = 0; i < pageViews.size(); i++) {
                                if (pageViews.get(i) != null && groups.get(i) != null) {
                                    pageViews.get(i).setGroup(groups.get(i));
                                }
                            }
                        } else {
                            LogUtil.error(this, "no child");
                        }
                    }

                break;
            case R.id.change_text_size:
                MobclickAgent.onEvent(this,"font_size");
                // Flips the stored big-text flag, and the label and icon then offer the opposite
                // mode.
                boolean isBig = (Boolean) PreferenceUtil.get(KnowledgeDetialActvity2.this, "knowledge_big_textsize", false);
                if (isBig) {
                    PreferenceUtil.put(KnowledgeDetialActvity2.this, "knowledge_big_textsize", false);
                    item.setTitle("大号字体");
                    item.setIcon(R.drawable.big_textsize);
                    ToastUtil.show("切换到正常字体");
                } else {
                    PreferenceUtil.put(KnowledgeDetialActvity2.this, "knowledge_big_textsize", true);
                    item.setTitle("正常字体");
                    item.setIcon(R.drawable.normal_textsize);
                    ToastUtil.show("切换到大字体");
                }
                // Pages redraw from their groups so the new text size applies at once.
                if (pageViews != null) {
                    if (expandHelper.getAllChildren() != null) {
                        for (int i = 0; i < pageViews.size(); i++) {
                            if (pageViews.get(i) != null && groups.get(i) != null) {
                                pageViews.get(i).setGroup(groups.get(i));
                            }
                        }
                    } else {
                        LogUtil.error(this, "no child");
                    }
                }

                break;

            case R.id.refresh:
                reloadChapter();
                break;

            case R.id.change_normal:
                // The item is disabled while every child and page is updated, and enabled again at
                // the end.
                item.setEnabled(false);
                // Mode 1 switches to 2 (question and answer) and mode 2 switches to 1 (all
                // expanded); from the first state, 2, the first tap gives 1.
                if(displayMode == 1){
                    MobclickAgent.onEvent(this,"switch_ask");
                    item.setIcon(R.drawable.ic_menu_expand_all);
                    ToastUtil.show("知识点按照问答方式展现");
                    displayMode = 2;
                    if(groups != null){
                        for(int i = 0; i < groups.size(); i++){
                            if(groups.get(i).getChildren() != null){
                                for(ChildData childData : groups.get(i).getChildren()){
                                    childData.setDisplayMode(2);
                                }
                            }
                        }
                        expandHelper.setGroups(groups);
                        // Only the switch to mode 2 also tells the pager adapter its data changed;
                        // both branches re-send the groups to the pages below.
                        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
                    }
                }else{
                    MobclickAgent.onEvent(this,"switch_normal");
                    item.setIcon(R.drawable.ic_menu_collapse_all);
                    ToastUtil.show("知识点全部展开");
                    displayMode = 1;

                    if(groups != null){
                        for(int i = 0; i < groups.size(); i++){
                            if(groups.get(i).getChildren() != null){
                                for(ChildData childData : groups.get(i).getChildren()){
                                    childData.setDisplayMode(1);
                                }
                            }
                        }
                        expandHelper.setGroups(groups);
                    }
                }

                if (expandHelper.getAllChildren() != null) {
                    // This loop assumes pageViews and groups have the same length, which holds
                    // because setupPages builds one page per group.
                    for (int i = 0; i < pageViews.size(); i++) {
                        pageViews.get(i).setGroup(groups.get(i));
                    }
                } else {
                    LogUtil.error(this, "no child");
                }

                item.setEnabled(true);
                break;

        }
        return true;
    }

    private void reloadChapter(){
        // In single-group mode the chapter id is refreshed; otherwise the child id is, for example
        // childId 45 refreshes tag 45.
        int chapterOrTagId = childId == -2 ? chapterId : childId;
        WikiRefreshApi.refresh(chapterOrTagId, new RefreshWikisCallback(this));
    }

    public void onShareUrl(ShareUrl url) {

    }

    @Override
    public void setNightMode(boolean isNight) {
        super.setNightMode(isNight);
        // The base class applies the mode first; then the action bar theme and the background are
        // set to match the current setting.
        applyActionBarTheme(actionBar, !isNight);

        if (MyApplication.settings.isNightModeEnabled()) {
            backgroundLayout.setBackgroundResource(R.color.error_bg_night);
        } else {
            backgroundLayout.setBackgroundResource(R.color.error_bg);
        }
    }


    @Override
    public void onChildChecked(int position, int childPosition) {
        LogUtil.debug(this, "onChildChecked");
        // A checked child is also marked collected, and the whole groups list is handed back to
        // expandHelper so its collection checks see the change.
        groups.get(position).getChildren().get(childPosition).setChecked(true);
        groups.get(position).getChildren().get(childPosition).setCollected(true);
        pageViews.get(position).setGroup(groups.get(position));
        expandHelper.setGroups(groups);
        updateFavoriteIcon();

    }

    @Override
    public void onChildUnchecked(int position, int childPosition) {
        LogUtil.debug(this, "onChildUnChecked");
        // Unchecking clears both flags together, the reverse of onChildChecked.
        groups.get(position).getChildren().get(childPosition).setChecked(false);
        groups.get(position).getChildren().get(childPosition).setCollected(false);
        pageViews.get(position).setGroup(groups.get(position));
        expandHelper.setGroups(groups);
        updateFavoriteIcon();
    }

    @Override
    public void onChildContentClick(int position, int childPosition, int displayState) {
        LogUtil.debug(this, "onChildContentClick");
        // displayState is stored on the single child only, so each child can keep a mode that
        // differs from the page-wide displayMode.
        groups.get(position).getChildren().get(childPosition).setDisplayMode(displayState);
        pageViews.get(position).setGroup(groups.get(position));
        expandHelper.setGroups(groups);
        updateFavoriteIcon();
    }

    /**
     * Looks at the current page only; exist and isAll are cleared together, so the icon is set
     * only when some child is neither collected nor checked, and then it becomes favorite_icon.
     */
    private void updateFavoriteIcon(){
        boolean isAll = true;
        boolean exist = true;

        for(ChildData childData : groups.get(currentPosition).getChildren()){
            if(!childData.isCollected()&&!childData.isChecked()){
                isAll = false;
                exist = false;
            }
        }

        if(exist){
            LogUtil.debug(KnowledgeDetialActvity2.this,"all added no change");
        }else{
            if(favoriteItem != null){
                if (isAll) {
                    favoriteItem.setIcon(R.drawable.unfavorite_icon);
                } else {
                    favoriteItem.setIcon(R.drawable.favorite_icon);
                }
            }
        }
    }

    /**
     * Builds one group per tag whose parent is this chapter, places each wiki in its tag's group,
     * and works out the opening page and the tag JSON.
     */
    private void buildTagGroups(List<Wiki> wikis){
        int index;

        //先获取该课程下面的所有的 标签
        ArrayList<KnowledgeTag> knowledgeTags = KnowledgeTagApi.getLocalTags(this, this.courseId, ""+bookVersion);

        // With no local tags the user is sent to MainActivity and this screen finishes; the method
        // still runs to the end with no groups.
        if(knowledgeTags.size() == 0){
            ToastUtil.show("数据加载出现问题, 请重新进入此知识库");
            Intent  intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        for(KnowledgeTag knowledgeTag : knowledgeTags ){
            if(knowledgeTag.parent_id == this.chapterId){
                GroupData g = new GroupData();
                g.setId(knowledgeTag.id);
                g.setName(knowledgeTag.name);
                // A group is marked as having questions when its tag profile contains the
                // character 题.
                if(!knowledgeTag.profile.isEmpty() && knowledgeTag.profile.contains("题")){
                    g.setHasQuestion(true);
                }else{
                    g.setHasQuestion(false);
                }
                g.setChecked(false);
                groups.add(g);
                tagIds.add(knowledgeTag.id);
            }
        }

        // noteMap keys are the wiki ids that already have a note; a wiki found there starts
        // collected.
        HashMap<Integer, Integer> noteMapFromDatabase = DatabaseManager.getInstance().noteMap;

        ChildData child;
        for (Wiki wiki : wikis) {
            // Wikis whose tag is not a child of this chapter are skipped; the index lookup then
            // finds the group that owns the tag.
            if (tagIds.contains(wiki.tagId)) {
                index = -1;
                for (int i = 0; i < tagIds.size(); i++) {
                    if (wiki.tagId == tagIds.get(i)) {
                        index = i;
                        break;
                    }
                }

                if (index == -1) {
                    return;
                }

                GroupData group = groups.get(index);
                List<ChildData> children = group.getChildren();
                // A group has null children until its first wiki arrives, so groups with no wikis
                // keep null children.
                if (children == null) {
                    children = new ArrayList<>();
                }
                child = new ChildData();
                child.setTitle(TextFormatUtil.format(wiki.title));
                child.setContent(TextFormatUtil.format(wiki.content));
                child.setWikiId(wiki.wikiId);
                wikiIds.add(String.valueOf(wiki.wikiId));

                if (!wiki.imgUrl.equals("")) {
                    child.setImageUrl(wiki.imgUrl);
                }
                if (noteMapFromDatabase.containsKey(child.getWikiId())) {
                    child.setCollected(true);
                } else {
                    child.setCollected(false);
                }
                child.setDisplayMode(displayMode);
                child.setChecked(false);
                children.add(child);
                group.setChildren(children);
                groups.set(index, group);
            }
        }

        // Gives the index of the group named chapterName: with groups A, B, C and chapterName C
        // the result is 2; with no match count runs up to groups.size(), 3 here.
        int count =0;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getName().equals(this.chapterName)) {
                count = i;
                break;
            }
            count++;
        }
        currentPageIndex = count;

        List<Integer> tags = new ArrayList<>();
        for(GroupData g : groups){
            tags.add(g.getId());
        }
        // The tag ids in group order, for example [12,15], become "[12,15]", the form parseTagIds
        // reads back.
        JSONArray array = new JSONArray(tags);
        childTagJson = array.toString();
    }

    /**
     * Puts every wiki, whatever its tag, into one group named after the chapter, and records only
     * chapterId in the tag JSON, for example "[37]".
     */
    private void buildSingleGroup(List<Wiki> wikis){
        GroupData group;

        if (wikis != null) {

            List<Integer> lista = new ArrayList<>();
            lista.add(chapterId);
            JSONArray ajson = new JSONArray(lista);
            childTagJson = ajson.toString();

            group = new GroupData();
            group.setName(chapterName);
            group.setChecked(false);
            group.setHasQuestion(hasQuestion);

            HashMap<Integer, Integer> noteMapFromDatabase = DatabaseManager.getInstance().noteMap;
            for (Wiki wiki : wikis) {
                // Reads back the list stored on the previous pass, so all children end up in the
                // same list.
                List<ChildData> children = group.getChildren();
                if (children == null) {
                    children = new ArrayList<>();
                }
                ChildData child;
                child = new ChildData();
                child.setTitle(TextFormatUtil.format(wiki.title));
                child.setContent(TextFormatUtil.format(wiki.content));
                child.setWikiId(wiki.wikiId);
                wikiIds.add(String.valueOf(wiki.wikiId));

                if (!wiki.imgUrl.equals("")) {
                    child.setImageUrl(wiki.imgUrl);
                }
                if (noteMapFromDatabase.containsKey(child.getWikiId())) {
                    child.setCollected(true);
                } else {
                    child.setCollected(false);
                }
                child.setDisplayMode(displayMode);
                child.setChecked(false);
                children.add(child);
                group.setChildren(children);
            }
            groups.add(group);
        }

    }

    @Override
    public void onNoteAssemble(NoteAssemble assemble, int position) {
        // Cleared before saving so that this path shows no waiting dialog.
        showWaitDialog = false;
        saveNotes(assemble, position);
    }

    @Override
    public void onNoteDelete(int textPosition, int position) {

        // Any missing level between the group and the child ends the call with nothing deleted.
        if (groups == null
                || groups.get(textPosition) == null
                || groups.get(textPosition).getChildren() == null
                || groups.get(textPosition).getChildren().get(position) == null) {
            return;
        }
        int wikiID = groups.get(textPosition).getChildren().get(position).getWikiId();


        Note note = DatabaseManager.getInstance().getNoteByWikiId(String.valueOf(wikiID));
        if (note == null) {
            LogUtil.debug(this, "数据库里面可能是已经删除了,不进行后续的操作");
        } else {
            // A note with no server id was never uploaded, so its row is removed; a note with an
            // id is kept and marked isSyn 4, pending deletion, for the next sync.
            if (note.id == null || note.id.isEmpty()) {
                //尚未被上传到服务器.直接删除
                LogUtil.debug(this, "未不同步过,直接删除");
                if (DatabaseManager.getInstance().deleteNote(note.rowId)) {
                    // The wiki id is removed from noteMap only when the database change succeeds,
                    // so the next build shows it as not collected.
                    DatabaseManager.getInstance().noteMap.remove(note.wikiID);
                }
            } else {
                //前提: 之前已经被同步到了服务器上了.修改 该note 信息.
                LogUtil.debug(this, "已经同步过,修改字段");
                note.isSyn = 4; //待删除
               if (DatabaseManager.getInstance().updateNote(note)) {
                    DatabaseManager.getInstance().noteMap.remove(note.wikiID);
              }
            }

            if (expandHelper != null) {
                if (favoriteItem != null) {

                    // The favorite icon is set again from the current page's collection state
                    // after the delete.
                    boolean isAll = expandHelper.isAllCollected(currentPosition);
                    if (isAll) {
                        favoriteItem.setIcon(R.drawable.unfavorite_icon);
                    } else {
                        favoriteItem.setIcon(R.drawable.favorite_icon);
                    }
                }
            }
        }
    }

    /**
     * Creates a Note for each child of the page at position that is checked but not yet collected,
     * then saves them in the background.
     */
    public void saveNotes(NoteAssemble assemble, int position) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (showWaitDialog) {
            waitDialog = new WaitingDialog(this);
            waitDialog.show();
        }
        List<ChildData> children = groups.get(position).getChildren();
        ArrayList<Note> notes = new ArrayList<>();
        // Row ids come from one counter that goes up by one per note, so a batch starting at 1000
        // gets "1000", "1001" and so on, each different; the 1 ms sleep also spaces the creation
        // times.
        long originalTimeInMillis = System.currentTimeMillis();
        for (int i = 0; i < children.size(); i++) {
            ChildData child = children.get(i);
            if (!child.isCollected() && child.isChecked()) {
                Note note = new Note();
                String currentTime = String.valueOf(originalTimeInMillis);
                note.rowId = currentTime;
                note.title = child.getTitle();
                note.content = child.getContent();
                note.wikiID = child.getWikiId();
                if (child.getImageUrl() != null) {
                    // The local image path is the image directory plus the file name taken from
                    // the image URL; the remote URL prefixes the same stored path.
                    note.imgLocalUrl = FileUtil.imageDir + File.separator+ FileUtil.getFileName(child.getImageUrl());
                    note.imageUrl = "http://img.cdn.example/" + child.getImageUrl();
                }
                // New notes start with isSyn 2 and belong to the given assemble.
                note.isSyn = 2;
                note.assemble_id = assemble.id;
                note.createTime = System.currentTimeMillis();
                note.modifyTime = System.currentTimeMillis();
                note.allowReview = 1;
                notes.add(note);
                originalTimeInMillis++;
                SystemClock.sleep(1);
            }
        }
        if(notes != null){
            new saveNoteTask2(this).execute(notes);
        }
    }

    @Override
    public void refreshAllPages() {
        if (pageViews != null) {
            // Tells each page to refresh itself; pages that are null are skipped.
            for (chiefPageView pageView : pageViews) {
                if (pageView != null) {
                    pageView.refresh();
                }
            }
        }
    }
}
