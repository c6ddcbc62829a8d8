/*
 * Describes an association request between users. It holds the request id and the applicant type,
 * and the target user's profile: vid, icon, nickname, sex, age, phone and chat id. Two integer
 * codes record the confirmation state and the association state. Besides a constructor that
 * presets the target vid, it only stores values.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 关联用户的信息
 */
public class RelateBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	// 申请id
	private String applyId;
	// 用户类型
	private String applyUserType;

	// 接受该关联信息的用户Vid
	private String relatedUserVid;
	// 关联用户的头像
	private String relatedUserIcon;
	// 关联用户的身份
	private String relatedUserState;
	// 关联用户的昵称
	private String relatedUserNickname;
	// 关联用户的性别
	private String relatedUserSex;
	// 关联用户的年龄
	private String relatedUserAge;
	// 关联用户的手机号码
	private String relatedUserPhone;
	// 关联用户的环信Id
	private String relatedUserChatId;
	// 确认状态
	private int confirmStatus;
	// 关联状态
	private int applyStatus;

	/**
	 * The no-arg constructor leaves every field null or 0, which suits code that fills the bean
	 * through its setters.
	 */
	public RelateBean() {
		super();
	}

	/**
	 * Presets only the target user's vid, so a bean keyed by a vid alone can be made in one call;
	 * all other fields stay null or 0.
	 */
	public RelateBean(String relatedUserVid) {
		super();
		this.relatedUserVid = relatedUserVid;
	}

	public String getApplyId() {
		return applyId;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getApplyUserType() {
		return applyUserType;
	}
	public void setApplyUserType(String applyUserType) {
		this.applyUserType = applyUserType;
	}
	public String getRelatedUserVid() {
		return relatedUserVid;
	}
	public void setRelatedUserVid(String relatedUserVid) {
		this.relatedUserVid = relatedUserVid;
	}
	public String getRelatedUserIcon() {
		return relatedUserIcon;
	}
	public void setRelatedUserIcon(String relatedUserIcon) {
		this.relatedUserIcon = relatedUserIcon;
	}
	public String getRelatedUserState() {
		return relatedUserState;
	}
	public void setRelatedUserState(String relatedUserState) {
		this.relatedUserState = relatedUserState;
	}
	public String getRelatedUserNickname() {
		return relatedUserNickname;
	}
	public void setRelatedUserNickname(String relatedUserNickname) {
		this.relatedUserNickname = relatedUserNickname;
	}
	public String getRelatedUserSex() {
		return relatedUserSex;
	}
	public void setRelatedUserSex(String relatedUserSex) {
		this.relatedUserSex = relatedUserSex;
	}
	/**
	 * Age is held as a string, so numeric comparisons need parsing first.
	 */
	public String getRelatedUserAge() {
		return relatedUserAge;
	}
	public void setRelatedUserAge(String relatedUserAge) {
		this.relatedUserAge = relatedUserAge;
	}
	public String getRelatedUserPhone() {
		return relatedUserPhone;
	}
	public void setRelatedUserPhone(String relatedUserPhone) {
		this.relatedUserPhone = relatedUserPhone;
	}
	public String getRelatedUserChatId() {
		return relatedUserChatId;
	}
	public void setRelatedUserChatId(String relatedUserChatId) {
		this.relatedUserChatId = relatedUserChatId;
	}
	/**
	 * The confirmation and association states are separate int codes that default to 0; neither is
	 * derived from the other here.
	 */
	public int getConfirmStatus() {
		return confirmStatus;
	}
	public void setConfirmStatus(int confirmStatus) {
		this.confirmStatus = confirmStatus;
	}
	public int getApplyStatus() {
		return applyStatus;
	}
	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}
	
}
