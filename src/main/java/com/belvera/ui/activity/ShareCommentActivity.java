/*
 * Shows the comments on one shared set, whose id comes from the "open_set_id" extra, and lets the
 * user post new ones. loadComments fetches the list through OpenSetApis.getComments and, on
 * success, builds a new adapter for the list view and clears the input and keyboard; a successful
 * addComment calls loadComments again so the new comment appears.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetCommentListDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.OpenSetApis;
import com.belvera.module.OpenSetComment;
import com.belvera.ui.adapter.ShareCommentAdapter;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

public class ShareCommentActivity extends Activity {

	ListView listView; 
	EditText commentInput;
	private TextView submitView;
	ShareCommentAdapter adapter;
	ArrayList<OpenSetComment> comments;
	/**
	 * Sent with every fetch and post; null if the extra is missing.
	 */
	String openSetId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_comment);
		openSetId = getIntent().getStringExtra("open_set_id");
		setupActionBar();
		loadComments();
		listView = (ListView) findViewById(R.id.lv_share_comment_content);
		commentInput = (EditText) findViewById(R.id.et_share_comment_input);
		submitView = (TextView) findViewById(R.id.tv_share_comment_submit);
		submitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String content = commentInput.getText().toString();
				// Only an exactly empty string is rejected; text of spaces alone is posted.
				if (content.equals("") || content == null) {
					ToastUtils.showToast("评论的内容为空,请您输入评论内容");
				} else {
					// Posts the comment; on success the whole list is fetched again rather than
					// appended locally, and on failure the typed text stays in the box.
					OpenSetApis.addComment(openSetId, content, new ApiBaseCallback() {
						@Override
						public void onSuccess(BaseDto baseDto) {
							ToastUtils.showToast("评论成功");
							loadComments();
						}
						@Override
						public void onError(VolleyError e) {
							ToastUtils.showToast("评论失败");
						}
					});
				}
			}
		});
	}
	
	private void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeButtonEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayShowCustomEnabled(true);
        TextView t = new TextView(this, null);
        if (MyApplication.themeConfig.isNightMode()) {
        	t.setTextColor(getResources().getColor(R.color.primary_dark_theme_color));
        } else {
        	t.setTextColor(getResources().getColor(R.color.primary_white_theme_color));
        }
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        t.setId(R.id.action_bar_center_tv);
        t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setPadding(5, 0, 32, 0);
        t.setClickable(true);
        t.setText("  评论");
        t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
        ab.setCustomView(t);
    }
	
	/**
	 * Each successful load replaces comments and the adapter with fresh ones instead of updating
	 * the old adapter. The input is cleared here, after a load, so a failed post leaves the text
	 * for another try.
	 */
	final void loadComments() {
		OpenSetApis.getComments(openSetId, new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto baseDto) {
				super.onSuccess(baseDto);
				OpenSetCommentListDto dtoSafe = (OpenSetCommentListDto) baseDto;
				comments = dtoSafe.openSetCommentList;
				adapter = new ShareCommentAdapter(ShareCommentActivity.this, comments);
				listView.setAdapter(adapter);
				// 清空输入框并收起软键盘
				commentInput.setText("");
				commentInput.clearComposingText();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// hideSoftInputFromWindow takes the window token of a view in the window; with no
				// flags it hides the keyboard whatever way it was shown.
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			}
			@Override
			public void onError(VolleyError e) {
				super.onError(e);
				// A failed load keeps the previous list and leaves the input untouched.
				ToastUtils.showToast("数据请求失败");
			}
		});
	}
	
}
