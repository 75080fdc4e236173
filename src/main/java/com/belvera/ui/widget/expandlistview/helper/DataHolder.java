/*
 * Shared model behind the expandable list: a list of groups, each holding ChildData rows. A
 * group's expanded flag serves as a "whole group selected" marker, and the check and uncheck
 * methods keep it in step with the children. The getPending methods collect rows that are selected
 * and not yet done: an expanded group adds all its children, while other groups add only checked
 * ones. A row counts as done when its id, or its answer key, appears in a map held by the DbUtils
 * helper.
 */
package com.belvera.ui.widget.expandlistview.helper;

import com.belvera.db.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对于数据的操作类
 */
public class DataHolder {
	/**
	 * volatile makes a swap done by setGroups visible to other threads; the list's contents get no
	 * such guard.
	 */
	private volatile List<GroupData> groups;

	public void setGroups(List<GroupData> groups) {
		this.groups = groups;
	}

	public GroupData getGroup(int groupPosition) {
		if (groups == null || groups.size() == 0) {
			return null;
		}
		// Passes the index straight to List.get, so an index out of range throws rather than
		// returning null.
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		if (groups == null) {
			return 0;
		}
		return groups.size();
	}

	public List<ChildData> getChildren(int groupPosition) {
		GroupData group = getGroup(groupPosition);
		if (group == null) {
			return null;
		}
		return group.getChildren();
	}

	/**
	 * Returns null when there are no groups, and an empty list when nothing is pending.
	 */
	public List<ChildData> getPendingChildren() {
		HashMap<Integer, Integer> doneNotes = DbUtils
				.getDbHelper().wikiIdMap;
		List<ChildData> pending = new ArrayList<ChildData>();

		if (groups == null || groups.size() == 0) {
			return null;
		}

		for (GroupData group : groups) {
			// An expanded group adds every child whether or not it is checked; e.g. children 1, 2
			// and 3 with 2 already done give 1 and 3.
			if (group.isExpanded()) {
				if (group.getChildren() != null) {
					for (ChildData child : group.getChildren()) {
						if (!doneNotes.containsKey(child.getId())) {// 排除完成的笔记
							pending.add(child);
						}
					}
				}
			} else {
				if (group.getChildren() != null) {
					for (ChildData child : group.getChildren()) {
						if (child.isChecked()
								&& !doneNotes.containsKey(child.getId())) {// 排除完成的笔记
							pending.add(child);
						}

					}
				}
			}
		}

		return pending;
	}

	/**
	 * Same selection as getPendingChildren, but a row's answer string is checked against rowIdMap
	 * instead of its id.
	 */
	public List<ChildData> getPendingChildrenByKey() {
		HashMap<String, String> doneNotes = DbUtils
				.getDbHelper().rowIdMap;
		List<ChildData> pending = new ArrayList<ChildData>();

		if (groups == null || groups.size() == 0) {
			return null;
		}

		for (GroupData group : groups) {
			if (group.isExpanded()) {
				if (group.getChildren() != null) {
					for (ChildData child : group.getChildren()) {
						if (!doneNotes.containsKey(child.getAnswer())) {// 排除完成的笔记
							pending.add(child);
						}
					}
				}
			} else {
				if (group.getChildren() != null) {
					for (ChildData child : group.getChildren()) {
						if (child.isChecked()
								&& !doneNotes.containsKey(child.getAnswer())) {// 排除完成的笔记
							pending.add(child);
						}

					}
				}
			}
		}

		return pending;
	}

	public void checkGroup(int groupPosition) {
		if (groups == null || groups.size() == 0) {
			return;
		}
		GroupData group = groups.get(groupPosition);
		if (group == null) {
			return;
		}
		group.setExpanded(true);
		List<ChildData> children = group.getChildren();
		if (children != null && children.size() > 0) {
			for (ChildData child : children) {
				child.setChecked(true);
			}
		}
	}

	/**
	 * Also marks the group expanded, so the pending lists then include all of its children except
	 * those already done.
	 */
	public void lockGroup(int groupPosition) {
		if (groups == null || groups.size() == 0) {
			return;
		}
		GroupData group = groups.get(groupPosition);
		if (group == null) {
			return;
		}
		group.setExpanded(true);
		List<ChildData> children = group.getChildren();
		if (children != null && children.size() > 0) {
			for (ChildData child : children) {
				child.setLocked(true);
			}
		}
	}

	public void uncheckGroup(int groupPosition) {
		if (groups == null || groups.size() == 0) {
			return;
		}
		GroupData group = groups.get(groupPosition);
		if (group == null) {
			return;
		}
		group.setExpanded(false);
		List<ChildData> children = group.getChildren();
		if (children != null && children.size() > 0) {
			for (ChildData child : children) {
				child.setChecked(false);
			}
		}
	}

	/**
	 * Unlike the group methods, there is no null check on groups.
	 */
	public void checkChild(int groupPosition, int childPosition) {
		GroupData group = groups.get(groupPosition);
		if (group == null) {
			return;
		}
		List<ChildData> children = group.getChildren();
		if (children != null) {
			int childCount = children.size();
			boolean all_checked = true;
			// all_checked is computed after the target row is set; e.g. with rows 0 and 2 checked,
			// checking row 1 makes the group expanded. A childPosition out of range changes no
			// row.
			for (int i = 0; i < childCount; i++) {
				ChildData child = children.get(i);
				if (i == childPosition) {
					child.setChecked(true);
				}
				all_checked = all_checked && child.isChecked();
			}
			if (all_checked) {
				group.setExpanded(true);
			}
		}
	}

	public void uncheckChild(int groupPosition, int childPosition) {
		GroupData group = groups.get(groupPosition);
		if (group == null) {
			return;
		}
		// The group can no longer be fully selected, so the marker is cleared; a bad childPosition
		// throws.
		group.setExpanded(false);
		List<ChildData> children = group.getChildren();
		if (children != null) {
			children.get(childPosition).setChecked(false);
		}
	}

	public void answerChild(int groupPosition, int childPosition, int type) {
		GroupData group = groups.get(groupPosition);
		if (group == null) {
			return;
		}
		group.setExpanded(false);
		List<ChildData> children = group.getChildren();
		if (children != null) {
			// A type of 1 makes the next bind show this row's answer.
			children.get(childPosition).setType(type);
		}
	}

	/**
	 * Returns true when there is no child list, when the list is empty, or when a null entry comes
	 * before any unlocked row; e.g. [locked, null, unlocked] gives true.
	 */
	public boolean isGroupLocked(int groupPosition) {
		List<ChildData> children = getChildren(groupPosition);
		if (children != null) {
			for (ChildData child : children) {
				if (child == null) {
					return true;
				}
				if (!child.isLocked()) {
					return false;
				}
			}
		} else {
			return true;
		}
		return true;
	}

	public void checkAllGroups() {
		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
			checkGroup(i);
		}
	}

	public void uncheckAllGroups() {
		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
			uncheckGroup(i);
		}
	}

}
