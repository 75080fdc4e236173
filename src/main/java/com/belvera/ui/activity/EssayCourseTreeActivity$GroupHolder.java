/*
 * Holds the title and two icon views of one course-tree row.
 */
package com.belvera.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class EssayCourseTreeActivity$GroupHolder {
    TextView titleView;
    ImageView leftIcon;
    ImageView rightIcon;
}
