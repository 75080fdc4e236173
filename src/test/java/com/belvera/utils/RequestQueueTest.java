/*
 * Runs one RequestQueue sync for a signed-in user against the local ApiServer and checks both
 * sides afterwards. A set and two notes are seeded as already synced on the device and the server.
 * Local changes are then marked with isSyn values: 3 for the edit, 4 for the deletion and 2 for
 * new notes. One new note carries pictures that must be uploaded. After startSync the test waits
 * for the synFinish broadcast, then compares the server's memo and set lists and checks each local
 * row's memo_id and isSyn.
 */
package com.belvera.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.belvera.MyApplication;
import com.belvera.TestSupport;
import com.belvera.db.DbHelper;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * One sync round: the local changes, marked as the app marks them, reach the stand-in, and the
 * local rows end up marked synced.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
	private ApiServer server;
	private Store.User stored;
	private DbHelper db;

	@Before
	public void setUp() throws Exception {
		// DbUtils keeps its helper in a static, bound to an earlier test's application.
		Field helper = DbUtils.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		// Clearing the static makes getDbHelper build a new helper for this test's application.
		helper.set(null, null);
		server = TestSupport.startServer();
		stored = TestSupport.signIn(server);
		db = DbUtils.getDbHelper();
		// Queue state is static as well, so it is reset before each test, and the test resets it
		// again just before syncing.
		RequestQueue.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Adds one item to the signed-in user's server list. The trailing arguments are alternating
	 * key and value pairs, with String keys.
	 */
	private void serverCopy(String list, String key, Object value, Object... more) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(key, value);
		for (int i = 0; i < more.length; i += 2) {
			item.put((String) more[i], more[i + 1]);
		}
		stored.list(list).add(item);
	}

	/**
	 * Finds the server memo by the local rowId it was sent with, and fails the test if none
	 * matches.
	 */
	private Map<String, Object> memo(String rowId) {
		for (Map<String, Object> memo : stored.list("memos")) {
			if (rowId.equals(memo.get("native_memo_id"))) {
				return memo;
			}
		}
		throw new AssertionError("no memo " + rowId);
	}

	private Note localNote(String id, String rowId, String setId, String content, int isSyn) {
		Note note = new Note();
		note.id = id;
		note.rowId = rowId;
		note.title = "笔记 " + rowId;
		note.content = content;
		note.assemble_id = setId;
		note.isSyn = isSyn;
		db.insertNote(note);
		return note;
	}

	@Test
	public void addedEditedDeletedNotesAndNewAndRenamedSetsReachTheServer() throws Exception {
		// Synced before: set 501 with notes 9001 and 9002, on both sides.
		NoteAssemble old = new NoteAssemble();
		old.id = "501";
		old.title = "古诗";
		old.setCourseId(15);
		// Inserted as coming from the server, so set 501 starts out synced.
		db.insertAssembleFromServer(old);
		serverCopy("memo_sets", "native_set_id", "501", "set_name", "古诗", "course_id", 15L);
		serverCopy("memos", "memo_id", "9001", "native_memo_id", "r1", "content", "床前明月光");
		serverCopy("memos", "memo_id", "9002", "native_memo_id", "r2", "content", "白日依山尽");
		// Local changes: set 501 renamed, 9001 edited, 9002 deleted, a new set with a new note.
		old.title = "唐诗";
		db.saveAssemble(old);
		localNote("9001", "r1", "501", "床前明月光，疑是地上霜", 3);
		localNote("9002", "r2", "501", "白日依山尽", 4);
		NoteAssemble set = new NoteAssemble();
		set.title = "单词";
		set.setCourseId(16);
		// saveAssemble must give the new set its id, since set.id is read after this call for the
		// new notes and the final checks.
		db.saveAssemble(set);
		localNote(null, "r3", set.id, "abandon", 2);
		// A new note with its own picture and a local picture in its content, which go up through
		// the Qiniu SDK first.
		File picture = new File(Environment.getExternalStorageDirectory(), "pic.png");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		File own = new File(Environment.getExternalStorageDirectory(), "own.png");
		Files.write(own.toPath(), new byte[] { 4, 5 });
		Note withPictures = localNote(null, "r4", set.id, "<img src=\"" + picture + "\">", 2);
		withPictures.imageUrl = own.getPath();
		db.updateNote(withPictures);
		// The upload token is fetched and awaited before syncing, because the pictures go up
		// before the note that names them.
		UserApis.fetchUploadToken();
		TestSupport.waitUntil(() -> UserApis.getCurrentUser().qiniuToken != null);

		// A one-element array lets the anonymous receiver set the flag. It is registered before
		// startSync so that the synFinish broadcast cannot be missed.
		final boolean[] finished = { false };
		MyApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finished[0] = true;
			}
		}, new IntentFilter("synFinish"));
		RequestQueue.reset();
		RequestQueue.startSync();
		TestSupport.waitUntil(() -> finished[0]);

		// Four memos are expected: the deleted r2 stays on the server marked discarded, beside r1
		// and the two new notes.
		assertEquals(4, stored.list("memos").size());
		assertEquals("床前明月光，疑是地上霜", memo("r1").get("content"));
		assertNull(memo("r1").get("discarded"));
		assertEquals(true, memo("r2").get("discarded"));
		assertEquals("abandon", memo("r3").get("content"));
		assertEquals(set.id, memo("r3").get("native_set_id"));
		String key = stored.id + "/memo/pic.png";
		// The local path in r4's content is replaced by the server URL of the uploaded file, which
		// is stored under the user's id, then /memo/, then the file name.
		assertEquals("<img src=\"" + server.baseUrl() + key + "\">", memo("r4").get("content"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, server.store.files.get(key).bytes);
		assertEquals(server.baseUrl() + stored.id + "/memo/own.png", memo("r4").get("img"));
		List<Map<String, Object>> sets = stored.list("memo_sets");
		assertEquals(2, sets.size());
		assertEquals("唐诗", sets.get(0).get("set_name"));
		assertEquals("单词", sets.get(1).get("set_name"));
		assertEquals(set.id, sets.get(1).get("native_set_id"));

		// Locally the deleted note is gone, and the other three now hold the server's memo_id with
		// isSyn 0.
		assertNull(db.getNoteByRowId("r2"));
		for (String rowId : new String[] { "r1", "r3", "r4" }) {
			assertEquals(memo(rowId).get("memo_id"), db.getNoteByRowId(rowId).id);
			assertEquals(0, db.getNoteByRowId(rowId).isSyn);
		}
		assertFalse(RequestQueue.hasUnsyncedData());
	}
}
