/*
 * Plain record of a tag id, a long modifyTime and a child tag string.
 */
package com.belvera.module;

import java.io.Serializable;

public class WikiCacheLog extends BaseModule implements Serializable{

	private static final long serialVersionUID = -503967693256481460L;
	public int tagId;
	public long modifyTime;
	public String childTag;
}
