/*
 * Renders html with Html.fromHtml and an ImageGetter that resolves each img src. Sources starting
 * with "http" go through the shared Volley ImageLoader; any other source is decoded from a file
 * path. A picture not yet cached gets a zero-size placeholder. When that picture arrives later,
 * render runs again, rebuilding the whole text, and this time it finds the picture in the cache.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvera.imagecache.ImageCacheManager;

/**
 * Text with pictures: the text is HTML and its <img src> pictures (a local path or a URL) show in
 * line; a picture still loading shows once it has arrived. isBig gives a larger text.
 */
public class MixedTextView extends TextView {
	private final String html;

	public MixedTextView(Context context, String html) {
		this(context, html, false, false);
	}

	public MixedTextView(Context context, String html, int res) {
		this(context, html, false, false);
	}

	public MixedTextView(Context context, String html, int res, boolean isBig) {
		this(context, html, false, isBig);
	}

	public MixedTextView(Context context, boolean center, String html, boolean isBig) {
		this(context, html, center, isBig);
	}

	public MixedTextView(Context context, String html, boolean center, boolean isBig) {
		super(context);
		// A null html becomes "", so render never hands null to fromHtml.
		this.html = html == null ? "" : html;
		// TextView.setTextSize(float) uses scaled pixels, so the text is 20sp or 16sp.
		setTextSize(isBig ? 20 : 16);
		render();
	}

	private void render() {
		setText(Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Bitmap bitmap = null;
				if (source.startsWith("http")) {
					ImageLoader.ImageContainer container = ImageCacheManager.getInstance().getImageLoader()
							.get(source, new ImageLoader.ImageListener() {
								@Override
								public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
									// isImmediate is true when the loader answers from cache
									// inside get(); that bitmap is already returned through
									// container below. Re-rendering then would call get() again
									// and loop, so only a later delivery re-renders.
									if (!isImmediate && response.getBitmap() != null) {
										render();
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
								}
							});
					bitmap = container.getBitmap();
				} else {
					bitmap = BitmapFactory.decodeFile(source.replace("file://", ""));
				}
				// A null bitmap becomes a transparent drawable with 0×0 bounds, so the picture
				// takes no space until it has loaded.
				Drawable drawable = bitmap == null ? new ColorDrawable(0) : new BitmapDrawable(getResources(), bitmap);
				drawable.setBounds(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
				return drawable;
			}
		}, null));
	}
}
