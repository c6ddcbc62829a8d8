/*
 * Holds what a service booking form shows: a title, a per-person price, a default contact phone
 * and a list of cost descriptions, each behind a plain getter and setter.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * 服务预订对象
 */
public class ServiceBookBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	// 标题
	private String title;
	// 人均价格
	private int pricePerPeople;
	// 默认联系电话
	private String defaultUserPhone;
	// 费用描述信息
	private List<DescriptionBean> costDescriptionList;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * The price is an int, so it can hold whole amounts only.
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
	public List<DescriptionBean> getCostDescriptionList() {
		return costDescriptionList;
	}
	public void setCostDescriptionList(List<DescriptionBean> costDescriptionList) {
		this.costDescriptionList = costDescriptionList;
	}
	
}
