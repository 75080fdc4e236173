/*
 * Plain holder of a label, a new-data flag and content text, all set together by the constructor.
 */
package com.belvera.module;

//知识点网格里面的类型数据类
public class KnowledgeCourseProfile {

	public String profileLabel;
	public int isNew;//是否是新数据
	public String profileContent;
	
	public KnowledgeCourseProfile(String label, int isNew, String content){
		this.profileLabel = label;
		this.isNew = isNew;
		this.profileContent = content;
	}
}
