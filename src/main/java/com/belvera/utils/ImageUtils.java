/*
 * Fetches images through the Volley ImageLoader from ImageCacheManager, saves downloads as JPEG
 * files under wikiDir, and scales bitmaps to the screen width before putting them in an ImageView.
 * Requests start in loadImageInto, loadNetImage, loadNetBitmap or loadImage, each with one of the
 * nested ImageListener classes. The view-bound listeners save a successful bitmap under the URL's
 * last path segment and show it. On failure they either fall back to that saved file or show
 * default_load_failed with a tap-to-retry chain, and a successful retry makes a tap open
 * BigImageDialog. Paths that append the size suffix need an Activity as Context.
 */
package com.belvera.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.belvera.R;
import com.belvera.imagecache.ImageCacheManager;
import com.belvera.ui.widget.dialog.BigImageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generic utilities for image processing
 */
public class ImageUtils {

	/**
	 * All three paths are computed once, when the class is initialized, from the external storage
	 * root. wikiDir is the folder that saveBitmap writes into and that isCachedImage and
	 * loadLocalImage read from.
	 */
	public final static String wikiDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/.com.belvera/wiki";
	public final static String appDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/com.belvera";
	public final static String hiddenAppDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/.com.belvera";

	/**
	 * Receives the bitmap from NetImageCallback and BitmapResultCallback; a missing bitmap arrives
	 * as the hedgehog drawable instead.
	 */
	public interface OnNetImageLoadSuccess {
		void onImageLoaded(Bitmap bitmap);
	}

	/**
	 * Listener for loadNetImage. It stores its result in the static loadedBitmap as well as
	 * passing it on, so loadNetImage can return it when the loader answers before get() returns.
	 */
	private static final class NetImageCallback implements ImageListener {
		final String imageUrl;
		final Context context;
		final ImageView imageView;
		final OnNetImageLoadSuccess successCallback;

		NetImageCallback(String imageUrl, Context context, ImageView imageView,
				OnNetImageLoadSuccess successCallback) {
			this.imageUrl = imageUrl;
			this.context = context;
			this.imageView = imageView;
			this.successCallback = successCallback;
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			// A file already saved for this URL is drawn through loadLocalImage. The factor is 0.7
			// on screens up to 720 px wide and 0.8 above, so a 720 px screen uses a 504 px
			// threshold. Without a saved file only loadedBitmap is set, and successCallback is not
			// called.
			if (ImageUtils.isCachedImage(imageUrl)) {
				int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				if (screenWidth <= 720) {
					ImageUtils.loadLocalImage(context, imageUrl, screenWidth,
							0.7F, imageView);
				} else {
					ImageUtils.loadLocalImage(context, imageUrl, screenWidth,
							0.8F, imageView);
				}
			} else {
				loadedBitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.hedgehog)).getBitmap();
			}
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			// A null response or a null getBitmap() becomes the hedgehog placeholder, so
			// successCallback always gets a bitmap.
			if (response == null || response.getBitmap() == null) {
				loadedBitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.hedgehog)).getBitmap();
			} else {
				loadedBitmap = response.getBitmap();
			}
			successCallback.onImageLoaded(loadedBitmap);
		}
	}

	/**
	 * Listener for loadNetBitmap, with NetImageCallback's result handling but no saved-file
	 * fallback; errors set loadedBitmap without reaching successCallback.
	 */
	private static final class BitmapResultCallback implements ImageListener {
		final Context context;
		final OnNetImageLoadSuccess successCallback;

		BitmapResultCallback(Context context,
				OnNetImageLoadSuccess successCallback) {
			this.context = context;
			this.successCallback = successCallback;
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			loadedBitmap = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.hedgehog)).getBitmap();
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			if (response == null || response.getBitmap() == null) {
				loadedBitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.hedgehog)).getBitmap();
			} else {
				loadedBitmap = response.getBitmap();
			}
			successCallback.onImageLoaded(loadedBitmap);
		}

	}

	/**
	 * First listener of a retry chain. The retry listeners reach this object's imageView, url and
	 * context through their parent fields.
	 */
	private static final class ImageViewLoadListener implements ImageListener {
		ImageView imageView;
		String url;
		Context context;

		@Override
		public void onErrorResponse(VolleyError e) {
			imageView.setImageResource(R.drawable.default_load_failed);
			imageView.setOnClickListener(new RetryLoadClickListener(this));
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			if (response == null || response.getBitmap() == null) {
				imageView.setImageResource(R.drawable.hedgehog);
			} else {
				// The view is drawn only when its tag is unset, url is null, or the tag equals
				// url, so a late response does not overwrite a view that now shows another URL.
				if (imageView.getTag() == null || url == null
						|| url.equals(imageView.getTag())) {
					Bitmap bm = response.getBitmap();
					// The file name here is the same key that isCachedImage later checks for this
					// url.
					ImageUtils.saveBitmap(bm, getFileName(url));
					ImageUtils.displayScaledBitmap(context, imageView, bm);
				}
			}
		}

	}

	/**
	 * Requests the URL again with the width suffix appended; parent.context must be an Activity,
	 * or the cast throws ClassCastException.
	 */
	private static class RetryLoadClickListener implements View.OnClickListener {
		final ImageViewLoadListener parent;

		RetryLoadClickListener(ImageViewLoadListener parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(View v) {
			ToastUtils.showToast("尝试重新加载图片");
			ImageCacheManager
					.getInstance()
					.getImageLoader()
					.get(parent.url
									+ ImageUtils
											.buildImageSizeSuffix((Activity) parent.context),
							new RetryLoadListener(this));
		}
	}

	private static class RetryLoadListener implements ImageListener {
		final RetryLoadClickListener parent;

		RetryLoadListener(RetryLoadClickListener parent) {
			this.parent = parent;
		}

		/**
		 * Errors leave the view as it is, so the retry click listener stays attached and another
		 * tap retries.
		 */
		@Override
		public void onErrorResponse(VolleyError e) {

		}

		/**
		 * A success saves and shows the bitmap with displayBitmap's fade-in, then replaces the
		 * retry click with opening the large-image dialog.
		 */
		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			if (response == null || response.getBitmap() == null) {
				parent.parent.imageView
						.setImageResource(R.drawable.default_load_failed);
			} else {
				if (parent.parent.imageView.getTag() == null
						|| parent.parent.url == null
						|| parent.parent.url.equals(parent.parent.imageView
								.getTag())) {
					Bitmap bm = response.getBitmap();
					ImageUtils
							.saveBitmap(bm, getFileName(parent.parent.url));
					ImageUtils
							.displayBitmap(parent.parent.context,
									parent.parent.imageView, bm);

					parent.parent.imageView
							.setOnClickListener(new BigImageClickListener(this));
				}
			}
		}
	}

	/**
	 * Walks three parent links back to the ImageViewLoadListener for its context, view and url.
	 */
	private static class BigImageClickListener implements View.OnClickListener {
		final RetryLoadListener parent;

		BigImageClickListener(RetryLoadListener parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(View v) {
			new BigImageDialog(parent.parent.parent.context).showImage(
					parent.parent.parent.imageView,
					parent.parent.parent.url);
		}
	}

	/**
	 * Listener used by loadImageInto; size and scale matter only on error, where they are handed
	 * to loadLocalImage.
	 */
	private static final class ScaledImageViewListener implements ImageListener {

		final String url;
		final Context context;
		final int size;
		final float scale;
		final ImageView imageView;

		ScaledImageViewListener(String url, Context context, int size,
				float scale, ImageView imageView) {
			this.url = url;
			this.context = context;
			this.size = size;
			this.scale = scale;
			this.imageView = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			// A saved file takes precedence over the failure drawable; the retry chain is
			// installed only when none exists.
			if (ImageUtils.isCachedImage(url)) {
				ImageUtils.loadLocalImage(context, url, size, scale, imageView);
			} else {
				imageView.setImageResource(R.drawable.default_load_failed);
				imageView.setOnClickListener(new ScaledRetryClickListener(this));
			}
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			if (response == null || response.getBitmap() == null) {
				imageView.setImageResource(R.drawable.hedgehog);
			} else {
				if (imageView.getTag() == null || url == null
						|| url.equals(imageView.getTag())) {
					Bitmap bm = response.getBitmap();
					ImageUtils.saveBitmap(bm, getFileName(url));
					ImageUtils.displayScaledBitmap(context, imageView, bm);
				}
			}
		}
	}

	/**
	 * Same retry, display and large-image steps as RetryLoadClickListener and its followers, but
	 * rooted in a ScaledImageViewListener.
	 */
	private static class ScaledRetryClickListener implements View.OnClickListener {
		final ScaledImageViewListener parent;

		ScaledRetryClickListener(ScaledImageViewListener parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(View v) {
			ToastUtils.showToast("尝试重新加载图片");
			ImageCacheManager
					.getInstance()
					.getImageLoader()
					.get(parent.url
									+ ImageUtils
											.buildImageSizeSuffix((Activity) parent.context),
							new ScaledRetryLoadListener(this));
		}
	}

	private static class ScaledRetryLoadListener implements ImageListener {
		final ScaledRetryClickListener parent;

		ScaledRetryLoadListener(ScaledRetryClickListener parent) {
			this.parent = parent;
		}

		@Override
		public void onErrorResponse(VolleyError e) {

		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			if (response == null || response.getBitmap() == null) {
				parent.parent.imageView
						.setImageResource(R.drawable.default_load_failed);
			} else {
				if (parent.parent.imageView.getTag() == null
						|| parent.parent.url == null
						|| parent.parent.url.equals(parent.parent.imageView
								.getTag())) {
					Bitmap bm = response.getBitmap();
					ImageUtils.saveBitmap(bm,
							getFileName(parent.parent.url));
					ImageUtils.displayBitmap(parent.parent.context,
							parent.parent.imageView, bm);

					parent.parent.imageView
							.setOnClickListener(new ScaledBigImageClickListener(
									this));
				}
			}
		}
	}

	private static class ScaledBigImageClickListener implements View.OnClickListener {
		final ScaledRetryLoadListener parent;

		ScaledBigImageClickListener(ScaledRetryLoadListener parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(View v) {
			new BigImageDialog(parent.parent.parent.context).showImage(
					parent.parent.parent.imageView,
					parent.parent.parent.url);
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 90 to wikiDir/filename, creating the folder when it is
	 * missing and replacing any file of that name. Nothing is written when storage is unavailable
	 * or bm is null, and I/O errors are only printed. The static lock is shared with
	 * isCachedImage.
	 */
	public synchronized static void saveBitmap(Bitmap bm, String filename) {
		if (FileUtils.isExternalStorageAvailable() && bm != null) {
			File f = new File(wikiDir);
			if (!f.exists())
				f.mkdirs();

			File file = new File(wikiDir, filename);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Decodes in two passes. Bounds-only decoding reads outWidth without allocating pixels, then
	 * the real decode samples toward 540 px wide. Returns null when the file is missing or
	 * decoding fails.
	 */
	public static Bitmap loadSampledBitmap(Context context, String imagePath) {
		Bitmap result = null;
		File file = new File(imagePath);
		if (file.exists()) {
			int sWidth = context.getResources().getDisplayMetrics().widthPixels;
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			// Screens wider than 480 px get power-of-two sample sizes, smaller ones the smallest
			// integer factor.
			if (sWidth > 480) { // HD
				options.inSampleSize = computePow2SampleSize(options, 540);
			} else {
				options.inSampleSize = computeInSampleSize(options, 540);
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			result = BitmapFactory.decodeFile(imagePath, options);

		}
		return result;
	}

	/**
	 * Same two-pass decode, targeting the screen width instead. A 2000 px image on a 1080 px
	 * screen gets sample size 2 and decodes 1000 px wide.
	 */
	public static Bitmap loadScreenSampledBitmap(Context context,
			String imagePath) {
		Bitmap result = null;
		File file = new File(imagePath);
		if (file.exists()) {
			int sWidth = context.getResources().getDisplayMetrics().widthPixels;
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			if (sWidth > 480) { // HD
				options.inSampleSize = computePow2SampleSize(options, sWidth);
			} else {
				options.inSampleSize = computeInSampleSize(options, sWidth);
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			result = BitmapFactory.decodeFile(imagePath, options);

		}
		return result;
	}

	/**
	 * Returns the text after the last slash, e.g. x/y/a.jpg gives a.jpg. Because split drops
	 * trailing empty strings, x/y/ gives y.
	 */
	public static String getFileName(String filePath) {
		String[] array = filePath.split("/");
		return array[array.length - 1];
	}

	/**
	 * Shared by every call of loadNetImage and loadNetBitmap; it holds only the result of the most
	 * recent callback.
	 */
	static Bitmap loadedBitmap = null;

	/**
	 * Clears loadedBitmap, starts the request for http URLs, and returns whatever a callback
	 * stored before get() returned, otherwise null. Later results reach the caller only through
	 * successCallback. Other URLs start no request and return null.
	 */
	public static Bitmap loadNetImage(Context context,
			OnNetImageLoadSuccess successCallback, String imageUrl, ImageView i) {
		Bitmap result = null;
		loadedBitmap = null;
		if (imageUrl != null && !imageUrl.isEmpty()) {
			// net image
			if (imageUrl.startsWith("http")) {
				NetImageCallback callback = new NetImageCallback(imageUrl,
						context, i, successCallback);
				ImageCacheManager.getInstance().getImageLoader().get(imageUrl, callback);
				result = loadedBitmap;
			} else { // local image
				result = loadedBitmap;
			}
		}
		return result;
	}

	/**
	 * Same flow as loadNetImage, using BitmapResultCallback and no ImageView.
	 */
	public static Bitmap loadNetBitmap(Context context,
			OnNetImageLoadSuccess successCallback, String imageUrl) {
		Bitmap result = null;
		loadedBitmap = null;
		if (imageUrl != null && !imageUrl.isEmpty()) {
			if (imageUrl.startsWith("http")) {
				BitmapResultCallback callback = new BitmapResultCallback(
						context, successCallback);
				ImageCacheManager.getInstance().getImageLoader().get(imageUrl, callback);
				result = loadedBitmap;
			} else {
				result = loadedBitmap;
			}
		}
		return result;
	}

	/**
	 * Grows the factor by one until the integer-divided width fits. For 1200 px and a 540 px
	 * target, 1200/2 is 600 and 1200/3 is 400, so it returns 3. A failed bounds decode leaves
	 * outWidth at -1, which returns 1.
	 */
	public static int computeInSampleSize(BitmapFactory.Options options,
			int maxWidth) {
		int sampleSize = 1;
		int rawWidth = options.outWidth;
		while (rawWidth / sampleSize > maxWidth) {
			sampleSize += 1;
		}
		return sampleSize;
	}

	/**
	 * Doubles the factor until the width fits, so 1200 px at 540 returns 4 (300 px). Images
	 * narrower than half the target, e.g. 200 px at 540, return 1.
	 */
	public static int computePow2SampleSize(BitmapFactory.Options options,
			int maxWidth) {
		int sampleSize = 1;
		int rawWidth = options.outWidth;
		if (rawWidth < maxWidth / 2) {
			sampleSize = -1;
		} else {
			while (rawWidth / sampleSize > maxWidth) {
				sampleSize <<= 1;
			}
		}
		return sampleSize != -1 ? sampleSize : 1;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Target width is 68% of screens up to 480 px and 73% above; a 720 px screen gives 525 px. The
	 * bounds are set to the scaled size so the drawable can be placed without measuring.
	 */
	public static Drawable scaleToScreenDrawable(Context context, Bitmap img) {
		int sWidth = getScreenWidth(context);
		int newWidth = sWidth <= 480 ? (int) (sWidth * 0.68f)
				: (int) (sWidth * 0.73f);
		float scaleWidth = (float) newWidth / ((float) img.getWidth());
		Bitmap newImg = scaleBitmap(img, scaleWidth);
		Drawable drawable = new BitmapDrawable(context.getResources(), newImg);
		drawable.setBounds(0, 0, newImg.getWidth(), newImg.getHeight());
		return drawable;
	}

	/**
	 * Applies one factor to both axes with filtering; a null input returns null.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float scaleWidth) {
		Bitmap newBm = null;
		if (bm == null) {
			return null;
		} else {
			Matrix m = new Matrix();
			m.postScale(scaleWidth, scaleWidth);
			newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					m, true);
		}
		return newBm;
	}

	public static boolean hasLocalImageTag(String html) {
		boolean found = false;

		// Group 1 is the src value up to the next quote. A tag counts as local when that value
		// starts with the external storage root, compared ignoring case.
		Pattern p = Pattern
				.compile("<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>");
		Matcher m = p.matcher(html);
		while (m.find()) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			if (m.group(1).toLowerCase().startsWith(path.toLowerCase())) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Returns the first local src in its original case, or null when none matches.
	 */
	public static String getLocalImageSrc(String html) {
		String found = null;

		Pattern p = Pattern
				.compile("<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>");
		Matcher m = p.matcher(html);
		while (m.find()) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			if (m.group(1).toLowerCase().startsWith(path.toLowerCase())) {
				found = m.group(1);
				break;
			}
		}

		return found;
	}

	public static void loadImageInto(int size, float scale, Context context,
			String src, ImageView imageView) {
		if (src != null && !src.isEmpty()) {
			// The placeholder is set first so the view shows something while the request is in
			// flight.
			imageView.setImageResource(R.drawable.hedgehog);

			if (src.startsWith("http")) {
				ImageListener listener = new ScaledImageViewListener(src,
						context, size, scale, imageView);
				ImageCacheManager.getInstance().getImageLoader()
						.get(src + buildImageSizeSuffix((Activity) context), listener);
			} else {
				// Non-http sources are decoded as file paths, and nothing more is shown when
				// decoding fails.
				Bitmap image = BitmapFactory.decodeFile(src,
						new BitmapFactory.Options());
				if (image != null)
					displayScaledBitmap(context, imageView, image);
			}
		}
	}

	/**
	 * The width comes from DeviceScreenUtils, so every request through here is sized for the
	 * device.
	 */
	private static String buildImageSizeSuffix(Activity activity) {
		return "?imageView2/2/w/" + DeviceScreenUtils.getImageRequestWidth(activity);
	}

	/**
	 * Checks for the file that saveBitmap writes for the same URL; it holds the same lock as
	 * saveBitmap.
	 */
	public synchronized static boolean isCachedImage(String url) {
		if (fileExists(wikiDir + File.separator + getFileName(url)))
			return true;
		return false;
	}

	/**
	 * Reads only the saved file's bounds to choose a route. With size 720 and scale 0.7, a 600 px
	 * file clears the 504 px threshold and goes to showScaledImage. Narrower files are stretched
	 * to the values under keys 1 and 2 from computeThumbSizesSimple, and failure is only logged.
	 */
	public static void loadLocalImage(Context context,
			String url, int size, float scale, ImageView imageView) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(wikiDir + File.separator + getFileName(url),
				options);
		if (options.outWidth >= size * scale) {
			ImageLoaderUtils.showScaledImage(size, url, options, imageView,
					true);
		} else {
			BitmapFactory.Options opts = ImageLoaderUtils.getScreenImageOptions(
					context, url);
			if (opts != null) {
				SparseIntArray newWH = ImageLoaderUtils
						.computeThumbSizesSimple(context, opts);
				ImageLoaderUtils.displayImageStretched(size, newWH.get(1),
						newWH.get(2), url, imageView, true);
			} else {
				DebugTraceTool.debug(ImageUtils.class.getName(),
						"error occur in bitmap load...");
			}
		}
	}

	public static void loadImage(String url, ImageListener callback) {
		ImageCacheManager.getInstance().getImageLoader().get(url, callback);
	}

	/**
	 * Any exception from the existence check is swallowed and reported as false.
	 */
	public static boolean fileExists(String filePath) {
		boolean r = false;
		try {
			r = (new File(filePath)).exists();
		} catch (Exception e) {

		}
		return r;
	}

	/**
	 * Starts at 1.5 on 480 px screens, otherwise width/400, then caps at the screen width. On a
	 * 1080 px screen a 300 px bitmap grows to 810 px, while a 600 px one would be 1620 and is
	 * capped to 1080.
	 */
	public static Bitmap displayBitmap(Context context, ImageView imageView,
			Bitmap raw) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		final int bmpWidth = raw.getWidth();

		float scale = 0f;
		if (screenWidth == 480) {
			scale = screenWidth / 320f;
		} else {
			scale = screenWidth / 400f;
		}
		if (bmpWidth * scale > screenWidth) {
			scale = (float) screenWidth / (float) bmpWidth;
		}
		Bitmap scaledBitmap = scaleBitmap(raw, scale);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(scaledBitmap);
		// Fades the new bitmap in over 1500 ms.
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(1500);
		imageView.startAnimation(aa);
		imageView.invalidate();

		return scaledBitmap;
	}

	/**
	 * Scales the bitmap relative to the screen width and shows it without
	 * animation.
	 */
	public static Bitmap displayScaledBitmap(Context context,
			ImageView imageView, Bitmap raw) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		final int bmpWidth = raw.getWidth();

		float scale = 0f;
		if (screenWidth == 480) {
			scale = screenWidth / 320f;
		} else {
			scale = screenWidth / 400f;
		}
		if (bmpWidth * scale > screenWidth) {
			scale = (float) screenWidth / (float) bmpWidth;
		}
		Bitmap scaledBitmap = scaleBitmap(raw, scale);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(scaledBitmap);
		imageView.invalidate();
		return scaledBitmap;
	}

	/**
	 * Always divides by 400, so a 480 px screen scales by 1.2 instead of displayBitmap's 1.5.
	 */
	public static Bitmap displayBitmapAt400(Context context,
			ImageView imageView, Bitmap raw) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		final int bmpWidth = raw.getWidth();

		float scale = 0f;
		scale = screenWidth / 400f;

		if (bmpWidth * scale > screenWidth) {
			scale = (float) screenWidth / (float) bmpWidth;
		}
		Bitmap scaledBitmap = scaleBitmap(raw, scale);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(scaledBitmap);
		imageView.invalidate();
		return scaledBitmap;
	}
}
