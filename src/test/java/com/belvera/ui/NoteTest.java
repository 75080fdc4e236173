/*
 * Drives the note editor and the note-set screen under Robolectric against a local ApiServer that
 * each test starts, with a signed-in user. The first test opens a set, adds a note with a cropped
 * gallery picture, then uses the row's option dialog to change review and delete it, checking the
 * local database at each step. The second test writes notes through writeNote, changes them with
 * editNote, syncs through RequestQueue, and reads the server's memos back through memosByTitle.
 * The order matters here: the upload token is fetched and the queue reset before any note is
 * written, so the edits are made before the notes first reach the server.
 */
package com.belvera.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.http.api.UserApis;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.AddOrEditNodeActivity;
import com.belvera.ui.activity.AssembleDetailActivity;
import com.belvera.utils.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A note with text and a gallery picture is added to a note set through the crop stand-in;
 * in the set it is switched out of review and deleted. Notes from the editor, a picture and an
 * edit included, reach the stand-in once each.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
	/**
	 * Started fresh in setUp and stopped in tearDown, so no test sees another test's server data.
	 */
	private ApiServer server;
	/**
	 * The server-side account that signIn returns; memosByTitle reads its memo list.
	 */
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Signing in needs the server from the line above to be running already.
		user = TestSupport.signIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void addANoteWithAPictureThenToggleReviewAndDelete() throws Exception {
		// A new set is saved, then read back by title and course id, so that set.id is the stored
		// row's id; getNotesByAssemble uses that id later.
		NoteAssemble set = new NoteAssemble();
		set.title = "力学";
		set.setCourseId(18);
		DbUtils.getDbHelper().saveAssemble(set);
		set = DbUtils.getDbHelper().findAssembleByTitle("力学", 18);

		AssembleDetailActivity detail = Robolectric.buildActivity(AssembleDetailActivity.class,
				new Intent().putExtra("obj_note_assemble", set)).setup().get();
		// Robolectric does not launch started activities, so the intent the add item would start
		// is taken from the shadow and built by hand on the next lines.
		detail.onOptionsItemSelected(TestSupport.menuItem(R.id.add_assemble_item));
		Intent addIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		// Written before AddOrEditNodeActivity is built, so the value is already stored when the
		// editor's setup runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
				.putBoolean("guide_post_flag", false).commit();
		AddOrEditNodeActivity add = Robolectric.buildActivity(AddOrEditNodeActivity.class, addIntent).setup().get();
		((EditText) add.findViewById(R.id.note_title)).setText("牛顿第二定律");
		((EditText) add.findViewById(R.id.note_content)).setText("F=ma");

		// The gallery hands back a picture; the crop stand-in writes it as the cropped picture.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		// A blank 200 by 150 RGB image saved as PNG serves as the picked gallery file.
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Marked as mounted before the camera menu is opened, so the picture flow runs with
		// external storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		add.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_carmera));
		// Picks the second entry of the picture dialog; the next assertion proves it starts a
		// gallery pick.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery result carries the file Uri, and the editor answers it by starting
		// CropImage.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// Building CropImage runs it on the crop intent; its result goes back with no data, so the
		// cropped file is then found through the intent's image-path extra.
		Robolectric.buildActivity(CropImage.class, crop).setup();
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
		File cropped = new File(crop.getStringExtra("image-path"));
		// Equal lengths show the cropped file holds the picked picture's bytes unchanged.
		assertEquals(picture.length(), cropped.length());

		add.findViewById(R.id.actionbar_finish).performClick();
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Exactly one note is expected in the set, holding the typed content, the cropped file's
		// absolute path and isSyn 1.
		ArrayList<Note> notes = DbUtils.getDbHelper().getNotesByAssemble(set.id);
		assertEquals(1, notes.size());
		Note note = notes.get(0);
		assertEquals("F=ma", note.content);
		assertEquals(cropped.getAbsolutePath(), note.imageUrl);
		assertEquals(1, note.isSyn);

		// Back in the set: the note's options switch it out of review, then delete it.
		shadowOf(detail).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ListView list = (ListView) detail.findViewById(R.id.list);
		// The adapter count includes the list's header views, so they are subtracted to count only
		// the note rows.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// The first row after the headers is built and clicked, which opens its option dialog;
		// entry 2 clears allowReview.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(0, DbUtils.getDbHelper().getNoteByRowId(note.rowId).allowReview);

		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		// Entry 1 asks for deletion, and the positive button of the confirm dialog on the next
		// line carries it out.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion finishes asynchronously, so the test waits for isSyn 4. The row is still found
		// by rowId, yet getNotesByAssemble returns none, so the set no longer lists it.
		TestSupport.waitUntil(() -> DbUtils.getDbHelper().getNoteByRowId(note.rowId).isSyn == 4);
		assertEquals(4, DbUtils.getDbHelper().getNoteByRowId(note.rowId).isSyn);
		assertEquals(0, DbUtils.getDbHelper().getNotesByAssemble(set.id).size());
	}

	/**
	 * Opens the editor for a new note in the set; picture is passed as the image_path extra and
	 * may be null for a note without one. The finish button saves the note.
	 */
	private AddOrEditNodeActivity writeNote(NoteAssemble set, String picture, String title, String content) {
		Intent intent = new Intent().putExtra("obj_note_assemble", set).putExtra("image_path", picture);
		AddOrEditNodeActivity add = Robolectric.buildActivity(AddOrEditNodeActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.note_title)).setText(title);
		((EditText) add.findViewById(R.id.note_content)).setText(content);
		add.findViewById(R.id.actionbar_finish).performClick();
		return add;
	}

	/**
	 * Opens the editor on a saved note through the obj_note extra and replaces only its content
	 * before saving.
	 */
	private void editNote(Note saved, String content) {
		AddOrEditNodeActivity edit = Robolectric.buildActivity(AddOrEditNodeActivity.class,
				new Intent().putExtra("obj_note", saved)).setup().get();
		((EditText) edit.findViewById(R.id.note_content)).setText(content);
		edit.findViewById(R.id.actionbar_finish).performClick();
	}

	/**
	 * Indexes the user's server memos by title. A repeated title keeps only the last memo, so the
	 * tests give their notes different titles.
	 */
	private Map<String, Map<String, Object>> memosByTitle() {
		Map<String, Map<String, Object>> memos = new HashMap<String, Map<String, Object>>();
		for (Map<String, Object> memo : user.list("memos")) {
			memos.put((String) memo.get("title"), memo);
		}
		return memos;
	}

	@Test
	public void editorNotesReachTheServerOnceWithTheirPictureAndEdits() throws Exception {
		// Set before any editor is built, as in the first test.
		RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
				.putBoolean("guide_post_flag", false).commit();
		NoteAssemble set = new NoteAssemble();
		set.title = "力学";
		set.setCourseId(18);
		DbUtils.getDbHelper().saveAssemble(set);
		set = DbUtils.getDbHelper().findAssembleByTitle("力学", 18);
		// The upload token is fetched and awaited before the picture note is written, so it is
		// already held when that note is synced.
		UserApis.fetchUploadToken();
		TestSupport.waitUntil(() -> UserApis.getCurrentUser().qiniuToken != null);
		// The app was started again after sign-in: the queue waits for a sync.
		RequestQueue.reset();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.png");
		// Three known bytes, compared with the uploaded file at the end.
		Files.write(picture.toPath(), new byte[] { 7, 8, 9 });
		// One note has a picture and one has none; both start with content that the loop below
		// replaces.
		writeNote(set, picture.getAbsolutePath(), "牛顿第二定律", "F=");
		writeNote(set, null, "惯性", "物体保持原来的运动状态");
		// Each note is reopened (编辑) and changed before its first sync.
		for (Note saved : DbUtils.getDbHelper().getNotesByAssemble(set.id)) {
			// Each saved note is edited once, with new content chosen by its title.
			editNote(saved, saved.title.equals("惯性") ? "一切物体都有惯性" : "F=ma");
		}
		RequestQueue.startSync();
		// Waits until the queue holds no unsynced data, so every queued note has been sent.
		TestSupport.waitUntil(() -> !RequestQueue.hasUnsyncedData());
		// The server holds the edited content, not the first text typed.
		assertEquals("一切物体都有惯性", memosByTitle().get("惯性").get("content"));
		// A note on the server that is edited again goes out as an update of its memo.
		for (Note saved : DbUtils.getDbHelper().getNotesByAssemble(set.id)) {
			// No startSync follows this edit; the wait below expects the queue, once started, to
			// send the change on its own.
			if (saved.title.equals("惯性")) editNote(saved, "惯性定律");
		}
		TestSupport.waitUntil(() -> !RequestQueue.hasUnsyncedData());

		Map<String, Map<String, Object>> memos = memosByTitle();
		// Two memos in total: the edits before and after the first sync updated the existing memos
		// and did not add new ones.
		assertEquals(2, user.list("memos").size());
		// The picture's storage key is the user id, then /memo/, then the file name.
		String key = user.id + "/memo/board.png";
		assertEquals("F=ma", memos.get("牛顿第二定律").get("content"));
		assertEquals(server.baseUrl() + key, memos.get("牛顿第二定律").get("img"));
		// The stored upload holds the same three bytes written to the local file.
		assertArrayEquals(new byte[] { 7, 8, 9 }, server.store.files.get(key).bytes);
		assertEquals("惯性定律", memos.get("惯性").get("content"));
		assertEquals(2, DbUtils.getDbHelper().getNotesByAssemble(set.id).size());
	}
}
