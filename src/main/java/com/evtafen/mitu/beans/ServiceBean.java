/*
 * Holds one service offered by a user, with the provider's vid, chat id and profile fields. It
 * also holds the service's theme, place, type, times, price, phone, address, coordinates,
 * descriptive text, pictures, grade, visit count and status. Per-user flags cover collecting the
 * service and whether it supports pin tours and booking. Every member is a getter or setter over
 * one field, with no derived values. Keeping related fields consistent, such as the picture set
 * string and the image list, is up to the caller.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

public class ServiceBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The user vid goes with the chat id, icon, nickname and status fields that follow it.
	 */
	private String userVid;
	// 环信id
	private String userChatId;
	//达人头像的地址
	private String userIcon;
	//达人的昵称
	private String userNickname;
	//达人的状态
	private String userStatus;
	//服务的ID
	private String serviceId;
	//服务的主题，简介
	private String serviceTheme;
	//服务主题所在的地理位置
	private String servicePlace;
	//服务的类型
	private String serviceType;
	//服务的开始时间
	private String serviceStartTime;
	//服务的结束时间
	private String serviceEndTime;
	//服务主题的联系时间
	private String serviceTime;
	//服务主题的价格
	private String servicePrice;
	//联系电话
	private String servicePhone;
	//服务的详细地址
	private String serviceAddress;
	//服务地址的经度
	private Double serviceLongitude;
	//服务地址的纬度
	private Double serviceLatitude;
	//服务的详细信息
	private String serviceDes;
	//服务的简介
	private String serviceIntro;
	//服务的多个图片的地址
	private String pictureSet;
	//首页需要展示的图片的地址
	private String summaryPic;
	//服务关联的游记地址
	private String serviceLinkAddress;
	//服务的评分等级
	private String serviceGrade;
	//服务去过的人数
	private String amountBeenThere;
	//服务的状态
	private int serviceStatus;
	//服务的时间
	private String serviceDate;
	//服务的所有图片集合，含标签
	private List<ImageBean> imageList;
	// 当前登陆用户是否收藏过此服务
	private boolean ifHaveCollected;
	// 该服务是否支持拼游
	private boolean ifSupportPin;
	// 该服务是否支持预定
	private boolean ifSupportBook;
	
	
	public String getUserChatId() {
		return userChatId;
	}
	public void setUserChatId(String userChatId) {
		this.userChatId = userChatId;
	}
	public String getUserVid() {
		return userVid;
	}
	public void setUserVid(String userVid) {
		this.userVid = userVid;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public String getUserNickname() {
		return userNickname;
	}
	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
	public String getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getServiceTheme() {
		return serviceTheme;
	}
	public void setServiceTheme(String serviceTheme) {
		this.serviceTheme = serviceTheme;
	}
	public String getServicePlace() {
		return servicePlace;
	}
	public void setServicePlace(String servicePlace) {
		this.servicePlace = servicePlace;
	}

	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	/**
	 * Start, end, contact time and date are all strings, and no format is checked here; comparing
	 * them as times needs parsing.
	 */
	public String getServiceStartTime() {
		return serviceStartTime;
	}
	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}
	public String getServiceEndTime() {
		return serviceEndTime;
	}
	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}
	public String getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	/**
	 * The price is a string, so sorting or summing prices requires parsing; as text, "100" sorts
	 * before "20".
	 */
	public String getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	public String getServicePhone() {
		return servicePhone;
	}
	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}
	public String getServiceAddress() {
		return serviceAddress;
	}
	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}
	/**
	 * Longitude and latitude are boxed Double values, so they stay null until set. Unboxing a null
	 * into a double, for example to build a map position, throws NullPointerException, so check
	 * for null first.
	 */
	public Double getServiceLongitude() {
		return serviceLongitude;
	}
	public void setServiceLongitude(Double serviceLongitude) {
		this.serviceLongitude = serviceLongitude;
	}
	public Double getServiceLatitude() {
		return serviceLatitude;
	}
	public void setServiceLatitude(Double serviceLatitude) {
		this.serviceLatitude = serviceLatitude;
	}
	public String getServiceDes() {
		return serviceDes;
	}
	public void setServiceDes(String serviceDes) {
		this.serviceDes = serviceDes;
	}
	public String getServiceIntro() {
		return serviceIntro;
	}
	public void setServiceIntro(String serviceIntro) {
		this.serviceIntro = serviceIntro;
	}
	/**
	 * The picture set is a single string, while imageList holds the tagged images as ImageBean
	 * objects; the two are stored independently.
	 */
	public String getPictureSet() {
		return pictureSet;
	}
	public void setPictureSet(String pictureSet) {
		this.pictureSet = pictureSet;
	}
	public String getSummaryPic() {
		return summaryPic;
	}
	public void setSummaryPic(String summaryPic) {
		this.summaryPic = summaryPic;
	}
	public String getServiceLinkAddress() {
		return serviceLinkAddress;
	}
	public void setServiceLinkAddress(String serviceLinkAddress) {
		this.serviceLinkAddress = serviceLinkAddress;
	}
	/**
	 * The grade and the visitor count are strings, so they need parsing before numeric use.
	 */
	public String getServiceGrade() {
		return serviceGrade;
	}
	public void setServiceGrade(String serviceGrade) {
		this.serviceGrade = serviceGrade;
	}
	public String getAmountBeenThere() {
		return amountBeenThere;
	}
	public void setAmountBeenThere(String amountBeenThere) {
		this.amountBeenThere = amountBeenThere;
	}
	/**
	 * The service status is an int code that defaults to 0 until set.
	 */
	public int getServiceStatus() {
		return serviceStatus;
	}
	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
	
	/**
	 * Returns the list reference given to the setter, or null if none was set.
	 */
	public List<ImageBean> getImageList() {
		return imageList;
	}
	public void setImageList(List<ImageBean> imageList) {
		this.imageList = imageList;
	}	
	
	public String getServiceDate() {
		return serviceDate;
	}
	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
	/**
	 * The collected flag concerns the currently logged-in user and defaults to false until set.
	 */
	public boolean isIfHaveCollected() {
		return ifHaveCollected;
	}
	public void setIfHaveCollected(boolean ifHaveCollected) {
		this.ifHaveCollected = ifHaveCollected;
	}
	/**
	 * Pin and booking support are separate flags, both false by default, so a service can allow
	 * either, both or neither.
	 */
	public boolean isIfSupportPin() {
		return ifSupportPin;
	}
	public void setIfSupportPin(boolean ifSupportPin) {
		this.ifSupportPin = ifSupportPin;
	}
	public boolean isIfSupportBook() {
		return ifSupportBook;
	}
	public void setIfSupportBook(boolean ifSupportBook) {
		this.ifSupportBook = ifSupportBook;
	}
	
}
