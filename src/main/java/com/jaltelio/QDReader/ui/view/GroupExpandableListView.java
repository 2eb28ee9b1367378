package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps one group open at a time: expanding a group collapses the one that
 * was open before.
 */
public class GroupExpandableListView extends ExpandableListView {
	private int expandedGroup = -1;

	public GroupExpandableListView(Context context) {
		super(context);
	}

	public GroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean expandGroup(int groupPos) {
		if (expandedGroup != -1 && expandedGroup != groupPos) {
			collapseGroup(expandedGroup);
		}
		expandedGroup = groupPos;
		return super.expandGroup(groupPos);
	}

	@Override
	public boolean collapseGroup(int groupPos) {
		if (expandedGroup == groupPos) {
			expandedGroup = -1;
		}
		return super.collapseGroup(groupPos);
	}
}
