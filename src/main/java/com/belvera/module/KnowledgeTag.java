/*
 * Tag model without SerializedName annotations, so Gson matches JSON keys to the field names as
 * written.
 */
package com.belvera.module;

public class KnowledgeTag extends BaseModule {

	private static final long serialVersionUID = 2905326420798527215L;

	public String profile;
	
	public int parent_id;
	
	public String name;
	
	public String level;
	
	public String essay_question_num;//习题数量
	
	public int id;
	
}
