/*
 * Pager adapter that shows one tab per course in the activity's filtered course list, with each
 * tab titled by course name. getItem maps each course id from 15 to 23 to one subject fragment
 * type and caches the instance in the activity's matching field, so filterErrorQuestions and
 * showAllQuestions reach the same objects the pager shows. Fragments are created with the
 * activity's showStore flag. getItemPosition returns POSITION_NONE, so on a data change the pager
 * drops its pages and asks for them again.
 */
package com.belvera.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvera.module.PhaseCourse;
import com.belvera.ui.fragment.questionrecord.QuestionRecordBiologyFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordChemFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordChineseFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordEngFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordGeoFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordHistoryFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordMathFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordPhysicalFragment;
import com.belvera.ui.fragment.questionrecord.QuestionRecordPoliticsFragment;

public class QuestionRecordActivity$MyPagerAdapter extends FragmentPagerAdapter {
    final QuestionRecordActivity activity;

    @Override
    public CharSequence getPageTitle(int i) {
        // Titles come straight from the course list, so tab order follows the order in which
        // courses were saved and filtered in loadCourses.
        return ((PhaseCourse)activity.courses.get(i)).name;
    }

    @Override
    public int getCount() {
        // An empty course list, for example when no course preference was saved, gives a pager
        // with no tabs.
        return activity.courses.size();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // Example: a course with id 16 at position 0 creates the math fragment on the first call,
        // and later calls for id 16 return that same cached instance.
        switch (((PhaseCourse) activity.courses.get(i)).id) {
            case 15:
                // The cache lives in activity fields, so a new adapter from a later setupPager
                // call reuses existing fragments. showStore is applied only when a fragment is
                // first created.
                if(activity.chineseFragment == null)
                    activity.chineseFragment = new QuestionRecordChineseFragment(activity.showStore);
                fragment = activity.chineseFragment;
                break;
            case 16:
                if(activity.mathFragment == null)
                    activity.mathFragment = new QuestionRecordMathFragment(activity.showStore);
                fragment = activity.mathFragment;
                break;
            case 17:
                if(activity.engFragment == null)
                    activity.engFragment = new QuestionRecordEngFragment(activity.showStore);
                fragment = activity.engFragment;
                break;
            case 18:
                if(activity.physicalFragment == null)
                    activity.physicalFragment = new QuestionRecordPhysicalFragment(activity.showStore);
                fragment = activity.physicalFragment;
                break;
            case 19:
                if(activity.chemFragment == null)
                    activity.chemFragment = new QuestionRecordChemFragment(activity.showStore);
                fragment = activity.chemFragment;
                break;
            case 20:
                if(activity.biologyFragment == null)
                    activity.biologyFragment = new QuestionRecordBiologyFragment(activity.showStore);
                fragment = activity.biologyFragment;
                break;
            case 21:
                if(activity.historyFragment == null)
                    activity.historyFragment = new QuestionRecordHistoryFragment(activity.showStore);
                fragment = activity.historyFragment;
                break;
            case 22:
                if(activity.geoFragment == null)
                    activity.geoFragment = new QuestionRecordGeoFragment(activity.showStore);
                fragment = activity.geoFragment;
                break;
            case 23:
                if(activity.politicsFragment == null)
                    activity.politicsFragment = new QuestionRecordPoliticsFragment(activity.showStore);
                fragment = activity.politicsFragment;
                break;
            default:
                // Only the nine ids above have a mapping, and any other id produces no fragment
                // for its position.
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE: on a data change every existing page counts as
        // removed, so the pager requests its fragments again.
        return -2;
    }

    public QuestionRecordActivity$MyPagerAdapter(QuestionRecordActivity questionrecordactivity, FragmentManager fragmentmanager) {
        // setupPager passes the activity's support fragment manager, which holds the fragments
        // this adapter creates.
        super(fragmentmanager);
        activity = questionrecordactivity;
    }
}
