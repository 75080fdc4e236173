/*
 * Keeps the shared sets in a list that is handed to the adapter. The first page of sets ("0", 0)
 * is appended once in onCreate and the adapter is notified. A second, parallel request writes the
 * unread message count into the header text. Both requests override only onSuccess, so a failure
 * leaves the list empty and the text as laid out.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetListDto;
import com.belvera.dto.OpenSetUserMsgNumDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.OpenSetApis;
import com.belvera.module.OpenSet;
import com.belvera.ui.adapter.ShareMallAdapter;

import java.util.ArrayList;

/**
 * The share square: the note sets others shared (open_set/shared_list), each opening its
 * ShareMallDetailActivity, and the count of unread messages (message/unread), which opens
 * ShareInfoActivity.
 */
public class ShareMallActivity2 extends BaseActivity {
	/**
	 * Rows are refreshed by appending to this list and calling notifyDataSetChanged on the adapter
	 * that was given it.
	 */
	private final ArrayList<OpenSet> sets = new ArrayList<OpenSet>();
	private ShareMallAdapter adapter;
	private TextView unreadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_mall);
		applyActionBarTheme(getSupportActionBar(), MyApplication.themeConfig.isNightMode());
		unreadView = (TextView) findViewById(R.id.tv_share_unread);
		adapter = new ShareMallAdapter(this, sets);
		ListView list = (ListView) findViewById(R.id.lv_share_mall);
		list.setAdapter(adapter);
		// A row opens its shared set; the unread count opens the messages.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's open_set_id is the only extra the detail screen receives.
				startActivity(new Intent(ShareMallActivity2.this, ShareMallDetailActivity.class)
						.putExtra("open_set_id", adapter.getSet(position).open_set_id));
			}
		});
		unreadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShareMallActivity2.this, ShareInfoActivity.class));
			}
		});
		// Loaded only in onCreate, so coming back to this screen does not refresh the list.
		OpenSetApis.listSharedSets("0", 0, new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				// Results are appended, not replacing earlier ones; a null list is skipped.
				if (dto.isSucceeded() && ((OpenSetListDto) dto).list != null) {
					sets.addAll(((OpenSetListDto) dto).list);
					adapter.notifyDataSetChanged();
				}
			}
		});
		OpenSetApis.getUnreadCount(new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				if (dto.isSucceeded()) {
					// The count is formatted into the share_unread string only when the response
					// succeeded.
					unreadView.setText(getString(R.string.share_unread, ((OpenSetUserMsgNumDto) dto).num.count));
				}
			}
		});
	}
}
