/*
 * Reports each group click as handled, so ExpandableListView skips its own handling of the tap on
 * a group.
 */
package com.evtafen.mitu.views;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final MExpandableListView mListView;
	ExpandableGroupClickListener(MExpandableListView listView){
		mListView = listView;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		// 拦截分组点击,不做展开/收起
		return true;
	}
}
