/*
 * Holds one public int count, which is matched by its field name alone.
 */
package com.belvera.module;

//未读用户消息
public class OpenSetMessageNum extends BaseModule{

	public int count; //未读消息数量
	
}
