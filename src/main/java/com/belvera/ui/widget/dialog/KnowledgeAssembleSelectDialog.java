/*
 * Lists every stored assemble in a title-less dialog for the detail activity, with a footer that
 * opens the activity's add-assemble label. The constructor loads all assembles from the database
 * once, wraps them in the title adapter and sets the layout. Assembles added while the dialog is
 * open appear only in a newly built dialog. Rows and footer call back into the activity through
 * the package-visible activity field.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.activity.KnowledgeDetialActvity;

import java.util.ArrayList;

public class KnowledgeAssembleSelectDialog extends Dialog{
    private ArrayList<NoteAssemble> assembles = new ArrayList<NoteAssemble>();

    /**
     * Package-visible so the adapter, its holders and the footer listener can reach the detail
     * activity.
     */
    KnowledgeDetialActvity activity;
    private View contentView;
    private ListView listView;

    private View footerView;

    private KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter adapter;


    public KnowledgeAssembleSelectDialog(KnowledgeDetialActvity context){
        super(context);
        activity = context;

        if(contentView==null){
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_knowledge_assemble_select, null);
            listView = (ListView)contentView.findViewById(R.id.assemble_listview);

            footerView = contentView.findViewById(R.id.footer_layout);

            footerView.setOnClickListener(new KnowledgeAssembleSelectDialog$1(this));

            // The database result replaces the empty initial list; a null result becomes an empty
            // list inside the adapter.
            assembles = DbUtils.getDbHelper().getAllAssembles();

            adapter = new KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter(this, assembles);
            listView.setAdapter(adapter);
        }

        // Must precede setContentView, since Android rejects window feature requests after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);

    }
}
