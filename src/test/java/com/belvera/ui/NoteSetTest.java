/*
 * Follows one note set from creation to deletion across three screens with a signed-in user. The
 * add screen is filled and saved through its menu, and its result intent is compared with the
 * database row. A due note is inserted, the home list is opened and its row tapped, and the detail
 * screen is built from the started intent to check title and badge. Deletion is confirmed in the
 * dialog, and the set is looked up again to see it gone.
 */
package com.belvera.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.AddAssembleLabelActivity;
import com.belvera.ui.activity.AssembleDetailActivity;
import com.belvera.ui.activity.MainActivity;
import com.belvera.ui.adapter.NoteAssembleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A note set is made, listed on the home, opened with its due badge, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NoteSetTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void createListOpenAndDeleteANoteSet() {
		AddAssembleLabelActivity add = Robolectric.buildActivity(AddAssembleLabelActivity.class).setup().get();
		((EditText) add.findViewById(R.id.activity_add_label_title_input)).setText("三角函数");
		GridView courses = (GridView) add.findViewById(R.id.course_list);
		// Position 1 of the course grid files the set under course 16, the id the lookups below
		// use.
		courses.getAdapter().getView(1, null, courses).performClick();
		add.onOptionsItemSelected(TestSupport.menuItem(R.id.add_label_save));
		// Saving finishes the add screen with RESULT_OK and the new set as a serializable extra.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		NoteAssemble created = (NoteAssemble) shadowOf(add).getResultIntent().getSerializableExtra("obj_note_assemble");
		NoteAssemble stored = DbUtils.getDbHelper().findAssembleByTitle("三角函数", 16);
		// Compared by title because the result object and the stored row are separate instances.
		assertEquals(created.title, stored.title);

		// Due today: the set's badge counts it.
		Note note = new Note();
		note.title = "sin²x+cos²x=1";
		note.content = "恒等式";
		note.assemble_id = stored.id;
		note.allowReview = 1;
		// A date long before today makes the note overdue, which the badge counts.
		note.start_review_date_inplan = "19700101";
		DbUtils.getDbHelper().insertNote(note);

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView sets = (ListView) home.findViewById(R.id.list_notes);
		// The list fills after setup, so it is polled until the one set appears.
		TestSupport.waitUntil(() -> sets.getAdapter() != null && sets.getAdapter().getCount() == 1);
		NoteAssembleAdapter adapter = (NoteAssembleAdapter) sets.getAdapter();
		TextView title = (TextView) adapter.getView(0, null, sets).findViewById(R.id.title_text);
		assertEquals("三角函数", title.getText().toString());
		// The click listener sits on the ripple view, not on the row itself.
		adapter.getView(0, null, sets).findViewById(R.id.ripple).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(AssembleDetailActivity.class.getName(), open.getComponent().getClassName());

		// Built from the started intent so the detail screen receives the set the row passed.
		AssembleDetailActivity detail = Robolectric.buildActivity(AssembleDetailActivity.class, open).setup().get();
		assertEquals("三角函数", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.badge)).getText().toString());
		detail.onOptionsItemSelected(TestSupport.menuItem(R.id.delete_assemble_title));
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen finishes once deletion completes, which may wait on the looper, so it is
		// polled.
		TestSupport.waitUntil(detail::isFinishing);
		// null means the set is gone from the local database, not only from the server.
		assertNull(DbUtils.getDbHelper().findAssembleByTitle("三角函数", 16));
	}
}
