/*
 * Lists the cartoons that CartoonApis.getComicCollection returns. The adapter is bound to the
 * cartoons list before the request is sent, and the reply is added to that same list.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CartoonDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.CartoonApis;
import com.belvera.module.Cartoon;
import com.belvera.ui.adapter.CartoonAdapter;

import java.util.ArrayList;

/**
 * The cartoons (discover/comic_collection); a tap opens one in CartoonWebActivity.
 */
public class CartoonActivity extends BaseActivity {
	private final ArrayList<Cartoon> cartoons = new ArrayList<Cartoon>();
	private CartoonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartoon);
		applyActionBarTheme(getSupportActionBar(), MyApplication.themeConfig.isNightMode());
		adapter = new CartoonAdapter(this, cartoons);
		((ListView) findViewById(R.id.lv_cartoon)).setAdapter(adapter);
		// Only a succeeded reply that carries a list fills the screen. A failure leaves the list
		// empty, because ApiBaseCallback's onError does nothing.
		CartoonApis.getComicCollection(new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				if (dto.isSucceeded() && ((CartoonDto) dto).cartoonList != null) {
					// The items are appended to the list the adapter already holds, and the
					// adapter is told to redraw.
					cartoons.addAll(((CartoonDto) dto).cartoonList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
