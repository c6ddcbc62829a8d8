/*
 * Holds one custom travel request: its id, the requesting user's vid, icon and nickname, linked
 * route and order ids, a summary, a creation time and a numeric status. getCurrentStatusDesc turns
 * the status code into its display text on each call rather than storing it. No field is validated
 * on set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class CustomizedTravelBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 定制旅游编号
     */
    private String id;

    /**
     * 发起定制旅游用户Vid
     */
    private String userVid;


    /**
     * 发起定制旅游用户头像
     */
    private String userIcon;


    /**
     * 发起定制旅游用户昵称
     */
    private String userNickname;

    /**
     * 关联路线编号
     */
    private int relatedTravelId;

    /**
     * 关联订单编号
     */
    private String relatedOrderId;

    /**
     * 定制旅游简介
     */
    private String customResume;

    /**
     * 创建时间
     */
    private String createTime;


    /**
     * 当前状态 1：处理中 2：待确认 3：待付款 4：已完成 5：暂无合适方案
     */
    private int currentStatus;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * relatedTravelId is an int while relatedOrderId is a string; each is returned exactly as set.
     */
    public int getRelatedTravelId() {
        return relatedTravelId;
    }

    public void setRelatedTravelId(int relatedTravelId) {
        this.relatedTravelId = relatedTravelId;
    }

    public String getRelatedOrderId() {
        return relatedOrderId;
    }

    public void setRelatedOrderId(String relatedOrderId) {
        this.relatedOrderId = relatedOrderId;
    }

    public String getCustomResume() {
        return customResume;
    }

    public void setCustomResume(String customResume) {
        this.customResume = customResume;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    /**
     * Codes 1 to 5 are the ones getCurrentStatusDesc knows; other values are stored without
     * checks.
     */
    public int getCurrentStatus() {
        return currentStatus;
    }


    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * 获取当前状态描述
     */
    public String getCurrentStatusDesc() {
        // Starts empty so any code without a case, including 0 on a fresh bean, yields an empty
        // description rather than null.
        String state = "";
        // Example: currentStatus 3 selects 待付款; each case breaks so no later text overwrites it.
        switch (currentStatus) {
            case 1:
                state = "处理中";
                break;
            case 2:
                state = "待确认";
                break;
            case 3:
                state = "待付款";
                break;
            case 4:
                state = "已完成";
                break;
            case 5:
                state = "暂无合适方案";
                break;
        }
        return state;
    }

}
