/*
 * Collects a one-to-five star rating and a text comment for the plan passed in the launching
 * intent, then sends both through CoachCommentApis.writeComment. onCreate reads the plan, inflates
 * the layout, builds the action bar and then wires the views. The activity handles star and submit
 * clicks itself. Helper classes handle text changes, the title tap, both buttons of the leave
 * dialog and the request result. The helpers read commentInput and submitButton directly, so those
 * two fields are not private.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.R;
import com.belvera.http.api.CoachCommentApis;
import com.belvera.module.MySelectedPlan;

public class CoachCommentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    EditText commentInput;
    Button submitButton;
    /**
     * Star count the user picked, from 1 to 5; it is set to 5 in onCreate, so submitting without
     * tapping a star sends 5.
     */
    private int rating;
    /**
     * Plan being reviewed; only its plan_id goes into the request.
     */
    private MySelectedPlan plan;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        rating = 5;
        // The plan is read from the "plan" extra; getSerializableExtra returns null when that
        // extra is absent.
        plan = (MySelectedPlan) getIntent().getSerializableExtra("plan");
        setContentView(R.layout.activity_coach_comment);
        setupActionBar();
        // Must run after setContentView, since findViewById searches the inflated layout.
        initViews();
    }

    private void initViews() {
        star1 = (ImageView) findViewById(R.id.coach_comment_s1);
        star2 = (ImageView) findViewById(R.id.coach_comment_s2);
        star3 = (ImageView) findViewById(R.id.coach_comment_s3);
        star4 = (ImageView) findViewById(R.id.coach_comment_s4);
        star5 = (ImageView) findViewById(R.id.coach_comment_s5);
        commentInput = (EditText) findViewById(R.id.coach_comment_edittext);
        submitButton = (Button) findViewById(R.id.coach_comment_submit);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Submit starts grey and disabled because the field starts empty; the watcher added next
        // toggles it as text appears or disappears.
        submitButton.setBackgroundColor(Color.parseColor("#B3B3B3"));
        submitButton.setEnabled(false);
        commentInput.addTextChangedListener(new CoachCommentActivity$1(this));
    }

    /**
     * Replaces the standard title with a clickable TextView that shows a refresh icon and a label;
     * tapping it opens the leave dialog rather than submitting.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView progressBar = new TextView(this, null);
        progressBar.setId(R.id.custom_loadingbar);
        progressBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh_icon, 0, 0, 0);
        progressBar.setTextColor(getResources().getColor(R.color.menu_active));
        progressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        progressBar.setGravity(Gravity.CENTER_VERTICAL);
        progressBar.setClickable(true);
        // Padding values are in pixels, so the 32-pixel right gap differs in size across screen
        // densities.
        progressBar.setPadding(0, 0, 32, 0);
        progressBar.setText(" 发表评价 ");
        actionBar.setCustomView(progressBar);
        progressBar.setOnClickListener(new CoachCommentActivity$2(this));
    }

    /**
     * Back does not leave at once; it asks for confirmation so an unsent comment is not lost by
     * accident.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();

    }

    /**
     * Confirming leaves the screen through CoachCommentActivity$4; cancelling only closes the
     * dialog through CoachCommentActivity$3.
     */
    final void showExitDialog() {
        new AlertDialog.Builder(CoachCommentActivity.this)
                .setMessage("评价未完成，确定离开？")
                .setPositiveButton("确定", new CoachCommentActivity$4(this))
                .setNegativeButton("取消", new CoachCommentActivity$3(this)).create().show();
    }

    /**
     * A star tap sets rating to that star's position, fills it and every star before it, and
     * clears the rest. For example, tapping the third star sets rating to 3 and shows stars 1 to 3
     * filled and stars 4 and 5 empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.coach_comment_s1:
            rating = 1;
            star1.setImageResource(R.drawable.icon_star);
            star2.setImageResource(R.drawable.icon_star_unselected);
            star3.setImageResource(R.drawable.icon_star_unselected);
            star4.setImageResource(R.drawable.icon_star_unselected);
            star5.setImageResource(R.drawable.icon_star_unselected);
            break;

        case R.id.coach_comment_s2:
            rating = 2;
            star1.setImageResource(R.drawable.icon_star);
            star2.setImageResource(R.drawable.icon_star);
            star3.setImageResource(R.drawable.icon_star_unselected);
            star4.setImageResource(R.drawable.icon_star_unselected);
            star5.setImageResource(R.drawable.icon_star_unselected);
            break;

        case R.id.coach_comment_s3:
            rating = 3;
            star1.setImageResource(R.drawable.icon_star);
            star2.setImageResource(R.drawable.icon_star);
            star3.setImageResource(R.drawable.icon_star);
            star4.setImageResource(R.drawable.icon_star_unselected);
            star5.setImageResource(R.drawable.icon_star_unselected);
            break;

        case R.id.coach_comment_s4:
            rating = 4;

            star1.setImageResource(R.drawable.icon_star);
            star2.setImageResource(R.drawable.icon_star);
            star3.setImageResource(R.drawable.icon_star);
            star4.setImageResource(R.drawable.icon_star);
            star5.setImageResource(R.drawable.icon_star_unselected);
            break;

        case R.id.coach_comment_s5:
            rating = 5;

            star1.setImageResource(R.drawable.icon_star);
            star2.setImageResource(R.drawable.icon_star);
            star3.setImageResource(R.drawable.icon_star);
            star4.setImageResource(R.drawable.icon_star);
            star5.setImageResource(R.drawable.icon_star);
            break;

        // Submit is enabled only while the field has text, so the comment sent here is non-empty;
        // it is sent along with the plan id and the current rating. The reply arrives later in
        // CoachCommentActivity$5, which decides whether the screen closes.
        case R.id.coach_comment_submit:
            CoachCommentApis.writeComment(plan.plan_id, rating, commentInput
                    .getEditableText().toString(), new CoachCommentActivity$5(this));
            break;
        }

    }
}
