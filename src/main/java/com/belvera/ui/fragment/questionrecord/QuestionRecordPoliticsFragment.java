/*
 * Displays one subject's question records in a list, either every record or only those flagged as
 * stored, and opens the detail screen for a tapped row. onCreateView takes the mode flag from the
 * arguments, looks up the views and then calls loadRecords. loadRecords queries and filters the
 * records, binds a fresh adapter, toggles the empty layout and sets the click listener. Loading
 * and clicking share the records field, so a tap sends the list loaded most recently.
 * loadStoredRecords and reloadAllRecords swap the list later and depend on onCreateView having
 * run, because they use listView.
 */
package com.belvera.ui.fragment.questionrecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.QuestionRecord;
import com.belvera.ui.activity.QuestionRecordActivity;
import com.belvera.ui.activity.QuestionRecordDetailActivity;
import com.belvera.ui.adapter.QuestionRecordAdapter;
import com.belvera.utils.DebugTraceTool;

import java.util.ArrayList;

public class QuestionRecordPoliticsFragment extends Fragment {

    private QuestionRecordAdapter adapter;
    private TextView emptyText;
    private ListView listView;
    private RelativeLayout emptyLayout;
    /**
     * List behind the current adapter; the click listener reads it at tap time, so the tapped
     * position indexes into it.
     */
    ArrayList<QuestionRecord> records;
    /**
     * True means only records with is_stored equal to 1 are shown and the list is refreshed on
     * resume.
     */
    boolean showStored = false;

    public QuestionRecordPoliticsFragment() {}

    /**
     * Also kept in arguments, so a fragment that the framework recreates gets the flag back.
     */
    public QuestionRecordPoliticsFragment(boolean showStored) {
        this.showStored = showStored;
        Bundle args = new Bundle();
        args.putBoolean("show_stored", showStored);
        setArguments(args);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The argument wins over the field, so a fragment recreated via the no-arg constructor
        // keeps its mode; with no arguments the field is unchanged.
        if (getArguments() != null) showStored = getArguments().getBoolean("show_stored");

        // Inflated with a null parent, which is why the method suppresses InflateParams.
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.question_record, null);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        // Must run after the view lookups, as loadRecords uses emptyText, listView and
        // emptyLayout.
        loadRecords();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only stored mode refreshes, and only while the record activity's static flag is set, so
        // the filtered list is read from the database again each time the fragment comes back to
        // the front.
        if (showStored && QuestionRecordActivity.isActive) {
            DebugTraceTool.trace(this, "refresh politics record data ...");
            loadRecords();
        }
    }

    private void loadRecords() {
        // Always queried with false; stored mode filters in code below instead of in the query.
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(23, false);
        if (showStored) {
            emptyText.setText("没有检测到收藏记录，去知识库收藏一些题目吧!");
            ArrayList<QuestionRecord> tempRecords = new ArrayList<>();
            // A null result is replaced by an empty list, so in stored mode records is never null
            // afterwards; flags 1, 1, 0 keep the first two records at positions 0 and 1.
            if (records != null) {
                for (QuestionRecord record : records) {
                    if (record.is_stored == 1) {
                        tempRecords.add(record);
                    }
                }
            }
            records = tempRecords;
        }
        adapter = new QuestionRecordAdapter(getActivity(), records, false);
        listView.setAdapter(adapter);
        emptyLayout.setVisibility(records == null || records.size() == 0 ? View.VISIBLE : View.GONE);
        // Set again on each load; the position refers to the same list the adapter shows, so the
        // index passed on matches the tapped row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), QuestionRecordDetailActivity.class);
                intent.putExtra("questionRecords", records);
                intent.putExtra("index", position);
                // The mode travels under the key show_store, not the show_stored argument key.
                intent.putExtra("show_store", showStored);
                getActivity().startActivity(intent);
            }
        });
    }

    public void loadStoredRecords() {
        // Queries with true and hands true to the adapter; the empty layout and empty text are
        // left unchanged.
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(23, true);
        adapter = new QuestionRecordAdapter(getActivity(), records, true);
        listView.setAdapter(adapter);
    }

    /**
     * 重新加载全部题目
     */
    public void reloadAllRecords() {
        // Same unfiltered query and adapter as loadRecords outside stored mode, without touching
        // the click listener or empty text and without changing showStored.
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(23, false);
        adapter = new QuestionRecordAdapter(getActivity(), records, false);
        listView.setAdapter(adapter);
        emptyLayout.setVisibility(records == null || records.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
