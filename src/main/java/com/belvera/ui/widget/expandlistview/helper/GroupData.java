/*
 * Plain model for one group: its id, title, child list, and expanded and checked flags. DataHolder
 * uses expanded as the whole-group selection marker, and the group click handler reads it to
 * choose between collapse and expand.
 */
package com.belvera.ui.widget.expandlistview.helper;

import java.util.List;

public class GroupData {
	private int id;
	private String title;
	private boolean expanded;

	private List<ChildData> children;
	/**
	 * Not read or written by DataHolder; it only holds what setChecked puts there.
	 */
	private boolean checked;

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

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public List<ChildData> getChildren() {
		return children;
	}

	public void setChildren(List<ChildData> children) {
		this.children = children;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
