/*
 * Shows question records as rows of question text and up to four options, each rendered by
 * MixedTextView, with an optional delete icon. getView fills a ViewHolder with the row's
 * containers once per inflated row and rebinds it for each position. When showDelete is set,
 * confirming the icon's dialog marks the record hidden in the local database, drops it from the
 * shown list and reports the question id to the server.
 */
package com.belvera.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.QuestionApis;
import com.belvera.module.QuestionRecord;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;

import java.util.ArrayList;

public class QuestionRecordAdapter extends BaseAdapter {
	ArrayList<QuestionRecord> records;
	Context context ;
	/**
	 * Fixed at construction; decides for every row whether the delete icon is shown and wired.
	 */
	private boolean showDelete;
	
	/**
	 * @param showDelete 是否显示删除按钮
	 */
	public QuestionRecordAdapter(Context context, ArrayList<QuestionRecord> records, boolean showDelete) {
		super();
		this.records = records;
		this.showDelete = showDelete;
		// A null list is replaced by an empty one so getCount and getView can read it without a
		// null check.
		if (this.records == null) {
			this.records = new ArrayList<QuestionRecord>();
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.question_item, null);
			holder = new ViewHolder();
			holder.optionARow = (RelativeLayout) convertView.findViewById(R.id.optionARow);
			holder.optionBRow = (RelativeLayout) convertView.findViewById(R.id.optionBRow);
			holder.optionCRow = (RelativeLayout) convertView.findViewById(R.id.optionCRow);
			holder.optionDRow = (RelativeLayout) convertView.findViewById(R.id.optionDRow);
			holder.questionContainer = (LinearLayout) convertView.findViewById(R.id.questionContainer);
			holder.optionAContainer = (LinearLayout) convertView.findViewById(R.id.optionAContainer);
			holder.optionBContainer = (LinearLayout) convertView.findViewById(R.id.optionBContainer);
			holder.optionCContainer = (LinearLayout) convertView.findViewById(R.id.optionCContainer);
			holder.optionDContainer = (LinearLayout) convertView.findViewById(R.id.optionDContainer);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QuestionRecord record = records.get(position);
		// The question container is emptied before adding so a recycled row loses the previous
		// question; null content renders as empty text.
		holder.questionContainer.removeAllViews();
		MixedTextView mtv = record.questionContent == null ? new MixedTextView(context, "") : new MixedTextView(context, record.questionContent);
		holder.questionContainer.addView(mtv);
		// A null or empty option hides its whole row, so questions with fewer than four options
		// collapse; visibility is set in both branches because rows are reused, and shown options
		// pass through normalizePunctuation first.
		if (record.optionA == null || record.optionA.equals("")) {
			holder.optionARow.setVisibility(View.GONE);
		} else {
			holder.optionARow.setVisibility(View.VISIBLE);
			holder.optionAContainer.removeAllViews();
			MixedTextView	mtvA = new MixedTextView(context, StringUtils.normalizePunctuation(record.optionA));
			holder.optionAContainer.addView(mtvA);
		}
		if (record.optionB == null || record.optionB.equals("")) {
			holder.optionBRow.setVisibility(View.GONE);
		} else {
			holder.optionBRow.setVisibility(View.VISIBLE);
			holder.optionBContainer.removeAllViews();
			MixedTextView	mtvB = new MixedTextView(context, StringUtils.normalizePunctuation(record.optionB));
			holder.optionBContainer.addView(mtvB);
		}
		if (record.optionC == null || record.optionC.equals("")) {
			holder.optionCRow.setVisibility(View.GONE);
		} else {
			holder.optionCRow.setVisibility(View.VISIBLE);
			holder.optionCContainer.removeAllViews();
			MixedTextView	mtvC = new MixedTextView(context, StringUtils.normalizePunctuation(record.optionC));
			holder.optionCContainer.addView(mtvC);
		}
		if (record.optionD == null || record.optionD.equals("")) {
			holder.optionDRow.setVisibility(View.GONE);
		} else {
			holder.optionDRow.setVisibility(View.VISIBLE);
			holder.optionDContainer.removeAllViews();
			MixedTextView	mtvD = new MixedTextView(context, StringUtils.normalizePunctuation(record.optionD));
			holder.optionDContainer.addView(mtvD);
		}
		if(showDelete){
			holder.deleteIcon.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind, replacing the previous position's one, so
			// it captures this record and this position.
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("确定不再显示该错题？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The record is saved with isShow 0 before it leaves the list by the
							// position captured at bind time, then the list redraws without it;
							// the server call follows with an empty callback, so its outcome is
							// not checked here.
							record.isShow = 0;
							DbUtils.getDbHelper().saveQuestionRecord(record);
							records.remove(position);
							notifyDataSetChanged();
							//发起请求告知隐藏了这道题
                            QuestionApis.setQuestionHidden(record.questionId, new HttpApiBase.ApiBaseCallback() {
							});
						}
					}).setNegativeButton("取消", null).show();
				}});
		}else{
			// A gone view receives no clicks, so any listener left from an earlier bind cannot
			// fire.
			holder.deleteIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter; it only caches the child views looked up
	 * once per inflated row.
	 */
	static class ViewHolder {
		RelativeLayout optionARow;
		RelativeLayout optionBRow;
		RelativeLayout optionCRow;
		RelativeLayout optionDRow;
		LinearLayout questionContainer;
		LinearLayout optionAContainer;
		LinearLayout optionBContainer;
		LinearLayout optionCContainer;
		LinearLayout optionDContainer;
		ImageView deleteIcon;
	}
}
