/*
 * Shows one chapter's knowledge cards, grouped under the chapter's level-6 child tags. It lets the
 * user collect cards as notes into a note set, with a practice header and a video footer. onCreate
 * starts the plan request and then either runs a network task or reads the database through
 * loadLocalWikis, which ends in showWikiList. showWikiList fills groupList and tagIds, picks the
 * current group, copies that group's card ids into childIds, and asks for practice progress with
 * them. setupFooterView sends the same childIds for videos. Which cards are collected is tracked
 * in dataHolder, in each card's locked flag and in the database's wikiIdMap.
 */
package com.belvera.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanRecommendDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.CheckInApis;
import com.belvera.http.api.KnowledgeVersionTagListApis;
import com.belvera.http.api.PlanRecommendApis;
import com.belvera.http.api.QuestionApis;
import com.belvera.http.api.VideoRecommendApis;
import com.belvera.http.api.WikiListFetchApis;
import com.belvera.module.KnowledgeTag;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.PlanRecommend;
import com.belvera.module.ShareUrl;
import com.belvera.module.Wiki;
import com.belvera.module.WikiCacheLog;
import com.belvera.ui.widget.WikiListFooterView;
import com.belvera.ui.widget.WikiPlanView;
import com.belvera.ui.widget.dialog.KnowledgeAssembleSelectDialog;
import com.belvera.ui.widget.dialog.LoadingDialog;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.DataHolder;
import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Knowledge cards of one chapter (one group of the chapter tree): the answer of a card is hidden
 * until it is tapped; cards are collected into the note set named by "set_name". The header shows
 * the practice progress and a recommended plan, the footer recommended videos and feedback.
 */
public class KnowledgeDetialActvity extends BaseActivity {
    /**
     * These values come from the launching intent in onCreate. A missing number extra gives 0, a
     * missing boolean false, and a missing string null.
     */
    int chapterId;
    int courseId;
    /**
     * -2 puts the whole chapter in one group. -1 picks the group whose title equals chapterName.
     * Any other value picks the group with that id.
     */
    int childId;
    int bookVersion;
    boolean hasQuestion;
    String chapterName;
    String setName;
    String footPrint;
    ArrayList<String> tags;

    ArrayList<Wiki> wikiList = new ArrayList<Wiki>();
    List<GroupData> groupList = new ArrayList<GroupData>();
    /**
     * Group ids in group order. A card's position in this list is its group's index in groupList.
     */
    ArrayList<Integer> tagIds = new ArrayList<Integer>();
    /**
     * Wiki ids of the current group's cards, sent as a JSON array to the progress and video
     * requests.
     */
    ArrayList<Integer> childIds = new ArrayList<Integer>();
    DataHolder dataHolder = new DataHolder();
    int currentGroupIndex;

    ListView listView;
    KnowledgeDetialActvity$KnowledgeAdapter knowledgeAdapter;
    KnowledgeDetialActvity$WikiPracticeView practiceView;
    WikiPlanView planView;
    PlanRecommend planRecommend;
    boolean hasPlan;
    int practiceFirst;
    int practiceSecond;
    MenuItem collectItem;
    LoadingDialog loadingDialog;
    boolean showLoading;
    /**
     * When true, onStop writes one cache log of tagIds for this chapter, which loadLocalWikis
     * reads when offline. onStop sets it back to false after the write.
     */
    boolean shouldSaveCache;
    /**
     * Makes sure the video request is sent only once, however often setupFooterView runs.
     */
    boolean recommendRequested;
    int lastIndex = -1;
    View placeholderView;
    View guideLayout;
    WikiListFooterView.OnFeedBackListener feedBackListener;
    EditText inputField;
    /**
     * True when the list shown came from the server. Only then does showWikiList cache the wikis.
     */
    private boolean fromNetwork;
    private View footerView;
    private TextView titleView;

    View footerContainer;
    View footerTopLayout;
    View secondRowLayout;
    View footerBottomLayout;
    TextView footerLabel;
    TextView topTextView;
    ImageView topIconView;
    ImageView middleIconView;
    TextView middleTextView;
    TextView secondRowSubText;
    TextView secondRowText;
    ImageView secondRowIcon;
    ImageView thirdRowIcon;
    TextView thirdRowText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        chapterId = intent.getIntExtra("chapter_id", 0);
        courseId = intent.getIntExtra("course_id", 0);
        childId = intent.getIntExtra("child_id", 0);
        bookVersion = intent.getIntExtra("book_version", 0);
        hasQuestion = intent.getBooleanExtra("hasQuestion", false);
        chapterName = intent.getStringExtra("chapter_name");
        setName = intent.getStringExtra("set_name");
        footPrint = intent.getStringExtra("foot_print");
        // Unchecked cast: the extra is null when the intent has no "tags".
        tags = (ArrayList<String>) intent.getSerializableExtra("tags");
        setContentView(R.layout.activity_knowledge_detail);
        listView = (ListView) findViewById(R.id.listView);
        guideLayout = findViewById(R.id.guideLayout);
        guideLayout.setOnClickListener(new KnowledgeDetialActvity$7(this));
        feedBackListener = new KnowledgeDetialActvity$12(this);
        // This is the same ProgressLoading object that showLoading and hideLoading act on.
        loadingDialog = getProgressLoading();
        initActionBar();
        // The plan request is sent whether or not there is a network. PlanCallback keeps only the
        // first plan.
        PlanRecommendApis.fetchRecommendPlans(chapterId, new PlanCallback(this));
        if (NetworkUtils.isNetworkAvailable()) {
            // The dialog shown here is hidden again by showWikiList, or by loadLocalWikis on the
            // offline path.
            showLoading("");
            new KnowledgeDetialActvity$CheckNetAvaliableTask(this, this).execute();
        } else {
            loadLocalWikis();
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        titleView = new TextView(this);
        titleView.setId(R.id.title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_title_back, 0, 0, 0);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(17);
        titleView.setMaxLines(2);
        titleView.setText(chapterName);
        titleView.setOnClickListener(new KnowledgeDetialActvity$15(this));
        actionBar.setCustomView(titleView);
    }

    /** Offline: the chapter's wikis from the database, by the tags its cache log names. */
    final void loadLocalWikis() {
        fromNetwork = false;
        hideLoading();
        // Every list is cleared first, because showWikiList only appends to groupList, tagIds and
        // childIds; a second load without clearing would show each group twice.
        wikiList.clear();
        groupList.clear();
        tagIds.clear();
        childIds.clear();
        // The log's childTag is the JSON array of tag ids that onStop wrote. For example,
        // "[31,32]" loads the wikis of tag 31 and then those of tag 32.
        WikiCacheLog log = DbUtils.getDbHelper().getCacheLogByTag(chapterId);
        if (log != null && log.childTag != null) {
            try {
                JSONArray ids = new JSONArray(log.childTag);
                for (int i = 0; i < ids.length(); i++) {
                    wikiList.addAll(DbUtils.getDbHelper().getWikisByTag(ids.getInt(i)));
                }
            } catch (Exception e) {
                // A malformed entry stops the loop, but wikis already loaded before it are still
                // shown.
                e.printStackTrace();
            }
        }
        // With no cache log this shows an empty list, which still gets one group for the chapter.
        showWikiList(wikiList);
    }

    final void fetchWikisFromServer() {
        fromNetwork = true;
        WikiListFetchApis.getWikiList(String.valueOf(chapterId), new KnowledgeDetialActvity$14(this));
    }

    /** Groups the wikis by the chapter's child tags and shows the current group. */
    final void showWikiList(ArrayList<Wiki> wikis) {
        hideLoading();
        // Only a non-empty server list is cached, so an empty reply leaves the stored wikis as
        // they were.
        if (fromNetwork && wikis.size() > 0) {
            new KnowledgeDetialActvity$CacheWikiAsyncTask(this).execute(wikis);
        }
        // Ids of wikis already saved as notes; the cards for these start locked.
        HashMap<Integer, Integer> collected = DbUtils.getDbHelper().wikiIdMap;
        // Level-6 tags for this course and book version. Only tags whose parent is this chapter
        // become groups, in the order the list gives them.
        ArrayList<KnowledgeTag> level6 = KnowledgeVersionTagListApis.getLevel6Tags(this, courseId, "" + bookVersion);
        if (childId != -2 && level6 != null) {
            for (KnowledgeTag tag : level6) {
                if (tag.parent_id == chapterId) {
                    GroupData group = new GroupData();
                    group.setId(tag.id);
                    group.setTitle(tag.name);
                    // A group is marked checked when its tag's profile contains "题".
                    group.setChecked(tag.profile != null && tag.profile.contains("题"));
                    group.setChildren(new ArrayList<ChildData>());
                    groupList.add(group);
                    tagIds.add(tag.id);
                }
            }
        }
        // If no child tag matched, or childId is -2, the chapter itself becomes the only group,
        // and its checked flag comes from the hasQuestion extra.
        if (groupList.isEmpty()) {
            GroupData group = new GroupData();
            group.setId(chapterId);
            group.setTitle(chapterName);
            group.setChecked(hasQuestion);
            group.setChildren(new ArrayList<ChildData>());
            groupList.add(group);
            tagIds.add(chapterId);
        }
        for (Wiki wiki : wikis) {
            // A card goes to the group whose id equals the wiki's tagId. With a single group, a
            // card without a match goes there too. With two or more groups, a card without a match
            // is dropped. For example, tagIds [31,32] drops a wiki of tag 40, while tagIds [7]
            // puts it in group 0.
            int index = tagIds.indexOf(wiki.tagId);
            if (index == -1) {
                if (tagIds.size() > 1) {
                    continue;
                }
                index = 0;
            }
            ChildData child = new ChildData();
            child.setId(wiki.wikiId);
            child.setTitle(StringUtils.normalizePunctuation(wiki.title));
            child.setContent(StringUtils.normalizePunctuation(wiki.content));
            // The answer slot holds the wiki's image path, which addChildNotesToAssemble later
            // turns into the note's image paths.
            child.setAnswer(wiki.imgUrl);
            child.setLocked(collected.containsKey(wiki.wikiId));
            groupList.get(index).getChildren().add(child);
        }
        currentGroupIndex = 0;
        // The last group that matches wins. If nothing matches, group 0 stays current.
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getId() == childId || (childId == -1 && groupList.get(i).getTitle().equals(chapterName))) {
                currentGroupIndex = i;
            }
        }
        GroupData current = groupList.get(currentGroupIndex);
        // The bar shows the current group's title, which replaces the chapter name set in
        // initActionBar.
        titleView.setText(current.getTitle());
        for (ChildData child : current.getChildren()) {
            childIds.add(child.getId());
        }
        dataHolder.setGroups(groupList);
        // Progress is asked for with the current group's card ids as a JSON array, for example
        // "[101,102]".
        QuestionApis.fetchCompletedProgress(new JSONArray(childIds).toString(), new KnowledgeDetialActvity$2(this));
    }

    /** Footer: recommended videos, feedback and share; added once. */
    final void setupFooterView() {
        // The footer is inflated, wired and added to the list only once, so repeated calls cannot
        // add a second footer.
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.knowledge_detail_footer_view, null);
            footerContainer = footerView.findViewById(R.id.video_container);
            footerTopLayout = footerView.findViewById(R.id.video_first_layout);
            secondRowLayout = footerView.findViewById(R.id.video_second_layout);
            footerBottomLayout = footerView.findViewById(R.id.video_more_layout);
            footerLabel = (TextView) footerView.findViewById(R.id.video_first_name);
            topTextView = (TextView) footerView.findViewById(R.id.video_first_duration);
            topIconView = (ImageView) footerView.findViewById(R.id.video_first_cover);
            middleIconView = (ImageView) footerView.findViewById(R.id.video_first_coin_icon);
            middleTextView = (TextView) footerView.findViewById(R.id.video_first_price);
            secondRowSubText = (TextView) footerView.findViewById(R.id.video_second_name);
            secondRowText = (TextView) footerView.findViewById(R.id.video_second_duration);
            secondRowIcon = (ImageView) footerView.findViewById(R.id.video_second_cover);
            thirdRowIcon = (ImageView) footerView.findViewById(R.id.video_second_coin_icon);
            thirdRowText = (TextView) footerView.findViewById(R.id.video_second_price);
            footerView.findViewById(R.id.tv_feedback).setOnClickListener(new KnowledgeDetialActvity$10(this));
            footerView.findViewById(R.id.tv_share).setOnClickListener(new KnowledgeDetialActvity$11(this));
            listView.addFooterView(footerView);
        }
        // Videos are asked for once, with childIds as they stand at that moment. The same id
        // string is also handed to the callback.
        if (!recommendRequested) {
            recommendRequested = true;
            String ids = new JSONArray(childIds).toString();
            VideoRecommendApis.getRecommendedVideos(ids, new KnowledgeDetialActvity$13(this, ids));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.course_detail, menu);
        collectItem = menu.findItem(R.id.favorite);
        updateCollectIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.favorite:
            // If there is no group yet, or the current group is already locked, tapping the item
            // does nothing.
            if (dataHolder.getGroup(currentGroupIndex) == null || dataHolder.isGroupLocked(currentGroupIndex)) {
                return true;
            }
            new AlertDialog.Builder(this).setMessage("是否要收藏本章所有知识点？")
                    .setPositiveButton("确定", new KnowledgeDetialActvity$4(this))
                    .setNegativeButton("取消", new KnowledgeDetialActvity$3(this)).setCancelable(false).create().show();
            return true;
        case R.id.change_text_size:
            // The flag defaults to false, and each tap flips it before the cards are redrawn.
            boolean isBig = (Boolean) SharedPreferencesUtil.getPreference(this, "knowledge_big_textsize", false);
            SharedPreferencesUtil.putPreference(this, "knowledge_big_textsize", !isBig);
            if (knowledgeAdapter != null) {
                knowledgeAdapter.notifyDataSetChanged();
            }
            return true;
        case R.id.refresh:
            // Set before the request because showWikiList caches only while fromNetwork is true.
            fromNetwork = true;
            showLoading("");
            WikiListFetchApis.getWikiList(String.valueOf(chapterId), new KnowledgeDetialActvity$1(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Saves the group's checked cards that are not yet collected as notes of the assemble. */
    final void saveAssembleNotes(NoteAssemble assemble, int groupIndex) {
        // showLoading is a field that nothing in this method sets. It decides whether saving shows
        // the dialog.
        if (showLoading) {
            showLoading("");
        }
        addChildNotesToAssemble(assemble, groupIndex);
    }

    final void addChildNotesToAssemble(NoteAssemble assemble, int groupIndex) {
        ArrayList<Note> notes = new ArrayList<Note>();
        // Each note's rowId is this millisecond count plus one for each note before it. For
        // example, three notes from 1000 get 1000, 1001 and 1002. The 1 ms sleep after each note
        // moves the clock past the ids used, so the next batch starts at 1003 or later.
        long now = System.currentTimeMillis();
        for (ChildData child : groupList.get(groupIndex).getChildren()) {
            // Only cards that are checked and not yet locked become notes, so collecting the same
            // card twice adds it once.
            if (child.isChecked() && !child.isLocked()) {
                Note note = new Note();
                note.rowId = String.valueOf(now++);
                note.title = child.getTitle();
                note.content = child.getContent();
                note.wikiID = child.getId();
                if (child.getAnswer() != null && !child.getAnswer().isEmpty()) {
                    // The local path is the wiki image directory plus the file name taken from the
                    // answer path. The remote URL is API_BASE_URL followed by the answer path,
                    // which is why the base must end with "/".
                    note.imgLocalUrl = ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(child.getAnswer());
                    note.imageUrl = com.belvera.http.ApiConfig.API_BASE_URL + child.getAnswer();
                }
                note.isSyn = 2;
                note.assemble_id = assemble.id;
                note.createTime = System.currentTimeMillis();
                note.modifyTime = System.currentTimeMillis();
                note.allowReview = 1;
                notes.add(note);
                // The card is locked at once, before the save task has run, so later collection
                // passes skip it.
                child.setLocked(true);
                SystemClock.sleep(1);
            }
        }
        // Every note in the batch goes to KnowledgeDetialActvity$SaveDataAsyncTask, even when the
        // batch is empty.
        new KnowledgeDetialActvity$SaveDataAsyncTask(this).execute(notes);
    }

    /** From the note-set dialogs: every card of the chapter into the chosen set. */
    public void saveAllNotesToAssemble(NoteAssemble assemble) {
        // The whole group is checked first, so every card that is not yet locked is saved. The
        // group is then locked so that the favorite item treats it as done.
        dataHolder.checkGroup(currentGroupIndex);
        saveAssembleNotes(assemble, currentGroupIndex);
        dataHolder.lockGroup(currentGroupIndex);
    }

    public void showAssembleSelectDialog() {
        new KnowledgeAssembleSelectDialog(this).show();
    }

    public void openAddAssembleLabel() {
        startActivity(new Intent(this, AddAssembleLabelActivity.class));
    }

    final void checkChild(int groupIndex, int childIndex) {
        dataHolder.checkChild(groupIndex, childIndex);
        updateCollectIcon();
    }

    final void uncheckChild(int groupIndex, int childIndex) {
        dataHolder.uncheckChild(groupIndex, childIndex);
        updateCollectIcon();
    }

    /** Uncollecting: a note never uploaded is deleted, an uploaded one is marked for deletion. */
    final void removeChildNote(int groupIndex, int childIndex) {
        int wikiId = groupList.get(groupIndex).getChildren().get(childIndex).getId();
        // The note is looked up by its wiki id. If none is found, the card was never saved and
        // nothing changes.
        Note note = DbUtils.getDbHelper().getNoteByWikiId(String.valueOf(wikiId));
        if (note == null) {
            return;
        }
        // A note with no server id is deleted outright; one with an id is flagged DELETE_FLAG
        // instead. In both cases wikiIdMap drops the wiki only when the database call reports
        // success, so after a failure the card still counts as collected.
        if (note.id == null || note.id.isEmpty()) {
            if (DbUtils.getDbHelper().deleteNoteByRowId(note.rowId)) {
                DbUtils.getDbHelper().wikiIdMap.remove(note.wikiID);
            }
        } else {
            note.isSyn = Note.DELETE_FLAG;
            if (DbUtils.getDbHelper().updateNote(note)) {
                DbUtils.getDbHelper().wikiIdMap.remove(note.wikiID);
            }
        }
    }

    final void updateCollectIcon() {
        // Before the menu exists or any group is built this does nothing; onCreateOptionsMenu
        // calls it again once the item is there.
        if (collectItem != null && dataHolder.getGroup(currentGroupIndex) != null) {
            collectItem.setIcon(dataHolder.isGroupLocked(currentGroupIndex) ? R.drawable.ic_chapter_collect_cancel
                    : R.drawable.ic_chapter_collect_add);
        }
    }

    final boolean shouldShowGuide() {
        // The stored value defaults to true, so the guide is shown on first use.
        return getSharedPreferences("guide", 0).getBoolean("guide_wiki_content_key", true);
    }

    final void showGuide() {
        // Slides the guide down from 120 dp above its place over 300 ms. For example, at density 2
        // it starts at -240 px.
        float height = 120 * getResources().getDisplayMetrics().density;
        guideLayout.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(-height, 0f);
        animator.addUpdateListener(new KnowledgeDetialActvity$8(this));
        animator.setDuration(300).start();
        SharedPreferencesUtil.putPreference(this, "guide_wiki_store_key", false);
    }

    final void hideGuide() {
        // The reverse of showGuide: the guide slides back up to -120 dp over 300 ms.
        float height = 120 * getResources().getDisplayMetrics().density;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, -height);
        animator.addUpdateListener(new KnowledgeDetialActvity$9(this));
        animator.setDuration(300).start();
    }

    final void fadeView(View view, boolean in) {
        // Fades alpha from 0 to 1 when in is true and from 1 to 0 otherwise, over 300 ms.
        ObjectAnimator.ofFloat(view, "alpha", in ? 0f : 1f, in ? 1f : 0f).setDuration(300).start();
    }

    final EditText createInputField() {
        // The new field also replaces any earlier one in inputField.
        inputField = new EditText(this);
        return inputField;
    }

    final void shareCurrentWiki() {
        // Asks the server for a share page for this chapter. shareWiki then posts that page's
        // title and url to the WEIXIN target.
        CheckInApis.shareWiki(chapterId, new KnowledgeDetialActvity$5(this));
    }

    final void shareWiki(ShareUrl shareUrl) {
        UMServiceFactory.getUMSocialService("com.umeng.share").postShare(this, SHARE_MEDIA.WEIXIN,
                shareUrl.title + " " + shareUrl.url, new KnowledgeDetialActvity$6(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes the cache log at most once each time shouldSaveCache is set. Its childTag is
        // tagIds as JSON, the format that loadLocalWikis parses.
        if (shouldSaveCache) {
            shouldSaveCache = false;
            WikiCacheLog log = new WikiCacheLog();
            log.tagId = chapterId;
            log.modifyTime = new Date().getTime();
            log.childTag = new JSONArray(tagIds).toString();
            DbUtils.getDbHelper().saveCacheLog(log);
        }
        // Whenever the screen stops and a network is available, the sync queue is reset and
        // started again.
        if (NetworkUtils.isNetworkAvailable()) {
            RequestQueue.reset();
            RequestQueue.startSync();
        }
    }

    /** The recommended plan above the cards. */
    static class PlanCallback extends HttpApiBase.ApiBaseCallback {
        final KnowledgeDetialActvity activity;

        /**
         * Holds the screen until the reply arrives, and writes its plan fields.
         */
        PlanCallback(KnowledgeDetialActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseDto dto) {
            super.onSuccess(dto);
            // Only the first plan is kept. An empty or missing list leaves hasPlan as it was.
            ArrayList<PlanRecommend> plans = ((PlanRecommendDto) dto).recommend;
            if (plans != null && plans.size() > 0) {
                activity.planRecommend = plans.get(0);
                activity.hasPlan = true;
            }
        }

        /**
         * Errors are swallowed, and planRecommend and hasPlan stay untouched.
         */
        @Override
        public void onError(VolleyError error) {
        }
    }
}
