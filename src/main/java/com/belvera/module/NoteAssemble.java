/*
 * Models a note collection: Gson maps native_set_id and set_name onto id and title, and the owning
 * course is stored as an id whose Course object is built lazily. Every course getter goes through
 * getCourseByid, which creates one Course for the current id and then reuses it. setCourseId drops
 * that cached Course, so the next getter builds one for the new id. isSyn uses its own codes,
 * which differ from the codes in Note.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteAssemble extends BaseModule {

	public final static int REVIEW_STATUS_INACTIVATE = 0;
	public final static int REVIEW_STATUS_OK = 1;

	private static final long serialVersionUID = -4863733875843132120L;
	
	@SerializedName("native_set_id")
	public String id;//笔记集合唯一标识

	@SerializedName("set_name")
	public String title;//标题
	
	public String open_set_id;
	
	@SerializedName("create_time")
	public long createTime;
	
	@SerializedName("last_edit_time")
	public long modifyTime;
	
	public String user_id;
	
	public int noteAmount;//集合里面笔记的数量

	private int course_id;
	
	private Course mCourse;
	
	public int reviewd_amount;//已复习的笔记
	
	public List<Note> noteList;
	
	public void setCourseId(int id){
		course_id = id;
		// Cleared so that a Course built for the previous id is never returned after the id
		// changes.
		mCourse = null;
	}
	
	public int getCourseId(){
		return course_id;
	}
	
	private Course getCourseByid(){
		if(mCourse == null){
			mCourse = new Course(course_id);
		}
		
		return mCourse;
	}
	
	public int getCourseColor(){
		return getCourseByid().getCourse_color();
	}
	
	public String getCourseTitle(){
		return getCourseByid().getCourse_title();
	}
	
	public int getCourseIconImg(boolean isLite){
		return getCourseByid().getCourse_icon_img(isLite);
	}
	
	public int getCoursePatternImg(){
		return getCourseByid().getCourse_pattern_img();
	}
	
	public int getCourseLine(){
		return getCourseByid().getCourse_line();
	}
	
	//0--添加未同步, 1--已同步, 2--删除未同步, 3--编辑未同步
	final static public int DELETE_FLAG = 2;
	final static public int FLAG_un_syned_add = 0;
	final static public int FLAG_syned = 1;
	final static public int FLAG_un_syned_edit = 3;
	public int isSyn;
	
	@Override
	public String toString(){
		 // Joins the parts without separators, using getIsyn to turn the sync code into its label.
		 return "title--"+title+"isSyn"+getIsyn(isSyn)+"id--"+id;
	}
	//获取同步字符串	
	public String getIsyn(int isyn) {
		String preset = "";
		// Codes outside 0–3 give an empty label.
		if (isyn == 0) {
			preset = "添加未同步";
		} else if (isyn == 1) {
			preset = "已同步";
		} else if (isyn == 2) {
			preset = "删除未同步";
		} else if (isyn == 3) {
			preset = "编辑未同步";
		} 
		return preset;
	}

}
