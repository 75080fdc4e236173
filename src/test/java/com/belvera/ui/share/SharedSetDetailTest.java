/*
 * Opens another user's shared set in ShareMallDetailActivity and checks three things. Its cards
 * must render, with the one card that has a picture showing it as served by the server. Favouring
 * must count the reader on the server. Forking a selected card must create a local set and note
 * linked to the shared set. The server is started inside the test rather than in a setup method,
 * and tearDown stops it.
 */
package com.belvera.ui.share;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.ShareMallDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedSetDetailTest {
	private ApiServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds an insertion-ordered map from alternating key and value arguments. Keys must be
	 * Strings, and an odd argument count throws because the last key has no value.
	 */
	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void anotherUsersSetIsShownFavouredAndForked() throws Exception {
		server = TestSupport.startServer();
		Store.User owner = server.store.newUser();
		owner.name = "甲";
		// m1's picture reached the stand-in, and the memo names it by the address the app sends.
		String key = owner.id + "/memo/line.png";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40 by 30 RGB image is encoded as real PNG bytes so the app can decode what the
		// server serves.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Constructor<ApiServer.Part> part = ApiServer.Part.class.getDeclaredConstructor(String.class, String.class, byte[].class);
		// The Part constructor is not public, so reflection opens it. The file is stored under the
		// same key that m1's img URL points at.
		part.setAccessible(true);
		server.store.files.put(key, part.newInstance("line.png", "image/png", png.toByteArray()));
		owner.list("memos").add(map("native_set_id", "77", "native_memo_id", "m1", "title", "一次函数", "content", "y=kx+b", "img", server.baseUrl() + key));
		// m2 was sent without a picture, so it has no img.
		owner.list("memos").add(map("native_set_id", "77", "native_memo_id", "m2", "title", "二次函数", "content", "y=ax²"));
		Map<String, Object> open = map("open_set_id", "500", "owner", owner.id, "native_set_id", "77", "topic_id", 29,
				"set_name", "函数", "nickname", "甲", "publish_time", "1420070400", "favored_by", new ArrayList<String>());
		server.store.shared("open_sets").add(open);
		Store.User reader = TestSupport.signIn(server);

		ShareMallDetailActivity detail = Robolectric.buildActivity(ShareMallDetailActivity.class,
				new Intent().putExtra("open_set_id", "500")).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);	// header + 2 cards
		// The picture card shows the picture that the stand-in serves; the text card shows none.
		TextView withPicture = answer(list, 1);
		// A picture still on its way reaches a second row in a batch posted a little later on the app's clock.
		TestSupport.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return pictures(withPicture)[0].getDrawable() instanceof BitmapDrawable;
		});
		assertEquals(0, pictures(answer(list, 2)).length);
		TextView favor = (TextView) detail.findViewById(R.id.favor);
		TestSupport.waitUntil(() -> "0".equals(favor.getText().toString()) && favor.isEnabled());
		favor.performClick();
		TestSupport.waitUntil(() -> "1".equals(favor.getText().toString()));
		// Favouring adds the reader's id to the shared set's favored_by list on the server.
		assertEquals(reader.id, ((List<?>) open.get("favored_by")).get(0));

		list.getAdapter().getView(1, null, list).performClick();	// select the first card only
		detail.findViewById(R.id.add).performClick();
		// The fork is complete once the reader's server-side forks list has one entry.
		TestSupport.waitUntil(() -> reader.list("forks").size() == 1);
		NoteAssemble forked = null;
		// The forked set is found by title; if several local sets were titled 函数, the last one
		// listed would be taken.
		for (NoteAssemble assemble : DbUtils.getDbHelper().getAllAssembles()) {
			if ("函数".equals(assemble.title)) forked = assemble;
		}
		String setId = forked.id;
		assertEquals(setId, reader.list("forks").get(0).get("native_set_id"));
		assertEquals("500", reader.list("forks").get(0).get("open_set_id"));
		// Only the first card was selected, so the forked set is expected to get exactly one note,
		// which keeps the server image URL as its imageUrl.
		TestSupport.waitUntil(() -> DbUtils.getDbHelper().getNotesByAssemble(setId).size() == 1);
		Note note = DbUtils.getDbHelper().getNotesByAssemble(setId).get(0);
		assertEquals("一次函数", note.title);
		assertEquals(server.baseUrl() + key, note.imageUrl);
	}

	/**
	 * Builds a fresh row for the position and returns the first child of its note content layout,
	 * which holds the card text.
	 */
	private static TextView answer(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return (TextView) ((ViewGroup) row.findViewById(R.id.note_content_layout)).getChildAt(0);
	}

	/**
	 * Returns the image spans over the whole text shown. The cast requires the TextView's text to
	 * be Spanned.
	 */
	private static ImageSpan[] pictures(TextView text) {
		Spanned shown = (Spanned) text.getText();
		return shown.getSpans(0, shown.length(), ImageSpan.class);
	}
}
