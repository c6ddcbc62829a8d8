/*
 * Holds the data for issuing a group tour: booking and order type codes, base and discounted group
 * counts, a title, a per-person price, a default phone and the list of discount tiers. It only
 * stores values, and nothing here checks that the counts and the tiers agree.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

public class PinIssueDataBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	// 预订类型
	private int bookTravelType;
	// 拼游类型
	private int orderType;
	// 基本价格组团数
	private int parentNumGroup;
	// 优惠价格组团数
	private int childNumGroup;
	// 标题
	private String title;
	// 人均价格
	private double pricePerPeople;
	// 默认联系电话
	private String defaultUserPhone;
	// 拼游优惠信息列表
	private List<PinFavorableBean> pinFavorableList;
	
	
	public int getBookTravelType() {
		return bookTravelType;
	}
	public void setBookTravelType(int bookTravelType) {
		this.bookTravelType = bookTravelType;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	/**
	 * The base and discounted group counts are separate ints that default to 0; neither is worked
	 * out from the discount tier list.
	 */
	public int getParentNumGroup() {
		return parentNumGroup;
	}
	public void setParentNumGroup(int parentNumGroup) {
		this.parentNumGroup = parentNumGroup;
	}

	public int getChildNumGroup() {
		return childNumGroup;
	}
	public void setChildNumGroup(int childNumGroup) {
		this.childNumGroup = childNumGroup;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getPricePerPeople() {
		return pricePerPeople;
	}
	public void setPricePerPeople(double pricePerPeople) {
		this.pricePerPeople = pricePerPeople;
	}

	public String getDefaultUserPhone() {
		return defaultUserPhone;
	}
	public void setDefaultUserPhone(String defaultUserPhone) {
		this.defaultUserPhone = defaultUserPhone;
	}
	/**
	 * Returns the same list reference passed to the setter, or null if none was set, so callers
	 * that iterate it must handle null.
	 */
	public List<PinFavorableBean> getPinFavorableList() {
		return pinFavorableList;
	}
	public void setPinFavorableList(List<PinFavorableBean> pinFavorableList) {
		this.pinFavorableList = pinFavorableList;
	}
	
}
