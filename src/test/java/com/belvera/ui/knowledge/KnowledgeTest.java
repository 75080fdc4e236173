package com.belvera.ui.knowledge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.KnowledgeCourseProfileActivity2;
import com.belvera.ui.activity.KnowledgeCourseTreeActivity2;
import com.belvera.ui.activity.KnowledgeDetialActvity;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 6: a course's books, a book's chapter tree, a section's knowledge cards with hidden
 * answers and their guide under the subject's plan, collected into a note set, and shown again
 * offline from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {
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
	public void courseTreeToCards() {
		Intent start = new Intent(MyApplication.getAppContext(), KnowledgeCourseProfileActivity2.class);
		start.putExtra("subject_id", 16);
		start.putExtra("course_name", "数学");
		Activity profile = Robolectric.buildActivity(KnowledgeCourseProfileActivity2.class, start).setup().get();
		ListView books = (ListView) profile.findViewById(R.id.tagListView);
		// The default version (人教版) has two books: 必修一 and 必修五.
		TestSupport.waitUntil(() -> books.getAdapter() != null && books.getAdapter().getCount() - books.getFooterViewsCount() == 2);
		books.getAdapter().getView(0, null, books).performClick();

		Intent toTree = shadowOf(profile).getNextStartedActivity();
		assertEquals(KnowledgeCourseTreeActivity2.class.getName(), toTree.getComponent().getClassName());
		Activity tree = Robolectric.buildActivity(KnowledgeCourseTreeActivity2.class, toTree).setup().get();
		ExpandableListView chapters = (ExpandableListView) tree.findViewById(R.id.listView);
		// 必修一 has one chapter with the sections 1.1 集合 and 1.2 函数; open 1.1.
		assertEquals(1, chapters.getExpandableListAdapter().getGroupCount());
		assertEquals(2, chapters.getExpandableListAdapter().getChildrenCount(0));
		chapters.getExpandableListAdapter().getChildView(0, 0, false, null, chapters).performClick();

		Intent toCards = shadowOf(tree).getNextStartedActivity();
		assertEquals(601, toCards.getIntExtra("child_id", 0));
		ActivityController<KnowledgeDetialActvity> cardsScreen = Robolectric.buildActivity(KnowledgeDetialActvity.class, toCards).setup();
		KnowledgeDetialActvity cards = cardsScreen.get();
		ListView list = (ListView) cards.findViewById(R.id.listView);
		// Section 1.1 has the stand-in's two cards on sets.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 2);
		// The subject's recommended plan stands over the cards and opens its coach.
		TestSupport.waitUntil(() -> list.getHeaderViewsCount() == 2);
		View plan = list.getAdapter().getView(0, null, list);
		assertEquals("王老师", ((TextView) plan.findViewById(R.id.plan_coach_name)).getText().toString());
		plan.performClick();
		assertEquals("101", shadowOf(cards).getNextStartedActivity().getStringExtra("plan_id"));
		ListAdapter adapter = list.getAdapter();
		View row = adapter.getView(list.getHeaderViewsCount(), null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.look_answer).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.answer_content).getVisibility());
		row.performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.answer_content).getVisibility());

		// The first answer shown carries the guide; a tap on it dismisses it for good.
		View guide = row.findViewById(R.id.layer_guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, adapter.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.layer_guide).getVisibility());

		// Collecting the section files both cards as notes of the chapter's set.
		cards.onOptionsItemSelected(TestSupport.menuItem(R.id.favorite));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> {
			NoteAssemble set = DbUtils.getDbHelper().findAssembleByTitle("第一章 集合与函数", 16);
			return set != null && DbUtils.getDbHelper().countNotesInAssemble(String.valueOf(set.id)) == 2;
		});

		// Left and opened again offline, the section shows its cards from the cache.
		cardsScreen.pause().stop().destroy();
		ConnectivityManager network = (ConnectivityManager) MyApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		KnowledgeDetialActvity offline = Robolectric.buildActivity(KnowledgeDetialActvity.class, toCards).setup().get();
		ListView cached = (ListView) offline.findViewById(R.id.listView);
		// The adapter is set when the progress answer arrives, which is asynchronous even offline.
		TestSupport.waitUntil(() -> cached.getAdapter() != null);
		assertEquals(2, cached.getAdapter().getCount() - cached.getFooterViewsCount() - cached.getHeaderViewsCount());
	}
}
