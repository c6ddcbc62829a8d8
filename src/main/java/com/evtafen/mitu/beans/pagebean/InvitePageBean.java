/*
 * Holds five lists of InviteBean on top of PageBean's paging fields, each with a plain getter and
 * setter. Because all five share one element type, they are told apart only by field name.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.InviteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 约拍列表
 */

public class InvitePageBean extends PageBean {


    private static final long serialVersionUID = 1L;

    /**
     * Only this list has an initialiser. It starts empty, whereas the other four read null until
     * set, so iterate those only after a null check.
     */
    private List<InviteBean> inviteRecordList = new ArrayList<InviteBean>();//约拍行程列表
    private List<InviteBean> myPublishedInviteList;//我发布行程
    private List<InviteBean> myApplyInviteList;//我的参与列表
    /**
     * Uses the same InviteBean element type as the invite lists above; nothing in this class
     * separates pin entries from invite entries.
     */
    private List<InviteBean> pinRecordList;//拼图行程列表
    private List<InviteBean> myPinList;//我的拼图列表

    public List<InviteBean> getInviteRecordList() {
        return inviteRecordList;
    }

    public void setInviteRecordList(List<InviteBean> inviteRecordList) {
        this.inviteRecordList = inviteRecordList;
    }

    public List<InviteBean> getMyPublishedInviteList() {
        return myPublishedInviteList;
    }

    public void setMyPublishedInviteList(List<InviteBean> myPublishedInviteList) {
        this.myPublishedInviteList = myPublishedInviteList;
    }

    public List<InviteBean> getMyApplyInviteList() {
        return myApplyInviteList;
    }

    public void setMyApplyInviteList(List<InviteBean> myApplyInviteList) {
        this.myApplyInviteList = myApplyInviteList;
    }

    public List<InviteBean> getPinRecordList() {
        return pinRecordList;
    }

    public void setPinRecordList(List<InviteBean> pinRecordList) {
        this.pinRecordList = pinRecordList;
    }

    public List<InviteBean> getMyPinList() {
        return myPinList;
    }

    public void setMyPinList(List<InviteBean> myPinList) {
        this.myPinList = myPinList;
    }
}
