/*
 * Carries one entry's display data: header text, picture and video links, an ID, icon, signature
 * and nickname, time strings, a travel ID, title and share link, a group ID, a follow flag and two
 * color strings. Every field is a String that starts null and is set and read through plain
 * accessors. There is no parsing, no validation and no link between fields, so callers interpret
 * each value themselves.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 拽人实体
 *
 */
public class DoRenBean extends BaseBean {
	/**
	 * Pinned to 1L; Java serialization compares this value when reading stored instances back, so
	 * changing it stops older serialized forms from loading if BaseBean makes the class
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**头部标题*/
	private String headtitle;
	/**拽人图片*/
	private String picture;
	/**视频地址*/
	private String videoUrl;
	/**拽人ID*/
	private String doyenUserVid;
	/**拽人头像*/
	private String doyenUserIcon;
	/**拽人签名*/
	private String doyenUserSign;
	/**拽人昵称*/
	private String doyenName;
	/**拽人描述*/
	private String description;
	/**非签到拽人开拔时间*/
	private String liveTime;
	/**签到拽人开拔时间*/
	private String liveStartTime;
	/**签到拽人结束时间*/
	private String liveEndTime;
	/**拽人行程id*/
	private String travelId;
	/**拽人行程标题*/
	private String travelTitle;
	/**拽人行程分享url*/
	private String shareUrl;
	/**群组id*/
	private String groupId;
	/**是否关注 1表示已经关注  2表示未关注 */
	private String ifHaveAttended;
	/**背景颜色 如：#000000   #FFFFFF*/
	private String backgroundColor;
	/**主题标题颜色 如：#000000   #FFFFFF*/
	private String themeTitleColor;
	public String getHeadtitle() {
		return headtitle;
	}
	public void setHeadtitle(String headtitle) {
		this.headtitle = headtitle;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	/**
	 * The ID is held as text and passed through exactly as set; nothing here converts it to a
	 * number or checks that it is non-empty.
	 */
	public String getDoyenUserVid() {
		return doyenUserVid;
	}
	public void setDoyenUserVid(String doyenUserVid) {
		this.doyenUserVid = doyenUserVid;
	}
	public String getDoyenUserIcon() {
		return doyenUserIcon;
	}
	public void setDoyenUserIcon(String doyenUserIcon) {
		this.doyenUserIcon = doyenUserIcon;
	}
	public String getDoyenUserSign() {
		return doyenUserSign;
	}
	public void setDoyenUserSign(String doyenUserSign) {
		this.doyenUserSign = doyenUserSign;
	}
	public String getDoyenName() {
		return doyenName;
	}
	public void setDoyenName(String doyenName) {
		this.doyenName = doyenName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * None of the three time strings is parsed here, so a caller must choose between liveTime and
	 * the start and end pair itself, and must handle null or any format.
	 */
	public String getLiveTime() {
		return liveTime;
	}
	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}
	public String getLiveStartTime() {
		return liveStartTime;
	}
	public void setLiveStartTime(String liveStartTime) {
		this.liveStartTime = liveStartTime;
	}
	public String getLiveEndTime() {
		return liveEndTime;
	}
	public void setLiveEndTime(String liveEndTime) {
		this.liveEndTime = liveEndTime;
	}
	public String getTravelId() {
		return travelId;
	}
	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}
	public String getTravelTitle() {
		return travelTitle;
	}
	public void setTravelTitle(String travelTitle) {
		this.travelTitle = travelTitle;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * Returns the follow flag as text, so tests must compare strings such as "1" rather than
	 * integers; null, the unset value, matches neither documented value.
	 */
	public String getIfHaveAttended() {
		return ifHaveAttended;
	}
	public void setIfHaveAttended(String ifHaveAttended) {
		this.ifHaveAttended = ifHaveAttended;
	}
	/**
	 * Returned as stored; a caller turning it into a color must cope with null or with text that
	 * is not a valid color string.
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getThemeTitleColor() {
		return themeTitleColor;
	}
	public void setThemeTitleColor(String themeTitleColor) {
		this.themeTitleColor = themeTitleColor;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
