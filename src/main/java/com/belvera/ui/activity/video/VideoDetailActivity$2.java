/*
 * Handles the coin balance response that onResume triggers. On success it stores the balance,
 * starts the detail request and hands videoInfo and the balance to the player. On failure it shows
 * an error toast and sets the balance to 0 without loading details.
 */
package com.belvera.ui.activity.video;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinBalanceDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.ToastUtils;

class VideoDetailActivity$2 extends HttpApiBase.ApiBaseCallback {
    final VideoDetailActivity activity;

    VideoDetailActivity$2(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        ToastUtils.showToast("获取视频信息失败");
        activity.coinBalance = 0;
    }

    @Override
    public void onSuccess(BaseDto result) {
        super.onSuccess(result);
        CoinBalanceDto coinBalanceDto = (CoinBalanceDto) result;
        activity.coinBalance = coinBalanceDto.balance.balance;
        activity.loadVideoDetail();
        activity.videoPlayer.setVideoInfo(activity.videoInfo, activity.coinBalance, activity);
    }
}
