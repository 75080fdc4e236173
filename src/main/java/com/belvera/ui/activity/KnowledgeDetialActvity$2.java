/*
 * Rebuilds the list for the current group when a question-progress request completes. Success
 * copies question_num and practised from the response into practiceFirst and practiceSecond, while
 * failure sets both to 0; both paths then run the same rebuild. The rebuild replaces the plan
 * header when hasPlan is set and planRecommend exists, and replaces the practice header when the
 * current group is checked. It then calls setupFooterView, installs a new adapter over the current
 * group's children, and sets the collect icon from the group's lock state.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.QuestionProgressDto;
import com.belvera.http.HttpApiBase;
import com.belvera.ui.widget.WikiPlanView;
import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.utils.DebugTraceTool;

class KnowledgeDetialActvity$2 extends HttpApiBase.ApiBaseCallback {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$2(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        DebugTraceTool.trace(this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
        // Zero counts let the practice header still be drawn after a failed request, showing 0 and
        // 0.
        this.activity.practiceFirst = 0;
        this.activity.practiceSecond = 0;
        if (this.activity.hasPlan && this.activity.planRecommend != null) {
            // The old header is removed before the new one is added, so repeated responses do not
            // stack plan headers.
            this.activity.listView.removeHeaderView(this.activity.planView);
            this.activity.planView = new WikiPlanView(this.activity, this.activity.planRecommend);
            this.activity.listView.addHeaderView(this.activity.planView);
        }
        // currentGroupIndex must be a valid index into groupList or get throws; the practice
        // header is shown only for a checked group.
        if (((GroupData) this.activity.groupList.get(this.activity.currentGroupIndex)).isChecked()) {
            this.activity.listView.removeHeaderView(this.activity.practiceView);
            // Built with the counts set above, which are 0 and 0 on this path.
            this.activity.practiceView = new KnowledgeDetialActvity$WikiPracticeView(this.activity, this.activity, this.activity.practiceFirst, this.activity.practiceSecond);
            this.activity.listView.addHeaderView(this.activity.practiceView);
        }
        // Headers are updated before a new adapter is attached below.
        this.activity.setupFooterView();
        // A new adapter is built on every response from the current group's children in
        // dataHolder.
        this.activity.knowledgeAdapter = new KnowledgeDetialActvity$KnowledgeAdapter(this.activity, this.activity, this.activity.dataHolder.getGroup(this.activity.currentGroupIndex).getChildren());
        this.activity.listView.setAdapter(this.activity.knowledgeAdapter);
        // A locked group shows selection_mark_pushed and an unlocked one shows
        // selection_mark_push; with no dataHolder or collectItem the icon is left alone.
        if (this.activity.dataHolder != null && this.activity.collectItem != null) {
            if (this.activity.dataHolder.isGroupLocked(this.activity.currentGroupIndex)) {
                this.activity.collectItem.setIcon(R.drawable.selection_mark_pushed);
            } else {
                this.activity.collectItem.setIcon(R.drawable.selection_mark_push);
            }
        }
    }

    @Override
    public void onSuccess(BaseDto dto) {
        super.onSuccess(dto);
        // The response must be a QuestionProgressDto with a non-null progress, or the cast or the
        // field reads below throw.
        QuestionProgressDto progressDto = (QuestionProgressDto)dto;
        // E.g. question_num 20 and practised 5 give practiceFirst 20 and practiceSecond 5 for the
        // practice header.
        this.activity.practiceFirst = progressDto.progress.question_num;
        this.activity.practiceSecond = progressDto.progress.practised;
        // From here on the steps match onError exactly, so any change to the rebuild must be made
        // in both methods.
        if (this.activity.hasPlan && this.activity.planRecommend != null) {
            this.activity.listView.removeHeaderView(this.activity.planView);
            this.activity.planView = new WikiPlanView(this.activity, this.activity.planRecommend);
            this.activity.listView.addHeaderView(this.activity.planView);
        }
        if (((GroupData) this.activity.groupList.get(this.activity.currentGroupIndex)).isChecked()) {
            this.activity.listView.removeHeaderView(this.activity.practiceView);
            this.activity.practiceView = new KnowledgeDetialActvity$WikiPracticeView(this.activity, this.activity, this.activity.practiceFirst, this.activity.practiceSecond);
            this.activity.listView.addHeaderView(this.activity.practiceView);
        }
        this.activity.setupFooterView();
        this.activity.knowledgeAdapter = new KnowledgeDetialActvity$KnowledgeAdapter(this.activity, this.activity, this.activity.dataHolder.getGroup(this.activity.currentGroupIndex).getChildren());
        this.activity.listView.setAdapter(this.activity.knowledgeAdapter);
        if (this.activity.dataHolder != null && this.activity.collectItem != null) {
            if (this.activity.dataHolder.isGroupLocked(this.activity.currentGroupIndex)) {
                this.activity.collectItem.setIcon(R.drawable.selection_mark_pushed);
            } else {
                this.activity.collectItem.setIcon(R.drawable.selection_mark_push);
            }
        }
    }
}
