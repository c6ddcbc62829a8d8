/*
 * Holds the reservation form data for a shared ride: type codes for booking and order style, base
 * and discounted group counts, a cap on male applicants, a departure date, a title, a per-person
 * price, a default phone and a list of cost descriptions. All members are plain storage, with no
 * checks between them.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * 拼车预订信息
 */
public class RaiseReserveBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	// 包含的费用描述列表
	private List<DescriptionBean> costDescriptionList;
	// 拼车类型
	private int bookTravelType;
	// 拼车样式
	private int orderType;
	// 基本价格组团数
	private int parentNumGroup;
	// 优惠价格组团数
	private int childNumGroup;
	// 最多可以报名的男性数量
	private int maxApplyMaleNumber;
	// 开车日期
	private String launchDate;
	// 标题
	private String travelTitle;
	// 基本价格
	private int pricePerPeople;
	// 默认联系电话
	private String defaultUserPhone;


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
	/**
	 * The cap is a plain int that defaults to 0; nothing here enforces it against any signup
	 * count.
	 */
	public int getMaxApplyMaleNumber() {
		return maxApplyMaleNumber;
	}
	public void setMaxApplyMaleNumber(int maxApplyMaleNumber) {
		this.maxApplyMaleNumber = maxApplyMaleNumber;
	}

	public String getLaunchDate() {
		return launchDate;
	}
	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}
	public String getTravelTitle() {
		return travelTitle;
	}
	public void setTravelTitle(String travelTitle) {
		this.travelTitle = travelTitle;
	}
	/**
	 * The per-person price is an int here, so fractional amounts cannot be stored, whereas the pin
	 * issue data holds its per-person price as a double.
	 */
	public int getPricePerPeople() {
		return pricePerPeople;
	}
	public void setPricePerPeople(int pricePerPeople) {
		this.pricePerPeople = pricePerPeople;
	}
	public String getDefaultUserPhone() {
		return defaultUserPhone;
	}
	public void setDefaultUserPhone(String defaultUserPhone) {
		this.defaultUserPhone = defaultUserPhone;
	}
	/**
	 * Returns the list reference given to the setter, or null if none was set.
	 */
	public List<DescriptionBean> getCostDescriptionList() {
		return costDescriptionList;
	}
	public void setCostDescriptionList(List<DescriptionBean> costDescriptionList) {
		this.costDescriptionList = costDescriptionList;
	}
	
}
