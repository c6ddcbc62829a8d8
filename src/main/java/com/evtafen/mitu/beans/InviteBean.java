/*
 * Carries one 招募 entry together with its originator's profile, counts, praise flag, apply status,
 * images, transaction fields and a set of pin fields, mostly as strings behind plain accessors.
 * Two methods go beyond storage. getPinStatusDes maps the int pinStatus to a fixed Chinese label.
 * getOriginatoUser copies the originator fields into a new UserBean and turns the sex string into
 * 1 or 2. invitePlace, nextPlaceId and userBean are declared near the end of the class, below the
 * methods that use them.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招募的实体
 *
 */
public class InviteBean extends BaseBean {
	/**
	 * Pinned to 1L for Java serialization; changing it stops earlier stored forms from loading
	 * when the class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**招募ID*/
	private String inviteId;
	/**招募描述*/
	private String description;
	/**招募图片*/
	private String pictures;
	/**浏览次数*/
	private int browserNumber;
	/**评论次数*/
	private String commentsNumber;
	/**招募点赞数*/
	private String amountPraiseThis;
	/**是否点过*/
	private boolean ifHavePraised;
	/**是否有伴*/
	private String isWithPartner;
	/**开拔时间*/
	private String inviteStartTime;
	/**招募类型  101 住吃   102买菜煮饭   103其他*/
	private String inviteType;
	/**作为附近和搜索的时候为，出生地的点id 作为发起招募的时候为，下一个目的地的点id*/
	private String position;
	/**创建时间*/
	private String createTime;
	/**申请状态 0未申请 1申请中 2申请成功 3申请失败*/
	private int applyStatus;

	/**招募人发起人头像 状态 vid 用户名*/
	private String originatorIcon;
	/**
	 * State is an int that defaults to 0, and getOriginatoUser copies it unchanged into the
	 * UserBean it builds.
	 */
	private int originatorState;
	private String originatorVid;
	private String originatorNickname;
	/**发招募的人的性别*/
	private String originatorSex;
	/**人的年龄*/
	private String originatorAge;
	
	/**
	 * Starts empty, so iteration needs no null check; the setter stores the caller's list as
	 * given, which may be null.
	 */
	private List<ImageItemBean> imageList = new ArrayList<ImageItemBean>();
	
	/**
	 * The transaction ID and type are ints here, unlike the String forms in HomeTravelBean; unset
	 * values read as 0, which lies outside the 1 to 3 type range listed below.
	 */
	private int transactionId;

	/**
	 * 出行类型
	 * 1、项目
	 * 2、约伴
	 * 3、出游
	 * */
	private int transactionType;
	
	/**
	 * The pin fields are all strings except pinStatus; counts, costs and limits arrive unparsed,
	 * so callers must convert them and handle null.
	 */
	private String applyforNumber;
	private String pinTitle;
	private String launchDate;
	private String pinAverageCost;
	private String pinNumberLimit;
	private String summaryPic;
	/**
	 * Drives getPinStatusDes: only 1 to 7 have labels, and the default 0 yields null there.
	 */
	private int pinStatus;
	private String tagName;
	private String givenPrice;
	/**下一个地点名称*/
	private String nextPlaceName;

	public String getInviteId() {
		return inviteId;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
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

	public String getOriginatorVid() {
		return originatorVid;
	}

	public void setOriginatorVid(String originatorVid) {
		this.originatorVid = originatorVid;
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

	/**
	 * Declared among the accessors rather than with the other originator fields, and
	 * getOriginatoUser does not copy it.
	 */
	private String originatorType;


	public String getOriginatorType() {
		return originatorType;
	}

	public void setOriginatorType(String originatorType) {
		this.originatorType = originatorType;
	}

	public String getIsWithPartner() {
		return isWithPartner;
	}

	public void setIsWithPartner(String isWithPartner) {
		this.isWithPartner = isWithPartner;
	}

	public String getViewspotId() {
		return viewspotId;
	}

	public void setViewspotId(String viewspotId) {
		this.viewspotId = viewspotId;
	}

	/**
	 * viewspotId and inviteSex are plain strings declared between accessors; nothing in this class
	 * reads them except their getters.
	 */
	private String viewspotId;
	private String inviteSex;
	public String getInviteSex() {
		return inviteSex;
	}

	public void setInviteSex(String inviteSex) {
		this.inviteSex = inviteSex;
	}

	/** 招募的结束时间  YYYY-MM-DD */
	private String inviteEndTime; 
	public String getInviteStartTime() {
		return inviteStartTime;
	}

	public void setInviteStartTime(String inviteStartTime) {
		this.inviteStartTime = inviteStartTime;
	}

	public String getInviteEndTime() {
		return inviteEndTime;
	}

	public void setInviteEndTime(String inviteEndTime) {
		this.inviteEndTime = inviteEndTime;
	}

	public String getInviteType() {
		return inviteType;
	}

	public void setInviteType(String inviteType) {
		this.inviteType = inviteType;
	}

	public String getInvitePlace() {
		return invitePlace;
	}

	public void setInvitePlace(String invitePlace) {
		this.invitePlace = invitePlace;
	}

	public String getNextPlaceId() {
		return nextPlaceId;
	}

	public void setNextPlaceId(String nextPlaceId) {
		this.nextPlaceId = nextPlaceId;
	}

	public String getNextPlaceName() {
		return nextPlaceName;
	}

	public void setNextPlaceName(String nextPlaceName) {
		this.nextPlaceName = nextPlaceName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	/**
	 * Unlike HomeTravelBean, the view count here is an int, so it defaults to 0 and needs no
	 * parsing.
	 */
	public int getBrowserNumber() {
		return browserNumber;
	}

	public void setBrowserNumber(int browserNumber) {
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public List<ImageItemBean> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageItemBean> imageList) {
		this.imageList = imageList;
	}

	public int getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public String getApplyforNumber() {
		return applyforNumber;
	}

	public void setApplyforNumber(String applyforNumber) {
		this.applyforNumber = applyforNumber;
	}

	public String getPinTitle() {
		return pinTitle;
	}

	public void setPinTitle(String pinTitle) {
		this.pinTitle = pinTitle;
	}

	public String getLaunchDate() {
		return launchDate;
	}

	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}

	public String getPinAverageCost() {
		return pinAverageCost;
	}

	public void setPinAverageCost(String pinAverageCost) {
		this.pinAverageCost = pinAverageCost;
	}

	public String getPinNumberLimit() {
		return pinNumberLimit;
	}

	public void setPinNumberLimit(String pinNumberLimit) {
		this.pinNumberLimit = pinNumberLimit;
	}

	public String getSummaryPic() {
		return summaryPic;
	}

	public void setSummaryPic(String summaryPic) {
		this.summaryPic = summaryPic;
	}

	public int getPinStatus() {
		return pinStatus;
	}

	public void setPinStatus(int pinStatus) {
		this.pinStatus = pinStatus;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getGivenPrice() {
		return givenPrice;
	}

	public void setGivenPrice(String givenPrice) {
		this.givenPrice = givenPrice;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Maps pinStatus to a fixed Chinese status label. For example, pinStatus 4 reaches case 4 and
	 * returns 拼团成功, while 0, 8 or any other value outside 1 to 7 falls to default and returns
	 * null, so callers must null-check before display.
	 */
	public String getPinStatusDes() {
		// Starts as null, so an unmatched status leaves the result null rather than an empty
		// string.
		String str = null;
		switch (this.pinStatus) {
		case 1:
			str = "召集中";
			break;
		case 2:
			str = "已满待结拼";
			break;
		case 3:
			str = "待付款";
			break;
		case 4:
			str = "拼团成功";
			break;
		case 5:
			str = "已过期";
			break;
		case 6:
			str = "已取消";
			break;
		case 7:
			str = "待确认";
			break;
			
		// Unknown codes keep str null; a new status code gets a label only once a case is added
		// here for it.
		default:
			break;
		}
		return str;
	}
	
	/**地点*/
	private String invitePlace;
	/**地点id*/
	private String nextPlaceId;
	/**
	 * Holds the last UserBean built by getOriginatoUser; it stays null until that method first
	 * runs and is replaced, not reused, on each call.
	 */
	private UserBean userBean = null;

	/**由发起人信息构建用户实体，性别为"男"时记为1，否则记为2*/
	public UserBean getOriginatoUser(){
	    // Each call builds a new UserBean and overwrites the field, so an instance returned
	    // earlier is not updated by later calls.
	    this.userBean = new UserBean();
		userBean.setUserVid(getOriginatorVid());
		userBean.setUserIcon(getOriginatorIcon());
		// Sex maps to 1 only for exactly "男"; null, any other text and even surrounding spaces
		// give 2, and the null check comes first so equals is never called on null.
		userBean.setUserSex(getOriginatorSex()!=null&&getOriginatorSex().equals("男")?1:2);
		userBean.setUserState(getOriginatorState());
		userBean.setUserAge(getOriginatorAge());
		userBean.setUserNickname(getOriginatorNickname());
		// Returns the same object that the userBean field now holds.
		return userBean;
	}
}
