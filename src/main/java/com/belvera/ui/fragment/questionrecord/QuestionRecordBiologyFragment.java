/*
 * Shows one subject's question records in a list, either all of them or, in stored mode, only
 * those with is_stored equal to 1. onCreateView restores the mode flag from arguments, finds the
 * views, then runs loadRecords. loadRecords queries DbUtils with subject id 20, filters, installs
 * a new adapter and toggles the empty layout. Tapping a row opens QuestionRecordDetailActivity
 * with the current list and position.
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

public class QuestionRecordBiologyFragment extends Fragment {
    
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
    public QuestionRecordBiologyFragment(boolean showStored) {
        this.showStored = showStored;
        Bundle args = new Bundle();
        args.putBoolean("show_stored", showStored);
        setArguments(args);
    }
    
    /**
     * Public no-argument constructor used when the framework re-creates the fragment; the mode
     * then comes only from the saved arguments.
     */
    public QuestionRecordBiologyFragment() {
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must run before loadRecords, which filters on the flag; with no arguments the field
        // keeps its value, which is false by default.
        if (getArguments() != null) showStored = getArguments().getBoolean("show_stored");
        LayoutInflater lf = getLayoutInflater(savedInstanceState);
        View view = lf.inflate(R.layout.view_questionrecord_listview, null);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        loadRecords();
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();        
        // Only stored mode reloads on resume, and only while the static activity flag is set; the
        // first resume after onCreateView therefore queries twice.
        if (showStored && QuestionRecordActivity.isActive) {
            DebugTraceTool.trace(this, "refresh biology record data ...");
            loadRecords();
        }
    }
    
    private void loadRecords() {
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(20, false);
        if (showStored) {
            emptyText.setText("没有检测到收藏记录，去知识库收藏一些题目吧!");
            ArrayList<QuestionRecord> favoriteRecords = new ArrayList<QuestionRecord>();
            if (records != null) {
                for (QuestionRecord itm : records) {
                    // Only a flag of exactly 1 passes: flags 1, 0, 1, 2, 0 keep two records. A
                    // null query result becomes an empty list, so the empty layout shows.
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
                // The field is read at tap time, so position indexes whichever list the latest
                // load installed.
                intent.putExtra("questionRecords", records);
                intent.putExtra("index", position);
                intent.putExtra("show_store", showStored);
                getActivity().startActivity(intent);
            }
        });
    }
    
    public void loadStoredRecords() {
        // Passes true to both the query and the adapter, and leaves the empty layout as it was.
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(20, true);
        adapter = new QuestionRecordAdapter(getActivity(), records, true);
        listView.setAdapter(adapter);
    }
    
    public void reloadAllRecords() {
        // Keeps the click listener set by loadRecords, which then sends this newly loaded list.
        records = DbUtils.getDbHelper().getQuestionRecordsBySubject(20, false);
        adapter = new QuestionRecordAdapter(getActivity(), records, false);
        listView.setAdapter(adapter);
        emptyLayout.setVisibility(records == null || records.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
