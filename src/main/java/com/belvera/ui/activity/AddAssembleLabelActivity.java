/*
 * Screen for creating or editing a note collection (NoteAssemble) with a title and a course chosen
 * from a grid. An existing collection to edit arrives under obj_note_assemble, and from_wiki marks
 * a launch whose notes wait in the static notes list. On save, the wiki path stores the
 * collection, tags each pending note with its id and inserts them in SaveDataAsyncTask before
 * returning to MainActivity. The other path rejects a duplicate title and course pair and hands
 * the saved collection back as the activity result.
 */
package com.belvera.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.Course;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.adapter.CourseLabelAdapter;
import com.belvera.ui.widget.dialog.LoadingDialog;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class AddAssembleLabelActivity extends BaseActivity implements
		OnClickListener {

	private EditText titleInput;
	private CourseLabelAdapter courseAdapter;

	private NoteAssemble assemble;

	private boolean fromWiki = false;

	// Shared by all instances; the wiki save reads it, and if it is still null then the save shows
	// an error toast and closes the screen.
	public static List<Note> notes;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_assemble_label);

		Intent intent = getIntent();
		assemble = (NoteAssemble) intent
				.getSerializableExtra("obj_note_assemble");
		fromWiki = intent.getBooleanExtra("from_wiki", false);

		// Outside the wiki flow the list is never read, so any list left from an earlier launch is
		// dropped here.
		if (!fromWiki) {
			notes = null;
		}
		setupActionBar();

		GridView courseList = (GridView) findViewById(R.id.course_list);
		titleInput = (EditText) findViewById(R.id.activity_add_label_title_input);

		ArrayList<Course> courses = new ArrayList<Course>();

		if ("3".equals("2")) {
			for (int i = 5; i < 15; i++) {
				Course course = new Course(i);
				courses.add(course);
			}
		} else if ("3".equals("3")) {
			for (int i = 15; i < 25; i++) {
				Course course = new Course(i);
				courses.add(course);
			}
		} else {
			for (int i = 395; i < 405; i++) {
				Course course = new Course(i);
				courses.add(course);
			}
		}

		courseAdapter = new CourseLabelAdapter(this, courses);
		// Editing: prefill the title and preselect the collection's course in the adapter.
		if (assemble != null) {
			titleInput.setText(assemble.title);
			courseAdapter.selectedCourseId = assemble.getCourseId();
		}

		courseList.setAdapter(courseAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.add_assemble_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void setupActionBar() {
		ActionBar actionbar = getSupportActionBar();
		setActionBarStyle(actionbar, MyApplication.themeConfig.isNightMode());
		actionbar.setDisplayShowTitleEnabled(true);

		actionbar.setHomeButtonEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(false);// 设置true就可以让action bar的应用程序图标有返回上一层的功能
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setDisplayShowCustomEnabled(true);

		TextView actionTitleTv = new TextView(this, null);
		if (MyApplication.themeConfig.isNightMode()) {
			actionTitleTv.setTextColor(getResources().getColor(
					R.color.actionbar_title_color_night));
		} else {
			actionTitleTv.setTextColor(getResources().getColor(
					R.color.actionbar_title_color_normal));
		}
		actionTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		actionTitleTv.setId(R.id.actionbar_back_tv_id);
		// The title text tells creating apart from editing; the id set above lets onClick
		// recognize taps on this view.
		if (assemble == null) {
			actionTitleTv.setText(R.string.app_add_assemble_label_actionbar);
		} else {
			actionTitleTv.setText(R.string.add_assemble_label_edit);
		}
		actionTitleTv.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_back_night, 0, 0, 0);
		actionTitleTv.setGravity(Gravity.CENTER_VERTICAL);
		actionTitleTv.setPadding(5, 0, 32, 0);
		actionTitleTv.setOnClickListener(this);
		actionTitleTv.setClickable(true);
		actionbar.setCustomView(actionTitleTv);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.isCheckable()) {
			item.setChecked(true);
		}
		switch (item.getItemId()) {
		case R.id.add_label_save:
			String title = titleInput.getText().toString();
			if (TextUtils.isEmpty(title)) {
				ToastUtils.showToast(getString(R.string.app_label_title_empty));
			} else {
				// Creating: a fresh NoteAssemble receives the title and the adapter's selected
				// course.
				if (assemble == null) {
					assemble = new NoteAssemble();
				}
				assemble.title = title;
				assemble.setCourseId(courseAdapter.selectedCourseId);

				if (fromWiki) {
					if (notes == null) {
						ToastUtils.showToast("数据出现问题，请重新创建知识集");
						finish();
						return true;
					}
					// The dialog stays open until SaveDataAsyncTask.onPostExecute closes it.
					loadingDialog = new LoadingDialog(this);
					loadingDialog.show();
					DbUtils.getDbHelper().saveAssemble(assemble);
					// The stored id is read back by looking the collection up by title and course.
					// It is then copied into each note's assemble_id before the notes are
					// inserted.
					NoteAssemble assemble_tmp = DbUtils.getDbHelper()
							.findAssembleByTitle(title, courseAdapter.selectedCourseId);
					for (Note note : notes) {
						note.assemble_id = assemble_tmp.id;
					}
					new SaveDataAsyncTask(AddAssembleLabelActivity.this)
							.execute(notes);
					return true;
				} else {
					if (assemble == null) {
						assemble = new NoteAssemble();
					}
					assemble.title = title;
					assemble.setCourseId(courseAdapter.selectedCourseId);

					// A collection with the same title in the same course blocks the save; the
					// screen stays open so the input can be changed.
					NoteAssemble assemble1 = DbUtils.getDbHelper()
							.findAssembleByTitle(title, courseAdapter.selectedCourseId);
					if (assemble1 != null) {
						ToastUtils.showToast("您要创建的便签集目前已经存在");
						return true;
					}
					DbUtils.getDbHelper().saveAssemble(assemble);
					Intent resultIntent = new Intent();
					// The saved collection goes back to the caller under the same key used to pass
					// one in.
					resultIntent.putExtra("obj_note_assemble", assemble);
					setResult(RESULT_OK, resultIntent);
					finish();
				}
			}
			return true;
		case android.R.id.home:
			setResult(RESULT_CANCELED, null);
			finish();
			return true;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The custom back title finishes without setResult, so the caller receives the default
		// RESULT_CANCELED.
		case R.id.actionbar_back_tv_id:
			finish();
			break;
		}
	}

	// Static nested class, so it reaches the activity only through the explicit field below.
	static class SaveDataAsyncTask extends
			AsyncTask<List<Note>, Void, Void> {

		final AddAssembleLabelActivity activity;

		SaveDataAsyncTask(AddAssembleLabelActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(List<Note>... params) {
			List<Note> addNotes = params[0];
			if (addNotes != null) {
				// Runs off the main thread; a null list is skipped and onPostExecute still runs
				// afterwards.
				DbUtils.getDbHelper().insertNotes(addNotes);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Back on the main thread, a sync is restarted from a reset queue only when a network
			// is available. The dialog then closes, and MainActivity opens with
			// FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing MainActivity in
			// the task.
			if (NetworkUtils.isNetworkAvailable()) {
				// 重置队列
				RequestQueue.reset();
				RequestQueue.startSync();
			}
			this.activity.loadingDialog.close();
			Intent intent = new Intent(this.activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
			this.activity.finish();
		}

	}
}
