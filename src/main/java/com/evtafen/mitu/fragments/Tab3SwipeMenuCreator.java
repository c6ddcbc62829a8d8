/*
 * Builds each row's swipe menu for FragmentTab3 as a single delete item 72dp wide. Its title is 16
 * in size and colored -1 (opaque white as an ARGB int).
 */
package com.evtafen.mitu.fragments;

import android.graphics.drawable.ColorDrawable;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

class Tab3SwipeMenuCreator implements SwipeMenuCreator {
	Tab3SwipeMenuCreator(FragmentTab3 fragment) {
		tab = fragment;
	}

	@Override
	public void create(SwipeMenu menu, int position) {
		SwipeMenuItem item = new SwipeMenuItem(tab.context);
		item.setWidth(DensityUtils.dp2px(tab.context, 72F));
		item.setTitle("删除");
		item.setTitleSize(16);
		item.setTitleColor(-1);
		// the background drawable is shared by all menu items
		if (FragmentTab3.itemDrawable == null)
			FragmentTab3.itemDrawable = new ColorDrawable(-567991);
		item.setBackground(FragmentTab3.itemDrawable);
		menu.addMenuItem(item);
	}

	@Override
	public void onRefresh(int i, SwipeMenuView menuView, SwipeMenu menu, int j) {
	}

	final FragmentTab3 tab;
}
