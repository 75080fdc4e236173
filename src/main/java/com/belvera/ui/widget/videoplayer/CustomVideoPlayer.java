/*
 * A FrameLayout that plays one video in a VideoView, with a cover image, top and bottom control
 * bars, a seek bar, and outside portrait swipe gestures for seeking and volume. Callers set the
 * media with setVideoSource and the price and purchase data with setVideoInfo. playVideo starts
 * playback only for a purchased or VIP video; otherwise it opens a pay or buy-coin dialog, and a
 * finished payment re-enters playVideo through onPurchaseFinished. Three Timers drive a 300 ms
 * progress refresh and the 2500 ms hiding of the controls and the volume dialog. The wasPlaying
 * flag, recorded before each seek, tells onSeekComplete whether to pause again. Viewed video ids
 * are kept per user in shared preferences.
 */
package com.belvera.ui.widget.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvera.R;
import com.belvera.http.api.UserApis;
import com.belvera.module.VideoRecommend;
import com.belvera.ui.widget.dialog.VideoPlayBuyCoinDialog;
import com.belvera.ui.widget.dialog.VideoPlayPayCoinDialog;
import com.belvera.ui.widget.dialog.VideoPlayPayCoinDialog$PurchaseVideoFinishListener;
import com.belvera.utils.DateUtil;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Custom video player component with a cover image and playback controls.
 * In landscape mode, horizontal swipes seek and vertical swipes change the volume.
 */
public class CustomVideoPlayer extends FrameLayout implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, VideoPlayPayCoinDialog$PurchaseVideoFinishListener {

    //timer
    protected static Timer progressTimer;//进度条timer
    /**
     * Like progressTimer, these are static, so every player instance shares them; each start
     * method cancels whatever timer the field holds before replacing it, even one started by
     * another player.
     */
    protected static Timer dismissControlViewTimer;//隐藏控制器timer
    protected static Timer dismissVolumeDialogTimer;//隐藏音量对话框timer

    /**
     * Cast to Activity in onConfigurationChanged, so in that path it must be an Activity or the
     * cast throws.
     */
    private Context context;

    //touch area for click and gestures
    private RelativeLayout touchArea;

    //control buttons;
    private ImageView backButton, fullScreenButton;

    //titles and overlays
    ViewGroup  topLayout, bottomLayout;

    //bottom widgets
    private TextView currentTimeText, totalTimeText;
    /**
     * Its progress is treated as a percent of the duration, both when written by updateProgress
     * and when read back in onProgressChanged.
     */
    private SeekBar seekBar;

    //components
    VideoView videoView;

    /**
     * Package-private, like topLayout, bottomLayout, coverImage and videoView, so the timer tasks
     * in this package can change them.
     */
    ImageView playPauseButton;

    ImageView coverImage;

    /**
     * Shown when a seek starts and hidden again in onSeekComplete.
     */
    ProgressBar loadingBar;


    //视频地址
    private String videoUrl;

    //视频封面地址
    private String coverUrl;

    //rewind and forward dialog, seekDialog 播放暂停对话框
    //进度条对话框。
    private Dialog seekDialog;
    //参考 dialog_custom_progress.xml

    private ProgressBar seekProgressBar;
    //参考 dialog_custom_progress.xml


    private TextView seekCurrentText, seekTotalText;
    //参考 dialog_custom_progress.xml

    private ImageView seekArrowImage;
    //参考 dialog_custom_progress.xml

    //音量对话框
    protected Dialog volumeDialog;
    /**
     * Set to the percentage computed from the vertical swipe in onTouch.
     */
    protected ProgressBar volumeProgressBar;


    //timer task
    protected CustomVideoPlayer$ProgressTimerTask progressTimerTask;
    /**
     * A new task is created on each start, and it is cancelled together with its timer.
     */
    protected CustomVideoPlayer$DismissControlViewTimerTask dismissControlViewTimerTask;
    protected CustomVideoPlayer$DismissVolumDialogTimerTask dismissVolumeDialogTimerTask;



    /**
     * Set by stop() and read by resume(), which seeks back only once it is true.
     */
    private boolean playbackStopped = false;
    /**
     * Recorded before a seek or pause; onSeekComplete pauses again when it is false, so a seek
     * made while paused stays paused.
     */
    boolean wasPlaying = false;
    /**
     * Pixels the finger must travel from the down point, on either axis, before a swipe commits to
     * seeking or volume.
     */
    private int touchSlop = 80;
    /**
     * At most one of these two flags is set per gesture; both are cleared on ACTION_DOWN.
     */
    private boolean adjustingVolume = false;
    private boolean adjustingProgress = false;

    //手势状态
    private float downX, downY;
    /**
     * Stream volume when the volume swipe was chosen; each move adds its delta to this value.
     */
    private int startVolume;
    /**
     * Playback position in ms when the seek swipe was chosen.
     */
    private int startPosition;
    /**
     * Target in ms shown in the seek dialog during the drag and applied only on ACTION_UP.
     */
    private int seekPosition;
    /**
     * Read in initView() and refreshed when each touch begins, so gestures scale by the current
     * screen size.
     */
    private int screenWidth, screenHeight;
    private AudioManager audioManager;


    //record the position when pause or start a new video
    private int savedPosition = 0;

    /**
     * onClick calls this without a null check, so it must be set before the fullscreen or back
     * button is tapped.
     */
    private CustomVideoPlayer$FullScreenListener fullScreenListener;
    /**
     * Called in onPurchaseFinished without a null check, so setVideoInfo must supply one whenever
     * a purchase can finish.
     */
    private CustomVideoPlayer$PurchaseVideoListener purchaseListener;

    /**
     * Code constructor; inflation and listener wiring happen at once in initView.
     */
    public CustomVideoPlayer(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    //设置视频地址和封面
    public void setVideoSource(String url, String cover){
        this.videoUrl = url;
        this.coverUrl = cover;

        // Only the cover is shown here; the video itself stays hidden behind it until playVideo.
        ImageLoader.getInstance().displayImage(this.coverUrl,this.coverImage);

        // The URL is kept because onError and onCompletion parse it again to reopen the video.
        Uri video = Uri.parse(this.videoUrl);

        // VideoView starts opening the media here, but playback waits for playVideo to call
        // start().
        videoView.setVideoURI(video);
        videoView.requestFocus();
    }

    //设置参数
    public void setVideoInfo(VideoRecommend video,long coins,CustomVideoPlayer$PurchaseVideoListener listener){
        // video and coins decide in playVideo whether to play or to show a payment dialog.
        this.video = video;
        this.coins = coins;
        this.purchaseListener = listener;
    }

    //输入参数
    public void setFullScreenListener(CustomVideoPlayer$FullScreenListener listener){
        this.fullScreenListener = listener;
    }

    /**
     * Constructor used when the player is declared in a layout XML.
     */
    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    //initialize the views
    private void initView(){

        //注意，这里跟 Activity 不一样，这里是 View ，因此生成的时候，使用 View
        View.inflate(context, R.layout.view_custom_video_player, this);

        // 初始化VideoView
        videoView = (VideoView) findViewById(R.id.video_view);

        //初始化 相应动作区域
        touchArea = (RelativeLayout) findViewById(R.id.touch_layout);

        //初始化 图片所有的。封面，播放，全屏等
        coverImage = (ImageView) findViewById(R.id.cover_image);
        backButton = (ImageView) findViewById(R.id.back_button);
        playPauseButton = (ImageView) findViewById(R.id.start_button);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        currentTimeText = (TextView) findViewById(R.id.current_time_text);
        totalTimeText = (TextView) findViewById(R.id.total_time_text);
        fullScreenButton = (ImageView) findViewById(R.id.fullscreen_button);

        //layouts
        topLayout = (ViewGroup) findViewById(R.id.top_layout);
        bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);

        //others
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

        // set listeners 只设置这几个
        coverImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        touchArea.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // touchArea gets both a click and a touch listener; onTouch returns false for taps, so the
        // click still reaches onClick.
        touchArea.setOnTouchListener(this);
        // The player handles its own error, prepared and completion events.
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;//获取手机的像素
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // AudioManager
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    //set the layout params for fullscreen and unfullscreen mode
    //从系统重新获取配置信息
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the video fills the whole screen, sized from the Activity.
            videoView.setLayoutParams(new RelativeLayout.LayoutParams(DeviceScreenUtils.getScreenWidth((Activity)context), DeviceScreenUtils.getScreenHeight((Activity)context)));//同步videoView
            fullScreenButton.setImageResource(R.mipmap.btn_unfullscreen); //切换按钮样式  退出全屏 按钮
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int densityDpi = this.getResources().getDisplayMetrics().densityDpi;  //获取设备中屏幕信息
            // The portrait height is 200 dp in pixels, since densityDpi/160 is the density scale:
            // at 480 dpi the height is 3 × 200 = 600 px.
            videoView.setLayoutParams(new RelativeLayout.LayoutParams(DeviceScreenUtils.getScreenWidth((Activity)context), (int) ((densityDpi / 160f) * 200)));//同步videoView
             fullScreenButton.setImageResource(R.mipmap.btn_fullscreen); //切换按钮图片 全屏 按钮
        }
    }

    /**
     * Acts only after stop(): it seeks to the position saved by pause(), shows the controls and
     * schedules their hiding, but it does not call start().
     */
    public void resume(boolean isplay) {
        if (playbackStopped) {
            videoView.seekTo(savedPosition);
            showControls();
            startDismissControlTimer();
        }

    }


    public void pause() {
        // Saved before pausing so that resume can seek back to it.
        savedPosition = videoView.getCurrentPosition();//保存播放的位置
        // Recorded so that a later onSeekComplete knows whether to pause again.
        if(videoView.isPlaying())
            wasPlaying = true; //如果是播放的，用于标识，是否需要暂停
        else
            wasPlaying = false;
        videoView.pause();
        updatePlayButton();
        // Ticks stop while paused; playVideo or the end of a touch restarts them.
        cancelProgressTimer(); //取消了进度条。
    }

    public void stop() {
        playbackStopped = true;
        videoView.stopPlayback();
    }


    //region timer
    /******************
     * 定时器事件
     ******************/
    //开始进度条的定时
    protected void startProgressTimer() {   //这部分是更新进度
        // Cancelling first keeps a single progress timer alive, and since a cancelled Timer cannot
        // be scheduled again, a fresh one is built each time.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimerTask = new CustomVideoPlayer$ProgressTimerTask(this);
        // First tick at once, then every 300 ms until cancelled.
        progressTimer.schedule(progressTimerTask, 0, 300);
    }

    //取消进度条定时器
    protected void cancelProgressTimer() {
        // Both the timer and its task are cancelled; the null checks cover a call made before any
        // start.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
    }

    //开始的时候，设置定时，隐藏播放暂停按钮
    private void startDismissControlTimer() {
        // Restarting pushes the hide back, so the controls vanish 2500 ms after the latest call.
        cancelDismissControlTimer();
        dismissControlViewTimer = new Timer();
        dismissControlViewTimerTask = new CustomVideoPlayer$DismissControlViewTimerTask(this);
        dismissControlViewTimer.schedule(dismissControlViewTimerTask, 2500);//播放暂停按钮，多长时间后隐藏掉。

    }

    //取消隐藏控制器的定时
    private void cancelDismissControlTimer() {
        if (dismissControlViewTimer != null) {
            dismissControlViewTimer.cancel();
        }
        if (dismissControlViewTimerTask != null) {
            dismissControlViewTimerTask.cancel();
        }

    }


    //开始隐藏音量对话框的定时
    private void startDismissVolumeTimer() {
        // Each touch release restarts this timer, so the volume dialog closes 2500 ms after the
        // last release.
        cancelDismissVolumeTimer();
        dismissVolumeDialogTimer = new Timer();
        dismissVolumeDialogTimerTask = new CustomVideoPlayer$DismissVolumDialogTimerTask(this);
        dismissVolumeDialogTimer.schedule(dismissVolumeDialogTimerTask, 2500);
    }

    //取消隐藏音量对话框的定时
    private void cancelDismissVolumeTimer() {
        if (dismissVolumeDialogTimer != null) {
            dismissVolumeDialogTimer.cancel();
        }
        if (dismissVolumeDialogTimerTask != null) {
            dismissVolumeDialogTimerTask.cancel();
        }
    }
    //endregion

    //region click handler

    //点击处理
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
            // A tap on the video area toggles the controls.
            case R.id.touch_layout:
                toggleControls();
                break;
            // Landscape asks the host to leave full screen and portrait asks it to enter; any
            // other orientation also asks it to leave.
            case R.id.fullscreen_button:
                //如果是水平  全屏幕模式
                if (context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE){
                    fullScreenListener.setFullScreen(false);
                    //竖屏模式
                }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    fullScreenListener.setFullScreen(true);
                }else{
                    fullScreenListener.setFullScreen(false);
                }
                break;
            // In landscape, back leaves full screen; in portrait it is forwarded to the host; in
            // any other orientation it does nothing.
            case R.id.back_button:
                if (context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE){
                    fullScreenListener.setFullScreen(false);
                    //竖屏模式
                }
                else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    //执行传递到activity的消息
                    fullScreenListener.onBackPressed2();
                }
                break;
            // Pauses if playing; otherwise playVideo, which may open a payment dialog instead of
            // playing.
            case R.id.start_button:
                //play to pause
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePlayButton();
                } else {
                    playVideo();
                }
                break;
            case R.id.cover_image:
                playVideo();
                break;
        }
    }

    /**
     * Coin balance from setVideoInfo, compared with video.coin_price in playVideo.
     */
    private long coins;
    private VideoRecommend video;

    private void playVideo(){
        // Without setVideoInfo, a toast is shown and nothing plays.
        if(video == null){
            ToastUtils.showToast("视频参数不全，无法播放");
        }else if(video.purchased != 0 || video.vip != 0){
            // Playback starts first so updatePlayButton sees the playing state; then the timers
            // start and the cover is removed.
            videoView.start();
            updatePlayButton();
            startProgressTimer();
            startDismissControlTimer();
            coverImage.setVisibility(GONE);

            //记录观看过的视频
            recordViewedVideo();
            // The video is recorded as viewed only on this branch, where playback actually starts.
            recordViewedTodayVideo();
        }else{
            //如果当前金币足够支付视频价格
            if(coins >= video.coin_price){
                VideoPlayPayCoinDialog cd = new VideoPlayPayCoinDialog(context,coins,video,this);
                cd.show();
            }else{
                VideoPlayBuyCoinDialog cd = new VideoPlayBuyCoinDialog(context,video,coins);
                cd.show();
            }
        }

    }


    /**
     * Stores the video under a per-user key with its id appended, then keeps the per-user id list
     * as List.toString text such as "[3, 7]".
     */
    private void recordViewedVideo(){
        if(video!= null){
            SharedPreferencesUtil.putPreference(context, UserApis.getCurrentUser().id + "viewed_videos_data" + video.id, VideoRecommend.toString(video));
            String idsstr = (String) SharedPreferencesUtil.getPreference(context, UserApis.getCurrentUser().id + "viewed_videos_ids","");
            // An empty string means no list exists yet, so a one-element list such as "[3]" is
            // written.
            if(idsstr.equals("")){
                List<Object> ids = new ArrayList<Object>();
                ids.add(video.id);
                SharedPreferencesUtil.putPreference(context, UserApis.getCurrentUser().id + "viewed_videos_ids",ids.toString());

            }else{
                //转换为list
                String[] a = idsstr.replace("[", "").replace("]", "").replaceAll(" ", "").split(",");
                // Stripping brackets and spaces turns "[3, 7]" into "3,7", which splits into the
                // Integer values 3 and 7.
                List<Object> ids = new ArrayList<Object>();
                if(a.length > 0) {
                    for(int i = 0;i < a.length;i++){
                        ids.add(Integer.valueOf(a[i]));
                    }
                }
                // The list is written back only when the id is absent, so the stored ids stay
                // unique.
                if(!ids.contains(video.id)){
                    //不存在，添加
                    ids.add(video.id);
                    SharedPreferencesUtil.putPreference(context, UserApis.getCurrentUser().id + "viewed_videos_ids", ids.toString());
                }
            }

        }
    }



    //endregion

    //压下和滑动处理，视频进度条，音量等。
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures work only outside portrait. Returning false for taps lets the view's own click
        // handling still see the events; a seek or volume swipe consumes them, so no click follows.
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT)
        {
            return false;
        }
        // Coordinates are relative to touchArea, and every delta is measured from the ACTION_DOWN
        // point.
        float x = event.getX();
        float y = event.getY();

        switch (v.getId()) {
            case R.id.touch_layout:
                switch (event.getAction()) {
                    // Records the start point and clears both modes, so each gesture picks its
                    // mode anew.
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        screenWidth = getResources().getDisplayMetrics().widthPixels;
                        screenHeight = getResources().getDisplayMetrics().heightPixels;
                        adjustingVolume = false;
                        adjustingProgress = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are from the down point rather than from the last move, so each
                        // move recomputes the target from the gesture start.
                        float deltaX = x - downX;
                        float deltaY = y - downY;
                        float absDeltaX = Math.abs(deltaX);  //得到距离变化。
                        float absDeltaY = Math.abs(deltaY);

                        // The mode is fixed once per gesture after the finger passes touchSlop (80
                        // px): dx 100 with dy 40 picks seek, and dx 30 with dy 90 picks volume.
                        if (!adjustingProgress && !adjustingVolume) {
                            if (absDeltaX > touchSlop || absDeltaY > touchSlop) {
                                // The larger axis wins, so a mainly horizontal swipe seeks and a
                                // mainly vertical swipe changes the volume.
                                if (absDeltaX >= absDeltaY) {
                                    // Progress ticks stop so they do not overwrite the seek bar
                                    // during the drag; ACTION_UP restarts them.
                                    cancelProgressTimer();
                                    adjustingProgress = true;
                                    startPosition = getCurrentPositionWhenPlaying();
                                    //如果移动的距离足够大，开始调整进度。记录当前的位置
                                } else {
                                    adjustingVolume = true;
                                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    //声音模式记录当前声音。
                                }
                            }
                        }

                        //移动的时候   对顶进度调整
                        if (adjustingProgress) {
                            int duration = getDuration();
                            // One full screen width spans the whole duration: with 600000 ms, a
                            // width of 1920 px and dx 480, the target is start + 150000 ms, then
                            // clamped to 0..duration.
                            seekPosition = (int) (startPosition + duration * deltaX / screenWidth);
                            if(seekPosition > duration) {
                                seekPosition = duration;
                            }
                            if(seekPosition < 0) {
                                seekPosition = 0;
                            }
                            // Only the dialog shows the target during the drag; the actual seek
                            // waits for ACTION_UP.
                            String currentTime = VideoUtils.formatTime(seekPosition);
                            String totalTime = VideoUtils.formatTime(duration);

                            //显示进度对话框，松手时才进行seek
                            showSeekDialog(deltaX, currentTime, seekPosition, totalTime, duration);
                        }
                        if (adjustingVolume) {
                            //处理调整音量。。。
                            deltaY = -deltaY;
                            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // Half the screen height spans the full range: max 15, height 1080 and
                            // 270 px up give (int)(15 × 270 × 2 / 1080) = 7 steps.
                            int deltaVolume = (int) (maxVolume * deltaY * 2 / screenHeight);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + deltaVolume, 0);
                            // The dialog percent is computed on its own: a start of 5 of 15 gives
                            // 33, and 270 × 2 × 100 / 1080 adds 50, so the bar shows 83.
                            int index = (int) (startVolume * 100 / maxVolume + deltaY * 2 * 100 / screenHeight);
                            //显示音量对话框
                            showVolumeDialog(-deltaY, index);
                        }
                        break;
                    // The volume dialog lingers for 2500 ms, while the seek dialog closes at once.
                    case MotionEvent.ACTION_UP:
                        startDismissVolumeTimer();
                        dismissSeekDialog();
                        if (adjustingProgress || adjustingVolume) {
                            // The up event is consumed, so the pressed state is cleared here.
                            v.setPressed(false);
                        }
                        // The seek is applied only on release, with wasPlaying recorded just
                        // before so onSeekComplete can restore a paused state.
                        if (adjustingProgress) {
                            //拖动调整了进度，跳转到选中的位置
                            if(videoView.isPlaying())
                                wasPlaying = true;
                            else
                                wasPlaying = false;
                            // The loading bar stays visible until onSeekComplete hides it.
                            loadingBar.setVisibility(VISIBLE);
                            videoView.seekTo(this.seekPosition);
                            showControls();
                            startDismissControlTimer();
                        }
                        // Runs on every release, including taps and volume swipes, so ticks resume
                        // after a seek swipe cancelled them.
                        startProgressTimer();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return adjustingProgress || adjustingVolume;
    }

    //region 视频进度条设置
    /* ******************视频进度条设置*******************/
    private void showSeekDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        //deltaX 滑动的轨迹，seekTime 选中的时间 seekTimePosition 选中时间的毫秒, totalTime 总时间  totalTimeDuration 总时间毫秒。
        if (seekDialog == null) {
            // The dialog is built on first use and reused for later swipes.
            View localView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_progress, null);  //一个新的 View
            seekProgressBar = (ProgressBar) localView.findViewById(R.id.duration_progressbar);
            seekCurrentText = (TextView) localView.findViewById(R.id.tv_current);
            seekTotalText = (TextView) localView.findViewById(R.id.tv_duration);
            seekArrowImage = ((ImageView) localView.findViewById(R.id.duration_image_tip));

            seekDialog = new Dialog(context, R.style.style_custom_progress_dialog);      //新建 Dialog
            seekDialog.setContentView(localView); //设置界面
            // These flags keep the dialog from taking focus or touches, so the ongoing gesture
            // keeps reaching touchArea.
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//不获取焦点
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);//不接收触摸
            seekDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = seekDialog.getWindow().getAttributes();
            localLayoutParams.gravity = (Gravity.CENTER | 0x31);  //顶部水平居中
            // Vertical offset from the top, taken from a dimension resource.
            localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.sp_25);
            seekDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (!seekDialog.isShowing()) {
            seekDialog.show();
        }

        seekCurrentText.setText(seekTime);
        seekTotalText.setText(" / " + totalTime);
        // Percent for the dialog bar, guarded against a non-positive duration: 150000 of 600000 ms
        // gives 25.
        seekProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : seekTimePosition * 100 / totalTimeDuration);

        // The arrow image follows the swipe direction: a positive deltaX takes the first image.
        if (deltaX > 0) {
            seekArrowImage.setBackgroundResource(R.mipmap.img_progress_off);//向前还是向后移动...
        } else {
            seekArrowImage.setBackgroundResource(R.mipmap.img_progress_on);
        }
    }

    private void dismissSeekDialog() {
        // Null until the first seek swipe, as the dialog is built lazily.
        if (seekDialog != null) {
            seekDialog.dismiss();
        }
    }
    //endregion

    //region control panel
    private void toggleControls() {
        // bottomLayout's visibility stands for all the controls; showing restarts the hide timer,
        // while hiding leaves any pending hide scheduled.
        if (bottomLayout.getVisibility() == VISIBLE) {
            hideControls();
        } else {
            showControls();
            startDismissControlTimer();
        }
    }

    /**
     * The cover is removed in both branches, so any change of the controls also removes the cover.
     */
    private void changeVisibility(boolean visible) {
        if (visible) {
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            playPauseButton.setVisibility(VISIBLE);
            coverImage.setVisibility(GONE);
        } else {
            topLayout.setVisibility(INVISIBLE);
            bottomLayout.setVisibility(INVISIBLE);
            playPauseButton.setVisibility(INVISIBLE);
            coverImage.setVisibility(GONE);
        }
    }
    //endregion

    //显示。播放 暂停
    private void showControls() {
        changeVisibility(true);
    }
    //隐藏，播放 暂停
    private void hideControls() {
        changeVisibility(false);
    }

    /**
     * Package-private and called on every progress tick, so the icon follows the real playing
     * state.
     */
    final void updatePlayButton() {
        if(videoView.isPlaying()) {
            playPauseButton.setImageResource(R.mipmap.btn_pause);
        } else {
            playPauseButton.setImageResource(R.mipmap.btn_play);
        }

    }


    //播放出错，显示重播状态
    private void showReplayState() {
        // The reload icon marks a failed video; tapping it goes through playVideo again.
        playPauseButton.setImageResource(R.mipmap.btn_reload);
        showControls();
    }

    /**
     * 获取当前播放的位置
     */
    protected int getCurrentPositionWhenPlaying() {
        return videoView.getCurrentPosition();
    }

    /**  获取媒体文件的总时长。
     */
    protected int getDuration() {

        // VideoView gives -1 until the media is prepared; several callers test for that value.
        return videoView.getDuration();
    }

    // decide how to update the progress
    //更新进度条和时间文字，secProgress 为缓冲进度
    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();//获取当前播放的位置
        int duration = getDuration(); //获取媒体文件的总时长
        // Integer percent, with a duration of 0 replaced by 1 to avoid dividing by zero: 90000 of
        // 600000 ms gives 15.
        int progress = position * 100 / (duration == 0 ? 1 : duration);//计算播放的比例位置
        updateProgress(progress, secProgress, position, duration); //更新进度

    }

    //更新进度条位置和时间文字
    protected void updateProgress(int progress, int secondaryProgress, int currentTime, int totalTime) {
        // A zero progress or buffer value leaves the bar where it is instead of resetting it.
        if(progress != 0) {
            seekBar.setProgress(progress);
        }
        if (secondaryProgress != 0) {
            seekBar.setSecondaryProgress(secondaryProgress);
        }
        currentTimeText.setText(VideoUtils.formatTime(currentTime));
        totalTimeText.setText(VideoUtils.formatTime(totalTime));
    }


    //进度条
    //当进度条变化的时候
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //如果可以获得播放时间
        if (getDuration() == -1) {
            // Nothing is done before the media is prepared.
            return;
        }
        // Only user drags seek here; the timer's own setProgress calls arrive with fromUser false.
        if(fromUser) {
            //判断播放或暂停  fromUser 为真，是用户改变的。否则是系统改变的
            if(videoView.isPlaying())
                wasPlaying = true;
            else
                wasPlaying = false;
            int duration = getDuration();
            // Percent back to ms: 40 of 600000 ms gives 240000.
            int newposition = duration * progress / 100;
            videoView.seekTo(newposition);  //更改位置
            //跳转时隐藏播放按钮，显示加载进度
            playPauseButton.setVisibility(INVISIBLE);
            // The loading bar stays until onSeekComplete.
            loadingBar.setVisibility(VISIBLE);
            Log.d("CustomVideoPlayer", "seekTo " + newposition + " [" + this.hashCode() + "] ");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // exception && complete handler
    @Override
    public boolean onError(MediaPlayer mp, int arg1, int arg2) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion for it.
        showReplayState(); //出错后进入“replay” 状态，可以重新播放。
        // Stopping and setting the URI again reopens the media, so the next play tap starts from a
        // fresh player.
        videoView.stopPlayback(); //停止播放
        Uri video = Uri.parse(videoUrl);
        videoView.setVideoURI(video); //设置视频URI
        videoView.requestFocus(); //文件当前焦点
        return true;
    }

    //播放完毕
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The media is reopened from the start, and the icon is then refreshed from the new state.
        cancelProgressTimer();
        videoView.stopPlayback();
        Uri video = Uri.parse(videoUrl);
        videoView.setVideoURI(video); //设置视频URI
        videoView.requestFocus();
        updatePlayButton();
    }

    /**
     * 添加今日视频
     */
    private void recordViewedTodayVideo(){
        // Same list format as recordViewedVideo, but the key also holds DateUtil.today(), so each
        // day starts with an empty list.
        if(video!= null){
            String idsstr = (String) SharedPreferencesUtil.getPreference(context, UserApis.getCurrentUser().id + "viewed_today_videos_ids" + DateUtil.today(),"");
            if(idsstr.equals("")){
                List<Object> ids = new ArrayList<Object>();
                ids.add(video.id);
                SharedPreferencesUtil.putPreference(context, UserApis.getCurrentUser().id + "viewed_today_videos_ids" + DateUtil.today(),ids.toString());

            }else{
                //转换为list
                String[] a = idsstr.replace("[", "").replace("]", "").replaceAll(" ", "").split(",");
                List<Object> ids = new ArrayList<Object>();
                if(a.length > 0) {
                    for(int i = 0;i < a.length;i++){
                        ids.add(Integer.valueOf(a[i]));
                    }
                }
                if(!ids.contains(video.id)){
                    //不存在，添加
                    ids.add(video.id);
                    SharedPreferencesUtil.putPreference(context, UserApis.getCurrentUser().id + "viewed_today_videos_ids" + DateUtil.today(), ids.toString());

                }
            }

        }
    }



    @Override
    public void onPrepared(MediaPlayer mp) {
        // The listener is attached once the player is prepared; seeks from the drag, the seek bar
        // and resume all end here.
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {  //这个是跳转完毕的监听。如果是暂停模式，直接暂停。
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                loadingBar.setVisibility(INVISIBLE);
                // Pauses again when the seek began while paused, and refreshes the icon.
                if(!wasPlaying) {
                    videoView.pause();
                    updatePlayButton();
                }
            }
        });


    }

    //开始音量对话框
    //region 音量对话框
    private void showVolumeDialog(float deltaY, int volumePercent) {
        // Built on first use and reused for later swipes.
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_volume, null);
            volumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_progressbar);
            volumeDialog = new Dialog(context, R.style.style_custom_progress_dialog);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // -2 is WRAP_CONTENT in both directions.
            volumeDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = (Gravity.LEFT | 0x13);
            // Horizontal offset from the left edge, taken from a dimension resource.
            localLayoutParams.x = getResources().getDimensionPixelOffset(R.dimen.sp_65);
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        // The percent may fall outside 0..100 when the swipe goes past the volume limits; the bar
        // shows whatever it receives.
        volumeProgressBar.setProgress(volumePercent);
    }

    /**
     * Package-private so the volume timer task can call it on the UI thread; a no-op before the
     * dialog exists.
     */
    final void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }
    //endregion

    @Override
    public void onPurchaseFinished() {
        // Marking the video purchased makes playVideo take its play branch; the caller is notified
        // after playback starts.
        video.purchased = 1; //标记为已购买，直接播放
        playVideo();
        purchaseListener.onPurchased();
    }
}
