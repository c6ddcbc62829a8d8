/*
 * Carries one travel listing: tag, summary picture, title, description, price, position and
 * service type, the originator's ID, icon, state, nickname, sex and age, view, comment and praise
 * counts, a praised flag, a creation time, an image list, and a transaction ID and type. Values
 * move only through plain accessors, with no conversion. Only originatorState and ifHavePraised
 * are primitives, so they default to 0 and false, while every other field defaults to null except
 * the image list.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTravelBean extends BaseBean {
	/**
	 * Fixed at 1L so serialized forms stay compatible across edits, as far as BaseBean makes the
	 * class serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String tagName;
	private String summaryPic;
	private String title;
	private String description;
	private String price;
	private String position;
	/**行程路线：   个人：1    官方主题：2    团队：3*/
	private String serviceType;

	private String originatorVid;
	private String originatorIcon;
	/**
	 * An int, so an unset state reads as 0 rather than null.
	 */
	private int originatorState;
	private String originatorNickname;
	private String originatorSex;
	private String originatorAge;

	/**
	 * The view, comment and praise counts are strings, not numbers, so any arithmetic on them
	 * needs parsing and a guard against null or non-digit text.
	 */
	private String browserNumber;
	private String commentsNumber;
	private String amountPraiseThis;
	/**
	 * A primitive, so it is false until set; its getter follows the boolean is-prefix form, giving
	 * isIfHavePraised rather than getIfHavePraised.
	 */
	private boolean ifHavePraised;
	private String createTime;

	/**
	 * Starts as an empty list so callers can iterate without a null check; setImageList replaces
	 * it with the caller's list, which may be null.
	 */
	private List<ImageItemBean> imageList = new ArrayList<ImageItemBean>();

	/**
	 * Kept as a String here, while InviteBean holds transactionId and transactionType as ints, so
	 * moving values between the two needs conversion.
	 */
	private String transactionId;
	/**
	 * 出行类型
	 * 1、项目
	 * 2、约伴
	 * 3、出游
	 * */
	private String transactionType;
	
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getSummaryPic() {
		return summaryPic;
	}
	public void setSummaryPic(String summaryPic) {
		this.summaryPic = summaryPic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * Returns the raw code string; callers compare it against "1", "2" or "3" as text, and an
	 * unset value is null.
	 */
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getOriginatorVid() {
		return originatorVid;
	}
	public void setOriginatorVid(String originatorVid) {
		this.originatorVid = originatorVid;
	}
	public String getOriginatorIcon() {
		return originatorIcon;
	}
	public void setOriginatorIcon(String originatorIcon) {
		this.originatorIcon = originatorIcon;
	}
	public int getOriginatorState() {
		return originatorState;
	}
	public void setOriginatorState(int originatorState) {
		this.originatorState = originatorState;
	}
	public String getOriginatorNickname() {
		return originatorNickname;
	}
	public void setOriginatorNickname(String originatorNickname) {
		this.originatorNickname = originatorNickname;
	}
	public String getOriginatorSex() {
		return originatorSex;
	}
	public void setOriginatorSex(String originatorSex) {
		this.originatorSex = originatorSex;
	}
	public String getOriginatorAge() {
		return originatorAge;
	}
	public void setOriginatorAge(String originatorAge) {
		this.originatorAge = originatorAge;
	}
	public String getBrowserNumber() {
		return browserNumber;
	}
	public void setBrowserNumber(String browserNumber) {
		this.browserNumber = browserNumber;
	}
	public String getCommentsNumber() {
		return commentsNumber;
	}
	public void setCommentsNumber(String commentsNumber) {
		this.commentsNumber = commentsNumber;
	}
	public String getAmountPraiseThis() {
		return amountPraiseThis;
	}
	public void setAmountPraiseThis(String amountPraiseThis) {
		this.amountPraiseThis = amountPraiseThis;
	}
	public boolean isIfHavePraised() {
		return ifHavePraised;
	}
	public void setIfHavePraised(boolean ifHavePraised) {
		this.ifHavePraised = ifHavePraised;
	}
	public List<ImageItemBean> getImageList() {
		return imageList;
	}
	public void setImageList(List<ImageItemBean> imageList) {
		this.imageList = imageList;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
