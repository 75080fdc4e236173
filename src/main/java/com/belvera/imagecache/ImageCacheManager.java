package com.belvera.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.belvera.http.RequestManager;

/**
 * The image cache of the app's Volley ImageLoader.
 */
public class ImageCacheManager {
	public enum CacheType {
		MEMORY
	}

	private static final ImageCacheManager instance = new ImageCacheManager();

	private ImageLoader imageLoader;

	public static ImageCacheManager getInstance() {
		return instance;
	}

	/**
	 * Keeps up to cacheSize bytes of bitmaps in memory; the name, format and quality are for a
	 * disk cache, which the MEMORY type does not keep.
	 */
	public void init(Context context, String uniqueName, int cacheSize, CompressFormat compressFormat,
			int quality, CacheType type) {
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		imageLoader = new ImageLoader(RequestManager.getRequestQueue(), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
