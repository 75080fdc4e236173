/*
 * Presents one subject's question records in a list, either all or, in stored mode, only those
 * whose is_stored equals 1. onCreateView brings the mode flag back from arguments, finds the empty
 * text, list and empty layout, then calls loadRecords. loadRecords queries DbUtils with subject id
 * 21, filters, sets a new adapter and toggles the empty layout. Tapping a row starts
 * QuestionRecordDetailActivity with the current list and position.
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

public class QuestionRecordHistoryFragment extends Fragment {
    
    ArrayList<QuestionRecord> records;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private QuestionRecordAdapter adapter;
    private TextView emptyText;
    // when set, only stored records are listed
    boolean showStored;
    
    /**
     * Also kept in arguments, so a fragment that the framework recreates gets the flag back.
     */
    public QuestionRecordHistoryFragment(boolean showStored) {
        this.showStored = showStored;
        Bundle args = new Bundle();
        args.putBoolean("show_stored", showStored);
        setArguments(args);
    }
    
    /**
     * No-argument constructor the framework uses to re-create the fragment; the mode then comes
     * from the saved arguments only.
     */
    public QuestionRecordHistoryFragment() {
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Comes before loadRecords because it filters on the flag; without arguments the field
        // keeps its value, false by default.
        if (getArguments() != null) showStored = getArguments().getBoolean("show_stored");
        LayoutInflater lf = getLayoutInflater(savedInstanceState);
        View view = lf.inflate(R.layout.view_questionrecord_listview, null);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        loadRecords();
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();        
        // Reloads on resume only in stored mode and only while the static activity flag is set;
        // the first resume therefore repeats the onCreateView query.
        if (showStored && QuestionRecordActivity.isActive) {
            DebugTraceTool.trace(this, "refresh history record data ...");
            loadRecords();
        }
    }
    
    private void loadRecords() {
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(21, false);
        if (showStored) {
            emptyText.setText("没有检测到收藏记录，去知识库收藏一些题目吧!");
            ArrayList<QuestionRecord> favoriteRecords = new ArrayList<QuestionRecord>();
            if (records != null) {
                for (QuestionRecord itm : records) {
                    // Exactly 1 passes: flags 1, 0, 1, 2, 0 leave two records. A null query result
                    // yields an empty list, so the empty layout becomes visible.
                    if (itm.is_stored == 1) {
                        favoriteRecords.add(itm);
                    }
                }
            }
            records = favoriteRecords;
            
        }
        adapter = new QuestionRecordAdapter(getActivity(), records, false);
        listView.setAdapter(adapter);
        emptyLayout.setVisibility(records == null || records.size() == 0 ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(getActivity(), QuestionRecordDetailActivity.class);
                // Read at tap time, so position indexes whichever list the latest load installed.
                intent.putExtra("questionRecords", records);
                intent.putExtra("index", position);
                intent.putExtra("show_store", showStored);
                getActivity().startActivity(intent);
            }
        });
    }
    
    public void loadStoredRecords() {
        // Passes true to both the query and the adapter and leaves the empty layout unchanged.
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(21, true);
        adapter = new QuestionRecordAdapter(getActivity(), records, true);
        listView.setAdapter(adapter);
    }
    
    public void reloadAllRecords() {
        // Keeps the click listener set by loadRecords, which then sends this newly loaded list.
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(21, false);
        adapter = new QuestionRecordAdapter(getActivity(), records, false);
        listView.setAdapter(adapter);
        emptyLayout.setVisibility(records == null || records.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
