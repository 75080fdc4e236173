/*
 * Fills the activity's recommendation footer from the response to a video recommendation request.
 * Both outcomes set recommendRequested back to false. The size of recommend_list picks the layout:
 * none hides footerContainer, one fills only the top row, two or more also fill the second row,
 * and more than two also show the bottom row that leads to the full list. Each row's click
 * listener is created here and captures the VideoRecommend shown in that row, while the bottom
 * row's listener reads the text held by this callback.
 */
package com.belvera.ui.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvera.dto.BaseDto;
import com.belvera.dto.VideoRecommendDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.VideoRecommend;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.TimeUtils;

import java.util.ArrayList;

class KnowledgeDetialActvity$13 extends HttpApiBase.ApiBaseCallback {
    final KnowledgeDetialActvity activity;
    /**
     * Text given at creation; it is used only by the bottom-row listener, which sends it as the
     * "wikis" extra.
     */
    final String text;

    KnowledgeDetialActvity$13(KnowledgeDetialActvity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    @Override
    public void onSuccess(BaseDto dto) {
        // The flag is cleared first, before the cast and any view work below.
        this.activity.recommendRequested = false;
        ArrayList<VideoRecommend> recommendList = ((VideoRecommendDto) dto).recommend_list;
        // The DTO must carry a non-null recommend_list; an empty list hides the whole footer and
        // leaves its rows and listeners as they were.
        if (recommendList.size() == 0) {
            this.activity.footerContainer.setVisibility(View.GONE);
        } else {
            // Exactly one item: the top row is shown and filled, and the second row is hidden.
            if (recommendList.size() == 1) {
                this.activity.footerTopLayout.setVisibility(View.VISIBLE);
                this.activity.secondRowLayout.setVisibility(View.GONE);
                VideoRecommend recommend = recommendList.get(0);
                this.activity.footerLabel.setText(recommend.name);
                this.activity.topTextView.setText(TimeUtils.formatDuration(recommend.duration));
                // Disk caching is requested only in this one-item branch; the two-item branch uses
                // the loader's default options.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
                // cover image is requested at the screen width
                ImageLoader.getInstance().displayImage(recommend.cover_url + "@w=" + this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.topIconView, options);
                // Price label precedence: purchased wins over vip, and the coin icon with
                // coin_price as text shows only when neither flag is 1, e.g. purchased 0, vip 0,
                // coin_price 30 shows the icon and "30".
                if (recommend.purchased == 1) {
                    this.activity.middleIconView.setVisibility(View.GONE);
                    this.activity.middleTextView.setText("\u5df2\u8d2d\u4e70");
                } else if (recommend.vip == 1) {
                    this.activity.middleIconView.setVisibility(View.GONE);
                    this.activity.middleTextView.setText("\u5305\u6708\u89c2\u770b");
                } else {
                    this.activity.middleIconView.setVisibility(View.VISIBLE);
                    this.activity.middleTextView.setText("" + recommend.coin_price);
                }
                // The listener is replaced on each response, so a tap opens the recommendation
                // shown last.
                this.activity.footerTopLayout.setOnClickListener(new KnowledgeDetialActvity$13$1(this, recommend));
            } else if (recommendList.size() >= 2) {
                this.activity.secondRowLayout.setVisibility(View.VISIBLE);
                VideoRecommend orecommend = recommendList.get(0);
                this.activity.footerLabel.setText(orecommend.name);
                this.activity.topTextView.setText(TimeUtils.formatDuration(orecommend.duration));
                // For example, on a screen 1080 pixels wide the requested URL is cover_url
                // followed by "@w=1080".
                ImageLoader.getInstance().displayImage(orecommend.cover_url + "@w=" + this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.topIconView);
                if (orecommend.purchased == 1) {
                    this.activity.middleIconView.setVisibility(View.GONE);
                    this.activity.middleTextView.setText("\u5df2\u8d2d\u4e70");
                } else if (orecommend.vip == 1) {
                    this.activity.middleIconView.setVisibility(View.GONE);
                    this.activity.middleTextView.setText("\u5305\u6708\u89c2\u770b");
                } else {
                    this.activity.middleIconView.setVisibility(View.VISIBLE);
                    this.activity.middleTextView.setText("" + orecommend.coin_price);
                }
                // The second row uses the same purchased, vip and price precedence, writing to
                // secondRowSubText, secondRowText, secondRowIcon, thirdRowIcon and thirdRowText.
                VideoRecommend recommend = recommendList.get(1);
                this.activity.secondRowSubText.setText(recommend.name);
                this.activity.secondRowText.setText(TimeUtils.formatDuration(recommend.duration));
                ImageLoader.getInstance().displayImage(recommend.cover_url + "@w=" + this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.secondRowIcon);
                if (recommend.purchased == 1) {
                    this.activity.thirdRowIcon.setVisibility(View.GONE);
                    this.activity.thirdRowText.setText("\u5df2\u8d2d\u4e70");
                } else if (recommend.vip == 1) {
                    this.activity.thirdRowIcon.setVisibility(View.GONE);
                    this.activity.thirdRowText.setText("\u5305\u6708\u89c2\u770b");
                } else {
                    this.activity.thirdRowIcon.setVisibility(View.VISIBLE);
                    this.activity.thirdRowText.setText("" + recommend.coin_price);
                }
                this.activity.footerTopLayout.setOnClickListener(new KnowledgeDetialActvity$13$2(this, orecommend));
                this.activity.secondRowLayout.setOnClickListener(new KnowledgeDetialActvity$13$3(this, recommend));
            }
            // Three or more items show the bottom row, while one or two hide it, e.g. size 2 hides
            // it and size 5 shows it.
            if (recommendList.size() > 2) {
                this.activity.footerBottomLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.footerBottomLayout.setVisibility(View.GONE);
            }
            // The bottom row's listener is set even when that row is hidden, and footerContainer
            // is made visible last for any non-empty list.
            this.activity.footerBottomLayout.setOnClickListener(new KnowledgeDetialActvity$13$4(this));
            this.activity.footerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // An error only logs its message and resets the flag; the footer keeps the state it had
        // before.
        DebugTraceTool.debug(this, error.getLocalizedMessage());
        this.activity.recommendRequested = false;
    }
}
