/*
 * Adds a note set and one note directly to the local database, then picks sync from the home menu
 * and waits until RequestQueue reports no unsynced data. It checks that the signed-in user's
 * server lists gain one set and one memo with the note's content. A local ApiServer is started and
 * signed in before each test and stopped after it.
 */
package com.belvera.ui;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.MainActivity;
import com.belvera.utils.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Sync from the home menu uploads the local note set and note to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private ApiServer server;
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		user = TestSupport.signIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void manualSyncUploadsLocalChanges() {
		// MainActivity is built before the queue is reset, so any sync started while it is set up
		// is dropped and only the menu choice below sends data.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RequestQueue.reset();
		NoteAssemble set = new NoteAssemble();
		set.title = "诗词";
		set.setCourseId(15);
		DbUtils.getDbHelper().saveAssemble(set);
		Note note = new Note();
		note.title = "静夜思";
		note.content = "床前明月光";
		// The note is linked to the set through the id the database gave it, found again by title
		// and course id.
		note.assemble_id = DbUtils.getDbHelper().findAssembleByTitle("诗词", 15).id;
		note.isSyn = 2;
		note.allowReview = 1;
		DbUtils.getDbHelper().insertNote(note);

		activity.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_item_sync));
		// The sync runs asynchronously; the assertions hold only once nothing is left unsynced.
		TestSupport.waitUntil(() -> !RequestQueue.hasUnsyncedData());
		assertEquals(1, user.list("memo_sets").size());
		assertEquals(1, user.list("memos").size());
		assertEquals("床前明月光", user.list("memos").get(0).get("content"));
	}
}
