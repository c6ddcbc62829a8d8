/*
 * Holds the result of matching phone numbers against users: the requesting user's vid and three
 * UserBean lists, for matched users, unregistered numbers and registered users not yet followed.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

public class PhoneContactBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	// 用户的vid
	private String userVid;
	// 通过手机号码匹配到的所有用户
	private List<UserBean> contactsList;
	// 未注册的手机号码
	private List<UserBean> noRegisterList;
	// 已注册的，但还没关注的人集合
	private List<UserBean> noFriendsList;
	
	public String getUserVid() {
		return userVid;
	}
	public void setUserVid(String userVid) {
		this.userVid = userVid;
	}
	public List<UserBean> getContactsList() {
		return contactsList;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to it show through the
	 * getter; each of the three lists stays null until its setter runs.
	 */
	public void setContactsList(List<UserBean> contactsList) {
		this.contactsList = contactsList;
	}
	public List<UserBean> getNoRegisterList() {
		return noRegisterList;
	}
	public void setNoRegisterList(List<UserBean> noRegisterList) {
		this.noRegisterList = noRegisterList;
	}
	public List<UserBean> getNoFriendsList() {
		return noFriendsList;
	}
	public void setNoFriendsList(List<UserBean> noFriendsList) {
		this.noFriendsList = noFriendsList;
	}
}
