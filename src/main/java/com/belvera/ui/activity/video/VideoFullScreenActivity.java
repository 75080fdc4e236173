/*
 * Plays the video whose URL arrives in the "video_url" intent extra in a landscape, full-screen
 * VideoView, with a top bar, a bottom bar holding the seek bar and times, and a play button. Three
 * timer tasks call back into this activity: one refreshes progress every 300 ms, one hides the
 * controls after 3.2 s, and one closes the volume dialog 2.5 s after a touch ends. Horizontal
 * drags on the touch area seek and vertical drags change the music volume, each showing a floating
 * dialog. onPause saves the position and playing state, onStop stops playback, and onResume
 * reloads and seeks back, after which the seek-complete listener pauses again if needed.
 */
package com.belvera.ui.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvera.R;
import com.belvera.ui.widget.videoplayer.VideoUtils;

import java.util.Timer;

/**
 * Acts as its own listener for player, click, touch and seek bar events, all wired in initViews.
 */
public class VideoFullScreenActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Package-private so the timer tasks can hide these views from their UI-thread runnables.
     */
    ViewGroup bottomBar, topBar;
    ImageView backButton;
    ImageView playButton;
    private SeekBar seekBar;
    private TextView currentTimeView, totalTimeView;
    /**
     * Package-private because ProgressTimerTask reads its buffer percentage.
     */
    VideoView videoView;
    ProgressBar loadingBar;
    /**
     * Both dialogs are built on first show and then reused; brightnessDialog is the one the
     * vertical volume gesture fills.
     */
    private Dialog brightnessDialog, seekDialog;
    private ProgressBar brightnessProgress, seekProgress;
    private RelativeLayout touchArea;
    private TextView seekCurrentText, seekTotalText;
    private ImageView seekIcon;

    /**
     * Set in onStop and checked in onResume, so the reload path runs only after the activity was
     * fully stopped, not after a plain pause.
     */
    private boolean wasStopped = false;
    /**
     * Whether playback was running just before a seek or pause; the seek-complete listener pauses
     * again when it is false, so a seek never starts a paused video.
     */
    boolean wasPlaying = false;
    private int savedPosition; // 保存onPause前保存的position，在onResume中恢复

    // touch related
    private float touchStartX, touchStartY; // touch down位置
    private int initialVolume; // touch down时的音量
    private int seekStartPosition; // touch down时的视频position
    private int seekTargetPosition; // touch move到的position
    private int touchSlop = 80; // touch滑动触发的最小距离
    private boolean isVolumeGesture = false; // 手势是否是音量
    private boolean isSeekGesture = false; // 手势是否是seek
    private int screenWidth, screenHeight; // 屏幕宽高
    private AudioManager audioManager; // 音频管理

    /**
     * Each start method cancels the current task and timer before making new ones, because a
     * cancelled Timer cannot schedule again; the Timer fields are static, so all instances share
     * them.
     */
    protected VideoFullScreenActivity$ProgressTimerTask progressTask;
    protected VideoFullScreenActivity$DismissControlViewTimerTask dismissControlTask;
    protected VideoFullScreenActivity$DismissVolumDialogTimerTask dismissVolumeTask;

    // 定时器
    protected static Timer progressTimer, dismissControlTimer, dismissVolumeTimer;

    /**
     * Loaded into the VideoView at start, after completion and after an error.
     */
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wasStopped = false;
        videoUrl = getIntent().getStringExtra("video_url");
        // setupWindow must run before setContentView, since requestWindowFeature is rejected once
        // content has been added.
        setupWindow(); // 设置窗口全屏
        setContentView(R.layout.activity_video_full_player); // 设置layout
        initViews(); // 初始化View
        startPlayback(); // 开始播放视频
    }

    /**
     * 初始化View，回调
     */
    private void initViews() {
        videoView = (VideoView) findViewById(R.id.videoview);
        touchArea = (RelativeLayout) findViewById(R.id.touch_area);
        backButton = (ImageView) findViewById(R.id.back);
        playButton = (ImageView) findViewById(R.id.play);
        seekBar = (SeekBar) findViewById(R.id.bottom_seekbar);
        currentTimeView = (TextView) findViewById(R.id.current);
        totalTimeView = (TextView) findViewById(R.id.total);
        topBar = (ViewGroup) findViewById(R.id.top_container);
        bottomBar = (ViewGroup) findViewById(R.id.bottom_container);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // 设置点击回调监听器
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // The bottom bar matches no case in onClick, so a click on it has no effect.
        bottomBar.setOnClickListener(this);
        touchArea.setOnClickListener(this);
        // 设置SeekBar回调监听器
        seekBar.setOnSeekBarChangeListener(this);
        // 设置Touch回调监听器
        touchArea.setOnTouchListener(this);
        // 设置VideoView回调监听器
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        // 获取屏幕宽高
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 获取音频管理器
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 开始播放视频，启动progress更新Timer
     */
    private void startPlayback() {
        Uri mUri = Uri.parse(videoUrl);
        videoView.setVideoURI(mUri);
        videoView.requestFocus();
        // VideoView keeps the start request and begins once the player is prepared; until then
        // getDuration returns -1, which the timer tasks check.
        videoView.start(); // 播放视频
        startProgressTimer(); // 启动progress定时器
        startDismissControlTimer(); // 启动dismissControlView定时器
    }

    /**
     * 隐藏标题栏，全屏显示，横屏
     */
    private void setupWindow() {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove notification bar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 隐藏导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // 屏幕保持高亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only after onStop released the player: resume reopens the URI, start queues playback,
        // and seekTo returns to the position saved in onPause.
        if (wasStopped) {
            videoView.resume();
            videoView.start();
            // When this seek completes, the listener hides the loading bar and pauses again if
            // wasPlaying is false, so a video paused before leaving comes back paused at the same
            // place.
            videoView.seekTo(savedPosition);
            startProgressTimer(); // 启动progress定时器
            loadingBar.setVisibility(View.VISIBLE);
            wasStopped = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("VideoFullScreenActivity","onPause");
        //go home 的情况 和 暂停的情况， 会执行这里
        savedPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
        videoView.pause();
        cancelProgressTimer(); // 取消Timer
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("VideoFullScreenActivity","onStop");
        wasStopped = true;
        // stopPlayback releases the player, which is why onResume has to resume and seek rather
        // than only start.
        videoView.stopPlayback(); //停止视频
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three timers are static, so they are cancelled here to stop their tasks from calling
        // into this finished activity.
        cancelProgressTimer();
        cancelDismissControlTimer();
        cancelDismissVolumeTimer();
    }

    /**
     * Called every 300 ms by the progress task, so the icon follows the player's state even when
     * it changes without a click.
     */
    final void updatePlayButton() {
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.selector_full_pause);
        } else {
            playButton.setImageResource(R.drawable.selector_full_play);
        }
    }

    /**
     * Uses a separate play icon and shows all controls; only onError calls it.
     */
    private void showPausedState() {
        playButton.setImageResource(R.drawable.selector_full_play2);
        showControls();
    }

    private void showControls() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        topBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    /**
     * VideoView returns -1 until the player is prepared; the timer tasks and onProgressChanged use
     * that to skip their work.
     */
    protected int getDuration() {
        return videoView.getDuration();
    }

    /**
     * 开始progress更新定时器
     */
    protected void startProgressTimer() {
        // Cancelling first keeps a single progress task running when this is called repeatedly,
        // for example from each ACTION_UP.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTask = new VideoFullScreenActivity$ProgressTimerTask(this);
        // The first run is immediate, then every 300 ms on the timer thread; the task itself moves
        // its work to the UI thread.
        progressTimer.schedule(progressTask, 0, 300);
    }

    /**
     * 取消progress更新定时器
     */
    protected void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * 开始3.2秒后隐藏controlView的定时器
     */
    private void startDismissControlTimer() {
        cancelDismissControlTimer();
        dismissControlTimer = new Timer();
        dismissControlTask = new VideoFullScreenActivity$DismissControlViewTimerTask(this);
        // 2500 + 700 gives the 3.2 s delay, run once with no repeat.
        dismissControlTimer.schedule(dismissControlTask, 2500 + 700);
    }

    /**
     * 取消隐藏controlView的定时器
     */
    private void cancelDismissControlTimer() {
        if (dismissControlTimer != null) {
            dismissControlTimer.cancel();
        }
        if (dismissControlTask != null) {
            dismissControlTask.cancel();
        }
    }

    /**
     * 开始2.5秒后隐藏volumeDialog的定时器
     */
    private void startDismissVolumeTimer() {
        cancelDismissVolumeTimer();
        dismissVolumeTimer = new Timer();
        dismissVolumeTask = new VideoFullScreenActivity$DismissVolumDialogTimerTask(this);
        // Runs once; each new ACTION_UP restarts the 2.5 s count.
        dismissVolumeTimer.schedule(dismissVolumeTask, 2500);
    }

    /**
     * 取消隐藏volumeDialog的定时器
     */
    private void cancelDismissVolumeTimer() {
        if (dismissVolumeTimer != null) {
            dismissVolumeTimer.cancel();
        }
        if (dismissVolumeTask != null) {
            dismissVolumeTask.cancel();
        }
    }

    protected int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Turns the VideoView's position and duration into a whole percent and passes all values to
     * updateProgressViews; bufferPercentage comes from the progress task.
     */
    protected void updateProgress(int bufferPercentage) {
        int position = getCurrentPosition();
        int duration = getDuration();
        // avoid div 0 error
        int progress = position * 100 / (duration == 0 ? 1 : duration);
        updateProgressViews(progress, bufferPercentage, position, duration);
    }

    protected void updateProgressViews(int progress, int bufferPercentage,
                                       int position, int duration) {
        // A zero progress or buffer value leaves the seek bar's current value unchanged, so these
        // updates never push the bar back to 0.
        if (progress != 0) {
            seekBar.setProgress(progress);
        }
        if (bufferPercentage != 0) {
            seekBar.setSecondaryProgress(bufferPercentage);
        }
        currentTimeView.setText(VideoUtils.formatTime(position));
        totalTimeView.setText(VideoUtils.formatTime(duration));
    }

    /**
     * Shows the left-side level dialog that the volume gesture fills with percent.
     */
    private void showBrightnessDialog(float posDiff, int percent) {
        if (brightnessDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.dialog_video_brightness, null);
            brightnessProgress = ((ProgressBar) localView.findViewById(R.id.brightness_progressbar));
            brightnessDialog = new Dialog(this, R.style.video_style_dialog_progress);
            brightnessDialog.setContentView(localView);
            // These flags let the dialog float over the video without taking focus or touches, so
            // the drag that opened it keeps reaching onTouch.
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = brightnessDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            localLayoutParams.x = getResources().getDimensionPixelOffset(R.dimen.debug_network_config_padding);
            brightnessDialog.getWindow().setAttributes(localLayoutParams);
        }
        // Checked so each move event only updates the bar instead of showing the dialog again.
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        brightnessProgress.setProgress(percent);
    }

    /**
     * Called by both dismiss timer tasks from the UI thread, and does nothing before the dialog
     * was first built.
     */
    final void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 设置seek完成监听
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                loadingBar.setVisibility(View.INVISIBLE);
                if (wasPlaying == false) {
                    videoView.pause();
                    updatePlayButton();
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The same URI is loaded again without start, so the player is ready for the play button
        // to play it over from the beginning.
        cancelProgressTimer(); // 取消Timer
        videoView.stopPlayback(); //停止视频
        Uri mUri = Uri.parse(videoUrl);
        videoView.setVideoURI(mUri);
        videoView.requestFocus();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the completion listener is not called as
        // well.
        showPausedState();
        videoView.stopPlayback(); //停止视频
        Uri mUri = Uri.parse(videoUrl);
        videoView.setVideoURI(mUri);
        videoView.requestFocus();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from updateProgressViews arrive with
        // fromUser false and are ignored here.
        if (getDuration() != -1 && fromUser) {
            if (videoView.isPlaying()) {
                wasPlaying = true;
            } else {
                wasPlaying = false;
            }
            // Maps the bar value back to milliseconds: 40 on a 200000 ms video seeks to 200000 *
            // 40 / 100 = 80000.
            int position = getDuration() * progress / 100;
            videoView.seekTo(position); //seekTo播放位置
            // The loading bar stays visible until onSeekComplete hides it.
            playButton.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            Log.d("VideoFullScreenActivity", "seekTo " + position + " [" + this.hashCode() + "] ");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish(); // 销毁Activity
                break;
            case R.id.touch_area:
                toggleControls(); // 显示或隐藏controlBar
                break;
            case R.id.play:
                // Pausing leaves the progress timer running so the bar and icon keep refreshing;
                // starting restarts both timers so the controls hide again 3.2 s later.
                if (videoView.isPlaying()) {
                    videoView.pause(); //暂停视频
                    updatePlayButton(); // 更新PlayButton图标
                } else {
                    videoView.start(); // 播放视频
                    updatePlayButton(); // 更新PlayButton图标
                    startProgressTimer(); // 启动progress定时器
                    startDismissControlTimer(); // 启动dismissControlView定时器
                }
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (v.getId()) {
            case R.id.touch_area:
                // ACTION_DOWN records the start point and clears both flags; the first move past
                // touchSlop on either axis fixes the gesture type until the next ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // touch down
                        touchStartX = x;
                        touchStartY = y;
                        isVolumeGesture = false;
                        isSeekGesture = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // touch move
                        float deltaX = x - touchStartX;
                        float deltaY = y - touchStartY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);
                        // 如果还没有得出touch move到底是A：音量手势，还是B：视频seek手势
                        if (!isSeekGesture && !isVolumeGesture) {
                            // 如果moveDelta大于touchSlop，才开始得出结论
                            if (absDeltaX > touchSlop || absDeltaY > touchSlop) {
                                // The larger axis wins, so a mainly horizontal drag seeks and a
                                // mainly vertical drag changes the volume.
                                if (absDeltaX >= absDeltaY) {
                                    // Progress updates stop during the drag so playback does not
                                    // move the seek bar; ACTION_UP restarts them.
                                    cancelProgressTimer();
                                    isSeekGesture = true;
                                    // Drag offsets are added to the position at the moment the
                                    // gesture was recognized, while deltaX is still measured from
                                    // ACTION_DOWN.
                                    seekStartPosition = getCurrentPosition();
                                } else {
                                    isVolumeGesture = true;
                                    initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                }
                            }
                        }
                        // 如果是视频seek手势，更新seekDialog
                        if (isSeekGesture) {
                            int duration = getDuration();
                            // A full screen width of drag spans the whole duration. For example,
                            // on a 1920 px screen, dragging 480 px through a 200000 ms video moves
                            // 50000 ms. The result is clamped to 0 and the duration.
                            seekTargetPosition = (int) (seekStartPosition + duration * deltaX / screenWidth);
                            if (seekTargetPosition > duration) {
                                seekTargetPosition = duration;
                            }
                            if (seekTargetPosition < 0) {
                                seekTargetPosition = 0;
                            }
                            String currentTime = VideoUtils.formatTime(seekTargetPosition);
                            String totalTime = VideoUtils.formatTime(duration);
                            showSeekDialog(deltaX, currentTime, seekTargetPosition, totalTime, duration);
                        }
                        // 如果是音量手势，更新volumeDialog
                        if (isVolumeGesture) {
                            // Upward drags give a positive dy, which raises the volume.
                            float dy = -deltaY;
                            // 获取max 音量
                            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // Half the screen height spans the whole volume range. With
                            // screenHeight 1080, maxVolume 15 and initialVolume 3, a 270 px upward
                            // drag gives 270 * 2 * 15 / 1080 = 7.5, truncated to 7, so the volume
                            // becomes 10; the dialog shows 270 * 2 * 100 / 1080 = 50 plus 3 * 100
                            // / 15 = 20, so 70.
                            int newVolume = (int) (dy * 2 * maxVolume / screenHeight);
                            // Flag 0 sets the level without the system volume panel, so only this
                            // activity's dialog shows it.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initialVolume + newVolume, 0);
                            int newBrightPercent = (int) ((dy * 2 * 100 / screenHeight) + (initialVolume * 100 / maxVolume));
                            showBrightnessDialog(-dy, newBrightPercent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // touch up
                        startDismissVolumeTimer(); // VolumeDialog消失的定时器
                        dismissSeekDialog(); // 隐藏seekDialog
                        if (isSeekGesture || isVolumeGesture) {
                            v.setPressed(false); // the up event is consumed, so clear the pressed state here
                        }
                        if (isSeekGesture) {
                            // Recorded before seeking so onSeekComplete can pause again a video
                            // that was paused.
                            if (videoView.isPlaying()) {
                                wasPlaying = true;
                            } else {
                                wasPlaying = false;
                            }
                            videoView.seekTo(seekTargetPosition); // 修改视频播放位置
                            showControls(); // 显示PlayBar
                            startDismissControlTimer(); // 启动消失的定时器
                        }
                        // Restarts the progress updates that a seek gesture cancelled; for other
                        // touches it just replaces the running timer.
                        startProgressTimer(); // 启动progress更新定时器
                        break;
                }
                break;
        }
        // Returns false for taps so the touch area still receives its click and a tap toggles the
        // controls; a seek or volume drag consumes its events so no click follows.
        return isSeekGesture || isVolumeGesture;
    }

    /**
     * Fills one dialog at the top center. The icon shows forward for a right drag and backward
     * otherwise, and the bar shows the target as a percent of duration, so 50000 of 200000 ms
     * gives 25.
     */
    private void showSeekDialog(float diffX, String currentTimeText, int targetPosition, String TotalTimeText, int totalDuration) {
        if (seekDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_seek, null);
            seekProgress = (ProgressBar) view.findViewById(R.id.duration_progressbar);
            seekCurrentText = (TextView) view.findViewById(R.id.tv_current);
            seekTotalText = (TextView) view.findViewById(R.id.tv_duration);
            seekIcon = (ImageView) view.findViewById(R.id.duration_image_tip);
            seekDialog = new Dialog(this, R.style.video_style_dialog_progress);
            seekDialog.setContentView(view);
            // Same window flags as the level dialog, so this dialog never takes focus or the
            // touches of the ongoing drag.
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            seekDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = seekDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.debug_network_config_margin);
            seekDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!seekDialog.isShowing()) {
            seekDialog.show();
        }
        seekCurrentText.setText(currentTimeText);
        seekTotalText.setText(" / " + TotalTimeText);
        seekProgress.setProgress(targetPosition * 100 / totalDuration);
        if (diffX > 0) {
            seekIcon.setBackgroundResource(R.drawable.video_forward_icon);
        } else {
            seekIcon.setBackgroundResource(R.drawable.video_backward_icon);
        }
    }

    private void dismissSeekDialog() {
        if (seekDialog != null) {
            seekDialog.dismiss();
        }
    }

    /**
     * The bottom bar's visibility stands for all controls; showing them also restarts the 3.2 s
     * hide timer, while hiding leaves the timers unchanged.
     */
    private void toggleControls() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            hideControls(); //隐藏Controls
        } else {
            showControls(); //显示Controls
            startDismissControlTimer(); // 启动消失的定时器
        }
    }

}
