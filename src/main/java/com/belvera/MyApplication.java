/*
 * Application subclass that, at start-up, stores itself as a static singleton, loads theme
 * preferences and sets up the request layer, the image cache, push and the image loader. Static
 * accessors expose the instance, the application context, a Handler and a lazily built AppInfo, so
 * they return null or fail if used before onCreate. getMetaDataValue reads string entries from the
 * application's manifest meta-data.
 */
package com.belvera;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvera.http.ApiConfig;
import com.belvera.http.RequestManager;
import com.belvera.imagecache.ImageCacheManager;

public class MyApplication extends Application {
	private static MyApplication instance;
	private static Context appContext;
	private Handler handler;

	public static ThemeConfig themeConfig;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		themeConfig = new ThemeConfig(this);
		initComponents();

		//初始化UIL,只用初始化这一次，在任何需要的地方只需要通过ImageLoader.getInstance()即可
		final ImageLoaderConfiguration configuration =
				new ImageLoaderConfiguration.Builder(this)
						.memoryCache(new WeakMemoryCache())
						.build();
		// Configures the shared ImageLoader once; afterwards callers use ImageLoader.getInstance()
		// without passing a configuration.
		ImageLoader.getInstance().init(configuration);
	}

	private void initComponents() {
		instance = this;
		appContext = getApplicationContext();
		// It is created during onCreate, so it posts to the main thread's looper.
		handler = new Handler();
		RequestManager.init(this);
		initImageCache();
		JPushInterface.setDebugMode(ApiConfig.isDebug);
		JPushInterface.init(this);
	}

	/*
	 * 初始图片缓存
	 */
	private void initImageCache() {
		// The disk cache holds 1024*1024*10 = 10,485,760 bytes, and images are written in
		// GlobalConfig's format at quality 100.
		ImageCacheManager.getInstance().init(this, //应用上下文
				getPackageCodePath(), 
				1024 * 1024 * 10,//硬盘缓存容量
				GlobalConfig.compressFormat, 
				100, //CompressFormat的存储质量
				ImageCacheManager.CacheType.MEMORY);//内存缓存类型
	}

	public static Handler getHandler() {
		return getInstance().handler;
	}

	private MyApplication$AppInfo appInfo;
	/**
	 * Builds AppInfo on the first call and keeps it on the singleton. It needs onCreate to have
	 * run, because AppInfo reads getInstance().
	 */
	public static MyApplication$AppInfo getAppInfo() {
		if(getInstance().appInfo == null)
			getInstance().appInfo = new MyApplication$AppInfo();
		return getInstance().appInfo;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/*
	 * 获得自定义的meta-data
	 */
	public static String getMetaDataValue(Context mContext, String metaKey) {
		String metaValue = null;
		// Returns null for null arguments, an unknown package, absent meta-data or a missing key.
		if (mContext == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (null != ai) {
				bundle = ai.metaData;
			}
			if (null != bundle) {
				metaValue = bundle.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return metaValue;
	}
}
