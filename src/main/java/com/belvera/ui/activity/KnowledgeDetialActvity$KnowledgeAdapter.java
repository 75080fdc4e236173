/*
 * List adapter that shows one row per ChildData item, backed by the list reference passed in at
 * construction. getView reuses rows through a ViewHolder kept in the row's tag. It sets day or
 * night backgrounds from the global theme each time, then lets the holder bind the item and its
 * position. Because the caller's list is held directly, changes to it show after
 * notifyDataSetChanged.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.ui.widget.expandlistview.helper.ChildData;

import java.util.List;

class KnowledgeDetialActvity$KnowledgeAdapter extends BaseAdapter {
    final KnowledgeDetialActvity activity;
    private Context context;
    private List<ChildData> items;

    public KnowledgeDetialActvity$KnowledgeAdapter(KnowledgeDetialActvity actvity, Context context, List<ChildData> items) {
        super();
        activity = actvity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public ChildData getChild(int position) {
        return (ChildData) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot, not the item, when the list changes.
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return getChild(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KnowledgeDetialActvity$ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout params are not taken from a
            // parent.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_knowledge, null);
            holder = new KnowledgeDetialActvity$ViewHolder(activity, this.context, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that the branch above stored in its tag.
            holder = (KnowledgeDetialActvity$ViewHolder) convertView.getTag();
        }
        // Backgrounds are reset on every bind so that a recycled row follows the current theme.
        if (MyApplication.themeConfig.isNightMode()) {
            holder.highlightView.setBackgroundResource(R.drawable.ic_knowledge_highlight_night);
            holder.itemView.setBackgroundResource(R.drawable.selector_item_bg_manual_night);
        } else {
            holder.highlightView.setBackgroundResource(R.drawable.ic_knowledge_highlight_day);
            holder.itemView.setBackgroundResource(R.drawable.selector_item_bg_manual);
        }
        // The position goes to the holder so its click listeners address the right child.
        holder.bind((ChildData) this.items.get(position), position);
        return convertView;
    }
}
