/*
 * Adds one RelateBean list to PageBean's paging fields; it is null until set and is held by
 * reference, not copied.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.RelateBean;

import java.util.List;

/**
 * 约伴报名列表
 */
public class RelatePageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<RelateBean> inviteApplyList;

    public List<RelateBean> getInviteApplyList() {
        return inviteApplyList;
    }

    public void setInviteApplyList(List<RelateBean> inviteApplyList) {
        this.inviteApplyList = inviteApplyList;
    }
}
