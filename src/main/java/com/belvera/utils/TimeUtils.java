/*
 * Formats epoch times, elapsed time and durations as text, tests a time against today in the
 * default time zone, and reads the server clock from an HTTP Date header.
 */
package com.belvera.utils;

import com.belvera.http.ApiConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Shared formatters use the default locale and time zone.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private TimeUtils() {
        throw new AssertionError();
    }

    /**
     * long time to string
     */
    public static String formatTime(long timeInMillis, SimpleDateFormat dateFormat){
        return dateFormat.format(new Date(timeInMillis));
    }

    /*返回当前日期是今年的第几天*/
    public static int getDayOfYear(){
    	// Day of year is 1-based, so the first of February gives 32.
    	Calendar calendar = Calendar.getInstance();
 		long now = System.currentTimeMillis();
 		Date nowtime = new Date(now);
 		calendar.setTime(nowtime);
 		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);  
		return dayOfYear;
    }
    
    // 判断给定时间是否与今天是同一天
    public static boolean isSameDay(long time1){
		// Comparing the year as well keeps the same date in different years from matching.
		Date d1 = new Date(time1);
        Date d2 = new Date(System.currentTimeMillis());
		Calendar cd = Calendar.getInstance();  
        cd.setTime(d1);  
        int dayOfYear1 = cd.get(Calendar.DAY_OF_YEAR);  
        int year1 = cd.get(Calendar.YEAR); 
          
        Calendar cd2 = Calendar.getInstance();  
        cd2.setTime(d2);  
        int dayOfYear2 = cd2.get(Calendar.DAY_OF_YEAR);  
        int year2 = cd2.get(Calendar.YEAR);  
        return dayOfYear1 == dayOfYear2 && year1==year2;  
        
	}
    
    /**
     * time is epoch seconds as a decimal string, and a non-numeric value throws
     * NumberFormatException. Units truncate by integer division, e.g. 3725 s ago gives 62 minutes,
     * then 1 hour.
     */
    public static String formatTimeAgo(String time){
    	long tap = 0;
    	String showStr = "";
    	tap = Long.valueOf(time).longValue();
    	long now = new Date().getTime()/1000;
    	long tt = now - tap;
    	if(tt < 60){
    		showStr = ""+tt+"秒前";
    	}else{
    		long v = tt/60;
    		if(v < 60){
    			showStr = "" + v +"分钟前";
    		}else{
    			v = v / 60;
    			if(v <24){
    				showStr = "" + v + "小时前";
    			}else{
    				showStr = "" + v / 24 + "天前";
    			}

    		}
    	}
    	return showStr;
    }
    
    /**
     * 秒时间转换时长
     */
	public static String formatDuration(long inputTime) {
		// 如果小于等于零，则直接返回0
		if (inputTime <= 0)
			return "00:00";
		// inputTime is in seconds. Under an hour it gives mm:ss, e.g. 125 gives 02:05; from an
		// hour on it gives hh:mm:ss, e.g. 3725 gives 01:02:05; 100 hours or more is capped at
		// 99:59:59.
		String result = ""; // the output
		long diff = 0; // current diff
		diff = (inputTime / 60);
		if (diff < 60) {
			long secs = inputTime % 60;
			result = padTwoDigits(diff) + ":" + padTwoDigits(secs);
		} else {
			// more than 60 minutes
			diff = diff / 60;
			if (diff > 99) {
				result = "99:59:59";
			} else {
				long min = (inputTime / 60) % 60;
				long hours = diff;
				long sec = inputTime - (hours * 60 * 60 + min * 60);
				result = padTwoDigits(hours) + ":";
				result += padTwoDigits(min) + ":";
				result += padTwoDigits(sec);
			}
		}
		return result;
	}

	/**
	 * Only 0 to 9 get a leading zero; negatives and larger values are returned unchanged.
	 */
	public static String padTwoDigits(long num) {
		if (num < 10 && num >= 0) {
			return "0" + Long.toString(num);
		}
		return "" + num;
	}
	
	
	/**
	 * Resolving "/" against the base URL drops its path, so the request goes to the host root.
	 * getDate gives the Date header in milliseconds, or 0 when absent, and an IOException also
	 * leaves 0. This blocks on the network, so it cannot run on Android's main thread.
	 */
	public static long fetchServerTime(){
		long ts = 0;
		URL url;
		URLConnection uc = null;
		try {
			url = new URL(new URL(ApiConfig.API_BASE_URL), "/");
			uc = url.openConnection();
			uc.connect();
			ts = uc.getDate();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}
		return ts;
	}
}
