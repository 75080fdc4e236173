/*
 * Static helpers for images and the signed-in user: a time-stamped jpg name, display through
 * Universal Image Loader, an avatar prefetch through ImageUtils whose listener ignores both
 * outcomes, and the current user's id as an upload key prefix.
 */
package com.belvera.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.belvera.http.api.UserApis;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Utils {

	public static String createFileName(String prefix) {
		// E.g. prefix "avatar_" gives avatar_, the millisecond clock, then .jpg.
		return prefix + System.currentTimeMillis() + ".jpg";
	}

	/* 网络地址或本地文件路径 */
	public static void loadImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url != null && url.startsWith("/") ? "file://" + url : url, imageView);
	}

	public static void loadAvatar(Context context, String url, ImageView imageView) {
		loadImage(context, url, imageView);
	}

	/* 预先取回头像，放进图片缓存 */
	public static void cacheAvatar(String url) {
		ImageUtils.loadImage(url, new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	public static void updateAvatar(String url) {
		cacheAvatar(url);
	}

	/* 七牛上传的key前缀 */
	public static String getKeyPrefix() {
		return UserApis.getCurrentUser().id;
	}
}
