/*
 * Starts a follow-up round from a question response. A null or empty list finishes and opens the
 * result; otherwise the four per-round lists are cleared and refilled, the first question becomes
 * current with its favourite state synced, totalNumber grows, the pages are rebuilt and a message
 * dialog is shown. Errors hide loading and show a fixed toast.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.QuestionDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.QuestionModel;
import com.belvera.utils.ToastUtils;

class PracticeActivity$9 extends HttpApiBase.ApiBaseCallback {

    PracticeActivity$9(PracticeActivity practiceactivity) {
        activity = practiceactivity;
    }

    @Override
    public void onSuccess(BaseDto basedto) {
        super.onSuccess(basedto);
        activity.hideLoading();
        QuestionDto questiondto = (QuestionDto) basedto;
        if(questiondto.questoinList == null || questiondto.questoinList.size() == 0)
        {
            activity.finish();
            activity.openResult();
        } else
        {
            // Clearing the other three lists too keeps the last round's answers and wikis off the
            // new pages; an empty wikiLists gives each page wikiCount 0.
            activity.questionList.clear();
            activity.wrongQuestions.clear();
            activity.answerRecords.clear();
            activity.wikiLists.clear();
            activity.questionList.addAll(questiondto.questoinList);
            activity.currentQuestion = (QuestionModel)activity.questionList.get(0);
            if(activity.favMenuItem != null)
                if(activity.isFavorite(activity.currentQuestion))
                {
                    activity.favMenuItem.setIcon(com.belvera.R.drawable.collected);
                    activity.isFavorited = true;
                } else
                {
                    activity.favMenuItem.setIcon(com.belvera.R.drawable.favorite);
                    activity.isFavorited = false;
                }
            // Counts carry on from the earlier round, e.g. totalNumber 10 plus 3 new questions
            // gives 13.
            activity.totalNumber += activity.questionList.size();
            activity.refreshQuestions();
            // Setting the adapter again makes the ViewPager discard its pages and build them from
            // the new list.
            activity.viewPager.setAdapter(activity.adapter);
            activity.reviewDialog = new AlertDialog.Builder(activity);
            activity.reviewDialog.setMessage("\u6839\u636E\u51FA\u9519\u77E5\u8BC6\u70B9\uFF0C\u63A8\u9001\u4EE5\u4E0B\u9898\u76EE");
            activity.reviewDialog.setPositiveButton("\u786E\u5B9A", null);
            if(!activity.isFinishing())
                activity.reviewDialog.show();
        }
    }

    @Override
    public void onError(VolleyError volleyerror) {
        super.onError(volleyerror);
        activity.hideLoading();
        ToastUtils.showToast("\u7F51\u7EDC\u5F02\u5E38");
    }

    final PracticeActivity activity;
}
