/*
 * Header view for the knowledge list that shows practice progress and a button to start practice.
 * The constructor inflates its layout and sizes a progress bar from the ratio of the activity's
 * practiceSecond to practiceFirst. It writes the correct and wrong counts, picks a day or night
 * background, and shows the tip image until go_practice_tip is stored as true. Both listeners use
 * hideTip for the tip, and updateBackground applies the theme background again.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;

class KnowledgeDetialActvity$WikiPracticeView extends LinearLayout {
    final KnowledgeDetialActvity activity;
    Context context;
    private LinearLayout container;
    ImageView tipView;
    private Button practiceButton;
    private TextView countText;
    private View progressView;

    public KnowledgeDetialActvity$WikiPracticeView(KnowledgeDetialActvity actvity, Context context, int totalCount, int correctCount) {
        super(context);
        activity = actvity;
        this.context = context;
        View infoView = LinearLayout.inflate(context, R.layout.listview_book_manifest_info_item, null);
        this.container = (LinearLayout) infoView.findViewById(R.id.layer_practice);
        this.tipView = (ImageView) infoView.findViewById(R.id.img_tip);
        this.practiceButton = (Button) infoView.findViewById(R.id.go_practice);
        this.countText = (TextView) infoView.findViewById(R.id.textCount);
        this.progressView = infoView.findViewById(R.id.practiceProgress);
        float p = 0.0f;
        // A zero practiceFirst leaves p at 0, giving a zero-width bar instead of a division by
        // zero.
        if (actvity.practiceFirst != 0) {
            // The ratio is scaled by 180; for example, 3 of 4 gives 0.75 × 180 = 135.
            p = (((float) actvity.practiceSecond) / ((float) actvity.practiceFirst)) * 180.0f;
        }
        if (MyApplication.themeConfig.isNightMode()) {
            this.container.setBackgroundResource(R.drawable.selector_item_bg_manual_night);
        } else {
            this.container.setBackgroundResource(R.drawable.selector_item_bg_manual);
        }
        if (getContext().getSharedPreferences("guide", 0).getBoolean("go_practice_tip", false)) {
            this.tipView.setVisibility(View.GONE);
        } else {
            this.tipView.setVisibility(View.VISIBLE);
        }
        // p is taken as dp and converted to pixels with rounding: at density 2.0, p = 135 gives
        // (int)(270 + 0.5) = 270 px wide, and -2 makes the height wrap its content.
        LayoutParams params = new LayoutParams((int) ((context.getResources().getDisplayMetrics().density * p) + 0.5f), -2);
        this.progressView.setLayoutParams(params);
        // The second number is the wrong count, totalCount minus correctCount; totals of 10 and 7
        // correct give 7 and 3.
        this.countText.setText(String.format(this.context.getResources().getString(R.string.bookDone), new Object[]{Integer.valueOf(correctCount), Integer.valueOf(totalCount - correctCount)}));
        this.tipView.setOnClickListener(new KnowledgeDetialActvity$WikiPracticeView$1(this, actvity));
        this.practiceButton.setOnClickListener(new KnowledgeDetialActvity$WikiPracticeView$2(this, actvity));
        // The layout was inflated without a parent, so it is attached here as this view's child.
        addView(infoView);
    }

    /**
     * Only hides the tip; storing the preference is left to the listeners.
     */
    public void hideTip() {
        if (this.tipView != null) {
            this.tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the constructor's theme choice so that it can be applied again later.
     */
    public void updateBackground() {
        if (MyApplication.themeConfig.isNightMode()) {
            this.container.setBackgroundResource(R.drawable.selector_item_bg_manual_night);
        } else {
            this.container.setBackgroundResource(R.drawable.selector_item_bg_manual);
        }
    }
}
