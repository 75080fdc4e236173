/*
 * Supplies the chapter rows to the expandable list as groups only: every group reports zero
 * children and a null child view. getGroupView builds each row from the list passed to setItems,
 * showing the name, its question count and theme colors, and attaches a click listener that calls
 * openQuestion. openQuestion launches EssayDetailActivity with the row's id as chapter_id and the
 * parsed question count, or shows a toast when there is no network. setItems must be called before
 * the list asks for its group count, because items starts null.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.animatedexpandablelistview.AnimatedExpandableListView;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.ToastUtils;

import java.util.List;

/*
 * 目录
 */
class EssayCourseTreeActivity$ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private LayoutInflater inflater;
    private List<EssayCourseTreeActivity$GroupItem> items;
    final EssayCourseTreeActivity activity  ;

    @Override
    public Object getGroup(int groupPosition) {
        return getItem(groupPosition);
    }

    public EssayCourseTreeActivity$ExampleAdapter(EssayCourseTreeActivity mActivity ,Context context) {
    	// activity is used both to launch the detail screen and to read theme colors for rows.
    	this.activity = mActivity;
        inflater = LayoutInflater.from(context);
    }

	public void setItems(List<EssayCourseTreeActivity$GroupItem> items) {
		this.items = items;
	}


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * groupPosition arrives from the row's click listener and is used directly as an index into
     * items.
     */
    final void openQuestion(int groupPosition){
		if(NetworkUtils.isNetworkAvailable()){
			Intent intent = new Intent(activity, EssayDetailActivity.class);
			intent.putExtra("chapter_id", items.get(groupPosition).id );
			// A count of "12" is sent as 12, while a null or empty count is sent as 0, which makes
			// the detail screen show its empty state without a request; any other text must be
			// plain digits, or Integer.valueOf throws NumberFormatException.
			if(items.get(groupPosition).questionCount != null && !items.get(groupPosition).questionCount.equals("")){
				intent.putExtra("question_number", Integer.valueOf(items.get(groupPosition).questionCount));
			}else {
				intent.putExtra("question_number", 0);
			}
			activity.startActivity(intent);
		}else {
			ToastUtils.showToast("网络不通，请检查网络");
		}
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	return null;        	
    }
    
    public EssayCourseTreeActivity$GroupItem getItem(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
    	return 0;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        EssayCourseTreeActivity$GroupItem item = getItem(groupPosition);
        EssayCourseTreeActivity$GroupHolder holder = new EssayCourseTreeActivity$GroupHolder();
        // A new row is inflated on every call, so convertView is never reused and each row starts
        // from the layout's defaults.
        convertView = inflater.inflate(R.layout.tree_course_group, parent, false);
        holder.titleView = (TextView) convertView.findViewById(R.id.title_text);
        holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
        holder.rightIcon = (ImageView) convertView.findViewById(R.id.open_flag);
        convertView.setTag(holder);
        holder.rightIcon.setVisibility(View.GONE);
        // A tag with count "12" reads name(12道); without a count only the name shows.
        if(item.questionCount != null && !item.questionCount.equals("")){
            holder.titleView.setText(item.name + "(" + item.questionCount + "道)");
        }else {
            holder.titleView.setText(item.name);
        }
        holder.leftIcon.setBackgroundResource(R.drawable.catalog_leftmore);
        if(MyApplication.themeConfig.isNightMode()){
        	convertView.setBackgroundResource(R.color.tips_itembg);
        	holder.titleView.setTextColor(activity.getResources().getColor(R.color.tips_color_night));
        }else{
        	convertView.setBackgroundResource(R.color.tips_itembg_white);
        	holder.titleView.setTextColor(activity.getResources().getColor(R.color.tips_color_white));
        }
        // The click is handled on the row view itself and opens the questions directly, not
        // through group expansion.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					openQuestion(groupPosition);
		    }
	    });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
