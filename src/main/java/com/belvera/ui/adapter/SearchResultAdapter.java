/*
 * Shows search results in a list, each with a title and a content snippet whose <em> highlights
 * are turned into red HTML text. Tapping a row opens SearchResultDetailActivity. The
 * comma-separated category string is split so that its first entry becomes the subject id, its
 * second the book version and its last the tag id.
 */
package com.belvera.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.SearchResult;
import com.belvera.ui.activity.SearchResultDetailActivity;
import com.belvera.utils.DebugTraceTool;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter{

    Context context;

    ArrayList<SearchResult> results;

    public SearchResultAdapter(Context context,ArrayList<SearchResult> results){
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses a recycled row when one is given. Otherwise it inflates a new row without a
        // parent.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_search_result_item,null);
        } else {
            view = convertView;
        }

        // Turns highlight tags into red font tags. For example, "a <em>b</em>" becomes "a <font
        // color='#FF0000'>b</font>", which Html.fromHtml then renders.
        String title = results.get(position).wikiTitle.replaceAll("<em>", "<font color='#FF0000'>").replaceAll("</em>", "</font>");
        ((TextView) view.findViewById(R.id.result_title)).setText(Html.fromHtml(title));
        // Content that is empty after the tag replacement is shown as a placeholder text instead
        // of a blank line.
        String content = results.get(position).wikiContent.replaceAll("<em>", "<font color='#FF0000'>").replaceAll("</em>", "</font>");
        ((TextView) view.findViewById(R.id.result_content)).setText(Html.fromHtml(content == null || content.equals("") || content.isEmpty() || TextUtils.isEmpty(content) ? "[图片]" : content));
        // A new listener is set on each bind, so a recycled row opens the result at its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, "3,7,42" gives subject "3", book version "7" and tag "42". With
                // fewer than two entries the tap is only logged and nothing opens.
                String[] cat_ids = results.get(position).wikiCatId.split(",");
                DebugTraceTool.debug(this, results.get(position).wikiCatId);
                if(cat_ids.length < 2){
                    DebugTraceTool.debug(this, "no cat_ids....");
                }else{
                    DebugTraceTool.debug(this, cat_ids[cat_ids.length - 1] + "");
                    Intent intent = new Intent(context, SearchResultDetailActivity.class);
                    intent.putExtra("wiki_id", results.get(position).wikiId);
                    intent.putExtra("tag_id", cat_ids[cat_ids.length - 1]);
                    intent.putExtra("subject_id", cat_ids[0]);       //学科id值
                    intent.putExtra("book_version", cat_ids[1]);        //版本值
                    // The full category string and category names are passed as well, alongside
                    // the split values.
                    intent.putExtra("cat_ids", results.get(position).wikiCatId);
                    intent.putExtra("cat_names", results.get(position).wikiCatName);// 一级二级三级标签名
                    context.startActivity(intent);
                }
            }});
        return view;
    }

}
