/*
 * Models one note as it is exchanged with a server and kept locally; Gson maps keys such as
 * memo_id, native_memo_id, native_set_id and the review counters onto the fields. isSyn carries
 * the sync state coded by the constants, and setIsSyn only lets that state move away from 0 or
 * back to 0, so one pending code is never overwritten by another. getDay and getTime format
 * millisecond timestamps with per-instance formatters, which are rebuilt if missing.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Note extends BaseModule {

	public final static int REVIEW_STATUS_INACTIVATE = 0;
	
	private static final long serialVersionUID = 357655576601014842L;
	
	
    @SerializedName("memo_id")
    public String id;
    
    public String cousre_id;//每个笔记都由课程进行分类
    
    public String content;
    
    public String title;
    
    public String assemble_title;
    
    public String user_id;
    
    @SerializedName("allow_review")
    public int allowReview;
    
    @SerializedName("native_memo_id")
    public String rowId;//本地生成的唯一标志
    
    /**
     * Static, so one array is shared by every Note, and Gson leaves it out of each note's JSON.
     */
    public static int[] fav_questions;//收藏习题
    
    @SerializedName("img_local_url")
    public String imgLocalUrl;//笔记内容关联的图片的本地位置
    
    @SerializedName("img")
    public String imageUrl;//笔记内容关联的图片url
    
    @SerializedName("create_time")
    public long createTime;
    
    @SerializedName("last_edit_time")
    public long modifyTime;
    
    @SerializedName("native_set_id")
    public String assemble_id;//集合笔记唯一标识
    
    @SerializedName("reviewed_times")
    public int mastered_times;//已经复习且没有遗忘的次数
    
    @SerializedName("forgotten_times")
    public int un_master_times;//遗忘的次数
    
    @SerializedName("plan_update_time")
    public String mastered_time;
    
    @SerializedName("due_time")
    public String start_review_date_inplan;
    
    @SerializedName("wiki_id")
    public int wikiID;//关联到百科内容的关联标记
    
    public int isSyn;//0表示已同步
    
    public boolean isExpand = false;//是否是展开的
    
    @SerializedName("reviewed_times_in_plan")
    public int reviewTimes;//进行复习的次数
    
    //0--已同步, 1--未上传图片, 2---已上传图片但是没有同步笔记, 3--更新
    //4---删除未同步， 5 未进行复习状态， 6 复习状态改变了
    final static public int DELETE_FLAG = 4;
    final static public int UPDATE_FLAG = 3;
    final static public int REVIEW_STATUS_OK = 1;
    final static public int REVIEW_STATUS_CHANGED = 6;
    final static public int NOT_REVIEWED = 5;
   
    
    //只有当前已同步或要设为已同步时才修改同步状态
    public void setIsSyn(int syn){
    	// Example: a note at 3 that is asked to become 4 stays at 3; a note at 0 accepts 4; a note
    	// in any state accepts 0.
    	if(this.isSyn == 0 || syn == 0){
    		this.isSyn = syn;
    	}
    }
    
	 /**
	  * Per-instance formatters, so each Note formats only with its own copy; transient, so Gson
	  * leaves them out of a note's JSON.
	  */
	 transient SimpleDateFormat dateFormatDay = new SimpleDateFormat(
				"yyyy-MM-dd");
	 transient SimpleDateFormat dateFormatmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	 
	/**
	 * Turns a sync code into its label; 5, and any code outside 0–4 and 6, gives an empty string.
	 */
	private String getsyn(int syn) {
		String synTxt = "";
		if (syn == 0)
			synTxt = "已同步";
		else if (syn == 1) {
			synTxt = "末上传图片";
		} else if (syn == 2) {
			synTxt = " 已上传图片但没有同步笔记";
		} else if (syn == 3) {
			synTxt = "更新";
		} else if (syn == 4) {
			synTxt = "删除 ";
		} else if (syn == REVIEW_STATUS_CHANGED) {
			synTxt = "复习状态改变了";
		}
		return synTxt;
	}
	
	/**
	 * Formats a millisecond timestamp as a day in the default time zone, rebuilding the transient
	 * formatter if the field was left null.
	 */
	public String getDay(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		if (dateFormatDay == null)
			dateFormatDay = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormatDay.format(cal.getTime());
	}
	/**
	 * Follows the same path as getDay, but the pattern adds hours and minutes.
	 */
	public String getTime(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		if (dateFormatmm == null)
			dateFormatmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormatmm.format(cal.getTime());
	}
    @Override
	public String toString() {
		return super.toString();
	}
}
