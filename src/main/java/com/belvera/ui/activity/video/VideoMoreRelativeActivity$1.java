/*
 * Handles the recommended-videos response for VideoMoreRelativeActivity. On success it dismisses
 * the loading dialog, refills the activity's recommends list in place and shows a toast when
 * nothing came back. It then creates the list adapter on the first response or tells the existing
 * one the data changed. On error it logs the message, shows a toast and dismisses the dialog.
 */
package com.belvera.ui.activity.video;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.VideoRecommendDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ToastUtils;

class VideoMoreRelativeActivity$1 extends
		HttpApiBase.ApiBaseCallback {
	final VideoMoreRelativeActivity activity;

	VideoMoreRelativeActivity$1(
			VideoMoreRelativeActivity paramMoreRealtedVideoActivity) {
		this.activity = paramMoreRealtedVideoActivity;
	}

	@Override
	public void onSuccess(BaseDto dto) {
		this.activity.dismissLoadingDialog();
		VideoRecommendDto recommendDto = (VideoRecommendDto) dto;
		// Clearing and refilling the same list, instead of assigning a new one, keeps the adapter
		// in step, because the adapter holds a reference to this very list.
		this.activity.recommends.clear();
		this.activity.recommends.addAll(recommendDto.recommend_list);
		if (this.activity.recommends.size() == 0) {
			ToastUtils.showToast("获取更多视频失败");
		}
		// The adapter is created on the first response only; later responses, such as those from
		// each onResume, reuse it and only notify it.
		if (this.activity.adapter == null) {
			this.activity.adapter = new VideoMoreRelativeActivity$VideoTodayRecommendAdapter(
					this.activity, this.activity, this.activity.recommends);
			this.activity.listView.setAdapter(this.activity.adapter);
		} else {
			this.activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(VolleyError paramVolleyError) {
		DebugTraceTool.debug(this, paramVolleyError.getLocalizedMessage());
		ToastUtils.showToast("获取更多视频失败");
		this.activity.dismissLoadingDialog();
	}
}
