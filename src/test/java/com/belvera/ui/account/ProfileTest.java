/*
 * Opens ProfileActivity for a signed-in user and drives three of its items against a local
 * ApiServer. The update check is given a handler that reports a newer version, and the download
 * button must open its URL. Clearing the cache must remove the card image directory and leave no
 * thread holding the progress dialog. About must show the version.
 */
package com.belvera.ui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.AboutActivity;
import com.belvera.ui.activity.ProfileActivity;
import com.belvera.ui.activity.UpdateActivity;
import com.belvera.utils.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8 from the profile: the update check, clearing the offline cache, About. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private ApiServer server;
	/**
	 * Built in setUp after sign-in, so each test starts from a signed-in profile.
	 */
	private ProfileActivity profile;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn(server);
		profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aNewerVersionOpensTheUpdateScreenWithItsDownload() {
		// The handler replaces the server's answer for the version check with version_code 2 and a
		// download URL on this server.
		server.register("discover/app_new_version", call -> {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("version_code", 2);
			info.put("version_name", "1.1");
			info.put("download_url", call.server.baseUrl() + "app.apk");
			info.put("package_size", 1.0);
			info.put("change_log", "修正");
			return info;
		});
		profile.findViewById(R.id.item_check_update).performClick();
		Intent update = AccountTestSupport.waitForNext(profile, UpdateActivity.class);
		UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
		// update_left is the dialog button that starts the download; it opens the URL with
		// ACTION_VIEW.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_left).performClick();
		Intent download = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "app.apk", download.getData().toString());
	}

	@Test
	public void clearingTheCacheDeletesTheSavedCardImages() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File image = new File(ImageUtils.wikiDir, "card.png");
		// Passes both when the directory is created here and when it already existed.
		assertTrue(image.getParentFile().mkdirs() || image.getParentFile().isDirectory());
		assertTrue(image.createNewFile());
		profile.findViewById(R.id.item_clear_cache).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> !image.getParentFile().exists());
		// The progress dialog is gone, and so is the thread that moved its dots.
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog must be hidden, and no running thread may still hold a reference to it.
		TestSupport.waitUntil(() -> !progress.isShowing() && !animated(progress));
	}

	/**
	 * Scans every live thread for one whose own class declares a field named dialog that refers to
	 * this dialog. Threads whose class has no such field throw on lookup and are skipped; fields
	 * inherited from superclasses are not checked.
	 */
	private static boolean animated(Dialog dialog) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			try {
				Field field = thread.getClass().getDeclaredField("dialog");
				field.setAccessible(true);
				if (field.get(thread) == dialog) return true;
			} catch (ReflectiveOperationException notTheDialogs) {
			}
		}
		return false;
	}

	@Test
	public void aboutShowsTheVersion() {
		profile.findViewById(R.id.item_about_puding).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				AccountTestSupport.waitForNext(profile, AboutActivity.class)).setup().get();
		// The About screen's version text must contain 1.0.
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("1.0"));
	}
}
