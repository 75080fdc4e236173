/*
 * Callback for the revoke-favorite request. Both overrides only defer to the base callback, so the
 * local record saved before the request stays as written whether the call succeeds or fails.
 */
package com.belvera.ui.activity.homework;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

class HomeWorkViewResultActivity$4 extends HttpApiBase.ApiBaseCallback {
	final HomeWorkViewResultActivity activity;

	HomeWorkViewResultActivity$4(HomeWorkViewResultActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(BaseDto baseDto) {
		super.onSuccess(baseDto);
	}
	
	@Override
	public void onError(VolleyError error) {
		super.onError(error);
	}
}
