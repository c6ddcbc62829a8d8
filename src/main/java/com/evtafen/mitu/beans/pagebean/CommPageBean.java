/*
 * Extends PageBean with a single coupon list, myVoucherList, which is null until set and is handed
 * back by reference rather than copied.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.CouponBean;

import java.util.List;

/**
 * 获取优惠券
 */

public class CommPageBean extends PageBean {

    private static final long serialVersionUID = -2148954730349227623L;
    private List<CouponBean> myVoucherList; // 优惠券列表

    public List<CouponBean> getMyVoucherList() {
        return myVoucherList;
    }

    public void setMyVoucherList(List<CouponBean> myVoucherList) {
        this.myVoucherList = myVoucherList;
    }
}
