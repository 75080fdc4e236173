/*
 * Serializable record for one row of the expandable list: the id, the title and content text, the
 * checked and locked flags, an answer key, the display type and an image name. ChildViewHolder
 * renders it, and DataHolder reads and changes the flags.
 */
package com.belvera.ui.widget.expandlistview.helper;

import java.io.Serializable;

public class ChildData implements Serializable {
	private int id;
	private String title;
	private String content;
	/**
	 * Set by DataHolder when the user selects the row; for rows in a collapsed group, only checked
	 * ones count as pending.
	 */
	private boolean checked;
	/**
	 * When non-empty, it is added to the API base URL to build an img tag, and it is the key that
	 * getPendingChildrenByKey looks up.
	 */
	private String answer;
	private int type;// type为0时，显示"查看答案",为1时，显示答案
	/**
	 * When true, ChildViewHolder hides the checkbox and shows the done marker, and isGroupLocked
	 * counts the row as locked.
	 */
	private boolean locked;
	private String imageName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
