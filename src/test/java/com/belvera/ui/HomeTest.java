package com.belvera.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.MainActivity;
import com.belvera.ui.widget.MyTabPageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 1, 5 and 6: the home with its tabs and the stand-in's content, night mode, back twice. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn(server);
		// The plan switch as a fresh install has it; an earlier test may have turned it off.
		MyApplication.getInstance().getSharedPreferences("plan_tab_switch", Context.MODE_PRIVATE).edit()
				.putString("switch", "on").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signedInUserSeesTabsSubjectsAndMessage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_simple);
		TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		TextView math = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.name);
		assertEquals("数学", math.getText().toString());
		final TextView message = (TextView) activity.findViewById(R.id.tv_message);
		TestSupport.waitUntil(() -> "高考倒计时，每天复习十分钟".equals(message.getText().toString()));
		MyTabPageIndicator tabs = (MyTabPageIndicator) activity.findViewById(R.id.indicator);
		assertEquals(3, tabs.getChildCount());
		assertEquals("我的知识", ((TextView) tabs.getChildAt(1)).getText().toString());
	}

	@Test
	public void findMoreTabShowsOnlyWhenThePlanSwitchIsOn() {
		MyApplication.getInstance().getSharedPreferences("plan_tab_switch", Context.MODE_PRIVATE).edit()
				.putString("switch", "off").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, ((MyTabPageIndicator) activity.findViewById(R.id.indicator)).getChildCount());
	}

	@Test
	public void nightModeFromTheMenuIsSavedAndShown() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_item_night_mode));
		assertTrue(MyApplication.themeConfig.isNightMode());
		TextView title = (TextView) activity.findViewById(R.id.tv_review_title);
		assertEquals(activity.getResources().getColor(R.color.content_night_font_color), title.getCurrentTextColor());
		activity.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_item_night_mode));
		assertFalse(MyApplication.themeConfig.isNightMode());
		assertEquals(activity.getResources().getColor(R.color.content_day_font_color), title.getCurrentTextColor());
	}

	@Test
	@SuppressWarnings("removal")
	public void backTwiceLeavesTheApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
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
			System.setSecurityManager(previous);
		}
		assertTrue(activity.isFinishing());
	}
}
