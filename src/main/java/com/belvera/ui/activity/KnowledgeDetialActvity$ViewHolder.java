/*
 * Holds the views of one knowledge row and fills them from a ChildData item. bind builds the
 * question and answer as MixedTextViews and shows either the add button or the collected label,
 * according to the locked flag. It shows either the content or the hint, according to the type,
 * places the guide layer and sets fresh click listeners carrying the position. addKnowledge marks
 * the child checked, finds or creates the note assemble for the activity's setName and course, and
 * hands the current group to it. The holder reads and writes the activity's groupList,
 * currentGroupIndex and guide fields directly.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

class KnowledgeDetialActvity$ViewHolder {
    private ChildData child;
    private LinearLayout contentContainer;
    final KnowledgeDetialActvity activity;
    Context context;
    View highlightView;
    View itemView;
    LinearLayout contentView;
    TextView hintView;
    ImageButton addButton;
    TextView collectedLabel;
    RelativeLayout guideLayer;

    /**
     * Views are looked up once here; bind only changes their contents, visibility and listeners.
     */
    public KnowledgeDetialActvity$ViewHolder(KnowledgeDetialActvity actvity, Context context, View itemView) {
        activity = actvity;
        this.context = context;
        this.itemView = itemView;
        this.contentContainer = (LinearLayout) itemView.findViewById(R.id.answer_container);
        this.hintView = (TextView) itemView.findViewById(R.id.look_answer);
        this.contentView = (LinearLayout) itemView.findViewById(R.id.answer_content);
        this.addButton = (ImageButton) itemView.findViewById(R.id.knowledge_add);
        this.collectedLabel = (TextView) itemView.findViewById(R.id.collected_label);
        this.highlightView = itemView.findViewById(R.id.v_item_highlight);
        this.guideLayer = (RelativeLayout) itemView.findViewById(R.id.layer_guide);
    }

    public void bind(ChildData child, int position) {
        this.child = child;
        // A null child leaves the row as the previous bind left it, including its old listeners.
        if (this.child != null) {
            // The large text size preference defaults to false.
            boolean isBig = ((Boolean) SharedPreferencesUtil.getPreference(this.context, "knowledge_big_textsize", Boolean.valueOf(false))).booleanValue();
            MixedTextView tv_question = new MixedTextView(this.context, this.child.getTitle(), false, isBig);
            // Old question and answer views are removed first, or a recycled row would stack them.
            this.contentContainer.removeAllViews();
            this.contentContainer.addView(tv_question);
            // With a non-empty answer path, an img tag pointing at API_BASE_URL plus that path
            // goes before the content; for example, the path x gives an image at API_BASE_URL +
            // "x" followed by the content text.
            if (this.child.getAnswer() != null && !this.child.getAnswer().isEmpty()) {
                MixedTextView tv_answer = new MixedTextView(this.context, "<img src=\"" + com.belvera.http.ApiConfig.API_BASE_URL + this.child.getAnswer() + "\" />" + this.child.getContent(), R.drawable.bgpic, isBig);
                this.contentView.removeAllViews();
                this.contentView.addView(tv_answer);
            } else {
                MixedTextView tv_answer = new MixedTextView(this.context, this.child.getContent(), R.drawable.bgpic, isBig);
                this.contentView.removeAllViews();
                this.contentView.addView(tv_answer);
            }
            // A locked child shows the collected label in place of the add button.
            if (this.child.isLocked()) {
                this.addButton.setVisibility(View.GONE);
                this.collectedLabel.setVisibility(View.VISIBLE);
            } else {
                this.addButton.setVisibility(View.VISIBLE);
                this.collectedLabel.setVisibility(View.GONE);
            }
            // Type 1 is the value set when the row is clicked open, so an opened answer stays open
            // after scrolling.
            if (this.child.getType() == 1) {
                this.contentView.setVisibility(View.VISIBLE);
                this.hintView.setVisibility(View.GONE);
            } else {
                this.hintView.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.GONE);
            }
            // The guide layer shows only on the row whose position equals lastIndex.
            if (this.activity.shouldShowGuide() && this.activity.lastIndex == position) {
                this.guideLayer.setVisibility(View.VISIBLE);
            } else {
                this.guideLayer.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so that they carry this bind's position, not
            // the one from the row's previous item.
            this.addButton.setOnClickListener(new KnowledgeDetialActvity$ViewHolder$1(this, position));
            this.collectedLabel.setOnClickListener(new KnowledgeDetialActvity$ViewHolder$2(this, position));
            this.itemView.setOnClickListener(new KnowledgeDetialActvity$ViewHolder$3(this, position));
            this.guideLayer.setOnClickListener(new KnowledgeDetialActvity$ViewHolder$4(this));
        }
    }

    /**
     * Marks the ChildData at this position in the current group as checked before any database
     * work.
     */
    final void addKnowledge(int position) {
        ((ChildData) ((GroupData) this.activity.groupList.get(this.activity.currentGroupIndex)).getChildren().get(position)).setChecked(true);
        MobclickAgent.onEvent(this.context, "add_knowledge_button");
        NoteAssemble noteAssemble = new NoteAssemble();
        noteAssemble.title = this.activity.setName;
        noteAssemble.setCourseId(this.activity.courseId);
        // The assemble is looked up by title and course id; when none exists, one is saved and
        // read back, so that the stored object is passed on.
        NoteAssemble assemble = DbUtils.getDbHelper().findAssembleByTitle(noteAssemble.title, noteAssemble.getCourseId());
        if (assemble == null) {
            DbUtils.getDbHelper().saveAssemble(noteAssemble);
            assemble = DbUtils.getDbHelper().findAssembleByTitle(noteAssemble.title, noteAssemble.getCourseId());
        }
        // Only the group index goes to addChildNotesToAssemble; the position is passed on to
        // checkChild.
        this.activity.addChildNotesToAssemble(assemble, this.activity.currentGroupIndex);
        this.activity.checkChild(this.activity.currentGroupIndex, position);
        // The row's views switch to the collected state directly, without a rebind.
        this.addButton.setVisibility(View.GONE);
        this.collectedLabel.setVisibility(View.VISIBLE);
    }
}
