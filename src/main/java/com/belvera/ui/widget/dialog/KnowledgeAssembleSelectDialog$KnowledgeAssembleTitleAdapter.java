/*
 * Supplies the selection dialog's list with one row per assemble. Rows are inflated with the
 * activity's layout inflater, and recycled rows are reused through a view holder stored in each
 * row's tag.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.NoteAssemble;

import java.util.ArrayList;
import java.util.List;

class KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter extends BaseAdapter {
    final KnowledgeAssembleSelectDialog dialog;
    private List<NoteAssemble> assembles;

    /**
     * A null list is replaced with an empty one, so getCount returns 0 and the list shows no rows
     * instead of throwing; a non-null list is kept by reference.
     */
    public KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter(KnowledgeAssembleSelectDialog dialog, ArrayList assembles) {
        this.dialog = dialog;
        this.assembles = assembles;
        if (this.assembles == null) {
            this.assembles = new ArrayList();
        }
    }

    public int getCount() {
        return this.assembles.size();
    }

    public NoteAssemble getAssemble(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException from List.get.
        return (NoteAssemble) this.assembles.get(position);
    }

    public Object getItem(int position) {
        return getAssemble(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids stay tied to list order rather than to assembles.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder holder;
        // A new view gets a new holder stored as its tag, while a recycled view already carries
        // one, so the view lookups and listener setup happen once per view.
        if (convertView == null) {
            convertView = dialog.activity.getLayoutInflater().inflate(R.layout.knowledge_assemble_list_item, null);
            holder = new KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder) convertView.getTag();
        }
        holder.bind(getAssemble(position));
        return convertView;
    }
}
