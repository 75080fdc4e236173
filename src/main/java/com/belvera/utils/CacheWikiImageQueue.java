/*
 * Singleton that saves offline copies of images named in <img> tags of wiki titles and contents,
 * skipping those whose files already exist. startCaching collects the missing URLs on a background
 * thread. Then, on the main handler, it resets progress, starts a notification thread and begins a
 * download chain where each saved image starts the next. The notification advances on a one-second
 * timer, not per image. The download side raises the step to 10 when nothing is left, or sets
 * isOffline after a failure without network. A finished run stores notificationId as a cached
 * chapter in SharedPreferences.
 */
package com.belvera.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.belvera.MyApplication;
import com.belvera.module.Wiki;
import com.belvera.ui.activity.KnowledgeCourseTreeActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 离线缓存单例类
 */
public class CacheWikiImageQueue { 
	static Context appContext;
	static CacheWikiImageQueue instance;
	public static boolean isOffline = false;
    public static boolean isLoading = false;
	/**
	 * Also used as the PendingIntent request code and as the chapter id saved in SharedPreferences
	 * when progress completes.
	 */
	int notificationId;
	volatile int progress = 10;  //通知栏显示的进度条，直接进行了预添加10%
	/**
	 * Upper bound of the notification progress; startCaching sets it to twice the image count, but
	 * never below 100.
	 */
	int maxProgress = 100;
	/**
	 * Amount added to progress each second: 1 while downloading, 10 once downloadNextImage finds
	 * nothing left.
	 */
	int progressStep = 1;
	
	private ArrayList<Wiki> wikis;
	SparseArray<String> imageUrls;  //含有<img>URL的地址数组
	String title;
	
	private CacheWikiImageQueue() {}
	
	public synchronized static CacheWikiImageQueue getInstance() {
		if (instance == null) {
			instance = new CacheWikiImageQueue();
		}
		return instance;
	}
	
	/**
	 * Stores the arguments in the shared singleton fields, so a second call replaces the title, id
	 * and wiki list of any run already going.
	 */
	public synchronized void startCaching(Context context, String title, int notificationId, ArrayList<Wiki> wikis) {
		DebugTraceTool.debugClass(RequestQueue.class, "start loadImage process!!!");
		appContext = context.getApplicationContext();
		this.title = title;
		this.notificationId = notificationId;
		this.wikis = wikis;
		new Thread(new Runnable() {
			public void run() {
				isLoading = true;
				instance.collectImageUrls();
				if (!isImageQueueEmpty()) {
					// E.g. 30 images give 60, which is raised to 100; 80 images give 160.
					maxProgress = imageUrls.size() * 2;
					maxProgress = maxProgress > 100? maxProgress: 100;
					// Counters are reset, and the notification and first download are started, on
					// the main thread's handler.
					MyApplication.getHandler().post(new Runnable() {
						public void run() {
							progressStep = 1;
							progress = 10;
							isLoading = true;
							showProgressNotification(appContext, CacheWikiImageQueue.this.title + "", "");
							instance.downloadNextImage();
						}
					});
				} else {
					// Nothing to download: no notification is shown and the chapter is not marked
					// cached.
					isLoading = false;
				}
			}
		}).start();
	}
	
	/**
	 * Same scan as collectImageUrls but into a local array, so it leaves the running queue alone;
	 * returns true for a null or empty list.
	 */
	public static boolean isAllImagesCached(ArrayList<Wiki> wikis) {
		boolean isCached;
		SparseArray<String> urls = new SparseArray<String>();
		if (wikis != null && wikis.size() > 0) 
		{
			for (Wiki w:wikis) {
				String htmlStr = w.title;
				// Group 1 captures the src value, quoted or not, up to the next quote character.
				String regex = "<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(htmlStr);
				while (m.find()) {
					// An image counts as cached when ImageUtils.wikiDir holds a file with the name
					// ImageUtils.getFileName gives for its URL.
					if (!ImageUtils.fileExists(ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(m.group(1)))) {
						urls.append(htmlStr.indexOf("<img"), m.group(1));
					}
					// Drops the first <img> tag from the copy so indexOf finds a later tag next
					// time; the matcher keeps scanning the original string.
					htmlStr = htmlStr.replaceFirst("<img[^>]*>", "");
				}
				htmlStr = w.content;
				m = p.matcher(htmlStr);
				while (m.find()) {
					if (!ImageUtils.fileExists(ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(m.group(1)))) {
						urls.append(htmlStr.indexOf("<img"), m.group(1));
					}
					htmlStr = htmlStr.replaceFirst("<img[^>]*>", "");
				}
			}
			DebugTraceTool.debugClass(CacheWikiImageQueue.class, "未离线的图片数量" + urls.size());
			isCached = (urls == null || urls.size() == 0);
		} else {
			isCached = true;
		}
		return isCached;
	}

	/**
	 * Rebuilds imageUrls from scratch on every call, so images saved since the last scan drop out
	 * and failed ones come back.
	 */
	final void collectImageUrls() {
		imageUrls = new SparseArray<String>();
		DebugTraceTool.debug(this, "wikiInCache size" + wikis.size());
		if (wikis != null && wikis.size() > 0) 
		{
			for (Wiki w:wikis) {
				String htmlStr = w.title;
				String regex = "<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(htmlStr);
				while (m.find()) {
					if (!ImageUtils.fileExists(ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(m.group(1)))) {
						imageUrls.append(htmlStr.indexOf("<img"), m.group(1));
					}
					htmlStr = htmlStr.replaceFirst("<img[^>]*>", "");
				}
				htmlStr = w.content;
				m = p.matcher(htmlStr);
				while (m.find()) {
					if (!ImageUtils.fileExists(ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(m.group(1)))) {
						imageUrls.append(htmlStr.indexOf("<img"), m.group(1));
					}
					htmlStr = htmlStr.replaceFirst("<img[^>]*>", "");
				}
			}
			DebugTraceTool.debug(this, imageUrls.size() + "个未下载的图片");
		}
	}

	final boolean isImageQueueEmpty() {
		return (imageUrls == null || imageUrls.size() == 0);
	}

	/**
	 * Always works on the entry at index 0, the smallest key; each success removes it and calls
	 * this method again, so images download one at a time.
	 */
	final synchronized void downloadNextImage() {
		if (isImageQueueEmpty()) {
			collectImageUrls();
			if (isImageQueueEmpty()) {
				//loadImage Finished
				progressStep = 10;
				isLoading = false;
				return;
			}
		}
        DebugTraceTool.debug(this, imageUrls.valueAt(0) + "");
        isLoading = true;
        // Only URLs starting with http are requested; for any other first entry the method returns
        // without scheduling another step.
        if (imageUrls.valueAt(0) != null 
         && imageUrls.valueAt(0).startsWith("http")) 
		{
        	ImageListener listener = new ImageListener() {
    			@Override
    			public void onResponse(ImageContainer response, boolean isImmediate) {
    				// Volley's ImageLoader can call back first with no bitmap when the image is
    				// not yet cached; such calls are ignored and the bitmap arrives in a later
    				// call.
    				if (response != null
    				 && response.getBitmap() != null) 
    				{
    					isOffline = false;
    					if (imageUrls.valueAt(0) != null
    					 && !imageUrls.valueAt(0).isEmpty()) {
    						ImageUtils.saveBitmap(response.getBitmap(), ImageUtils.getFileName(imageUrls.valueAt(0)));
    					}
    					// Removal comes after saving, so valueAt(0) still names the file being
    					// written.
    					imageUrls.removeAt(0);
    					downloadNextImage();
    				}
    			}
    			@Override
    			public void onErrorResponse(VolleyError error) {
    				// Without network, the list is rescanned and isOffline is set if images
    				// remain, which makes the notification thread post the interrupted message and
    				// stop.
    				if (!NetworkUtils.isNetworkAvailable()) {
    					instance.collectImageUrls();
    					if (!isImageQueueEmpty()) {
    						isLoading = false;
    						isOffline = true;
    					} else {
    						isOffline = false;
    						isLoading = false;
    					}
    				} else {
    					// With network, the rescan keeps the failed image because its file was
    					// never written, so it is requested again.
    					instance.collectImageUrls();
    					if (!isImageQueueEmpty()) {
							isLoading = true;
    						downloadNextImage();
    					} else {
    						isOffline = false;
    						isLoading = false;
    					}
    				}
    			}
    		};
    		ImageUtils.loadImage(imageUrls.valueAt(0), listener);
        }
	}

	/**
	 * Runs its own thread, which posts an updated notification about once a second until progress
	 * passes maxProgress or the run goes offline.
	 */
	public void showProgressNotification(final Context context, final String title, final String content) {
		new Thread(new Runnable() {
			public void run() {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		        NotificationCompat.Builder builder = null;
		        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				// Example: progress starts at 10 with maxProgress 100 and step 1; if downloads
				// finish at 40, the step turns to 10 and the loop posts 50, 60 up to 100, then 110
				// passes the limit and the final notification is posted.
				while (progress <= maxProgress) {
					// Checked once per tick, so the interrupted message can appear up to a second
					// after the error.
					if (isOffline && !isLoading) {
						KnowledgeCourseTreeActivity2.offlineInProgress = false;
						builder = new NotificationCompat.Builder(context)
						.setAutoCancel(true).setContentTitle(CacheWikiImageQueue.this.title + "")
						.setContentText(CacheWikiImageQueue.this.title + "离线中断，请点击离线按钮重新进行离线操作")
						.setProgress(maxProgress, progress, false)
						.setContentIntent(pendingIntent)
						.setSmallIcon(2130837910)
						.setWhen(System.currentTimeMillis())
						.setDefaults(Notification.DEFAULT_ALL);
						notificationManager.notify(notificationId, builder.build());
						break;
					} else {
						progress += progressStep;
					}
					if (progress <= maxProgress) {
						builder = new NotificationCompat.Builder(context)
						.setAutoCancel(true).setContentTitle(title)
						.setContentText(content)
						.setProgress(maxProgress, progress, false)
						.setContentIntent(pendingIntent)
						.setSmallIcon(2130837910)
						.setWhen(System.currentTimeMillis());
						notificationManager.notify(notificationId, builder.build());
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						KnowledgeCourseTreeActivity2.offlineInProgress = false;
						builder = new NotificationCompat.Builder(context)
						.setAutoCancel(true).setContentTitle(CacheWikiImageQueue.this.title + "")
						.setContentText(CacheWikiImageQueue.this.title + "")
						.setProgress(maxProgress, progress, false)
						.setContentIntent(pendingIntent)
						.setSmallIcon(2130837910)
						.setWhen(System.currentTimeMillis())
						.setDefaults(Notification.DEFAULT_ALL);
						notificationManager.notify(notificationId, builder.build());
						// notificationId doubles as the chapter id recorded here.
						if (!isChapterCached(notificationId)) {
							markChapterCached(notificationId);
						}
						break;
					}
				}
			}
		}).start();
	}
	
	public static void markChapterCached(int id) {
		SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("cache_wiki_data", Context.MODE_PRIVATE);
		// 复制一份，不能直接修改 getStringSet 返回的集合
		Set<String> cachedChaptersIds = 
				new HashSet<String>(settings.getStringSet("cached_chapter_set", new HashSet<String>()));
		SharedPreferences.Editor editor = settings.edit();
		cachedChaptersIds.add(id + "");
		editor.putStringSet("cached_chapter_set", cachedChaptersIds);
		editor.commit();
	}
	
	/**
	 * Ids are stored as decimal strings, converted the same way as in markChapterCached.
	 */
	public static boolean isChapterCached(int id) {
		SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("cache_wiki_data", Context.MODE_PRIVATE);
		Set<String> cachedChapters = settings.getStringSet("cached_chapter_set", new HashSet<String>());
		if (cachedChapters == null || cachedChapters.size() == 0) {
			return false;
		} else {
			return cachedChapters.contains(id + "");
		}
	}
	
	public static void clearCachedChapters() {
		SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("cache_wiki_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stores an empty set rather than removing the key; isChapterCached returns false either
		// way.
		editor.putStringSet("cached_chapter_set", new HashSet<String>());
		editor.commit();
	}
}
