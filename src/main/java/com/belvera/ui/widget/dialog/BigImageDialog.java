/*
 * Shows an image full screen, zooming it out of a thumbnail view and back again. showImage stores
 * the thumbnail and image name, shows the dialog, then posts zoomIn so it runs after show() has
 * returned. zoomIn loads the image and animates its position and scale from the thumbnail's bounds
 * to the content view's bounds. Loading tries a cached file under ImageUtils.wikiDir, then sampled
 * bitmaps, then a Volley network request, and each success attaches a PhotoViewAttacher whose taps
 * reach onViewTap. Taps, onBackPressed and the back key all go through onViewTap, and dismiss may
 * lock the activity to portrait.
 */
package com.belvera.ui.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.imagecache.ImageCacheManager;
import com.belvera.utils.AndroidUtils;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.SharedPreferencesUtil;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class BigImageDialog extends Dialog implements OnViewTapListener {
	View contentView;
	ImageView imageView;
	PhotoViewAttacher photoAttacher;

	private final int animDuration = 200;

	Animator runningAnimator;
	View thumbView;
	private String imageName;
	private View.OnClickListener closeClickListener;
	Activity ownerActivity;

	public BigImageDialog(Context context) {
		super(context, R.style.Dialog_FullScreen);
		// contentView is always null here, so the layout is inflated once per dialog.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bigimage_layout, null);
		}
		// The context must be an Activity; any other context throws ClassCastException here.
		ownerActivity = (Activity) context;
		setContentView(contentView);
		// The changed width and height only take effect once setAttributes is called with them,
		// which stretches the window to the whole screen.
		getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(getWindow().getAttributes());

		imageView = (ImageView) contentView.findViewById(R.id.imageView_big);
		imageView.setVisibility(View.VISIBLE);
		// Follows the system auto-rotate setting while the image is shown. A value of 1 lets the
		// activity rotate with the sensor, while 0 or any other value makes it ignore the sensor.
		int status = Settings.System.getInt(ownerActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		if (status == 0) {
			ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		} else if (status == 1) {
			ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}

	}

	/**
	 * "Zooms" in a thumbnail view by loading the image into the
	 * "zoomed-in" image view and animating its bounds to fit the entire
	 * dialog content area. More specifically:
	 * <p>
	 * <ol>
	 * <li>Load the image into the "zoomed-in" (expanded) image view.</li>
	 * <li>Calculate the starting and ending bounds for the expanded view.</li>
	 * <li>Animate each of four positioning/sizing properties (X, Y, SCALE_X,
	 * SCALE_Y) simultaneously, from the starting bounds to the ending bounds.
	 * </li>
	 * <li>Zoom back out by running the reverse animation on click.</li>
	 * </ol>
	 */

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void zoomIn() {
		// Without animation support the image is loaded but no close listener is created, so
		// onViewTap later just dismisses.
		if (!AndroidUtils.isAnimationSupported()) {
			loadImage();
			return;
		}
		// If there's an animation in progress, cancel it
		// immediately and proceed with this one.
		if (runningAnimator != null) {
			runningAnimator.cancel();
		}
		loadImage();

		final Rect startBounds = new Rect();
		final Rect finalBounds = new Rect();
		final Point globalOffset = new Point();

		// Both rectangles are shifted by the content view's global top-left, which makes them
		// relative to the parent in which View.X and View.Y are set.
		thumbView.getGlobalVisibleRect(startBounds);
		contentView.getGlobalVisibleRect(finalBounds, globalOffset);
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		float startScale;
		// The full image is scaled down uniformly so it matches the thumbnail on one axis, and the
		// start bounds are widened on the other axis to keep the final aspect ratio. For example,
		// a 1080x1920 final area (ratio 0.5625) and a 200x200 thumbnail (ratio 1) take the else
		// branch. There startScale = 200/1080 ≈ 0.185, startHeight ≈ 355.6 and deltaHeight ≈ 77.8,
		// so top and bottom each move out by about 78 because the int fields truncate.
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
			startScale = (float) startBounds.height() / finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}

		// With the pivot at the top-left corner, scaling grows from the point set by X and Y. A
		// centred pivot would leave the scaled image offset from startBounds.
		imageView.setPivotX(0);
		imageView.setPivotY(0);

		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(imageView, View.X, startBounds.left, finalBounds.left)).with(ObjectAnimator.ofFloat(imageView, View.Y, startBounds.top, finalBounds.top))
				.with(ObjectAnimator.ofFloat(imageView, View.SCALE_X, startScale, 1f)).with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, startScale, 1f));
		set.setDuration(animDuration);
		set.setInterpolator(new DecelerateInterpolator());
		// runningAnimator is cleared on both end and cancel, so the next zoom or close can tell
		// that nothing is running.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				runningAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				runningAnimator = null;
			}
		});
		set.start();
		// The set is kept so a new zoomIn or a tap can cancel it part-way through.
		runningAnimator = set;

		// The listener captures startBounds and startScale from this call, so closing reverses
		// exactly this zoom.
		closeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (runningAnimator != null) {
					runningAnimator.cancel();
				}
				// 如果是在横屏的状态下，就只是返回到那个横屏的状态下
				if ((photoAttacher != null && photoAttacher.getScale() > 1.0f) || ownerActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					dismiss();
				} else {
					AnimatorSet set = new AnimatorSet();
					// Each ObjectAnimator is given a single value, so it starts from the
					// property's current value. A close during an unfinished zoom therefore starts
					// from wherever the image is.
					set.play(ObjectAnimator.ofFloat(imageView, View.X, startBounds.left))
							.with(ObjectAnimator.ofFloat(imageView, View.Y, startBounds.top))
							.with(ObjectAnimator.ofFloat(imageView, View.SCALE_X, startScale))
							.with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, startScale));
					set.setDuration(animDuration);
					set.setInterpolator(new DecelerateInterpolator());
					set.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// Restores the thumbnail to full opacity and replaces the big image
							// with black before dismissing.
							thumbView.setAlpha(1f);
							imageView.setImageResource(android.R.color.black);
							runningAnimator = null;
							dismiss();
						}

						// A cancelled close resets the same state but leaves the dialog open. For
						// example, a second tap cancels this set and then starts a new reverse
						// animation.
						@Override
						public void onAnimationCancel(Animator animation) {
							thumbView.setAlpha(1f);
							imageView.setImageResource(android.R.color.black);
							runningAnimator = null;
						}
					});
					set.start();
					runningAnimator = set;

					Animation anim = AnimationUtils.loadAnimation(contentView.getContext(), android.R.anim.fade_out);
					contentView.setAnimation(anim);
				}

			}
		};

		imageView.setOnClickListener(closeClickListener);
	}

	@Override
	public void dismiss() {
		// The preference defaults to true, so unless it is stored as false every dismissal locks
		// the owning activity to portrait, replacing the orientation chosen in the constructor.
		if ((boolean) SharedPreferencesUtil.getPreference(ownerActivity, "orientation_after_bigimage", true))
			ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.dismiss();
	}

	private void loadImage() {
		// Without a name nothing is loaded and the view keeps whatever it shows.
		if (imageName == null)
			return;
		int screenWidth = ownerActivity.getResources().getDisplayMetrics().widthPixels;
		if (isImageCached(imageName)) {// 如果图片原先存在sd卡中，就不再加载不必要的图片
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inJustDecodeBounds fills only the size fields of options and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(imageName), options);

			// see if it's big.
			if (options.outWidth >= screenWidth * 0.7f) {
				// A cached file at least 70% of the screen width goes to Universal Image Loader
				// with EXACTLY scaling; on a 1080 px screen that means 756 px or wider. Narrower
				// files, and files whose bounds fail to decode, fall through to the sampled
				// loaders below.
				DisplayImageOptions option = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.ic_empty)
						.imageScaleType(ImageScaleType.EXACTLY).build();
				ImageLoader.getInstance().displayImage("file://" + ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(imageName), imageView, option);
				photoAttacher = new PhotoViewAttacher(imageView);
				photoAttacher.setScaleType(ScaleType.FIT_CENTER);
				photoAttacher.setOnViewTapListener(this);
				return;
			}
		}
		// Screens wider than 720 px use loadScreenSampledBitmap and the rest use
		// loadSampledBitmap, and both follow the same three-step fallback.
		if (screenWidth > 720) {
			loadLargeImage();
		} else {
			loadSmallImage();
		}

	}

	private void loadSmallImage() {
		// The name as given is tried first, then the cached file path, then a network request.
		Bitmap sampledBitmap = ImageUtils.loadSampledBitmap(ownerActivity, imageName);
		if (sampledBitmap != null) {
			imageView.setImageBitmap(sampledBitmap);
			photoAttacher = new PhotoViewAttacher(imageView);
			photoAttacher.setScaleType(ScaleType.FIT_CENTER);
			photoAttacher.setOnViewTapListener(this);
		} else {
			sampledBitmap = ImageUtils.loadSampledBitmap(ownerActivity, ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(imageName));
			if (sampledBitmap != null) {
				imageView.setImageBitmap(sampledBitmap);
				photoAttacher = new PhotoViewAttacher(imageView);
				photoAttacher.setScaleType(ScaleType.FIT_CENTER);
				photoAttacher.setOnViewTapListener(this);
			} else {
				// 开始重新获取图片
				imageName = imageName.replaceAll(" ", "");
				// The name, now without spaces, is passed to Volley's image loader as the request
				// URL. The stripped value also stays in imageName for any later load.
				ImageCacheManager.getInstance().getImageLoader().get(imageName, new ImageListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}

					@Override
					public void onResponse(ImageContainer container, boolean isImmediateRespond) {
						// Errors leave the view empty.
						if (container.getBitmap() != null) {
							// Volley may first call back with a null bitmap while the request is
							// still in flight, and again once the image arrives. Only the non-null
							// call sets the image and attaches zooming.
							imageView.setImageBitmap(container.getBitmap());
							photoAttacher = new PhotoViewAttacher(imageView);
							photoAttacher.setScaleType(ScaleType.FIT_CENTER);
							photoAttacher.setOnViewTapListener(BigImageDialog.this);
						}
					}

				});
			}

		}
	}

	/**
	 * Uses the same fallback order as loadSmallImage but decodes through loadScreenSampledBitmap.
	 */
	private void loadLargeImage() {
		Bitmap sampledBitmap = ImageUtils.loadScreenSampledBitmap(ownerActivity, imageName);
		if (sampledBitmap != null) {
			imageView.setImageBitmap(sampledBitmap);
			photoAttacher = new PhotoViewAttacher(imageView);
			photoAttacher.setScaleType(ScaleType.FIT_CENTER);
			photoAttacher.setOnViewTapListener(this);
		} else {
			sampledBitmap = ImageUtils.loadScreenSampledBitmap(ownerActivity, ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(imageName));
			if (sampledBitmap != null) {
				imageView.setImageBitmap(sampledBitmap);
				photoAttacher = new PhotoViewAttacher(imageView);
				photoAttacher.setScaleType(ScaleType.FIT_CENTER);
				photoAttacher.setOnViewTapListener(this);
			} else {
				// 开始重新获取图片
				imageName = imageName.replaceAll(" ", "");
				ImageCacheManager.getInstance().getImageLoader().get(imageName, new ImageListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}

					@Override
					public void onResponse(ImageContainer container, boolean isImmediateRespond) {
						// As in loadSmallImage, the early null-bitmap callback is skipped.
						if (container.getBitmap() != null) {
							imageView.setImageBitmap(container.getBitmap());
							photoAttacher = new PhotoViewAttacher(imageView);
							photoAttacher.setScaleType(ScaleType.FIT_CENTER);
							photoAttacher.setOnViewTapListener(BigImageDialog.this);
						}
					}

				});
			}

		}
	}

	/**
	 * A name counts as cached when the file named by ImageUtils.getFileName exists directly in
	 * ImageUtils.wikiDir, which is the same path loadImage and both loaders read.
	 */
	private boolean isImageCached(String imageName2) {
		return ImageUtils.fileExists(ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(imageName2));
	}

	/**
	 * thumbView must be non-null whenever animations are supported, because zoomIn reads its
	 * on-screen bounds.
	 */
	public void showImage(View thumbView, String name) {
		this.thumbView = thumbView;
		this.imageName = name;
		show();
		MyApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				zoomIn();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back follows the same path as a tap, so it plays the reverse animation when one is set
		// up.
		onViewTap(imageView, 0, 0);
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// closeClickListener is set only in zoomIn, when animations are supported.
		if (closeClickListener == null) {
			dismiss();
			return;
		}
		// The listener either dismisses at once or shrinks the image back to the thumbnail before
		// dismissing.
		closeClickListener.onClick(imageView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is handled on key down and consumed, without calling the superclass.
			onViewTap(null, 0, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
