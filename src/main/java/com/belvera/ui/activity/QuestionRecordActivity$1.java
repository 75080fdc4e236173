/*
 * Gson TypeToken subclass that captures the generic type ArrayList<PhaseCourse>, so loadCourses
 * can deserialize the saved course JSON into a typed list rather than raw maps.
 */
package com.belvera.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.belvera.module.PhaseCourse;

import java.util.ArrayList;

class QuestionRecordActivity$1 extends TypeToken<ArrayList<PhaseCourse>> {
    final QuestionRecordActivity activity;

    QuestionRecordActivity$1(QuestionRecordActivity questionrecordactivity) {
        activity = questionrecordactivity;
    }
}
