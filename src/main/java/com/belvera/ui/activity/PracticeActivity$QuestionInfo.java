/*
 * Serializable record of one answered question (its id, selected option, subject id, correctness
 * and wiki mark), written by Gson under the snake_case keys that the @SerializedName annotations
 * give.
 */
package com.belvera.ui.activity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class PracticeActivity$QuestionInfo implements Serializable {

    PracticeActivity$QuestionInfo(PracticeActivity practiceactivity) {
        activity = practiceactivity;
    }

    @SerializedName("question_id")
    public int questionId;

    @SerializedName("selected")
    public String selected;

    @SerializedName("subject_id")
    public int subjectId;

    @SerializedName("is_correct")
    public int isCorrect;

    @SerializedName("wiki_mark")
    public int wikiMark;

    // transient: Gson would otherwise serialize the whole activity into result_string.
    final transient PracticeActivity activity;
}
