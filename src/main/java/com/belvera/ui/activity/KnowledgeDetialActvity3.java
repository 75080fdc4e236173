/*
 * Shows one chapter's wiki entries as an expandable list where the user can check single entries,
 * whole groups or everything, and a bottom bar counts the checked entries. onCreate and
 * onNewIntent read the chapter, child, course and question extras, then ask WikiApi for the
 * chapter's wikis and pass it a callback object. showWikis turns a wiki list into GroupData and
 * ChildData, either as one group when childId is -2 or by matching course tags. It then gives the
 * groups to the shared CheckManager and rebuilds the list's header, footer and adapter. Each child
 * or group check callback updates the CheckManager first; updateBottomBar and an adapter refresh
 * then read its state back.
 */
package com.belvera.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.data.DataCenter;
import com.belvera.http.api.TagApi;
import com.belvera.http.api.WikiApi;
import com.belvera.module.KnowledgeTag;
import com.belvera.module.Wiki;
import com.belvera.ui.widget.OnFooterClickListener;
import com.belvera.ui.widget.WikiListFooterView;
import com.belvera.ui.widget.expandlistview.helper.CheckManager;
import com.belvera.ui.widget.expandlistview.helper.ChildCheckListener;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.GroupCheckListener;
import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.util.LogUtils;
import com.belvera.util.TextFormatter;
import com.belvera.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the child and group check listener for its own list, so the check callbacks below arrive
 * here and are routed through checkManager.
 */
public class KnowledgeDetialActvity3 extends BaseActivity implements ChildCheckListener, GroupCheckListener {
    /**
     * extra
     */
    int chapterId, childId, courseId;
    /**
     * Read from the "chapter_name" extra; the title is set only when it is non-null, and it also
     * names the single group in the childId -2 path.
     */
    String chapterName;
    /**
     * Controls whether the question header view is added and whether the list scrolls past it.
     */
    boolean hasQuestion;
    int questionCount, doneCount;
    /**
     * model
     */
    List<GroupData> groups;
    /**
     * Filled only by groupWikisByTag, in the same order as groups, so tagIds.get(i) is the tag id
     * of groups.get(i); it stays empty in the single-group path.
     */
    List<Integer> tagIds;
    /**
     * Gets one string id for each wiki turned into a child, in either grouping path.
     */
    ArrayList<String> wikiIds;
    ArrayList<Wiki> wikis;
    /**
     * view
     */
    CheckManager checkManager = new CheckManager();
    /**
     * Null checks on this and the other views below only guard showWikis; they are assigned in
     * onCreate before the wiki request is sent.
     */
    private ExpandableListView listView;
    
    private Button actionButton;
    
    private GroupAdapter adapter;
    private WikiListFooterView footerView;
    private HeaderView headerView;
    /**
     * Tracks the state of the check-all menu item; showWikis resets it to false when a new wiki
     * list is shown.
     */
    private boolean allChecked;
    private TextView countText;
    RelativeLayout bottomLayout;
    /**
     * display mode 1: normal mode; 2: questions and answer mode
     */
    private int displayMode;
    
    /**
     * Created once per activity and reused by every footer view that showWikis builds.
     */
    OnFooterClickListener footerListener = new FooterListener(this);

    /**
     * Extras default to 0 (false for hasQuestion) when absent, and all fields keep their defaults
     * if there is no intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (intent != null) {
            chapterName = intent.getStringExtra("chapter_name");
            chapterId = intent.getIntExtra("chapter_id", 0);
            childId = intent.getIntExtra("child_id", 0);
            courseId = intent.getIntExtra("course_id", 0);
            hasQuestion = intent.getBooleanExtra("hasQuestion", false);
        }
        
        setContentView(R.layout.wiki_list_new);
        setupActionBar();
        
        countText = (TextView) findViewById(R.id.count);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
        actionButton = (Button) findViewById(R.id.action);
        
        listView = (ExpandableListView) findViewById(R.id.expandList);
        // The model lists must exist before the wiki request starts, because the grouping methods
        // add to them without creating them.
        groups = new ArrayList<GroupData>();
        tagIds = new ArrayList<Integer>();
        wikiIds = new ArrayList<String>();
        wikis = new ArrayList<Wiki>();
        
        // The loading indicator is dismissed only in the non-empty groups branch of showWikis.
        this.showLoading("");
        WikiApi.getChapterWikis(String.valueOf(chapterId), new WikiLoadCallback(this));
        
    }
    
    /**
     * Runs when the activity is reused for a new intent; it overwrites the extras and requests the
     * chapter again with a different callback class, without showing the loading indicator.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            chapterName = intent.getStringExtra("chapter_name");
            chapterId = intent.getIntExtra("chapter_id", 0);
            childId = intent.getIntExtra("child_id", 0);
            courseId = intent.getIntExtra("course_id", 0);
            hasQuestion = intent.getBooleanExtra("hasQuestion", false);
            WikiApi.getChapterWikis(String.valueOf(chapterId), new WikiReloadCallback(this));
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The guide starts on every resume for as long as the preference stays true; it reads true
        // when the key has never been written.
        if (shouldShowGuide()) {

            Intent intent = new Intent(KnowledgeDetialActvity3.this, WikiContentGuideActivity.class);
            // NEW_TASK lets the guide be started as its own task; the flag is set on the guide's
            // intent only.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private boolean shouldShowGuide() {
        return getSharedPreferences("guide", 0).getBoolean(
                "guide_wiki_content_key", true);
    }
    
    /**
     * A null list does nothing at all; an empty list still shows the toast and falls through, ends
     * with no groups in the tag path, and shows the download-problem toast.
     */
    private void showWikis(List<Wiki> wikis) {
        if (wikis != null) {
            if (wikis.isEmpty() || wikis.size() == 0) {
                ToastUtils.show( "该知识库目前在构建中，您可以先浏览其他知识库");
            }
            // Children are built with the current displayMode, so the mode has to be reset to 2
            // (questions and answer) before either grouping method runs.
            allChecked = false;
            
            // default display mode
            displayMode = 2;
            
            // childId -2 puts every wiki under one group named after the chapter; any other value
            // keeps only wikis whose tag matches a tag selected in groupWikisByTag.
            if (this.childId == -2) {
                addWikisToSingleGroup(wikis);
            } else {
                groupWikisByTag(wikis);
            }
            
            if (groups != null) {
                if (groups.size() == 0) {
                    ToastUtils.show( "从云端下载数据出现问题，请重试");
                } else {
                    if (checkManager != null) {
                        checkManager.setGroups(groups);
                    }
                    if (listView != null) {
                        if (hasQuestion) {// 有问题才显示出来
                            // Removing the old header before adding a new one keeps repeated calls
                            // from stacking headers.
                            listView.removeHeaderView(headerView);
                            headerView = new HeaderView(this, this, questionCount, doneCount);
                            listView.addHeaderView(headerView);
                        }
                        
                        // The footer is replaced the same way so that only one footer exists after
                        // a reload.
                        listView.removeFooterView(footerView);
                        footerView = new WikiListFooterView(this, footerListener);
                        footerView.setFootViewContent("内容&题目，吐槽戳这里 (・ω・)");
                        listView.addFooterView(footerView);
                        listView.setFooterDividersEnabled(false);
                        adapter = new GroupAdapter(KnowledgeDetialActvity3.this, this);
                        listView.setAdapter(adapter);
                        listView.setGroupIndicator(null);
                        // Groups are expanded one by one after setAdapter, because expandGroup
                        // works on the adapter that is set.
                        listView.setChildDivider(getResources()
                                .getDrawable(R.drawable.list_view_divider));
                        listView.setDividerHeight(1);
                        // expand all
                        int count = groups.size();
                        for (int i = 0; i < count; i++) {
                            listView.expandGroup(i);
                        }
                        // Replaces the default group click handling with a listener built from
                        // this activity.
                        listView.setOnGroupClickListener(new GroupClickListener(this));
                        
                        // With a header present, this scrolls the list so the first group sits at
                        // the top and the header is above it.
                        if (hasQuestion) {
                            listView.setHeaderDividersEnabled(false);
                            listView.setSelectionAfterHeaderView();
                        }
                    }

                    // The bar starts faded out and is brought back by updateBottomBar once
                    // something is checked.
                    animateBottomBarIn();

                    dismissLoading();
                    // Runs last, after the adapter is set and the groups are expanded, because it
                    // selects a group position in the list.
                    selectCurrentGroup();
                }
            }
        }
    }
    
    /**
     * Resets the counter to 0, makes the bar fully transparent and slides it 90 pixels down over
     * 500 ms.
     */
    @SuppressWarnings("deprecation")
    private void animateBottomBarIn() {
        countText.setText(String.valueOf(0));
        bottomLayout.setAlpha(0.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, "translationY", new float[] {0, 90f});
        animator.setDuration(500);
        animator.start();
    }
    

    /**
     * Builds a custom clickable title view with a back icon on its left; DISPLAY_SHOW_CUSTOM as
     * the only display option drops the standard title and home views.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setDisplayShowCustomEnabled(true);
        TextView titleView = new TextView(this, null);
        titleView.setId(R.id.abs__action_bar_title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_title_back, 0, 0, 0);

        // The title color follows the app's night mode setting read at the time the action bar is
        // built.
        if (MyApplication.preferences.isNightMode())
            titleView.setTextColor(getResources().getColor(R.color.new_actionbar_title_color_night));
        else
            titleView.setTextColor(getResources().getColor(R.color.new_actionbar_title_color));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setClickable(true);
        titleView.setPadding(5, 0, 32, 0);
        if (chapterName != null) {
            titleView.setText(chapterName);
        }
        titleView.setOnClickListener(new TitleClickListener(KnowledgeDetialActvity3.this));

        actionBar.setCustomView(titleView);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.listview, menu);
        getSupportMenuInflater().inflate(R.menu.action_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Each branch returns true, so every menu selection counts as handled here.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.check_all:
                // Checks everything when nothing is marked as all-checked, otherwise unchecks
                // everything; the icon and allChecked flip with each press.
                if (allChecked == Boolean.FALSE) {
                    checkManager.checkAll();
                    item.setIcon(R.drawable.checkall_actived);
                    allChecked = Boolean.TRUE;
                    // The adapter is refreshed only when CheckManager reports a checked-children
                    // list; a null list is only logged.
                    if (checkManager.getCheckedChildren() == null) {
                        LogUtils.warn(this, "no child");
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    updateBottomBar();
                    MobclickAgent.onEvent(this, "select_all");
                } else {
                    checkManager.uncheckAll();
                    allChecked = Boolean.FALSE;
                    item.setIcon(R.drawable.checkall);
                    // After uncheckAll, the counter shows the size of whatever list CheckManager
                    // still returns, or 0 when it returns null.
                    if (checkManager.getCheckedChildren() == null) {
                        LogUtils.warn(this, "no child");
                        countText.setText("0");
                    } else {
                        countText.setText(String.valueOf(checkManager.getCheckedChildren().size()));
                        adapter.notifyDataSetChanged();
                    }
                    updateBottomBar();
                }
                break;
            case R.id.toggle:
                // Toggles between mode 1 (normal) and mode 2 (questions and answer), starting from
                // 2 as set by showWikis; the item is disabled while the switch runs.
                item.setEnabled(false);
                if (displayMode == 1) {
                    item.setIcon(R.drawable.abs__ic_show_question_mode);
                    ToastUtils.show( "切换到问答模式");
                    displayMode = 2;
                } else {
                    item.setIcon(R.drawable.abs__ic_show_normal_mode);
                    ToastUtils.show( "切换到普通模式");
                    displayMode = 1;
                }
                // CheckManager gets the new mode, and the list only redraws when checked children
                // are reported.
                checkManager.setDisplayMode(displayMode);
                if (checkManager.getCheckedChildren() == null) {
                    LogUtils.warn(this, "no child");
                } else {
                    adapter.notifyDataSetChanged();
                }
                item.setEnabled(true);
                break;
        }
        return true;
    }

    /**
     * child check listener
     */
    @Override
    public void onChildChecked(int groupId, int childId) {
        // Each check callback updates CheckManager first, so updateBottomBar and the adapter
        // refresh both read the new state.
        LogUtils.debug(this, "onChildChecked");
        checkManager.checkChild(groupId, childId);
        updateBottomBar();
        adapter.notifyDataSetChanged();
    }

    /**
     * Same order as onChildChecked: the CheckManager update comes before the counter and the list
     * redraw.
     */
    @Override
    public void onChildUnchecked(int groupId, int childId) {
        LogUtils.debug(this, "onChildUnChecked");
        checkManager.uncheckChild(groupId, childId);
        updateBottomBar();
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the content type to CheckManager, then refreshes the counter and the list like a
     * check does.
     */
    @Override
    public void onChildContentClick(int groupId, int childId, int type) {
        LogUtils.debug(this, "onChildContentClick");
        checkManager.clickChildContent(groupId, childId, type);

        updateBottomBar();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * group check listener
     */
    @Override
    public void onGroupChecked(int groupId) {
        // Checking a group is passed to CheckManager as one call, and a tag_select_all analytics
        // event is also logged.
        LogUtils.debug(this, "onGroupChecked");
        checkManager.checkGroup(groupId);
        updateBottomBar();
        adapter.notifyDataSetChanged();
        MobclickAgent.onEvent(this, "tag_select_all");
    }

    /**
     * Unlike onGroupChecked, this sends no analytics event.
     */
    @Override
    public void onGroupUnchecked(int groupId) {
        checkManager.uncheckGroup(groupId);
        updateBottomBar();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Derives the count from CheckManager and hides or shows the bottom bar to match it.
     */
    @SuppressWarnings("deprecation")
    private void updateBottomBar() {
        // A null checked-children list counts as 0 and hides the bar.
        int count = 0;
        if (checkManager.getCheckedChildren() != null) {
            count = checkManager.getCheckedChildren().size();
        }
        countText.setText(String.valueOf(count));
        // The hide animation runs from the bar's current alpha and offset to alpha 0 and 90 pixels
        // down over 500 ms.
        if (count == 0) {
            AnimatorSet as = new AnimatorSet();
            as.playTogether(
                    ObjectAnimator.ofFloat(bottomLayout, "alpha", new float[] {
                            bottomLayout.getAlpha(), 0f, 0f
                    }),
                    ObjectAnimator.ofFloat(bottomLayout, "translationY", new float[] {
                            bottomLayout.getTranslationY(), 90f, 90f
                    }));
            as.setDuration(500).start();
            // The end listener is attached to the hide animation only; the show branch adds none.
            as.addListener(new AnimationEndListener(KnowledgeDetialActvity3.this));
        } else {
            // Alpha runs from 0 to 1; the show animation runs only while the bar is not yet fully
            // shown.
            if (bottomLayout.getAlpha() < 1f || bottomLayout.getTranslationY() > 0f) {
                // The bar is made visible before fading in. For example, after animateBottomBarIn
                // (alpha 0, offset 90), checking one entry gives count 1 and the test passes, so
                // it animates to alpha 1 and offset 0.
                bottomLayout.setVisibility(View.VISIBLE);
                AnimatorSet as = new AnimatorSet();
                as.playTogether(
                        ObjectAnimator.ofFloat(bottomLayout, "alpha", new float[] {
                                bottomLayout.getAlpha(), 1f, 1f
                        }),
                        ObjectAnimator.ofFloat(bottomLayout, "translationY", new float[] {
                                bottomLayout.getTranslationY(), 0f, 0f
                        }));
                as.setDuration(500).start();
            }
        }
        
    }
    
    /**
     * Builds one group per course tag whose parent is this chapter and whose id equals childId,
     * then files each wiki under the group of its tag.
     */
    private void groupWikisByTag(List<Wiki> list) {

        // Tags come from TagApi for the course extra; with none, the user is sent to MainActivity
        // and the activity finishes.
        ArrayList<KnowledgeTag> tags = TagApi.getTags(this, courseId);
        if (tags.size() == 0) {
            ToastUtils.show( "数据加载出现问题, 请重新进入此知识库");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // A tag must pass both tests, so only tags whose id equals childId become groups; tagIds
        // grows in step with groups.
        for (KnowledgeTag tag : tags) {
            if (tag.parent_id == this.chapterId) {

                if (tag.id == this.childId) {

                    GroupData group = new GroupData();
                    group.setId(tag.id);
                    group.setName(tag.name);
                    group.setChecked(false);
                    groups.add(group);
                    tagIds.add(tag.id);// store tagids
                }
            }
        }

        // Wiki ids found as keys in this shared map mark children that have a note.
        HashMap<Integer, Integer> notes = DataCenter.getInstance().notes;

        // Wikis whose tagId is not in tagIds are skipped.
        for (Wiki wiki : list) {

            if (tagIds.contains(wiki.tagId)) {
                // find group position
                int groupPosition = -1;
                // Finds the group index through tagIds. For example, with tagIds [12] and
                // wiki.tagId 12 the loop sets groupPosition 0, and the child is added to
                // groups.get(0).
                for (int i = 0; i < tagIds.size(); i++) {
                    if (wiki.tagId == tagIds.get(i)) {
                        groupPosition = i;
                        break;
                    }
                }

                // Because of the contains test above, the loop always finds an index here.
                if (groupPosition == -1) {
                    return;
                }
                // get group
                GroupData group = groups.get(groupPosition);
                // The children list is created on the first wiki of a group and then reused for
                // later wikis.
                List<ChildData> children = group.getChildren();
                if (children == null) {
                    children = new ArrayList<ChildData>();
                }

                ChildData child = new ChildData();
                child.setTitle(TextFormatter.format(wiki.title));
                child.setContent(TextFormatter.format(wiki.content));
                child.setWikiId(wiki.wikiId);
                // Title and content go through TextFormatter before they are stored on the child.
                wikiIds.add(String.valueOf(wiki.wikiId));

                if (!wiki.imgUrl.equals("")) {
                    child.setImageUrl(wiki.imgUrl);
                }

                // hasNote is set true or false from the notes map on each child.
                if (notes.containsKey(child.getWikiId())) {
                    child.setHasNote(true);
                } else {
                    child.setHasNote(false);
                }

                // Uses the mode reset in showWikis, so new children start in questions and answer
                // mode.
                child.setDisplayMode(displayMode);
                child.setChecked(false);
                children.add(child);
                group.setChildren(children);

                // Writes the group back at the same index, keeping groups and tagIds aligned.
                groups.set(groupPosition, group);

            }

        }
    }

    /**
     * Puts every wiki, in list order, under a single group named after the chapter; no tag ids are
     * stored, so selectCurrentGroup has nothing to match.
     */
    private void addWikisToSingleGroup(List<Wiki> list) {
        if (list != null) {
            // The group gets no id here, unlike the tag-based groups.
            GroupData group = new GroupData();
            group.setName(chapterName);
            group.setChecked(false);

            HashMap<Integer, Integer> notes = DataCenter.getInstance().notes;

            for (Wiki wiki : list) {

                // The children list is created on the first wiki and reused for the rest, so the
                // group ends with one child per wiki.
                List<ChildData> children = group.getChildren();
                if (children == null) {
                    children = new ArrayList<ChildData>();
                }

                ChildData child = new ChildData();
                child.setTitle(TextFormatter.format(wiki.title));
                child.setContent(TextFormatter.format(wiki.content));
                child.setWikiId(wiki.wikiId);
                wikiIds.add(String.valueOf(wiki.wikiId));
                if (!wiki.imgUrl.equals("")) {
                    child.setImageUrl(wiki.imgUrl);
                }

                if (notes.containsKey(child.getWikiId())) {
                    child.setHasNote(true);
                } else {
                    child.setHasNote(false);
                }

                child.setDisplayMode(displayMode);
                child.setChecked(false);
                children.add(child);
                group.setChildren(children);

            }

            // The group is added only after the loop, even when the list is empty, giving one
            // group with no children.
            groups.add(group);

        }
    }
    
    /**
     * Scrolls to the group whose tag id equals childId.
     */
    private void selectCurrentGroup() {
        // For -1 or -2 no tag group is built for a specific child, so nothing is selected.
        if (childId==-1||childId==-2) {
            return;
        }
        if (tagIds == null || groups == null || listView == null) {
            return;
        }

        // Searches tagIds rather than groups because they share the same index order.
        int groupPostion = -1;
        for (int i = 0; i < tagIds.size(); i++) {
            if (childId == tagIds.get(i)) {
                groupPostion = i;
                break;
            }
        }
        // No selection is made when childId is not among the stored tag ids.
        if (groupPostion != -1) {
            listView.setSelectedGroup(groupPostion);
        }

    }
}
