/*
 * Adds one UserTrendBean list to the inherited paging fields; it is null until set and is held by
 * reference.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.UserTrendBean;

import java.util.List;

/**
 * 用户动态列表
 */
public class UserTrendPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<UserTrendBean> myRecentActivityList;

    public List<UserTrendBean> getMyRecentActivityList() {
        return myRecentActivityList;
    }

    public void setMyRecentActivityList(List<UserTrendBean> myRecentActivityList) {
        this.myRecentActivityList = myRecentActivityList;
    }
}
