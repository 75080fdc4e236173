/*
 * Callback the player fires once a purchase finishes, so the caller can update its state.
 */
package com.belvera.ui.widget.videoplayer;

public interface CustomVideoPlayer$PurchaseVideoListener{
    //如果购买了视频，通过接口通知调用方，更改状态。
    void onPurchased();

}
