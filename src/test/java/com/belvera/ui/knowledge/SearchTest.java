/*
 * Drives the search screen against a local ApiServer. Typing into the input brings up suggestions,
 * and the keyboard's search action shows results in their place. The first result then opens the
 * card detail screen, and the test waits for that card's content layout to fill.
 */
package com.belvera.ui.knowledge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.SearchActivity;
import com.belvera.ui.activity.SearchResultDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Typing shows suggestions from search/wiki_suggest, submitting shows search/wiki results, a result opens its card. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void typingSuggestsAndSubmittingShowsResults() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.edit_search);
		ListView suggestions = (ListView) activity.findViewById(R.id.lv_search_remind);
		ListView results = (ListView) activity.findViewById(R.id.lv_search_result);

		// Setting the text alone starts the suggestion request; no key or button is needed.
		input.setText("集合");
		// Two cards have 集合 in their titles.
		TestSupport.waitUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_remind).getVisibility());

		// onEditorAction with IME_ACTION_SEARCH acts as the search key on the keyboard.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_result).getVisibility());
		// Once results show, the suggestion panel is hidden, so only one of the two panels is
		// visible.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_search_remind).getVisibility());

		// A result opens its card in the chapter it belongs to.
		results.getAdapter().getView(0, null, results).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		Activity card = Robolectric.buildActivity(SearchResultDetailActivity.class, detail).setup().get();
		ViewGroup content = (ViewGroup) card.findViewById(R.id.wiki_content_layout);
		// The card's content arrives asynchronously as one child view, so the wait ends when the
		// layout holds exactly one.
		TestSupport.waitUntil(() -> content.getChildCount() == 1);
	}
}
