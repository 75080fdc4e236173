/*
 * Lists shared OpenSet entries. getView builds a new ShareMallView for each row, and that view
 * inflates share_mall_view. It fills in the title with its item count, the favor count, an intro
 * summary, the nickname and a relative publish time. The avatar is loaded through the adapter's
 * activity.
 */
package com.belvera.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.OpenSet;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.utils.TimeUtils;
import com.belvera.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ShareMallAdapter extends BaseAdapter{

    private ArrayList<OpenSet> sets;
    BaseActivity activity;

    public ShareMallAdapter(BaseActivity activity, ArrayList<OpenSet> sets){
        this.sets  = sets;
        // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
        if (this.sets == null){
            this.sets = new ArrayList<OpenSet>();
        }
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return sets.size();
    }

    @Override
    public Object getItem(int position) {
        return getSet(position);
    }

    public OpenSet getSet(int position){
        return sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored. The activity serves both as the view's context and, through the
        // adapter, for avatar loading.
        return new ShareMallView(this, activity, getSet(position));
    }

    static class ShareMallView extends LinearLayout{
        final ShareMallAdapter adapter;
        private View root;
        private TextView titleView;
        private TextView favorView;
        private TextView contentView;
        private TextView nicknameView;
        private TextView timeView;
        private CircleImageView avatarView;

        public ShareMallView(ShareMallAdapter adapter, Context context, OpenSet set) {
            super(context);
            this.adapter = adapter;
            // Inflated without a parent, then attached as this layout's only child at the end of
            // the constructor.
            root = LinearLayout.inflate(context, R.layout.share_mall_view, null);
            titleView = (TextView) root.findViewById(R.id.share_title);
            favorView = (TextView) root.findViewById(R.id.favor_num);
            contentView = (TextView) root.findViewById(R.id.share_content);
            avatarView = (CircleImageView) root.findViewById(R.id.writer_avatar);
            nicknameView = (TextView) root.findViewById(R.id.writer_name);
            timeView = (TextView) root.findViewById(R.id.upload_time);

            // For example, set_name "Physics" with memo_num 12 shows "Physics(12条知识)".
            titleView.setText(set.set_name + "(" + set.memo_num + "条知识)");
            favorView.setText(set.favor_num);
            // One line per '#'-separated intro item; items with images show a placeholder
            String[] temp = set.intro.split("#");
            StringBuffer buffer = new StringBuffer();
            // Starts at 1, so any text before the first '#' is dropped. For example, "#a#<img
            // x>#b" splits to ["", "a", "<img x>", "b"] and becomes "#a", "#[图片]", "#b" on three
            // lines.
            for (int i = 1; i < temp.length; ++i){
                if (temp[i] != null){
                    if (temp[i].contains("<img")){
                        // Only the first item has no leading newline, so the text never starts
                        // with a blank line.
                        if (i == 1){
                            buffer.append("#[图片]");
                        }else{
                            buffer.append("\n#[图片]");
                        }
                    }else{
                        if (i == 1){
                            buffer.append("#" + temp[i]);
                        }else{
                            buffer.append("\n#" + temp[i]);
                        }
                    }
                }
            }
            // Strips only literal "<br>" tags. Any other markup in the intro stays as plain text.
            contentView.setText(buffer.toString().replace("<br>", ""));
            nicknameView.setText(set.nickname);
            // publish_time is passed to TimeUtils.formatTimeAgo for display.
            timeView.setText(TimeUtils.formatTimeAgo(set.publish_time));
            Utils.loadAvatar(adapter.activity, set.avatar, avatarView);
            addView(root);
        }
    }

}
