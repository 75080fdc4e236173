/*
 * Shows one profile's chapters and sections as an animated expandable list and opens knowledge
 * cards for the one tapped. onCreate first calls loadTagTree, which reads the profile, course and
 * book-version ids from the intent and fetches level-5 and level-6 tags. It saves both lists as
 * JSON, then builds a TagGroup for each level-5 tag under the profile, each holding a TagChild for
 * each level-6 tag under that group. Only after that are the views found and the ready adapter
 * attached. A group tap expands or collapses the group, or opens cards when it has no children; a
 * child tap opens cards for that section, and back or title taps return to
 * KnowledgeCourseProfileActivity2.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.animatedexpandablelistview.AnimatedExpandableListView;
import com.google.gson.Gson;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.cache.TagCache;
import com.belvera.http.api.KnowledgeVersionTagListApis;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.FeedBackApis;
import com.belvera.utils.ToastUtils;
import com.belvera.module.Course;
import com.belvera.module.KnowledgeTag;
import com.belvera.ui.widget.FooterListener;
import com.belvera.ui.widget.WikiListFooterView;
import com.belvera.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeCourseTreeActivity2 extends BaseActivity {
    public static boolean offlineInProgress;

    AnimatedExpandableListView expandableList;
    private TagTreeAdapter tagAdapter;

    private RelativeLayout rootLayout;
    private String profileName;
    /**
     * Level-5 tags whose parent_id equals this id become the groups; it is also the id feedback is
     * filed under.
     */
    private int profileId;

    /**
     * From the "course_id" extra; keys the tag lookups and the saved JSON, and is passed on to the
     * card and profile screens.
     */
    int courseId;
    /**
     * From the "book_version" extra; passed as a string to the tag lookups and unchanged to the
     * card screen.
     */
    int bookVersion;
    private ArrayList<KnowledgeTag> levelFiveTags;
    private ArrayList<KnowledgeTag> levelSixTags;
    private Gson gson;

    FooterListener footerListener = new TreeFooterListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903084);
        // Must run before setAdapter below, because it creates tagAdapter; it uses only the
        // intent, so it does not need the views.
        loadTagTree();
        rootLayout = (RelativeLayout) findViewById(2131361944);
        expandableList = (AnimatedExpandableListView) findViewById(R.id.listView);
        WikiListFooterView listFooterView = new WikiListFooterView(this, footerListener);
        listFooterView.setFootViewContent("内容&题目，吐槽戳这里 (・ω・)");
        // Added before setAdapter, because ListView before API 19 rejects footers added after an
        // adapter is set.
        expandableList.addFooterView(listFooterView);
        expandableList.setAdapter(tagAdapter);
        // GroupClickListener takes over group taps so expanding and collapsing are animated.
        expandableList.setOnGroupClickListener(new GroupClickListener(this));
        // hide the default group indicator
        expandableList.setGroupIndicator(null);
        expandableList.setChildIndicator(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.themeConfig.isNightMode()) {
            rootLayout.setBackgroundResource(2131230753);
        } else {
            rootLayout.setBackgroundResource(2131230752);
        }
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
        // The shared TagCache is emptied and refreshed each time this screen resumes, including on
        // return from the card screen.
        clearTagCache();
        updateActionBar();
    }

    private void loadTagTree() {
        profileName = getIntent().getStringExtra("profile_name");
        profileId = getIntent().getIntExtra("profile_id", 0);
        bookVersion = getIntent().getIntExtra("book_version", 0);
        courseId = getIntent().getIntExtra("course_id", 0);
        List<TagGroup> tagGroupList = new ArrayList<TagGroup>();
        levelFiveTags = KnowledgeVersionTagListApis.getLevel5Tags(this, courseId, bookVersion + "");
        levelSixTags = KnowledgeVersionTagListApis.getLevel6Tags(this, courseId, bookVersion + "");
        gson = new Gson();
        String tag5Str = gson.toJson(levelFiveTags);
        String tag6Str = gson.toJson(levelSixTags);
        // Both lists are saved as JSON under keys ending in the course id, for example
        // "tag_level5_4" for course 4; Gson writes a null list as "null".
        SharedPreferencesUtil.putPreference(this, "tag_level5_" + courseId, tag5Str);
        SharedPreferencesUtil.putPreference(this, "tag_level6_" + courseId, tag6Str);
        // Groups keep the order of levelFiveTags and children the order of levelSixTags. With
        // profile 10, level-5 tags 21 (parent 10) and 22 (parent 11), and level-6 tags 31 and 32
        // both under 21, the result is one group 21 with children 31 and 32.
        if (levelFiveTags != null) {
            for (KnowledgeTag tag5 : levelFiveTags) {
                if (tag5.parent_id == profileId) {
                    TagGroup group = new TagGroup();
                    // A tag counts as having questions when its profile text contains the
                    // character 题; an empty profile gives false.
                    if (!tag5.profile.isEmpty() && tag5.profile.contains("题")) {
                        group.hasQuestions = true;
                    } else {
                        group.hasQuestions = false;
                    }
                    group.name = tag5.name;
                    group.id = tag5.id;
                    // Every level-6 tag is scanned for each matching group, so the work grows with
                    // the product of the two counts.
                    for (KnowledgeTag tag6 : levelSixTags) {
                        if (tag6.parent_id == tag5.id) {
                            TagChild child = new TagChild();
                            child.id = tag6.id;
                            if (!tag6.profile.isEmpty() && tag6.profile.contains("题")) {
                                child.hasQuestions = true;
                            } else {
                                child.hasQuestions = false;
                            }
                            child.name = tag6.name;
                            group.children.add(child);
                        }
                    }
                    tagGroupList.add(group);
                }
            }
        }

        // setGroups does not notify, so it is called here, before the adapter reaches the list
        // view.
        tagAdapter = new TagTreeAdapter(this,this);
        tagAdapter.setGroups(tagGroupList);
    }

    private void clearTagCache() {
        // The size check only skips clearing an empty cache; refresh runs on every call.
        if (TagCache.getInstance().entries.size() != 0) {
            TagCache.getInstance().entries.clear();
        }
        TagCache.getInstance().refresh();
    }

    /**
     * Builds the same kind of custom title as the profile screen, but showing profileName; tapping
     * it calls goToProfile.
     */
    private void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // night mode background
        applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView title1 = new TextView(this, null);
        title1.setMaxLines(2);
        title1.setEllipsize(TextUtils.TruncateAt.END);
        if (MyApplication.themeConfig.isNightMode()) {
            title1.setTextColor(getResources().getColor(2131230794));
        } else {
            title1.setTextColor(getResources().getColor(2131230793));
        }
        title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title1.setId(R.id.titleNormal);
        title1.setCompoundDrawablesWithIntrinsicBounds(2130837941, 0, 0, 0);
        title1.setGravity(Gravity.CENTER_VERTICAL);
        title1.setPadding(5, 0, 32, 0);
        title1.setClickable(true);
        title1.setText(profileName);
        title1.setOnClickListener(new TreeTitleClickListener(this));
        actionBar.setCustomView(title1);
    }

    @Override
    public void onBackPressed() {
        goToProfile();
    }

    /**
     * Sends the course id as the profile screen's "subject_id" and the title of a Course built on
     * that id as "course_name"; this screen then finishes instead of staying underneath.
     */
    final void goToProfile() {
        Intent intent = new Intent(this, KnowledgeCourseProfileActivity2.class);
        intent.putExtra("subject_id",getIntent().getIntExtra("course_id",0));
        intent.putExtra("course_name",new Course(getIntent().getIntExtra("course_id",0)).getCourse_title());
        startActivity(intent);
        finish();
    }

    static class TreeFooterListener implements FooterListener {
        final KnowledgeCourseTreeActivity2 activity;

        TreeFooterListener(KnowledgeCourseTreeActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onFeedBack(final DialogInterface dialog, String content) {
            // Empty input only shows a toast and returns, leaving the dialog open.
            if (content.isEmpty()) {
                ToastUtils.showToast("您没有输入内容");
                return;
            }
            // Filed under profileId, whereas the profile screen files under the subject id; the
            // dialog closes only on success.
            FeedBackApis.submitWikiFeedback(String.valueOf(activity.profileId), content, new HttpApiBase.ApiBaseCallback() {
                @Override
                public void onSuccess(BaseDto dto) {
                    super.onSuccess(dto);
                    ToastUtils.showToast("吐槽成功");
                    dialog.dismiss();
                }
            });
        }
    }

    static class TreeTitleClickListener implements View.OnClickListener {
        final KnowledgeCourseTreeActivity2 activity;

        TreeTitleClickListener(KnowledgeCourseTreeActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.goToProfile();
        }
    }

    /** A chapter with sections opens and closes; one without sections opens its cards. */
    static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        final KnowledgeCourseTreeActivity2 activity;

        GroupClickListener(KnowledgeCourseTreeActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            TagGroup group = activity.tagAdapter.groups.get(groupPosition);
            // A childless group opens its own cards instead of expanding.
            if (group.children.isEmpty()) {
                activity.openCards(group, null);
            } else if (activity.expandableList.isGroupExpanded(groupPosition)) {
                activity.expandableList.collapseGroupWithAnimation(groupPosition);
            } else {
                activity.expandableList.expandGroupWithAnimation(groupPosition);
            }
            // Returning true tells ExpandableListView the click is handled, so its own
            // non-animated expand does not also run.
            return true;
        }
    }

    /** Opens the knowledge cards of a chapter (child null) or of one of its sections. */
    final void openCards(TagGroup group, TagChild child) {
        Intent intent = new Intent(this, KnowledgeDetialActvity.class);
        intent.putExtra("set_name", group.name);
        intent.putExtra("chapter_id", group.id);
        // For a chapter, the chapter name is also sent as the name shown.
        intent.putExtra("chapter_name", child == null ? group.name : child.name);
        // -2 is sent as child_id when no section is given; otherwise the section's id is sent.
        intent.putExtra("child_id", child == null ? -2 : child.id);
        intent.putExtra("course_id", courseId);
        // The question flag comes from the section when one is given, else from the chapter.
        intent.putExtra("hasQuestion", child == null ? group.hasQuestions : child.hasQuestions);
        intent.putExtra("book_version", bookVersion);
        startActivity(intent);
    }

    /**
     * A level-5 tag under the profile, with the level-6 tags under it as children in list order.
     */
    static class TagGroup {
        int id;
        String name;
        boolean hasQuestions;
        List<TagChild> children = new ArrayList<TagChild>();
    }

    static class TagChild {
        int id;
        String name;
        boolean hasQuestions;
    }

    static class TagTreeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        final KnowledgeCourseTreeActivity2 activity;
        final LayoutInflater inflater;
        /**
         * Replaced as a whole by setGroups; GroupClickListener reads it directly by position.
         */
        List<TagGroup> groups = new ArrayList<TagGroup>();

        TagTreeAdapter(KnowledgeCourseTreeActivity2 activity, Context context) {
            this.activity = activity;
            inflater = LayoutInflater.from(context);
        }

        void setGroups(List<TagGroup> groups) {
            this.groups = groups;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, and convertView is not reused.
            View view = inflater.inflate(R.layout.item_profile_tree_child, parent, false);
            final TagChild child = groups.get(groupPosition).children.get(childPosition);
            ((TextView) view.findViewById(R.id.title_text)).setText(child.name);
            // The listener looks the group up again by position when the row is tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openCards(groups.get(groupPosition), child);
                }
            });
            return view;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return groups.get(groupPosition).children.size();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the list positions, here and in getChildId.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_profile_tree_group, parent, false);
            ((TextView) view.findViewById(R.id.title_text)).setText(groups.get(groupPosition).name);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
