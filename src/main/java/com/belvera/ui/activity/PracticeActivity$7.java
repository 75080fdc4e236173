/*
 * Appends the questions from a fetch response to the activity's questionList, makes the list's
 * first entry the current question, syncs the favourite icon and isFavorited flag with it, raises
 * totalNumber and refreshes the pages; on error it hides loading and shows a fixed toast.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.QuestionDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.QuestionModel;
import com.belvera.utils.ToastUtils;

class PracticeActivity$7 extends HttpApiBase.ApiBaseCallback {

    PracticeActivity$7(PracticeActivity practiceactivity) {
        activity = practiceactivity;
    }

    @Override
    public void onSuccess(BaseDto basedto) {
        super.onSuccess(basedto);
        // Loading is hidden only while the activity is not finishing, but the rest of the method
        // still runs either way.
        if(!activity.isFinishing())
            activity.hideLoading();
        QuestionDto questiondto = (QuestionDto) basedto;
        // A null list leaves all activity state unchanged.
        if(questiondto.questoinList != null) {
            activity.questionList.addAll(questiondto.questoinList);
            if(activity.questionList.size() != 0) {
                activity.currentQuestion = (QuestionModel)activity.questionList.get(0);
                // With favMenuItem null, neither the icon nor isFavorited changes.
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
                activity.totalNumber += activity.questionList.size();
                activity.refreshQuestions();
            }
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
