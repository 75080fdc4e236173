/*
 * Moves the practice to the question after startIndex, or ends the round when none is left. With
 * wrong answers the end starts the wrong-question review and clears allCorrect; if all were
 * correct it submits the record, shows a dialog and closes after 2000 ms; any other end closes and
 * opens the result at once.
 */
package com.belvera.ui.activity;

import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belvera.module.QuestionModel;

class PracticeActivity$8 implements Runnable {

    PracticeActivity$8(PracticeActivity practiceactivity, int i) {
        activity = practiceactivity;
        startIndex = i;
        // For example, startIndex 4 gives index 5, which on a five-question list ends the round.
        index = startIndex + 1;
    }

    @Override
    public void run() {
        if(index < activity.questionList.size()) {
            activity.currentQuestion = (QuestionModel)activity.questionList.get(index);
            activity.viewPager.setCurrentItem(index);
            if(activity.currentNumber > activity.totalNumber)
                activity.currentNumber--;
            activity.progressText.setText((new StringBuilder()).append(activity.currentNumber).append("/").append(activity.totalNumber).toString());
        } else
        if(activity.wrongQuestions.size() > 0) {
            activity.startWrongReview();
            activity.allCorrect = false;
        } else
        if(activity.allCorrect) {
            activity.submitRecord();
            if(!activity.isFinishing())
            {
                SweetAlertDialog sweetalertdialog = (new SweetAlertDialog(activity, 2)).setTitleText("全部答对!").setContentText("");
                sweetalertdialog.show();
            }
            // Handler() binds to the looper of the thread running this task; the close runs there
            // 2000 ms later.
            android.os.Handler handler = new Handler();
            handler.postDelayed(new PracticeActivity$8$1(this), 2000L);
        } else
        {
            activity.finish();
            activity.openResult();
        }
    }

    final PracticeActivity activity;
    int index;
    final int startIndex;
}
