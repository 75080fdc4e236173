/*
 * Lists the user's selected plans. getView inflates new_myplan_item only for rows that have no
 * recycled view, and keeps a ViewHolder in the row's tag. ViewHolder.bind fills in the name, date
 * range, status, coach and avatar, and sets whether the comment button shows. A row tap opens
 * NewPlanSelectedDetailActivity and the comment button opens CoachCommentActivity, each with the
 * plan as the "plan" extra.
 */
package com.belvera.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belvera.R;
import com.belvera.module.MySelectedPlan;
import com.belvera.ui.activity.CoachCommentActivity;
import com.belvera.ui.activity.NewPlanSelectedDetailActivity;
import com.belvera.ui.widget.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectedNewPlanAdapter extends BaseAdapter {

    /**
     * Caches a row's subviews. It keeps the adapter so it can reach the context and the shared
     * dateFormat field.
     */
    static class ViewHolder{

        SelectedNewPlanAdapter owner;
        TextView nameView;
        TextView dateView;
        TextView statusView;
        RoundedImageView avatarView;
        TextView coachView;
        Button commentButton;

        /**
         * The view lookups run once per inflated row, not on every bind.
         */
        public ViewHolder(SelectedNewPlanAdapter owner, View root){
            this.owner = owner;
            nameView = (TextView)root.findViewById(R.id.name);
            dateView = (TextView)root.findViewById(R.id.date);
            statusView = (TextView)root.findViewById(R.id.status);
            avatarView = (RoundedImageView)root.findViewById(R.id.avatar);
            coachView = (TextView)root.findViewById(R.id.coachname);
            commentButton = (Button)root.findViewById(R.id.give_comment);

        }

        /**
         * A null plan leaves the row showing whatever a recycled view last held.
         */
        public void bind(final MySelectedPlan plan){
            if (plan != null){
                nameView.setText(plan.plan_name);
                // Each bind assigns a new formatter to the adapter's public dateFormat field and
                // then uses it.
                owner.dateFormat = new SimpleDateFormat("M月dd");
                // Plan times are in seconds. The 1000L makes the product a long, giving
                // milliseconds for Date.
                String startTime = owner.dateFormat.format(new Date(plan.plan_start_time * 1000L));
                String endTime = owner.dateFormat.format(new Date(plan.plan_end_time * 1000L));
                dateView.setText(startTime + " - "+ endTime);
                // finished == 0 means in progress (green). Any other value means ended (orange).
                if (plan.finished == 0){
                    statusView.setTextColor(Color.parseColor("#1ABC87"));
                    statusView.setText("进行中");
                }else{
                    statusView.setTextColor(Color.parseColor("#ff9f00"));
                    statusView.setText("已结束");
                }
                coachView.setText(plan.coach_name);
                Picasso.with(owner.context).load(plan.coach_avatar).into(avatarView);
                // The comment button shows only when comment_writable is 1. Both 2 and any other
                // value hide it.
                if (plan.comment_writable == 1){
                    commentButton.setVisibility(View.VISIBLE);
                }else if (plan.comment_writable == 2){
                    commentButton.setVisibility(View.GONE);
                }else{
                    commentButton.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind, so a recycled row opens the comment
                // screen for its current plan.
                commentButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(owner.context, CoachCommentActivity.class);
                        intent.putExtra("plan", plan);
                        owner.context.startActivity(intent);
                    }
                });
            }
        }
    }

    Context context;
    private ArrayList<MySelectedPlan> plans;
    /**
     * Public and overwritten by every bind, so it holds the formatter from the last row bound.
     */
    public SimpleDateFormat dateFormat;

    public SelectedNewPlanAdapter(Context context, ArrayList<MySelectedPlan> plans){
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    public MySelectedPlan getPlan(int position){
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // The holder is attached only when a row is inflated. A recycled view brings its existing
        // holder along.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.new_myplan_item,null);
            view.setTag(new ViewHolder(this, view));
        } else {
            view = convertView;
        }
        ((ViewHolder)view.getTag()).bind(getPlan(position));
        // Set on each call so the final position captured here matches the plan now bound to the
        // row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewPlanSelectedDetailActivity.class);
                intent.putExtra("plan", getPlan(position));
                context.startActivity(intent);
            }
        });
        return view;
    }

}
