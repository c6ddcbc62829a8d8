/*
 * Adds three InviteBean lists to the paging fields inherited from PageBean. Each list is a
 * separate field with its own getter and setter, so a bean may carry any of the three sections. A
 * section that was never set stays null rather than empty, and stored lists are the caller's own
 * references.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.InviteBean;

import java.util.List;

/**
 * 拼游首页：旅程拼团、约伴、服务拼团
 */
public class InviteTabBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<InviteBean> pinTravelRecordList;
    private List<InviteBean> inviteRecordList;
    private List<InviteBean> pinServiceRecordList;

    public List<InviteBean> getPinTravelRecordList() {
        return pinTravelRecordList;
    }

    public void setPinTravelRecordList(List<InviteBean> pinTravelRecordList) {
        this.pinTravelRecordList = pinTravelRecordList;
    }

    public List<InviteBean> getInviteRecordList() {
        return inviteRecordList;
    }

    public void setInviteRecordList(List<InviteBean> inviteRecordList) {
        this.inviteRecordList = inviteRecordList;
    }

    public List<InviteBean> getPinServiceRecordList() {
        return pinServiceRecordList;
    }

    public void setPinServiceRecordList(List<InviteBean> pinServiceRecordList) {
        this.pinServiceRecordList = pinServiceRecordList;
    }
}
