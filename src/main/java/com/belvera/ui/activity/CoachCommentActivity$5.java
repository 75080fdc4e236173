/*
 * Handles the comment request's result: success shows a toast and returns to SelectedPlanActivity,
 * while failure only shows a toast and leaves the screen open for another try.
 */
package com.belvera.ui.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.ToastUtils;

class CoachCommentActivity$5 extends HttpApiBase.ApiBaseCallback {
	final CoachCommentActivity activity;
	
	CoachCommentActivity$5(CoachCommentActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onSuccess(BaseDto dto) {
        super.onSuccess(dto);
        ToastUtils.showToast("评价成功!");
        Intent intent = new Intent(activity ,SelectedPlanActivity.class);
        // CLEAR_TOP brings an existing SelectedPlanActivity forward and removes activities above
        // it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(VolleyError ve) {
        super.onError(ve);
        ToastUtils.showToast("评价失败！");
    }
}
