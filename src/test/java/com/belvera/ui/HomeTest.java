/*
 * Exercises MainActivity with a signed-in user against the test server. setUp resets the plan tab
 * preference to on and only builds the controller, so each test can seed the database or
 * preferences before calling setup; tearDown takes the home through pause, stop and destroy, then
 * stops the server. Tests poll the main looper for adapters, banners and cards filled from
 * replies, then tap rows or menu items and check the started intent, text colours, tab count, or
 * the toast and exit on back.
 */
package com.belvera.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.VideoRecommend;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.MainActivity;
import com.belvera.ui.activity.OperationActivity;
import com.belvera.ui.activity.video.VideoDetailActivity;
import com.belvera.ui.widget.MyTabPageIndicator;
import com.belvera.utils.DateUtil;
import com.belvera.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 5 and 6: the home with its tabs, the stand-in's content, banners, operation and today's
 * videos, night mode, back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ApiServer server;
	/**
	 * Every test calls setup() on it once, after its own seeding.
	 */
	private ActivityController<MainActivity> home;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn(server);
		// The plan switch as a fresh install has it; an earlier test may have turned it off.
		MyApplication.getInstance().getSharedPreferences("plan_tab_switch", Context.MODE_PRIVATE).edit()
				.putString("switch", "on").commit();
		home = Robolectric.buildActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		// An open home keeps a frame due, which the next test would lay out under its plan switch.
		home.pause().stop().destroy();
		server.stop();
	}

	@Test
	public void signedInUserSeesTabsSubjectsAndMessage() {
		MainActivity activity = home.setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_simple);
		// The adapter can be unset at first, hence the null check before counting the 12 subjects.
		TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		// A fresh cell built as the grid would build it; position 1 holds 数学.
		TextView math = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.name);
		assertEquals("数学", math.getText().toString());
		final TextView message = (TextView) activity.findViewById(R.id.tv_message);
		// Filled from a reply, so it is polled rather than read once.
		TestSupport.waitUntil(() -> "高考倒计时，每天复习十分钟".equals(message.getText().toString()));
		MyTabPageIndicator tabs = (MyTabPageIndicator) activity.findViewById(R.id.indicator);
		// Three tabs with the plan switch on; the last test but two shows two with it off.
		assertEquals(3, tabs.getChildCount());
		assertEquals("我的知识", ((TextView) tabs.getChildAt(1)).getText().toString());
	}

	@Test
	public void todaysVideoOfADueCardOpensWithItsFile() {
		NoteAssemble set = new NoteAssemble();
		set.title = "勾股定理";
		set.setCourseId(16);
		DbUtils.getDbHelper().saveAssemble(set);
		Note note = new Note();
		note.id = "7003";
		note.title = "勾股定理";
		note.content = "a² + b² = c²";
		note.wikiID = 3;
		note.allowReview = 1;
		note.assemble_id = DbUtils.getDbHelper().findAssembleByTitle("勾股定理", 16).id;
		note.start_review_date_inplan = DateUtil.today();
		DbUtils.getDbHelper().insertNote(note);
		// Videos were opted into from the home's prompt earlier.
		Context app = MyApplication.getAppContext();
		SharedPreferencesUtil.putPreference(app, "open_video_recommend", true);
		// The second key is the user id followed by set_video_switch, so it applies to this user
		// only.
		SharedPreferencesUtil.putPreference(app, UserApis.getCurrentUser().id + "set_video_switch", true);

		MainActivity activity = home.setup().get();
		TestSupport.waitUntil(() -> {
			// findViewById can return null until the video section exists, so the list is fetched
			// on each poll.
			ListView list = (ListView) activity.findViewById(R.id.video_recommend_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
		});
		ListView list = (ListView) activity.findViewById(R.id.video_recommend_list);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the server's duration as mm:ss.
		assertEquals("05:00", ((TextView) row.findViewById(R.id.video_duration)).getText().toString());
		row.performClick();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		// The file link is built on the server's base URL set in startServer.
		assertEquals(server.baseUrl() + "video/file?vid=301",
				((VideoRecommend) video.getSerializableExtra("video_info")).video_url);
	}

	@Test
	public void bannersAndTheOperationCardShowTheirPicturesAndPage() throws Exception {
		MainActivity activity = home.setup().get();
		ImageView top = (ImageView) activity.findViewById(R.id.image_top_banner);
		ImageView bottom = (ImageView) activity.findViewById(R.id.image_bottom_banner);
		// Picasso hands its loaded pictures over in batches, a little later on the app's clock.
		TestSupport.waitUntil(() -> {
			// idleFor moves the looper's clock 100 ms per poll so delayed posts come due; the
			// plain idle in waitUntil runs only what is already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return top.getDrawable() != null && bottom.getDrawable() != null;
		});
		((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
		TestSupport.waitUntil(() -> {
			View card = activity.findViewById(R.id.rl_operations);
			return card != null && card.getVisibility() == View.VISIBLE;
		});
		activity.findViewById(R.id.rl_operations).performClick();
		Intent operation = shadowOf(activity).getNextStartedActivity();
		assertEquals(OperationActivity.class.getName(), operation.getComponent().getClassName());
		URL page = new URL(operation.getStringExtra("content_url"));
		// A real connection shows the card links to a page the server serves.
		assertEquals(200, ((HttpURLConnection) page.openConnection()).getResponseCode());
	}

	@Test
	public void findMoreTabShowsOnlyWhenThePlanSwitchIsOn() {
		// Set before setup() so the home is built with the switch off.
		MyApplication.getInstance().getSharedPreferences("plan_tab_switch", Context.MODE_PRIVATE).edit()
				.putString("switch", "off").commit();
		MainActivity activity = home.setup().get();
		assertEquals(2, ((MyTabPageIndicator) activity.findViewById(R.id.indicator)).getChildCount());
	}

	@Test
	public void nightModeFromTheMenuIsSavedAndShown() {
		MainActivity activity = home.setup().get();
		// The same item toggles: first into night mode, then back.
		activity.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_item_night_mode));
		assertTrue(MyApplication.themeConfig.isNightMode());
		TextView title = (TextView) activity.findViewById(R.id.tv_review_title);
		// Colours are compared as resolved ints, so the theme change must reach a view that
		// already exists.
		assertEquals(activity.getResources().getColor(R.color.content_night_font_color), title.getCurrentTextColor());
		activity.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_item_night_mode));
		assertFalse(MyApplication.themeConfig.isNightMode());
		assertEquals(activity.getResources().getColor(R.color.content_day_font_color), title.getCurrentTextColor());
	}

	@Test
	@SuppressWarnings("removal")
	public void backTwiceLeavesTheApp() {
		MainActivity activity = home.setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press only warns.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The second press calls System.exit(0); throwing from checkExit turns that into an
		// exception the test catches, while the empty checkPermission allows everything else.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second back should leave the app");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			// Restored in finally so later tests in the same JVM see the usual manager.
			System.setSecurityManager(previous);
		}
		// finish ran before the exit call, so the activity is finishing.
		assertTrue(activity.isFinishing());
	}
}
