/*
 * Shows the outcome of a finished homework set. Extras from the launching Intent give the score,
 * set name, subject, per-question results and per-wiki data, and buildItems turns each wiki entry
 * into a child row. Rows whose matched questions were all right go into correctItems, the rest
 * into wrongItems, and these lists back one or two groups of an ExpandableListView under a score
 * header. When some rows are wrong, the checked ones are saved as notes on a background AsyncTask
 * and the list is filled after that save; otherwise it is filled at once. getItemsForGroup maps
 * group positions to the two lists.
 */
package com.belvera.ui.activity.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.http.ApiConfig;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.HomeWorkWikiData;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.MyGridView;
import com.belvera.ui.widget.PracticeResultHeadView;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeWorkResultActivity extends BaseActivity {
    /**
     * Child row data for one wiki entry; it also carries the question results that buildItems
     * matched to that entry by wiki id.
     */
    public class PracticeChildData extends ChildData implements Serializable {
        /**
         * Set by buildItems: true when every matched question result is right, which is also what
         * puts the row into correctItems.
         */
        boolean allRight;
        /**
         * Stays null until at least one question result matches this row's id; rows left null are
         * dropped and never reach either list.
         */
        ArrayList<QuestionResult> questionResults;

        public ArrayList<QuestionResult> getQuestionResults() {
            return questionResults;
        }
    }

    /**
     * ItemView对应的View的Holder
     */
    class ViewHolder {
        private Context context;
        private View itemView;
        /**
         * Replaced on each bind, and the grid adapter created in bind reads this field when it
         * runs, so the grid reflects the row bound most recently rather than the one given to the
         * constructor.
         */
        PracticeChildData childData;
        TextView collapsedView;
        LinearLayout expandedView;
        private LinearLayout titleContainer;
        private CheckBox checkBox;
        private TextView statusText;
        private MyGridView gridView;

        public ViewHolder(Context context, PracticeChildData childData, View convertView) {
            this.context = context;
            this.itemView = convertView;
            this.childData = childData;

            titleContainer = (LinearLayout) convertView.findViewById(R.id.item_title_container);
            collapsedView = (TextView) convertView.findViewById(R.id.item_collapsed_hidden);
            expandedView = (LinearLayout) convertView.findViewById(R.id.item_expandable_hidden);
            checkBox = (CheckBox) convertView.findViewById(R.id.score_called);
            statusText = (TextView) convertView.findViewById(R.id.status);
            gridView = (MyGridView) convertView.findViewById(R.id.fill_in_blank_indexes);
        }

        /**
         * Re-reads the row from the live lists via getItemsForGroup instead of trusting the cached
         * childData, because a recycled convertView keeps the holder built for an earlier
         * position.
         */
        public void bind(final int groupIndex, final int childIndex) {
            childData = getItemsForGroup(groupIndex).get(childIndex);
            MixedTextView titleTextView = new MixedTextView(context, childData.getTitle());
            titleContainer.removeAllViews();
            titleContainer.addView(titleTextView);
            // A non-empty answer is turned into an HTML img tag on the API base URL and placed
            // before the content; an empty or null answer shows the content alone.
            if (childData.getAnswer() != null && !childData.getAnswer().isEmpty()) {
                String img_url = "<img src=\"" + ApiConfig.API_BASE_URL + childData.getAnswer() + "\" />";
                MixedTextView expandableTextView = new MixedTextView(context, img_url + childData.getContent(), R.color.answer_bg);
                expandedView.removeAllViews();
                expandedView.addView(expandableTextView);
            }
            else {
                MixedTextView expandableTextView = new MixedTextView(context, childData.getContent(), R.color.answer_bg);
                expandedView.removeAllViews();
                expandedView.addView(expandableTextView);
            }

            // 类型 2 为收起，1 为展开
            if (childData.getType() == 2) {
                // Any type other than 1 or 2 leaves the visibility from the recycled view
                // untouched.
                collapsedView.setVisibility(View.VISIBLE);
                expandedView.setVisibility(View.GONE);
            } else if (childData.getType() == 1) {
                collapsedView.setVisibility(View.GONE);
                expandedView.setVisibility(View.VISIBLE);
            }
            // Locked rows, whose wiki id was already in the helper's wikiIdMap or which were saved
            // as notes in onSaved, show the status text instead of the check box.
            if (childData.isLocked()) {
                checkBox.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
            } else {
                if (childData.isChecked()) {
                    // The listener is cleared before setChecked so restoring the stored state on a
                    // recycled view cannot fire a change callback for the previous row.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(true);
                } else {
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(false);
                }
                checkBox.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }
            // Only rows with at least one matched result are in the lists, so getQuestionResults
            // is non-null here.
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return childData.getQuestionResults().size();
                }

                @Override
                public Object getItem(int position) {
                    return childData.getQuestionResults().get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @SuppressLint("InflateParams")
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (childData.getQuestionResults().get(position).isRight) {
                        view = getLayoutInflater().inflate(R.layout.view_result_text_view_green, null);
                    }
                    else {
                        view = getLayoutInflater().inflate(R.layout.view_result_text_view, null);
                    }
                    final TextView indexView = (TextView) view.findViewById(R.id.view_result);
                    // The question index is turned into text with + "", and onClick reads that
                    // same text back as the "index" extra.
                    indexView.setText(childData.getQuestionResults().get(position).question_index + "");
                    indexView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Passes the full result list, subject id, set name and related wikis
                            // of the whole set, not just this row's results, so the next screen
                            // can move across all questions.
                            Intent intent = new Intent(HomeWorkResultActivity.this, HomeWorkViewResultActivity.class);
                            intent.putExtra("index", indexView.getText().toString());
                            intent.putExtra("queston_results", HomeWorkResultActivity.this.questionResults);
                            intent.putExtra("course_id", subjectId);
                            intent.putExtra("set_name", practiceName);
                            intent.putExtra("all_question_relate_wiki", questionRelatedWikis);
                            startActivity(intent);
                        }
                    });
                    return view;
                }
            });
            // Toggles between collapsed and expanded and writes the new type back to the row data,
            // so the state survives when the row is rebound from a recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (collapsedView.getVisibility() == View.GONE) {
                        collapsedView.setVisibility(View.VISIBLE);
                        expandedView.setVisibility(View.GONE);
                        getItemsForGroup(groupIndex).get(childIndex).setType(2);
                    } else if (collapsedView.getVisibility() == View.VISIBLE) {
                        collapsedView.setVisibility(View.GONE);
                        expandedView.setVisibility(View.VISIBLE);
                        getItemsForGroup(groupIndex).get(childIndex).setType(1);
                    }
                }
            });
        }
    }

    // -------------------------------------------------------------------------子节点Item用数据适配 End

    // -------------------------------------------------------------------------组节点Item用数据适配
    // Begin
    class ExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * getGroup and getChild return null; group and child views get their data straight from
         * the lists.
         */
        public Object getGroup(int groupPosition) {
            return null;
        }

        /**
         * One group per non-empty list: 2 when both lists have rows, 1 when only one does, 0 when
         * both are empty.
         */
        public int getGroupCount() {
            if (correctItems == null) {
            }
            int count = 0;
            if (correctItems.size() != 0) {
                count++;
            }
            if (wrongItems.size() != 0) {
                count++;
            }
            return count;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        /**
         * With no wrong rows, group 0 is the correct list; with wrong rows, group 0 is wrong and
         * group 1 is correct, matching getItemsForGroup.
         */
        public int getChildrenCount(int groupPosition) {
            if (groupPosition == 0 && wrongItems.size() == 0) {
                return correctItems.size();
            } else if (groupPosition == 0 && wrongItems.size() > 0) {
                return wrongItems.size();
            } else {
                return correctItems.size();
            }
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            // The header layout is chosen by what the group holds: the wrong group at position 0
            // uses the correct-rate layout, and any group holding correct rows uses the other
            // layout.
            if (groupPosition == 1) {
                convertView = getLayoutInflater().inflate(R.layout.homework_bottom_edit, null);
            } else if (groupPosition == 0) {
                if (wrongItems.size() == 0) {
                    convertView = getLayoutInflater().inflate(R.layout.homework_bottom_edit, null);
                } else
                    convertView = getLayoutInflater().inflate(R.layout.homework_correct_rate, null);
            }
            return convertView;
        }

        /**
         * 解析每个子节点ItemView
         */
        @SuppressLint("InflateParams")
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // Same mapping as getItemsForGroup; the item picked here only seeds a new ViewHolder,
            // since bind looks the row up again.
            ArrayList<PracticeChildData> items = null;
            if (groupPosition == 0) {
                items = wrongItems.size() == 0 ? correctItems : wrongItems;
            } else {
                items = correctItems;
            }

            // A holder is created only when inflating; recycled views keep theirs, which is why
            // bind refreshes its data every time.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.homework_report_item, null);
                convertView.setTag(new ViewHolder(HomeWorkResultActivity.this, items.get(childPosition), convertView));
            }
            ((ViewHolder) convertView.getTag()).bind(groupPosition, childPosition);
            return convertView;
        }

    }

    // -------------------------------------------------------------------------组节点Item用数据适配
    // End

    /**
     * 所有子节点Item对应的PracticeChildData的数据集
     */
    ArrayList<PracticeChildData> correctItems;
    ArrayList<PracticeChildData> wrongItems;
    private ExpandableListView listView;

    /**
     * Both counts come from Intent extras defaulting to 0 and are only passed to the score header.
     */
    private int totalQuestionCount;
    private int rightQuestionCount;
    String practiceName;
    int subjectId;

    /**
     * Keyed by Integer; each value supplies the title, content and wiki id of one child row.
     */
    private HashMap<Integer, HomeWorkWikiData> wikiDatas;
    /**
     * All question results of the set; buildItems distributes them onto rows by wiki id, and the
     * grid clicks forward the whole list.
     */
    ArrayList<QuestionResult> questionResults;
    ArrayList<ArrayList<Wiki>> questionRelatedWikis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before setupActionBar, which puts practiceName into the title.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        totalQuestionCount = intent.getIntExtra("total_question_count", 0);
        rightQuestionCount = intent.getIntExtra("right_question_count", 0);
        practiceName = intent.getStringExtra("practice_name");
        subjectId = intent.getIntExtra("subject_id", 0);
        wikiDatas = (HashMap<Integer, HomeWorkWikiData>) intent.getSerializableExtra("wiki_datas");
        questionResults = (ArrayList<QuestionResult>) intent.getSerializableExtra("question_results");
        questionRelatedWikis = (ArrayList<ArrayList<Wiki>>) intent.getSerializableExtra("all_question_relate_wiki");
        setContentView(R.layout.homework_report);
        setupActionBar();
        listView = (ExpandableListView) findViewById(R.id.list);
        // The header is added before buildItems, which may set the adapter straight away through
        // refreshList.
        listView.addHeaderView(new PracticeResultHeadView(this, rightQuestionCount, totalQuestionCount));
        buildItems();
    }

    private void buildItems() {
        wrongItems = new ArrayList<PracticeChildData>();
        correctItems = new ArrayList<PracticeChildData>();
        // Wiki ids in this map mark rows as locked, so they are never checked for saving.
        HashMap<Integer, Integer> practicedIds = DbUtils.getDbHelper().wikiIdMap;
        // With either extra missing, both lists stay empty and the method returns before
        // refreshList, so no adapter is set.
        if (questionResults == null || wikiDatas == null) {
            return;
        }

        // One row per wiki entry, built in the map's iteration order and all starting collapsed
        // and unchecked.
        ArrayList<PracticeChildData> childDatas = new ArrayList<PracticeChildData>();
        for (final Map.Entry<Integer, HomeWorkWikiData> entry : wikiDatas.entrySet()) {
            PracticeChildData childData = new PracticeChildData();
            childData.setTitle(StringUtils.normalizePunctuation(entry.getValue().title));
            childData.setContent(StringUtils.normalizePunctuation(entry.getValue().content));
            childData.setId(entry.getValue().wikiId);
            if (practicedIds.containsKey(childData.getId())) {
                childData.setLocked(true);
            } else {
                childData.setLocked(false);
            }
            childData.setType(2);
            childData.setChecked(false);
            childDatas.add(childData);
        }

        // Each result is compared against every row after Integer.valueOf on its wiki_id; a result
        // whose id matches no row is ignored.
        for (int i = 0; i < questionResults.size(); i++) {
            for (PracticeChildData childData : childDatas) {
                if (childData.getId() == Integer.valueOf(questionResults.get(i).wiki_id)) {
                    if (childData.questionResults == null) {
                        childData.questionResults = new ArrayList<QuestionResult>();
                    }
                    childData.questionResults.add(questionResults.get(i));
                }
            }
        }
        for (PracticeChildData childData : childDatas) {
            if (childData.questionResults != null && childData.questionResults.size() > 0) {
                // For example, results right, wrong, right on one row stop at the second and send
                // the row to wrongItems.
                boolean allRight = true;
                for (QuestionResult questionResult : childData.questionResults) {
                    if (!questionResult.isRight) {
                        allRight = false;
                        break;
                    }
                }
                // buildItems leaves correct rows unchecked and checks wrong rows unless they are
                // locked, so saveNotes picks up the unlocked wrong rows.
                if (allRight) {
                    childData.setChecked(false);
                    childData.allRight = true;
                    correctItems.add(childData);
                } else {
                    if (!childData.isLocked()) {
                        childData.setChecked(true);
                    }
                    childData.allRight = false;
                    wrongItems.add(childData);
                }
            }
        }

        // Notes are saved only when some row is wrong; the list is then filled by
        // SaveDataAsyncTask rather than here.
        if (questionResults.size() > 0 && wrongItems.size() > 0) {
            final NoteAssemble assemble = new NoteAssemble();
            assemble.title = practiceName;
            assemble.setCourseId(subjectId);
            // An assemble is looked up by set name and subject id; if missing it is saved and read
            // back so saveNotes gets the stored record with its id.
            NoteAssemble dbAssemble = DbUtils.getDbHelper().findAssembleByTitle(assemble.title, assemble.getCourseId());
            if (dbAssemble == null) {
                DbUtils.getDbHelper().saveAssemble(assemble);
                NoteAssemble assemble_tmp = DbUtils.getDbHelper().findAssembleByTitle(assemble.title, assemble.getCourseId());
                if (assemble_tmp == null) {
                    DebugTraceTool.debug(this, "assemble is empty");
                } else {
                    DebugTraceTool.debug(this, "assemble has existed");
                    saveNotes(assemble_tmp);
                }
            }
            else {
                saveNotes(dbAssemble);
            }
        } else {
            refreshList();
        }
    }

    /**
     * Replaces the adapter and expands each existing group: count is 0, 1 or 2, the same value
     * getGroupCount returns.
     */
    final void refreshList() {
        listView.setAdapter(new ExpandableListAdapter());
        int count = 0;
        if (correctItems.size() != 0) {
            count++;
        }
        if (wrongItems.size() != 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
        // Returning true consumes every group click, so groups stay expanded; the group indicator
        // is removed as well.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        listView.setGroupIndicator(null);
    }

    /**
     * 添加到服务器，显示结果
     */
    class SaveDataAsyncTask extends AsyncTask<ArrayList<Note>, Void, Void> {

        /**
         * Runs on the background thread through doInBackground; a null list skips the insert.
         */
        protected Void saveNoteList(ArrayList<Note>... params) {
            ArrayList<Note> coreNotes = params[0];
            if (coreNotes != null) {
                DbUtils.getDbHelper().insertNotes(coreNotes);
            }
            return null;
        }

        /**
         * Called from onPostExecute on the main thread, so it can touch the lists and the list
         * view.
         */
        protected void onSaved(Void result) {
            // Sync restarts only when the network is available; the notes are already stored
            // locally either way.
            if (NetworkUtils.isNetworkAvailable()) {
                RequestQueue.reset();
                RequestQueue.startSync();
            }
            DebugTraceTool.trace(this, "添加成功, 展示结果列表");
            // Every wrong row is locked after the save, so the rebuilt list shows status text
            // instead of check boxes.
            for (PracticeChildData data : wrongItems) {
                data.setLocked(true);
            }
            refreshList();
        }

        @Override
        protected Void doInBackground(ArrayList<Note>... params) {
            return saveNoteList(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onSaved(result);
        }
    }

    /**
     * Turns checked rows, wrong ones first, into notes under the given assemble id and hands them
     * to SaveDataAsyncTask.
     */
    private void saveNotes(final NoteAssemble assemble) {
        ArrayList<ChildData> items = new ArrayList<ChildData>();
        for (PracticeChildData dbData : wrongItems) {
            if (dbData.isChecked()) {
                items.add(dbData);
            }
        }
        for (PracticeChildData correctItem : correctItems) {
            if (correctItem.isChecked()) {
                items.add(correctItem);
            }
        }
        DebugTraceTool.debug(this, assemble.id + "  id");
        ArrayList<Note> notes = new ArrayList<Note>();
        // Row ids start at the current time in milliseconds and go up by one per note, e.g. start
        // 1000 and three notes give "1000", "1001", "1002".
        long rowId = System.currentTimeMillis();
        for (int i = 0; i < items.size(); i++) {
            ChildData dbData = items.get(i);
            Note note = new Note();
            note.rowId = String.valueOf(rowId);
            note.title = dbData.getTitle();
            note.content = dbData.getContent();
            note.wikiID = dbData.getId();
            if (dbData.getAnswer() != null) {
                // With an answer, the note keeps both a local path in the wiki image dir, named
                // with ImageUtils.getFileName on the answer, and the full remote URL.
                note.imgLocalUrl = ImageUtils.wikiDir + File.separator
                        + ImageUtils.getFileName(dbData.getAnswer());
                note.imageUrl = ApiConfig.API_BASE_URL + dbData.getAnswer();
            }
            note.isSyn = 2;
            note.assemble_id = assemble.id;
            note.createTime = System.currentTimeMillis();
            note.modifyTime = System.currentTimeMillis();
            note.allowReview = 1;
            notes.add(note);
            rowId++;
            // Sleeps 1 ms per note on the calling thread so each note's createTime and modifyTime
            // read the clock at least a millisecond after the previous note's.
            SystemClock.sleep(1);
        }
        // The save runs off the main thread; refreshList follows in onPostExecute via onSaved.
        new SaveDataAsyncTask().execute(notes);
    }

    @SuppressWarnings("deprecation")
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // A custom TextView replaces the standard title; it shows a back drawable and finishes the
        // activity when tapped.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView textView = new TextView(this, null);
        textView.setId(R.id.title);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.actionbar_back, 0, 0, 0);
        textView.setTextColor(getResources().getColor(R.color.base_titie_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setClickable(true);
        textView.setPadding(0, 0, 32, 0);
        // The title is the set name plus a fixed suffix; a null practiceName would appear as
        // "null".
        textView.setText(practiceName + "做题结果");
        textView.setSingleLine(true);
        actionBar.setCustomView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The one rule for group positions: group 0 is wrongItems unless it is empty, in which case it
     * is correctItems, and any other group is correctItems.
     */
    private ArrayList<PracticeChildData> getItemsForGroup(int groupIndex) {
        ArrayList<PracticeChildData> items = null;
        if (groupIndex == 0) {
            items = wrongItems.size() == 0 ? correctItems : wrongItems;
        } else {
            items = correctItems;
        }
        return items;
    }

}
