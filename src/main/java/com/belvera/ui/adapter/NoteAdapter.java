/*
 * Backs a list of notes, with one recycled row per note bound through a view holder. Rows
 * highlight the search text set by setSpandableString and load images from either a local path or
 * the remote prefix. Clicks open PostActivity for editing or read-only viewing, or open an action
 * menu with edit, delete and learn-more entries. A delete removes the note from the shared
 * mDataList, marks it in the database and may queue it, then redraws the list.
 */
package com.belvera.ui.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.ApiConfig;
import com.belvera.http.api.NoteApis;
import com.belvera.module.Note;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.activity.PostActivity;
import com.belvera.ui.widget.dialog.BigImageDialog;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.Utils;

import java.util.ArrayList;

public class NoteAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private ArrayList<Note> mDataList;
	/**
	 * Search text to highlight; when it is null or empty, rows show plain text.
	 */
	private String mSpandibleStr;
	public NoteAdapter(BaseActivity context, ArrayList<Note> data) {
		mDataList = data;
		// A null list becomes an empty one, so getCount never sees null.
		if (mDataList == null) {
			mDataList = new ArrayList<Note>();
		}
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the list redraws only once that is called.
	 */
	public void addData(ArrayList<Note> data) {
		mDataList.addAll(data);
	}

	@Override
	public Note getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created once for each inflated view and rebound by show each time the view
		// is reused.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.note_item, null);
			convertView.setTag(new NoteViewHolder(convertView));
		}
		NoteViewHolder vh = (NoteViewHolder) convertView.getTag();
		vh.show(getItem(position));
		return convertView;
	}

	public void setSpandableString(String noteTitle) {
		mSpandibleStr = noteTitle;
	}
	
	/**
	 * The match is case-sensitive. For example, source "abcab" with search "ab" colours the ranges
	 * 0 to 2 and 3 to 5.
	 */
	private SpannableString getSpannalbeString(String sourceText) {
		SpannableString str = new SpannableString(sourceText);
		if (!TextUtils.isEmpty(mSpandibleStr)) {
			int start = 0, len = mSpandibleStr.length();
			// highlight every occurrence of the search string
			while ((start = sourceText.indexOf(mSpandibleStr, start)) != -1) {
				str.setSpan(new ForegroundColorSpan(Color.CYAN), start, start + len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Moving ahead by the match length keeps matches from overlapping: "aaa" with "aa"
				// colours only 0 to 2.
				start += len;
			}
		}
		return str;
	}
	
	public void startToEditActivity(Note note) {
		Intent intent = new Intent(mContext, PostActivity.class);
        intent.putExtra("obj_note", note);
        mContext.startActivity(intent);
	}
	
	private class NoteViewHolder implements View.OnClickListener {
		private Note mNote;
		private TextView mTitleView;
		private TextView mContentView;
		private ImageView mImageView;
		private TextView mShowMoreContent;
		private ImageView mActionImage;
		private RatingBar mReviewTimes;
		private ImageView mReviewedImage;
		private View mDividerLine;
		
		public NoteViewHolder(View rootView) {
			mTitleView = (TextView) rootView.findViewById(R.id.note_title);
			mContentView = (TextView) rootView.findViewById(R.id.note_content);
			mImageView = (ImageView) rootView.findViewById(R.id.note_image);
			mShowMoreContent = (TextView) rootView.findViewById(R.id.review_show_more_content);
			mActionImage = (ImageView) rootView.findViewById(R.id.note_action);
			mReviewTimes = (RatingBar) rootView.findViewById(R.id.note_review_times);
			mReviewedImage = (ImageView) rootView.findViewById(R.id.review_three_time_image);
			mReviewTimes.setIndeterminate(false);
			mReviewTimes.setEnabled(false);
			mDividerLine = rootView.findViewById(R.id.note_divider);
			rootView.setOnClickListener(this);
			mActionImage.setOnClickListener(this);
			mImageView.setOnClickListener(this);
			mShowMoreContent.setOnClickListener(this);
			
		}
		
		public void show(Note note) {
			mNote = note;
			if (!TextUtils.isEmpty(mSpandibleStr)) {
				mTitleView.setText(getSpannalbeString(note.title));
				mContentView.setText(getSpannalbeString(note.content));
			} else {
				mTitleView.setText(note.title);
				mContentView.setText(note.content);
			}
			
			if (!TextUtils.isEmpty(note.imageUrl)) {
				// isSyn 1: the image is still a local file
				if (mNote.isSyn == 1) {
					Utils.loadImage(mContext, mNote.imageUrl, mImageView);
				} else {
					Utils.loadImage(mContext, ApiConfig.API_BASE_URL + mNote.imageUrl, mImageView);
				}
				mDividerLine.setVisibility(View.GONE);
				mImageView.setVisibility(View.VISIBLE);
			} else {
				mDividerLine.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
			}
			
			mReviewTimes.setRating(note.reviewTimes);
			// The badge shows from 3 reviews up; 0 to 2 reviews hide it.
			mReviewedImage.setVisibility(note.reviewTimes < 3 ? View.GONE : View.VISIBLE);
			mContentView.setMaxLines(8);
			// The line count is only known after layout, so the check runs in a runnable posted
			// after the text is set.
			mContentView.post(new Runnable() {
				
				@Override
				public void run() {
					//判断文本行数是否超过最大行数
					setMoreBtnVisible(true);
				}
			});
		}
		
		private void setMoreBtnVisible(boolean isShow) {
			if (!isShow) {
				mShowMoreContent.setVisibility(View.GONE);
				return;
			}
			// Notes with an image allow 2 content lines and others allow 8. The more button shows
			// once the text reaches that limit, so a two-line note with an image still gets it.
			int maxLines = 2;
			if (TextUtils.isEmpty(mNote.imageUrl)) {
				maxLines = 8;
			}
			mContentView.setMaxLines(maxLines);
			if (mContentView.getLineCount() >= maxLines) {
				mShowMoreContent.setVisibility(View.VISIBLE);	
			} else {
				mShowMoreContent.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.note_action:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// Notes with allowReview 1 get the note_action list, all others the inactive list;
				// items are handled by position.
				String[] actionList = mContext.getResources().getStringArray(mNote.allowReview == 1 ? R.array.note_action : R.array.note_action_inactive);
				builder.setItems(actionList, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0://edit
							startToEditActivity(mNote);
							break;
						case 1://delete
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									if (arg1 == DialogInterface.BUTTON_POSITIVE) {
										deleteNote();
									}
								}
							};
							builder.setMessage(R.string.delete_note_dialog_confirm)
							.setPositiveButton(android.R.string.ok, clickListener)
							.setNegativeButton(R.string.cancel, clickListener).show();
							break;
						case 2:
							// The list is redrawn after toggleAllowReview so the row reflects
							// the changed note.
							NoteApis.toggleAllowReview(mNote);
							NoteAdapter.this.notifyDataSetChanged();
							break;
						}							
					}
				});
				builder.show();
				break;
			case R.id.note_image:
				BigImageDialog dialog = new BigImageDialog(mContext);
				// Passes the stored imageUrl without the remote prefix.
				dialog.showImage(mImageView, mNote.imageUrl);
				break;
			case R.id.review_show_more_content:
				Intent intent = new Intent(mContext, PostActivity.class);
				intent.putExtra("obj_note", mNote);
				// Opens the full note with editing disabled.
				intent.putExtra("is_editable", false);
	            mContext.startActivity(intent);
				break;
			default:
				// The row itself, the only other view given this listener, opens the editor.
				startToEditActivity(mNote);
				break;
			}
			
		}
		
		private void deleteNote() {
			// The removal uses the instance held in the list, which is why it happens before mNote
			// is replaced by the reloaded copy.
			mDataList.remove(mNote);
			// Reloads so the update writes the stored fields, then marks the row with state 4
			// instead of deleting it.
			mNote = DbUtils.getDbHelper().getNoteByRowId(mNote.rowId);
			mNote.isSyn = 4;
			DbUtils.getDbHelper().updateNote(mNote);
			// Only notes with a non-empty id are queued.
			if (!TextUtils.isEmpty(mNote.id)) {				
				RequestQueue.enqueueNote(mNote);
			}
			NoteAdapter.this.notifyDataSetChanged();
			ToastUtils.showToast(R.string.delete_note_prompt);
		}
	}
}
