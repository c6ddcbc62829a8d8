/*
 * Describes one entry in a user's trip list: an order id and cover picture, the creation,
 * departure and publish times, a per-person amount, a viewspot name, a title and description, and
 * three int type codes. Every field has only a plain getter and setter, so values come out exactly
 * as they were put in, with no parsing or defaults beyond Java's.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 用户行程列表
 */

public class UserTrendBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String transactionId;  //订单ID
    private String summaryPic; //订单封面图片
    /**
     * createTime, launchDate and inviteTime are all strings. No format is imposed here, so a
     * caller that sorts or compares them by time has to parse them first.
     */
    private String createTime; //创建时间
    private int transactionType;  //订单类型
    private String launchDate; //起程时间
    /**
     * The per-person fee is held as text. Convert it before doing arithmetic, and expect null when
     * it was never set.
     */
    private String currentAmount; //人头费
    private String inviteTime; // 发布时间
    private String viewspotName; // 景点名称
    private String title; // 主题
    private String description;//描述信息
    /**
     * routeType and orderType, like transactionType, are ints that read 0 when unset, and the
     * setters accept any int value.
     */
    private int routeType;//路线类型
    private int orderType;//订单类型

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSummaryPic() {
        return summaryPic;
    }

    public void setSummaryPic(String summaryPic) {
        this.summaryPic = summaryPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public String getViewspotName() {
        return viewspotName;
    }

    public void setViewspotName(String viewspotName) {
        this.viewspotName = viewspotName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
