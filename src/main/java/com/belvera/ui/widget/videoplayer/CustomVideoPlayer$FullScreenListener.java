/*
 * Host callbacks for entering or leaving full screen, and for back in portrait.
 */
package com.belvera.ui.widget.videoplayer;

//接口，全屏与退出全屏
public interface CustomVideoPlayer$FullScreenListener{
    void setFullScreen(boolean fullscreen);
    void onBackPressed2();
}
