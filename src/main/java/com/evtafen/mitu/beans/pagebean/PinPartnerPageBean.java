/*
 * Adds three fields to PageBean's paging fields: the apply list as RelateBean entries, a count of
 * people still to pick, and a pay flag. The count defaults to 0 and the flag to false when unset,
 * and nothing here ties the count to the list's size.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.RelateBean;

import java.util.List;

/**
 * 拼团报名管理：报名列表、需选人数、是否需支付
 */
public class PinPartnerPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<RelateBean> pinApplyList;
    private int needPickNumber;
    private boolean ifNeedPay;

    public List<RelateBean> getPinApplyList() {
        return pinApplyList;
    }

    public void setPinApplyList(List<RelateBean> pinApplyList) {
        this.pinApplyList = pinApplyList;
    }

    public int getNeedPickNumber() {
        return needPickNumber;
    }

    public void setNeedPickNumber(int needPickNumber) {
        this.needPickNumber = needPickNumber;
    }

    public boolean isIfNeedPay() {
        return ifNeedPay;
    }

    public void setIfNeedPay(boolean ifNeedPay) {
        this.ifNeedPay = ifNeedPay;
    }
}
