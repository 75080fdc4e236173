/*
 * Shows one video: the player, title, coin price, purchase status and two lists of related
 * questions and wiki notes. The video arrives as a serialized "video_info" extra, which onCreate
 * and onNewIntent bind to the views. Each onResume fetches the coin balance, and that callback
 * then fetches the details that fill the lists. Fullscreen is driven by the requested orientation,
 * and onConfigurationChanged resizes the player and toggles window flags to match. The static
 * resumePlayback flag lets the "more" click handlers tell the next onResume to pass false to the
 * player.
 */
package com.belvera.ui.activity.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.http.api.CoinPurchaseApis;
import com.belvera.http.api.VideoRecommendApis;
import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.adapter.VideoQuestionRecordAdapter;
import com.belvera.ui.adapter.VideoWikiAdapter;
import com.belvera.ui.widget.videoplayer.CustomVideoPlayer;
import com.belvera.ui.widget.videoplayer.CustomVideoPlayer$FullScreenListener;
import com.belvera.ui.widget.videoplayer.CustomVideoPlayer$PurchaseVideoListener;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.ToastUtils;

public class VideoDetailActivity extends BaseActivity implements CustomVideoPlayer$FullScreenListener,
        CustomVideoPlayer$PurchaseVideoListener {

    /**
     * Set from the intent extra; the detail callback overwrites its vip and purchased fields, and
     * onPurchased sets purchased to 1.
     */
    VideoRecommend videoInfo;

    CustomVideoPlayer videoPlayer;

    // video info
    private TextView titleView;
    private TextView coinPriceView;
    TextView statusView;
    // questions
    ListView questionListView;
    VideoQuestionRecordAdapter questionAdapter;

    LinearLayout questionMoreLayout;
    TextView questionMoreView;
    // wiki
    ListView wikiListView;
    VideoWikiAdapter wikiAdapter;

    LinearLayout wikiMoreLayout;
    /**
     * Filled by the balance callback, set to 0 after a failed fetch, and passed to the player
     * together with videoInfo.
     */
    long coinBalance;
    TextView wikiMoreView;

    /**
     * Static, so it is shared by all instances; it is true except between a "more" click and the
     * next onResume.
     */
    static boolean resumePlayback = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugTraceTool.trace(this, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_detail);
        videoInfo = (VideoRecommend) getIntent().getSerializableExtra("video_info");
        // On a missing extra the screen closes.
        if(videoInfo == null){
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        initViews();
        bindVideoInfo();
        videoPlayer.setVideoSource(videoInfo.video_url, videoInfo.cover_url);
        videoPlayer.setFullScreenListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_detail);
        videoInfo = (VideoRecommend) intent.getSerializableExtra("video_info");
        // Unlike onCreate, a missing extra here only shows a toast and returns without finishing.
        if(videoInfo == null){
            ToastUtils.showToast("参数错误");
            return;
        }
        initViews();
        bindVideoInfo();
        videoPlayer.setVideoSource(videoInfo.video_url, videoInfo.cover_url);
        videoPlayer.setFullScreenListener(this);
    }


    /**
     * Must run after setContentView and before bindVideoInfo or any callback, since all later
     * methods use these fields.
     */
    private void initViews() {
        videoPlayer = (CustomVideoPlayer) findViewById(R.id.videoPlayer);
        // video info
        titleView = (TextView) findViewById(R.id.titleView);
        coinPriceView = (TextView) findViewById(R.id.coinPriceView);
        statusView = (TextView) findViewById(R.id.statusView);
        // questions
        questionListView = (ListView) findViewById(R.id.questionListView);
        wikiListView = (ListView) findViewById(R.id.wikiListView);
        questionMoreLayout = (LinearLayout) findViewById(R.id.questionMoreLayout);
        wikiMoreLayout = (LinearLayout) findViewById(R.id.wikiMoreLayout);
        questionMoreView = (TextView) findViewById(R.id.questionMoreView);
        wikiMoreView = (TextView) findViewById(R.id.wikiMoreView);
    }


    /**
     * Shows the values carried by the extra; the "more" rows start hidden until the detail
     * response decides. The status rule matches the detail callback: purchased wins over vip.
     */
    private void bindVideoInfo() {
        titleView.setText(videoInfo.name);
        coinPriceView.setText("" + videoInfo.coin_price);
        questionMoreLayout.setVisibility(View.GONE);
        wikiMoreLayout.setVisibility(View.GONE);
        if (videoInfo.purchased == 1) {
            statusView.setText("已购买");
            statusView.setVisibility(View.VISIBLE);
        } else if (videoInfo.vip == 1) {
            statusView.setText("包月观看");
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is told first, then its size and the window flags follow the new orientation.
        videoPlayer.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 宽高
            videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(DeviceScreenUtils.getScreenWidth(this), DeviceScreenUtils.getScreenHeight(this)));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The portrait height is 200dp in pixels: a densityDpi of 480 gives 480 / 160 * 200 =
            // 600.
            int densityDpi = getResources().getDisplayMetrics().densityDpi;

            videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(DeviceScreenUtils.getScreenWidth(this),
                    (int) (densityDpi / 160f * 200)));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    final void loadVideoDetail() {
        // The detail callback dismisses this progress indicator on both success and error.
        showProgress(" ");
        VideoRecommendApis.getMyVideoDetail(videoInfo.id, new VideoDetailActivity$1(this));
    }

    private void loadCoinBalance() {
        CoinPurchaseApis.getCoinBalance(new VideoDetailActivity$2(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        DebugTraceTool.trace(this, "onResume");
        // Balance comes first: its callback starts the detail request, so details reload on every
        // resume.
        loadCoinBalance();
        // Passes the flag for this one resume, then restores true so that later resumes are
        // normal.
        videoPlayer.resume(resumePlayback);
        resumePlayback = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        DebugTraceTool.trace(this, "onPause");
        videoPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugTraceTool.trace(this, "onStop");
        videoPlayer.stop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugTraceTool.trace(this, "onDestroy");
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only requests portrait; it leaves the screen only in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Only requests an orientation; the player size and window flags are set in
        // onConfigurationChanged.
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed2() {
        // Back from the player finishes the screen directly, whatever the orientation.
        finish();
    }

    @Override
    public void onPurchased() {
        // Marks the video as bought locally without a new request, so the status label switches to
        // the purchased text.
        videoInfo.purchased = 1;
        titleView.setText(videoInfo.name);
        coinPriceView.setText("" + videoInfo.coin_price);
        if (videoInfo.purchased == 1) {
            statusView.setText("已购买");
            statusView.setVisibility(View.VISIBLE);
        } else if (videoInfo.vip == 1) {
            statusView.setText("包月观看");
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }
}
