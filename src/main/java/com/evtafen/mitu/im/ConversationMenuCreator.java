/*
 * Builds the swipe menu for the conversation list, giving each row one delete item that uses the
 * owning fragment's context. The background drawable is created only once and kept in a static
 * field of IMMessageFragment, so later create calls reuse that same instance.
 */
package com.evtafen.mitu.im;

import android.graphics.drawable.ColorDrawable;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

/**
 * 会话列表的滑动菜单：每行一个删除
 */
class ConversationMenuCreator implements SwipeMenuCreator {
	final IMMessageFragment fragment;

	ConversationMenuCreator(IMMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu, int position) {
		SwipeMenuItem item = new SwipeMenuItem(fragment.context);
		// The 72dp width is converted to pixels so the item keeps the same physical width on every
		// screen density.
		item.setWidth(DensityUtils.dp2px(fragment.context, 72F));
		item.setTitle("删除");
		item.setTitleSize(16);
		item.setTitleColor(-1);
		// 所有行共用一个背景
		if (IMMessageFragment.placeholderIcon == null)
			IMMessageFragment.placeholderIcon = new ColorDrawable(-567991);
		item.setBackground(IMMessageFragment.placeholderIcon);
		menu.addMenuItem(item);
	}

	@Override
	public void onRefresh(int position, SwipeMenuView menuView, SwipeMenu menu, int dataPosition) {
	}
}
