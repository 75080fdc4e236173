/*
 * Puts two lists in one layout: the note sets and the search results. The note sets are loaded
 * from the local database on each resume and filtered by CourseAssembleDialog.courseFilter. The
 * search results cover the note sets while a search runs. refresh and applyTheme run from
 * onResume. submitSearch, updateSearch and resetSearch are called from outside and use the views
 * and searchAdapter without checks, so onCreateView must have run first. The two data lists are
 * owned here and changed in place, so the adapters holding them see each change.
 */
package com.belvera.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.UserApis;
import com.belvera.module.Course;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.adapter.NoteAskAnswerAdapter;
import com.belvera.ui.adapter.NoteAssembleAdapter;
import com.belvera.ui.widget.dialog.CourseAssembleDialog;

import java.util.ArrayList;

/**
 * 我的知识: the user's note sets (of the subject chosen in CourseAssembleDialog, or all) and the note
 * search that MainActivity's search view drives.
 */
public class NoteAssembleListFragment extends SherlockFragment {
	private View rootView;
	private ListView noteListView;
	private ListView searchResultListView;
	private NoteAssembleAdapter assembleAdapter;
	private NoteAskAnswerAdapter searchAdapter;
	/**
	 * Kept for the fragment's life; refresh clears and refills it rather than replacing it.
	 */
	private ArrayList<NoteAssemble> assembles = new ArrayList<NoteAssemble>();
	private ArrayList<Note> searchResults = new ArrayList<Note>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_note_assemble_list, container, false);
		noteListView = (ListView) rootView.findViewById(R.id.list_notes);
		searchResultListView = (ListView) rootView.findViewById(R.id.list_search_results);
		// searchAdapter wraps searchResults itself, so changing that list and calling
		// notifyDataSetChanged is enough to update the view.
		searchAdapter = new NoteAskAnswerAdapter(getActivity(), searchResults, null);
		searchResultListView.setAdapter(searchAdapter);
		searchResultListView.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up note sets changed elsewhere and a filter chosen in
		// CourseAssembleDialog.
		refresh();
		applyTheme(MyApplication.themeConfig.isNightMode());
	}

	public void refresh() {
		// refresh may run before onCreateView; until the list exists there is nothing to fill.
		if (noteListView == null) {
			return;
		}
		// Without a current user the session is ended and nothing is loaded.
		if (UserApis.getCurrentUser() == null) {
			HttpApiBase.logout(true);
			return;
		}
		assembles.clear();
		for (NoteAssemble assemble : DbUtils.getDbHelper().getAllAssembles()) {
			// "all" keeps every set. Otherwise a set's course id is turned into a Course, and the
			// set stays only if its title equals the filter exactly.
			if (CourseAssembleDialog.courseFilter.equals("all")
					|| new Course(assemble.getCourseId()).getCourse_title().equals(CourseAssembleDialog.courseFilter))
				assembles.add(assemble);
		}
		// A new adapter each time: it keeps the counts it has read.
		assembleAdapter = new NoteAssembleAdapter((BaseActivity) getActivity(), assembles, "from_assemble");
		noteListView.setAdapter(assembleAdapter);
	}

	public void applyTheme(boolean isNightMode) {
		if (rootView != null) {
			rootView.setBackgroundResource(isNightMode ? R.color.night_bg : R.color.daylight_bg);
		}
		// Either adapter may not exist yet when this runs before onCreateView or refresh, so each
		// is checked.
		if (assembleAdapter != null) {
			assembleAdapter.notifyDataSetChanged();
		}
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
	}

	public void submitSearch(String query) {
		searchResults.clear();
		// The whole result set is replaced by the database matches for query.
		searchResults.addAll(DbUtils.getDbHelper().searchNotes(query));
		searchResultListView.setVisibility(View.VISIBLE);
		searchAdapter.notifyDataSetChanged();
	}

	public void updateSearch(String text) {
		// Results are filled only on submit; typing clears them.
		searchResults.clear();
		// The emptied results list is shown so that it covers the note sets while the user types.
		searchResultListView.setVisibility(View.VISIBLE);
		searchAdapter.notifyDataSetChanged();
	}

	public void resetSearch() {
		searchResults.clear();
		searchResultListView.setVisibility(View.GONE);
	}
}
