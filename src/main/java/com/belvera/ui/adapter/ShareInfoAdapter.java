/*
 * Lists OpenSetUserMessage items. Each row is a new ShareInfoView built from the entry at its
 * position.
 */
package com.belvera.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.module.OpenSetUserMessage;
import com.belvera.ui.widget.ShareInfoView;

import java.util.ArrayList;

public class ShareInfoAdapter extends BaseAdapter{

    private Context context;
    /**
     * The caller's list is used directly and must be non-null, because getCount calls size on it.
     */
    private ArrayList<OpenSetUserMessage> infos;

    public ShareInfoAdapter(Context context, ArrayList<OpenSetUserMessage> infos) {
        this.context = context;
        this.infos = infos;
    }


    @Override
    public int getCount() {
        return infos.size();
    }


    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new view is built for every row request.
        return new ShareInfoView(context, infos.get(position));
    }

}
