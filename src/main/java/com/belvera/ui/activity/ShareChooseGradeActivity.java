/*
 * Lets the user pick one of three grades for a note assembly and publish it. The assembly arrives
 * as the Serializable extra "obj_note_assemble"; checking a grade box stores a share code derived
 * from the assembly's course id and that grade, and tapping the share button sends the assembly
 * id, that code and a short title digest through OpenSetApis.openSet. On success a non-cancelable
 * dialog appears; its button writes the returned open id onto the assembly, opens
 * ShareMallActivity2 and saves the assembly to the database.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetIdDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.OpenSetApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.widget.RoundProgressBar;
import com.belvera.utils.DebugTraceTool;

import java.util.List;

/** 分享笔记集时选择年级 **/
public class ShareChooseGradeActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private TextView titleView;
	private TextView amountView;
	private ImageView iconView;
	private RoundProgressBar progressBar;
	private CheckBox gradeCheckBox1;
	private CheckBox gradeCheckBox2;
	private CheckBox gradeCheckBox3;
	private TextView shareButton;
	/**
	 * Read from the intent in onCreate; later gets its open_set_id set and written back after a
	 * successful share.
	 */
	NoteAssemble assemble;
	/**
	 * Copied from the assembly once in onCreate and used only to pick the share code group.
	 */
	private int courseId;
	/**
	 * Stays 0 until a grade box is first checked; unchecking a box does not reset it, so onClick
	 * checks the boxes instead of this value.
	 */
	private int shareCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_grade_choice);
		this.setupActionBar();
		titleView = (TextView) findViewById(R.id.tv_assemble_item_largefont_share);  
        amountView = (TextView) findViewById(R.id.tv_assemble_item_rate_share);  
        gradeCheckBox1 = (CheckBox) findViewById(R.id.cb_share_grade_choice_1);
        gradeCheckBox2 = (CheckBox) findViewById(R.id.cb_share_grade_choice_2);
        gradeCheckBox3 = (CheckBox) findViewById(R.id.cb_share_grade_choice_3);
        shareButton = (TextView) findViewById(R.id.tv_share_grade_choice_action);  
        progressBar = (RoundProgressBar) findViewById(R.id.rpb_assemble_progress_share);  
        iconView = (ImageView) findViewById(R.id.imgv_assemble_icon_share);  
		// The intent must carry this extra; without it assemble is null and the next line throws.
		assemble = (NoteAssemble) (getIntent().getSerializableExtra("obj_note_assemble"));
		courseId = assemble.getCourseId();
		titleView.setText(assemble.title);
		amountView.setText(String.valueOf(assemble.noteAmount));
		progressBar.setCricleProgressColor(getResources().getColor(assemble.getCourseColor()));
		iconView.setImageResource(assemble.getCourseIconImg(true));
		gradeCheckBox1.setOnCheckedChangeListener(this);
		gradeCheckBox2.setOnCheckedChangeListener(this);
		gradeCheckBox3.setOnCheckedChangeListener(this);
		shareButton.setOnClickListener(this);
	}

	private void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeButtonEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayShowCustomEnabled(true);
        TextView t = new TextView(this, null);
        if (MyApplication.themeConfig.isNightMode()) {
        	t.setTextColor(getResources().getColor(R.color.primary_dark_theme_color));
        } else {
        	t.setTextColor(getResources().getColor(R.color.primary_white_theme_color));
        }
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        t.setId(R.id.action_bar_center_tv);
        t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setPadding(5, 0, 32, 0);
        t.setClickable(true);
        t.setText("选择年级");
        t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
        ab.setCustomView(t);
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The three boxes act as one single-choice group: checking one unchecks the other two, and
		// the share button background shows whether any box is checked.
		switch (buttonView.getId()) {
		case R.id.cb_share_grade_choice_1:
			if (isChecked) {
				computeShareCode(1);
				// Listeners are detached before unchecking the other boxes so setChecked(false)
				// does not call back into this method, then reattached so later taps still reach
				// it.
				gradeCheckBox2.setOnCheckedChangeListener(null);
				gradeCheckBox3.setOnCheckedChangeListener(null);
				gradeCheckBox2.setChecked(false);
				gradeCheckBox3.setChecked(false);
				gradeCheckBox2.setOnCheckedChangeListener(this);
				gradeCheckBox3.setOnCheckedChangeListener(this);
				shareButton.setBackgroundResource(R.drawable.share_selector_completed);
			} else {
				// Re-reads all three boxes; the box that fired is already unchecked here and the
				// others were cleared when it was checked, so this normally picks the default
				// background.
				if (!gradeCheckBox1.isChecked() && !gradeCheckBox2.isChecked() && !gradeCheckBox3.isChecked()) {
					shareButton.setBackgroundResource(R.drawable.share_selector_defual);
				} else {
					shareButton.setBackgroundResource(R.drawable.share_selector_completed);
				}
			}
			break;
		case R.id.cb_share_grade_choice_2:
			if (isChecked) {
				computeShareCode(2);
				gradeCheckBox1.setOnCheckedChangeListener(null);
				gradeCheckBox3.setOnCheckedChangeListener(null);
				gradeCheckBox1.setChecked(false);
				gradeCheckBox3.setChecked(false);
				gradeCheckBox1.setOnCheckedChangeListener(this);
				gradeCheckBox3.setOnCheckedChangeListener(this);
				shareButton.setBackgroundResource(R.drawable.share_selector_completed);
			} else {
				if (!gradeCheckBox1.isChecked() && !gradeCheckBox2.isChecked() && !gradeCheckBox3.isChecked()) {
					shareButton.setBackgroundResource(R.drawable.share_selector_defual);
				} else {
					shareButton.setBackgroundResource(R.drawable.share_selector_completed);
				}
			}
			break;
			
		case R.id.cb_share_grade_choice_3:
			if (isChecked) {
				computeShareCode(3);
				gradeCheckBox1.setOnCheckedChangeListener(null);
				gradeCheckBox2.setOnCheckedChangeListener(null);
				gradeCheckBox1.setChecked(false);
				gradeCheckBox2.setChecked(false);
				gradeCheckBox1.setOnCheckedChangeListener(this);
				gradeCheckBox2.setOnCheckedChangeListener(this);
				shareButton.setBackgroundResource(R.drawable.share_selector_completed);
			} else {
				if (!gradeCheckBox1.isChecked() && !gradeCheckBox2.isChecked() && !gradeCheckBox3.isChecked()) {
					shareButton.setBackgroundResource(R.drawable.share_selector_defual);
				} else {
					shareButton.setBackgroundResource(R.drawable.share_selector_completed);
				}
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Maps the course id and grade to a share code: each group of course ids owns three
	 * consecutive codes, grade 1 takes the first, grade 2 the second and any other grade the
	 * third. Example: courseId 5 with grade 2 gives 26; courseId 399 with grade 1 gives 37. A
	 * course id in no case leaves shareCode unchanged.
	 */
	private void computeShareCode(int grade) {
		switch (courseId) {
		case 1:
		case 5:
		case 15:
		case 395:
			if (grade == 1) shareCode = 25;
			else if (grade == 2) shareCode = 26;
			else shareCode = 27; 
			break;
		case 2:
		case 6:
		case 16:
		case 396:
			if (grade == 1) shareCode = 28;
			else if (grade == 2) shareCode = 29;
			else shareCode = 30; 
			break;
		case 3:
		case 7:
		case 17:
		case 397:
			if (grade == 1) shareCode = 31;
			else if (grade == 2) shareCode = 32;
			else shareCode = 33; 
			break;
		case 4:
		case 8:
		case 18:
		case 398:
			if (grade == 1) shareCode = 34;
			else if (grade == 2) shareCode = 35;
			else shareCode = 36; 
			break;
		case 9:
		case 19:
		case 399:
			if (grade == 1) shareCode = 37;
			else if (grade == 2) shareCode = 38;
			else shareCode = 39;
			break;
		case 10:
		case 20:
		case 400:
			if (grade == 1) shareCode = 40;
			else if (grade == 2) shareCode = 41;
			else shareCode = 42;
			break;
		case 11:
		case 21:
		case 401:
			if (grade == 1) shareCode = 43;
			else if (grade == 2) shareCode = 44;
			else shareCode = 45;
			break;
		case 12:
		case 22:
		case 402:
			if (grade == 1) shareCode = 46;
			else if (grade == 2) shareCode = 47;
			else shareCode = 48;
			break;
		case 13:
		case 23:
		case 403:
			if (grade == 1) shareCode = 49;
			else if (grade == 2) shareCode = 50;
			else shareCode = 51;
			break;
		case 14:
		case 24:
		case 404:
			if (grade == 1) shareCode = 52;
			else if (grade == 2) shareCode = 53;
			else shareCode = 54;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_grade_choice_action:
			DebugTraceTool.trace(this, "share_view onClicked");
			// A tap with no box checked does nothing, so the request is only sent after some grade
			// has set shareCode.
			if (gradeCheckBox1.isChecked() || gradeCheckBox2.isChecked() || gradeCheckBox3.isChecked()) {
				shareAssemble();
			}
			break;
		}
	}

	private void shareAssemble() {
		List<Note> notes = DbUtils.getDbHelper().getNotesByAssemble(assemble.id);
		// Builds a digest of the first five note titles, each prefixed with "#": a title
		// containing "<img" becomes "#[图片]", one over 20 characters is cut to its first 20 plus
		// "...". With no notes content stays empty.
		String content = "";
		int maxCount = 1;
		for (Note note : notes) {
			if (note.title.contains("<img")) {
				content = content + "#[图片]";
			} else if (note.title.length() > 20) {
				content = content + "#" + note.title.substring(0, 20) + "...";
			} else {
				content = content + "#" + note.title;
			}
			maxCount++;
			// maxCount starts at 1 and grows after each note, so it reaches 6 after the fifth note
			// and the loop stops there.
			if (maxCount > 5) {
				break;
			}
		}
		OpenSetApis.openSet(assemble.id, shareCode, content, new ApiBaseCallback() {
			@Override
			public void onSuccess(final BaseDto baseDto) {
				super.onSuccess(baseDto);
				new AlertDialog.Builder(ShareChooseGradeActivity.this)
				.setMessage("分享成功！请等待审核，审核成功后您的分享内容将会出现在"
						+ "\"分享广场\"" + "!")
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast assumes openSet answers with an OpenSetIdDto.
						OpenSetIdDto baseDto_safe = (OpenSetIdDto) baseDto;
						// Setting open_set_id before updateAssemble makes the stored row carry it,
						// which also drops the assembly from ShareAssembleListActivity's list.
						assemble.open_set_id = baseDto_safe.open_id.open_id;
						Intent intent = new Intent(ShareChooseGradeActivity.this, ShareMallActivity2.class);
						startActivity(intent);
						DbUtils.getDbHelper().updateAssemble(assemble);
					}
				})
				.setCancelable(false)
				.show();
			}

			@Override
			public void onError(VolleyError e) {
				super.onError(e);
				// On failure only a toast is shown; the assembly and shareCode stay as they were,
				// so the user can tap share again.
				Toast.makeText(ShareChooseGradeActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
