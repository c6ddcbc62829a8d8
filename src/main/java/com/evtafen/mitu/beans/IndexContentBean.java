/*
 * Carries one content item: an int ID, a title, link, description, type code and image, a travel
 * price, theme type and tag, a service price, a position and a service type. Every field except
 * the ID is a string set and read through plain accessors, with no conversion or checks. Callers
 * therefore interpret the type codes and prices themselves.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**首页内容信息*/
public class IndexContentBean extends BaseBean{

	/**
	 * Serialization version pinned at 1L; changing it makes older stored forms unreadable when the
	 * class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**首页内容id*/
	private int indexContentId;
	/**首页标题 */
	private String indexContentTitle;
	/**首页链接 */
	private String indexContentUrl;
	/**首页内容描述 */
	private String indexContentDescription;
	/**首页内容类型 行程:1(客觅)    行程:2(招募)    行程:4(官方主题)    拽人:3*/
	private String indexContentType;
	/**首页内容图片地址 */
	private String indexContentImage;
	/**旅行路线价格*/
	private String travelPrice;
	/**旅行路线主题类型*/
	private String travelThemeType;
	/**旅行路线标签*/
	private String travelTagName;
	/**服务价格*/
	private String servicePrice;
	/**服务或旅行id*/
	private String position;
	/**服务类型（出行方式） 个人：1 官方主题：2  团队：3*/
	private String serviceType;
	/**
	 * The ID is a primitive int, so an item that was never given one reports 0, which callers
	 * cannot tell apart from a real ID of 0.
	 */
	public int getIndexContentId() {
		return indexContentId;
	}
	public void setIndexContentId(int indexContentId) {
		this.indexContentId = indexContentId;
	}
	public String getIndexContentTitle() {
		return indexContentTitle;
	}
	public void setIndexContentTitle(String indexContentTitle) {
		this.indexContentTitle = indexContentTitle;
	}
	public String getIndexContentUrl() {
		return indexContentUrl;
	}
	public void setIndexContentUrl(String indexContentUrl) {
		this.indexContentUrl = indexContentUrl;
	}
	public String getIndexContentDescription() {
		return indexContentDescription;
	}
	public void setIndexContentDescription(String indexContentDescription) {
		this.indexContentDescription = indexContentDescription;
	}
	/**
	 * The type code is text, so dispatch must compare strings such as "1" or "3"; null and
	 * undocumented codes need a default branch in the caller.
	 */
	public String getIndexContentType() {
		return indexContentType;
	}
	public void setIndexContentType(String indexContentType) {
		this.indexContentType = indexContentType;
	}
	public String getIndexContentImage() {
		return indexContentImage;
	}
	public void setIndexContentImage(String indexContentImage) {
		this.indexContentImage = indexContentImage;
	}
	public String getTravelPrice() {
		return travelPrice;
	}
	public void setTravelPrice(String travelPrice) {
		this.travelPrice = travelPrice;
	}
	public String getTravelThemeType() {
		return travelThemeType;
	}
	public void setTravelThemeType(String travelThemeType) {
		this.travelThemeType = travelThemeType;
	}
	public String getTravelTagName() {
		return travelTagName;
	}
	public void setTravelTagName(String travelTagName) {
		this.travelTagName = travelTagName;
	}
	/**
	 * Two prices are kept, travelPrice and servicePrice, both as unparsed strings; nothing here
	 * picks one of them based on the type code.
	 */
	public String getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	
}
