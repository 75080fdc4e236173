/*
 * Shows a full-screen guide dialog that pages through images in a ViewPager, and it ignores the
 * back key. The adapter reports five pages: positions 0 to 3 show the guide drawables, and
 * position 4 is an empty ImageView. When onPageScrolled reports that last position, the dialog
 * stores the launch flag in the "guide" preferences, dismisses itself and calls finishListener.
 * SlideUpdateListener is a separate animator listener that moves slideView vertically.
 */
package com.belvera.ui.widget.verticalviewpager;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvera.R;

public class GuideDialog extends Dialog {

    private int[] location = new int[2];
    Context context;
    ViewPager pager;

    ImageView slideView = null;
    /**
     * Overwritten by each instantiateItem call, so it holds the most recently created page, which
     * may not be the one in view.
     */
    public ImageView imageView;
    OnPageFinishListener finishListener;

    public GuideDialog(Context context, OnPageFinishListener finishListener) {
        super(context, R.style.app_guide_theme);

        this.context = context;
        this.finishListener = finishListener;

        setContentView(R.layout.app_guide_viewpager);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter());
        // With a limit of 5 and only five pages, every page stays instantiated once it has been
        // created.
        pager.setOffscreenPageLimit(5);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled passes the index of the leftmost visible page. Example: with a
                // count of 5 the test is page == 4, and while dragging from 3 to 4 the index stays
                // 3, so this fires only once the blank last page is reached.
                if (page == pager.getAdapter().getCount() - 1) {
                    setLaunchFlag(true);
                    GuideDialog.this.dismiss();
                    if (GuideDialog.this.finishListener != null) {
                        GuideDialog.this.finishListener.onPageFinish();
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }

    /**
     * @param wasLaunched stored in the "guide" preferences as the launch flag
     */
    final void setLaunchFlag(boolean wasLaunched) {
        // commit writes the value synchronously on the calling thread.
        context.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("guide_flag_launch", wasLaunched).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the dialog stays open; every other key
        // gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }


    class MyPagerAdapter extends android.support.v4.view.PagerAdapter {

        protected final int[] imageResIds = new int[]{
                R.drawable.guide_1,
                R.drawable.guide_2,
                R.drawable.guide_3,
                R.drawable.guide_4,
        };

        @Override
        public int getCount() {
            // Five pages against four drawables: the extra fifth page is the blank one that ends
            // the guide.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            imageView = new ImageView(context);

            // Positions 0 to 3 each use the drawable at the same index, stretched with FIT_XY;
            // position 4 gets no image.
            if (position != 4) {
                if (position == 0) {
                    imageView.setImageResource(imageResIds[0]);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (position == 1) {
                    imageView.setImageResource(imageResIds[1]);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (position == 2) {
                    imageView.setImageResource(imageResIds[2]);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (position == 3) {
                    imageView.setImageResource(imageResIds[3]);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Offsets the dialog's slide view vertically by an amount that shrinks as fraction approaches 1.
     */
    static class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        float fraction;
        GuideDialog dialog;

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Example: fraction 0 gives 500, 0.5 gives 125, and 1 gives 0. The value comes from
            // the fraction field rather than from the animator passed in.
            dialog.slideView.setTranslationY(500.0F * (1.0F - fraction) * (1.0F - fraction));
        }
    }

    public interface OnPageFinishListener {
        void onPageFinish();
    }

}
