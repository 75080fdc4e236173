/*
 * Shows the messages about shared sets that come from the server, and marks them read when the
 * screen is left. onCreate builds a custom action bar and then asks for the user's messages. The
 * success callback keeps the full list in userMessages, shows the entries with readStatus 1, and
 * clears the local note set's link for shown messages that have no openSetId. onPause sends every
 * non-null msgID back as a JSON array and resets the global unread count; it sends nothing until a
 * fetch has succeeded.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetUserMsgListDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.OpenSetApis;
import com.belvera.module.NoteAssemble;
import com.belvera.module.OpenSetUserMessage;
import com.belvera.ui.adapter.ShareInfoAdapter;
import com.belvera.utils.Constants;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class ShareInfoActivity extends Activity {

	ListView listView;
	/**
	 * Holds the full server list, including messages that are not shown. It stays null until the
	 * fetch succeeds, and onPause checks that to skip the read-status call.
	 */
	ArrayList<OpenSetUserMessage> userMessages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_list_activity);
		initActionBar();
		listView = (ListView)findViewById(R.id.lv_share);
		OpenSetApis.getUserMessages(new ApiBaseCallback(){
			@Override
			public void onSuccess(BaseDto result) {
				super.onSuccess(result);
				OpenSetUserMsgListDto resultDto = (OpenSetUserMsgListDto)result;
				userMessages = resultDto.userMessgaeList;
				ArrayList<OpenSetUserMessage> newMessages = new ArrayList<OpenSetUserMessage>();
				for(OpenSetUserMessage userMessage : userMessages){
					// Only messages with readStatus 1 reach the adapter, but the others stay in
					// userMessages, so onPause still reports their IDs.
					if(userMessage.readStatus == 1){
						newMessages.add(userMessage);
						// no open set id: clear the link on the local note set
						if(userMessage.openSetId==null || userMessage.openSetId.equals("")){
							NoteAssemble note = DbUtils.getDbHelper().getAssembleById(userMessage.nativeSetId);
							note.open_set_id = null;
							DbUtils.getDbHelper().updateAssemble(note);
						}
					}
				}
				// The adapter is set only on success; if the request fails the list stays empty
				// and only the toast appears.
				listView.setAdapter(new ShareInfoAdapter(ShareInfoActivity.this, newMessages));
			}
			
			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				ToastUtils.showToast("数据获取失败");
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(userMessages != null){
			ArrayList<String> messageIDs = new ArrayList<String>();
			for(OpenSetUserMessage userMessage : userMessages){
				if(userMessage.msgID != null){
					messageIDs.add(userMessage.msgID);
				}
			}
			// All IDs go in one JSON array string; for example, IDs a and b become ["a","b"].
			JSONArray ja = new JSONArray(messageIDs);
			DebugTraceTool.debug(this, ja.toString());
			// The count is reset before the server answers, and neither callback below changes it
			// back.
			Constants.unreadMessageCount = 0;
			OpenSetApis.changeReadStatus(ja.toString(), new ApiBaseCallback(){

				@Override
				public void onSuccess(BaseDto result) {
					super.onSuccess(result);
				}
				
				@Override
				public void onError(VolleyError error) {
					super.onError(error);
				}
			});
		}
	}
	
	private void initActionBar() {
		ActionBar bar = getActionBar();
		bar.setDisplayShowTitleEnabled(true);
		bar.setHomeButtonEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		// Leaves only the custom-view option on, so the bar shows just the text view built below.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayShowCustomEnabled(true);
		TextView textView = new TextView(this, null);
		if (!MyApplication.themeConfig.isNightMode()) {
			textView.setTextColor(getResources().getColor(R.color.actionbar_text_color_selector_day));
		} else {
			textView.setTextColor(getResources().getColor(R.color.actionbar_text_color_selector_night));
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
		textView.setId(R.id.titletext);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_back, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(5, 0, 32, 0);
		textView.setClickable(true);
		textView.setText("  消息");
		// Tapping the title with its back icon finishes the activity, which runs onPause and so
		// sends the read-status update.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.setCustomView(textView);
	}
}
