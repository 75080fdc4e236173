/*
 * Shows each Suggestion's text in a recycled view_search_suggestion row. It forwards a tapped
 * row's text to the OnSuggestionSelectedListener given at construction.
 */
package com.belvera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.Suggestion;

import java.util.ArrayList;

/**
 * Search suggestions (or the search history) under the search field; a tap hands the words to the
 * listener.
 */
public class SuggestionAdapter extends BaseAdapter {
	private final Context context;
	private final OnSuggestionSelectedListener listener;
	private final ArrayList<Suggestion> suggestions;

	public SuggestionAdapter(Context context, OnSuggestionSelectedListener listener, ArrayList<Suggestion> suggestions) {
		this.context = context;
		this.listener = listener;
		this.suggestions = suggestions;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The text and click listener below are reset on every bind, so a reused row reports
			// the words it currently shows.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_search_suggestion, parent, false);
		}
		final String words = suggestions.get(position).suggestion;
		((TextView) convertView.findViewById(R.id.suggestion_text)).setText(words);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so a non-null listener must be
				// passed to the constructor.
				listener.onSuggestionSelected(words);
			}
		});
		return convertView;
	}

	/**
	 * Implemented by whoever owns the search field, to receive the words of the tapped row.
	 */
	public interface OnSuggestionSelectedListener {
		void onSuggestionSelected(String words);
	}
}
