/*
 * Lists OpenSetComment items. Each row is a new ShareCommentView built from the comment at its
 * position.
 */
package com.belvera.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.module.OpenSetComment;
import com.belvera.ui.widget.ShareCommentView;

import java.util.ArrayList;

public class ShareCommentAdapter extends BaseAdapter{

    private Context context;
    /**
     * The caller's list is used directly and must be non-null, because getCount calls size on it.
     */
    private ArrayList<OpenSetComment> comments;

    public ShareCommentAdapter(Context context, ArrayList<OpenSetComment> comments) {
        this.context = context;
        this.comments = comments;
    }


    @Override
    public int getCount() {
        return comments.size();
    }


    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh view instead of reusing a recycled
        // row.
        return new ShareCommentView(context, comments.get(position));
    }

}
