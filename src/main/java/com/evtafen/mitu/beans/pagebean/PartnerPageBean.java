/*
 * Adds one UserBean list to PageBean's paging fields; the list is null until set and is stored by
 * reference.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.UserBean;

import java.util.List;

/**
 * 旅程伙伴列表
 */
public class PartnerPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<UserBean> partnerList;

    public List<UserBean> getPartnerList() {
        return partnerList;
    }

    public void setPartnerList(List<UserBean> partnerList) {
        this.partnerList = partnerList;
    }
}
