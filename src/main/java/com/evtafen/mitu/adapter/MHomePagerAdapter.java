/*
 * Supplies the home screen's pager with fragment pages and their tab titles, kept in two parallel
 * lists. The constructor builds the two fixed pages first, then one route page for each title bean
 * of type 4, and addPage can append more later. Because getItemPosition reports every page as
 * gone, each notifyDataSetChanged makes the pager rebuild all pages. refreshRecommend and
 * updateNearbyFilter forward to the first fragment of the matching class.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.evtafen.mitu.MHomePageActivity;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.beans.IndexTitleBean;
import com.evtafen.mitu.fragments.FragmentNearby;
import com.evtafen.mitu.fragments.FragmentRecommend;
import com.evtafen.mitu.fragments.FragmentTravel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页显示ViewPager适配器.
 * 
 * 
 */
public class MHomePagerAdapter extends FragmentStatePagerAdapter {

	private Context context;

	/**
	 * Entry i of titles labels entry i of fragments, so every add must go to both lists together
	 * to keep them the same length and order.
	 */
	private final List<String> titles = new ArrayList<String>();
	private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	private List<IndexTitleBean> titleBeans;

	public MHomePagerAdapter(Context context, FragmentManager fm, List<IndexTitleBean> beans) {
		super(fm);
		this.context = context;
		this.titleBeans = beans;
		fragments.clear();
		titles.clear();
		initFragments();
	}

	public List<BaseFragment> getFragments() {
		return fragments;
	}

	private void initFragments() {
		// 推荐
		fragments.add(new FragmentRecommend());
		titles.add("推荐");
		// 附近
		FragmentNearby nearby = new FragmentNearby();
		// 服务类型
		String type = ((MHomePageActivity) context).transactionType;
		if(!TextUtils.isEmpty(type)) {
			// 一起游 有服务人
			nearby.category = type.equals("2") ? 1 : 3;
		}
		fragments.add(nearby);
		titles.add("附近");

		// 线路
		for (IndexTitleBean indexTitleBean : titleBeans) {
			if (indexTitleBean.getTitleType() == 4) {
				fragments.add(new FragmentTravel(String.valueOf(indexTitleBean.getTitleId()), indexTitleBean.getTitleName()));
				titles.add(indexTitleBean.getTitleName());
			}
		}
	}

	/**
	 * Appends after the existing pages; the pager only shows the new page after
	 * notifyDataSetChanged is called.
	 */
	public void addPage(BaseFragment frag, String title) {
		fragments.add(frag);
		titles.add(title);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes the pager discard and re-create all pages
		// on each notifyDataSetChanged, so appended pages show up.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	public List<BaseFragment> getPageFragments() {
		return fragments;
	}

	/** 刷新推荐页数据 */
	public void refreshRecommend() {
		// Only the first FragmentRecommend found is refreshed; if none is in the list nothing
		// happens.
		for (Fragment fragment : fragments) {
			if (fragment instanceof FragmentRecommend) {
				((FragmentRecommend) fragment).refresh();
				break;
			}
		}
	}

	/**
	 * 附近筛选
	 * 	一起玩或当地玩
	 */
	public void updateNearbyFilter(int category) {
		for (Fragment fragment : fragments) {
			if (fragment instanceof FragmentNearby) {
				((FragmentNearby) fragment).changeCategory(category);
				break;
			}
		}
	}

}
