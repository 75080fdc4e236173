/*
 * Drives the note-sharing screens against a local ApiServer. One test publishes a note set to the
 * shared square, another comments on someone else's shared set so that the owner sees an unread
 * message, and a third opens the web-page screens. Each test starts a fresh server in setUp, and
 * tearDown stops it. signIn creates a server-side user and installs a matching current user in
 * UserApis, so whoever is signed in at each step decides whose server lists the app writes to.
 */
package com.belvera.ui.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.ShareChooseGradeActivity;
import com.belvera.ui.activity.ShareCommentActivity;
import com.belvera.ui.activity.ShareInfoActivity;
import com.belvera.ui.activity.OperationActivity;
import com.belvera.ui.activity.ShareMallActivity2;
import com.belvera.ui.activity.ShareMallDetailActivity;
import com.belvera.ui.activity.SignInClassActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Creates the user on the server and opens a session for it, then sets the app's current user
	 * to the same id and token so that requests carry a token the server accepts. The stored
	 * record is returned so a test can read that user's server-side lists.
	 */
	private Store.User signIn(String name) {
		Store.User stored = server.store.newUser();
		stored.name = name;
		User user = new User();
		user.id = stored.id;
		user.token = server.store.openSession(stored);
		user.name = name;
		UserApis.setCurrentUser(user);
		return stored;
	}

	@Test
	public void noteSetIsSharedAndListedInTheSquare() {
		signIn("甲");
		NoteAssemble assemble = new NoteAssemble();
		assemble.id = "77";
		assemble.title = "函数";
		assemble.setCourseId(16);
		assemble.user_id = UserApis.getCurrentUser().id;
		DbUtils.getDbHelper().saveAssemble(assemble);
		Note note = new Note();
		note.title = "一次函数";
		note.content = "y=kx+b";
		note.assemble_id = "77";
		note.user_id = UserApis.getCurrentUser().id;
		DbUtils.getDbHelper().insertNote(note);

		Intent intent = new Intent().putExtra("obj_note_assemble", assemble);
		ShareChooseGradeActivity grade = Robolectric.buildActivity(ShareChooseGradeActivity.class, intent).setup().get();
		((CheckBox) grade.findViewById(R.id.cb_share_grade_choice_2)).setChecked(true);
		// With the second grade box checked, the action button asks for confirmation in an alert
		// dialog, and the positive button accepts it.
		grade.findViewById(R.id.tv_share_grade_choice_action).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The share completes asynchronously; the local set gaining an open_set_id shows that the
		// server has replied.
		TestSupport.waitUntil(() -> DbUtils.getDbHelper().getAssembleById("77").open_set_id != null);
		Map<String, Object> open = server.store.shared("open_sets").get(0);
		// Course 16 with the checked grade is expected to give topic_id 29. The intro is the
		// note's title prefixed with #.
		assertEquals(29, open.get("topic_id"));
		assertEquals("#一次函数", open.get("intro"));
		assertEquals(open.get("open_set_id"), DbUtils.getDbHelper().getAssembleById("77").open_set_id);
		Intent next = shadowOf(grade).getNextStartedActivity();
		assertEquals(ShareMallActivity2.class.getName(), next.getComponent().getClassName());

		ShareMallActivity2 mall = Robolectric.buildActivity(ShareMallActivity2.class, next).setup().get();
		ListView list = (ListView) mall.findViewById(R.id.lv_share_mall);
		// The square is expected to list only the set just shared. Tapping it must open the detail
		// screen for that same open_set_id.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShareMallDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(open.get("open_set_id"), detail.getStringExtra("open_set_id"));
	}

	@Test
	public void aCommentReachesTheOwnerAsAnUnreadMessage() {
		Store.User owner = signIn("甲");
		// The owner's session token is kept here, because signing in as the second user replaces
		// the current user.
		String ownerToken = owner.session;
		Map<String, Object> open = new java.util.LinkedHashMap<String, Object>();
		open.put("open_set_id", "500");
		open.put("owner", owner.id);
		open.put("native_set_id", "77");
		open.put("topic_id", 29);
		open.put("intro", "#一次函数");
		open.put("publish_time", "1420070400");
		open.put("favored_by", new java.util.ArrayList<String>());
		// The shared set is seeded straight into the server store, so this test does not depend on
		// the share flow.
		server.store.shared("open_sets").add(open);

		signIn("乙");
		ActivityController<ShareCommentActivity> comments = Robolectric.buildActivity(ShareCommentActivity.class,
				new Intent().putExtra("open_set_id", "500")).setup();
		((TextView) comments.get().findViewById(R.id.et_share_comment_input)).setText("写得好");
		comments.get().findViewById(R.id.tv_share_comment_submit).performClick();
		ListView list = (ListView) comments.get().findViewById(R.id.lv_share_comment_content);
		// One comment in the list shows that the server accepted it, which must happen before the
		// users are switched.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		// The owner is restored by hand, because signIn would create a new server user instead of
		// reusing the owner.
		User user = new User();
		user.id = owner.id;
		user.token = ownerToken;
		UserApis.setCurrentUser(user);
		// The owner reads the messages from the square's unread count.
		ShareMallActivity2 square = Robolectric.buildActivity(ShareMallActivity2.class).setup().get();
		TextView unread = (TextView) square.findViewById(R.id.tv_share_unread);
		TestSupport.waitUntil(() -> "未读消息 1 条".equals(unread.getText().toString()));
		unread.performClick();
		Intent toMessages = shadowOf(square).getNextStartedActivity();
		assertEquals(ShareInfoActivity.class.getName(), toMessages.getComponent().getClassName());
		ActivityController<ShareInfoActivity> info = Robolectric.buildActivity(ShareInfoActivity.class, toMessages).setup();
		ListView messages = (ListView) info.get().findViewById(R.id.lv_share);
		TestSupport.waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
		// Pausing the message screen is expected to mark the message read, so the wait checks
		// read_status becoming 0 on the owner's server-side message.
		info.pause();
		TestSupport.waitUntil(() -> Integer.valueOf(0).equals(owner.list("messages").get(0).get("read_status")));
	}

	@Test
	public void pageScreensLoadTheirPages() {
		// The page screen loads whatever content_url it is given and uses operation_name as its
		// action bar title.
		OperationActivity operation = Robolectric.buildActivity(OperationActivity.class, new Intent()
				.putExtra("operation_name", "活动").putExtra("content_url", server.baseUrl() + "discover/open_class"))
				.setup().get();
		assertEquals(server.baseUrl() + "discover/open_class",
				shadowOf((WebView) operation.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("活动", operation.getSupportActionBar().getTitle());
		// The sign-in class screen takes no extras and is expected to load the fixed
		// discover/sign_in_class page from the server's base URL.
		SignInClassActivity signIn = Robolectric.buildActivity(SignInClassActivity.class).setup().get();
		assertEquals(server.baseUrl() + "discover/sign_in_class",
				shadowOf((WebView) signIn.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
