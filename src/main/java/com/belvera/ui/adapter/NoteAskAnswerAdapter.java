/*
 * Lists notes in a ListView, each row showing the note's title, its content with an optional
 * leading image, a read-only rating of its review count and, when the note is linked to a wiki
 * entry, a link to the stored questions for it. getView recycles rows through a NoteViewHolder
 * kept in the view tag, and bind refreshes every widget from the current note. Tapping a row opens
 * an options dialog whose choices edit the note, delete it after confirmation, or toggle whether
 * it may be reviewed. Deletion changes the shared notes list, the local database and, with network
 * access, the server, then tells the caller through OnDataDeleteListener.
 */
package com.belvera.ui.adapter;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.api.NoteApis;
import com.belvera.module.Note;
import com.belvera.ui.activity.AddOrEditNodeActivity;
import com.belvera.ui.activity.StoreQuestionDetailActivity;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

public class NoteAskAnswerAdapter extends BaseAdapter {

	ArrayList<Note> notes;
	Activity activity;
	OnDataDeleteListener deleteListener;

	public NoteAskAnswerAdapter(Activity activity, ArrayList<Note> notes, OnDataDeleteListener deleteListener) {
		super();
		this.notes = notes;
		// A null list is replaced by an empty one so getCount and getNote can read it without a
		// null check.
		if (this.notes == null) {
			this.notes = new ArrayList<Note>();
		}
		this.activity = activity;
		this.deleteListener = deleteListener;
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return getNote(position);
	}

	public Note getNote(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused; the holder stored in the tag caches the child
		// views, so each reuse only calls bind.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.note_item_ask_answer, null);
			convertView.setTag(new NoteViewHolder(convertView));
		}
		((NoteViewHolder) convertView.getTag()).bind(getNote(position));
		return convertView;
	}

	/**
	 * Holds one row's widgets and the note currently shown in it; because rows are recycled, note
	 * is reassigned on each bind and the row click acts on the latest one.
	 */
	class NoteViewHolder {
		private LinearLayout titleContainer;
		private LinearLayout contentContainer;
		private RatingBar ratingBar;
		Note note;
		final NoteAskAnswerAdapter adapter;
		private TextView wikiText;

		public NoteViewHolder(View view) {
			this.adapter = NoteAskAnswerAdapter.this;
			titleContainer = (LinearLayout) view.findViewById(R.id.title_text);
			contentContainer = (LinearLayout) view.findViewById(R.id.contentContainer);
			wikiText = (TextView) view.findViewById(R.id.wikiText);
			ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			// The rating bar only displays the review count; disabling it stops touches from
			// changing the value.
			ratingBar.setIndeterminate(false);
			ratingBar.setEnabled(false);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showOptions();
				}
			});
		}

		public void bind(final Note note) {
			this.note = note;
			// Containers are cleared first because a recycled row still holds the views added for
			// its previous note.
			titleContainer.removeAllViews();
			MixedTextView mtv_title = new MixedTextView(adapter.activity, note.title);
			titleContainer.addView(mtv_title);
			contentContainer.setVisibility(View.VISIBLE);
			contentContainer.removeAllViews();
			// A remote imageUrl wins over imgLocalUrl; either one is prepended as an HTML img tag
			// so MixedTextView renders it before the content, e.g. url x gives <img src="x" />
			// followed by the note text.
			if (note.imageUrl != null) {
				String imgText = "<img src=\"" + note.imageUrl + "\" />";
				contentContainer.addView(new MixedTextView(adapter.activity, imgText + note.content));
			} else if (note.imgLocalUrl != null) {
				String imgText = "<img src=\"" + note.imgLocalUrl + "\" />";
				contentContainer.addView(new MixedTextView(adapter.activity, imgText + note.content));
			} else {
				contentContainer.addView(new MixedTextView(adapter.activity, note.content));
			}
			ratingBar.setRating(note.reviewTimes);
			// wikiID 0 hides the hint; otherwise the stored-question count is read from the
			// database on every bind, and the hint appears only when that count is above zero,
			// with the number coloured red.
			if(note.wikiID == 0){
				wikiText.setVisibility(View.GONE);
			}else{
				int count = DbUtils.getDbHelper().countStoredQuestionsByWiki(note.wikiID);
				if(count == 0){
					wikiText.setVisibility(View.GONE);
				}else{
					wikiText.setText(Html.fromHtml("点击查看已经收藏的<font color='#ff0000'>" + count +"</font>道题目"));
					wikiText.setVisibility(View.VISIBLE);
				}
				// The listener captures the note passed to this bind and opens the stored-question
				// screen with its wiki id under the extra key wikiId.
				wikiText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(adapter.activity, StoreQuestionDetailActivity.class);
						intent.putExtra("wikiId", note.wikiID);
						adapter.activity.startActivity(intent);
					}
				});
			}
		}

		final void showOptions() {
			final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			// allowReview 1 picks the option set for reviewable notes; whichever array is shown,
			// the switch below maps index 0 to edit, 1 to delete and 2 to the review toggle.
			String[] options = note.allowReview == 1 ? adapter.activity.getResources().getStringArray(R.array.check_working_reviewing_options)
					: adapter.activity.getResources().getStringArray(R.array.check_working_disneed_reviewing_options);

			builder.setItems(options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// Edit
						editNote(note);
						break;
					case 1:
						// Delete
						AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
						// One listener serves both buttons; only the positive button deletes, so
						// cancel just closes the dialog.
						DialogInterface.OnClickListener dListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									deleteNote();
								}
							}
						};
						builder.setMessage(R.string.dialog_message_delete_confirm).setPositiveButton(android.R.string.ok, dListener)
								.setNegativeButton(R.string.cancel, dListener).show();
						break;
					case 2:
						// notifyDataSetChanged rebinds the visible rows after the toggle call.
						NoteApis.toggleAllowReview(note);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			});
			builder.show();
		}

		/**
		 * 删除note
		 */
		final void deleteNote() {
			// 直接删除
			adapter.notes.remove(note);
			// 修改db的isSyn
			note = DbUtils.getDbHelper().getNoteByRowId(note.rowId);
			// The note is removed from the list first, then replaced by a fresh copy loaded from
			// the database by rowId, and that copy is saved with isSyn 4 rather than having its
			// row deleted.
			note.isSyn = 4;
			DbUtils.getDbHelper().updateNote(note);
			// The server request is sent only when the network is available and the note has a
			// non-empty server id; otherwise only the local database mark is kept.
			if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(note.id)) {
				// 发起删除note请求
				NoteApis.discardNote(note, null);
			}
			// The redraw and the listener call come after the list change, so both see the list
			// without the deleted note.
			adapter.notifyDataSetChanged();
			ToastUtils.showToast(R.string.prompt_delete_success);
			if (adapter.deleteListener != null) {
				adapter.deleteListener.onDataDeleted();
			}
		}

		/**
		 * 发起编辑note
		 */
		final void editNote(Note note) {
			Intent intent = new Intent(adapter.activity, AddOrEditNodeActivity.class);
			intent.putExtra("obj_note", note);
			// Request code 1 lets the host activity receive the editor's result in
			// onActivityResult; this row does not refresh itself here.
			adapter.activity.startActivityForResult(intent, 1);
		}
	}

	// 删除数据后发起通知
	public interface OnDataDeleteListener {

		public void onDataDeleted();

	}
}
