/*
 * Creates or edits a note with a title, content and an optional picture. onCreate binds the views,
 * puts a custom finish button in the action bar and reads the intent: either a new image path, or
 * a note that is reloaded from the database. A camera or gallery pick goes through
 * onActivityResult into cropPicture, and the crop result becomes imageUrl. The finish button and
 * home both call submitNote, which checks the input, writes the note to the database and queues
 * it; the activity closes only when that returns true. imageUrl, imageFile and mNote are the state
 * shared across these steps.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.api.NoteApis;
import com.belvera.module.Note;
import com.belvera.ui.widget.dialog.BigImageDialog;
import com.belvera.utils.EditAvatarUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.Utils;

import java.io.File;

public class PostActivity extends BaseActivity implements View.OnClickListener {
	private EditText mTitleView;
	private EditText mContentView;
	private ActionBar mActionBar;
	protected Note mNote;
	private ImageView mImageView;
	private View mDividerLine;
	/**
	 * Path of an image attached in this session; null means no new image. submitNote treats a
	 * non-null value as a local file and marks the note with isSyn 1.
	 */
	private String imageUrl;
	/**
	 * Target file of the current camera capture or crop. cropPicture replaces it, so after a crop
	 * it holds the crop output.
	 */
	private File imageFile;
	/**
	 * Comes from the is_editable extra and defaults to true. When false, touch focus is turned off
	 * on both fields and the post menu is not inflated.
	 */
	private boolean isEditorable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post);
		mTitleView = (EditText) findViewById(R.id.note_title);
		mContentView = (EditText) findViewById(R.id.note_content);
		mDividerLine = findViewById(R.id.note_divider);
		mImageView = (ImageView) findViewById(R.id.note_image);
		mImageView.setVisibility(View.GONE);
		mImageView.setOnClickListener(this);
		setActionBar();
		setIntentData();
		if (needShowGuide()) {
			showGuide();
		}
	}
	
	/**
	 * An image_path extra takes priority: the note from obj_note is then kept as received and its
	 * text is not shown. Otherwise the note is reloaded by rowId so the fields show the stored
	 * values rather than the serialized copy.
	 */
	private void setIntentData() {
		mNote = (Note) getIntent().getSerializableExtra("obj_note");
		imageUrl = getIntent().getStringExtra("image_path");
		if (imageUrl != null) {
			setImageView();
		} else if (mNote != null) {
			mNote = DbUtils.getDbHelper().getNoteByRowId(mNote.rowId);
			mTitleView.setText(mNote.title);
			mContentView.setText(mNote.content);
			if (!TextUtils.isEmpty(mNote.imageUrl)) {
				// isSyn 1: the image is still a local file
				if (mNote.isSyn == 1) {
					imageUrl = mNote.imageUrl;
					setImageView();
				} else {
					// Synced images load from the remote prefix, and imageUrl stays null so
					// submitNote does not count them as new local images.
					Utils.loadImage(PostActivity.this, mNote.imageUrl, mImageView);
					mDividerLine.setVisibility(View.GONE);
					mImageView.setVisibility(View.VISIBLE);
				}
			} 
		}
		
		isEditorable = getIntent().getBooleanExtra("is_editable", true);
		mTitleView.setFocusableInTouchMode(isEditorable);
		mContentView.setFocusableInTouchMode(isEditorable);
		mContentView.setMaxLines(10);
	}
	
	public void setActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setHomeButtonEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		TextView finishView = new TextView(this,null,0,R.style.AcBar_titleStyle);
		finishView.setTextColor(getResources().getColor(R.color.review_next_off_white));
		finishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		finishView.setId(R.id.actionbar_finish);
		finishView.setText(R.string.ok);
		finishView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finish, 0, 0, 0);
		finishView.setGravity(Gravity.CENTER_VERTICAL);
		finishView.setPadding(32, 0, 32, 0);
		finishView.setOnClickListener(this);
		finishView.setClickable(true);
		finishView.setBackgroundResource(R.drawable.action_button_bg);
		mActionBar.setCustomView(finishView);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isEditorable) {			
			getSupportMenuInflater().inflate(R.menu.post_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
    	if (menuItem.isCheckable()) {
    		menuItem.setChecked(true);
    	}
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                if (submitNote()) {
                	finish();
                }
                break;
            case R.id.menu_carmera:
            	EditAvatarUtils.showPickDialog(PostActivity.this, getString(R.string.pick_photo), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choice 0 creates the camera target file before onDialogClick, so the
						// capture has somewhere to be written; other choices pass whatever
						// imageFile already holds.
						if (which == 0) {
							imageFile = EditAvatarUtils.getImageFile(PostActivity.this);
						}
						EditAvatarUtils.handlePickChoice(PostActivity.this, dialog, which, imageFile);
					}
				});
            	break;
        }
        return true;
    }
	
	   @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Request code 3 comes back from the gallery, 2 from the camera and 4 from
	        // cropPicture; results that are not RESULT_OK are ignored.
	        if (resultCode == RESULT_OK) {
	            switch (requestCode) {
	                case 3: // gallery
	                // Pictures smaller than 100 by 100 are rejected with a toast and never
	                // cropped.
	                if (!EditAvatarUtils.isUriSizeAtLeast(data.getData(), 100, 100)) {
	            		ToastUtils.showToast(getString(R.string.photo_too_small_tip));
	            		break;
	            	}
	                cropPicture(data.getData());
	                break;
	                case 2: // camera
	                if (imageFile != null) {
	                	EditAvatarUtils.scanMediaFile(imageFile);
	                	cropPicture(Uri.fromFile(imageFile));
	                }
	                break;
	                case 4: // crop
	                	if (imageFile != null) {
	                		// cropPicture pointed imageFile at the crop output, so this path is
	                		// the final cropped picture.
	                		imageUrl = imageFile.getAbsolutePath();
	                		setImageView();
	                	}
	                	break;
	            }
	        }
	    }

	private void setImageView() {
		if (!TextUtils.isEmpty(imageUrl)) {
			Utils.loadImage(this, imageUrl, mImageView);
			mDividerLine.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);			
		} else {
			mDividerLine.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true when the caller may finish: for fully empty input, for an unchanged note, or
	 * after saving. It returns false to keep the activity open, with focus on the field to fill
	 * in.
	 */
	public boolean submitNote() {
		boolean hasNote = true;
		String title = mTitleView.getText().toString();
		String content = mContentView.getText().toString();
		// With nothing typed and no new image, nothing is saved and the screen may close.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && imageUrl ==null) {
			return true;
		}
		
		if (TextUtils.isEmpty(title)) {
			ToastUtils.showToast(R.string.note_title_is_empty_prompt);
			mTitleView.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(content) && imageUrl ==null && (mNote == null || TextUtils.isEmpty(mNote.imageUrl))) {
			ToastUtils.showToast(R.string.note_content_is_empty_prompt);
			mContentView.requestFocus();
		    return false;
		}
		
		if (mNote == null) {
			mNote = new Note();
		} else if (title.equals(mNote.title) && content.equals(mNote.content) && 
				(imageUrl != null && imageUrl.equals(mNote.imageUrl) || TextUtils.isEmpty(imageUrl))) {
			return hasNote;
		}
		
		mNote.title = title;
		mNote.content = content;
		// A new image sets isSyn to 1 (local file); otherwise it is set to 2.
		if (imageUrl != null) {
			mNote.imageUrl = imageUrl;
			mNote.isSyn = 1;
		} else {
			mNote.isSyn = 2;
		}
		mNote.modifyTime = System.currentTimeMillis();
		// A note that already has a rowId is updated in place; its isSyn stays 1 or 2, so a note
		// never sent is still added (and its new picture uploaded) and one on the server updated.
		if (mNote.rowId != null) {
			DbUtils.getDbHelper().updateNote(mNote);
			ToastUtils.showToast(R.string.updte_note_prompt);
		} else {
			mNote.allowReview = 1;
			// A new note is made reviewable and keeps the returned row id as a string, so a second
			// submit updates it instead of inserting it again.
			mNote.rowId = DbUtils.getDbHelper().addNote(mNote) + "";
			ToastUtils.showToast(R.string.add_note_prompt);
		}
		
		// Every saved insert or update is queued.
		RequestQueue.enqueueNote(mNote);
		
		return hasNote;
	}

	@Override
    protected void onResume() {
	    super.onResume();
    }

    /**
     * Allocates a fresh output file and starts the crop with request code 4, which
     * onActivityResult handles.
     */
    private void cropPicture(Uri uri) {
        imageFile = EditAvatarUtils.createAvatarFile();
        EditAvatarUtils.cropIfEnabled(this, uri, 4, imageFile);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_finish:
				if (submitNote()) {
					finish();
				}
				break;
			case R.id.note_image:
				AlertDialog.Builder builder = new AlertDialog.Builder(PostActivity.this);
				String[] imageActionList = getResources().getStringArray(R.array.image_action);
				builder.setItems(imageActionList, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							AlertDialog.Builder builder = new AlertDialog.Builder(PostActivity.this);
							DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Only the positive button removes the image; cancel just
									// closes the dialog.
									if (arg1 == DialogInterface.BUTTON_POSITIVE) {
										removeImage();
									}
								}
							};
							builder.setMessage(R.string.image_confirm_delete)
							.setPositiveButton(android.R.string.ok, clickListener)
							.setNegativeButton(R.string.cancel, clickListener).show();
							break;
						case 1:
							BigImageDialog bigDialog = new BigImageDialog(PostActivity.this);
							// imageUrl is set only for images attached in this session or stored
							// as local files.
							bigDialog.showImage(mImageView, imageUrl);
							break;
						}							
					}
				});
				builder.show();
				break;
		}
		
	}
	
	/**
	 * Clears the image on the note object and passes the note to NoteApis.modifyNote. It
	 * then resets the view so the divider shows in place of the picture.
	 */
	private void removeImage() {
		if (mNote != null) {			
			mNote.imageUrl = null;
			NoteApis.modifyNote(mNote, null);
		}
		imageUrl = null;
		setImageView();
	}
	
	private void showGuide() {
		Intent intent = new Intent(this, DialogActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Defaults to true when the key is missing; this class never writes guide_post_flag.
	 */
	private boolean needShowGuide() {
		SharedPreferences prf = getSharedPreferences("guide", 0);
		return prf.getBoolean("guide_post_flag", true);
	}
}
