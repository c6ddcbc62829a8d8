/*
 * Maps the banner pager's position to an indicator index by wrapping it over marketActivities. For
 * example, position 7 with 3 activities selects indicator 1.
 */
package com.evtafen.mitu.fragments;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.views.AutoScrollViewPager;

class Tab1PagerListener implements AutoScrollViewPager.OnPageListener {

	Tab1PagerListener(FragmentTab1 fragment) {
		tab = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The emptiness check keeps the modulo from dividing by zero.
		if (!CollectionUtils.isEmpty(tab.marketActivities))
			tab.setCurrentIndicator(position % tab.marketActivities.size());
	}

	final FragmentTab1 tab;
}
