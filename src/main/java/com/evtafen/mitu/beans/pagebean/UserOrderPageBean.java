/*
 * Adds one RaiseOrderInfoBean list to the inherited paging fields; it is null until set and is
 * held by reference.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.RaiseOrderInfoBean;

import java.util.List;

/**
 * 我的订单列表
 */
public class UserOrderPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<RaiseOrderInfoBean> myTravelOrderList;

    public List<RaiseOrderInfoBean> getMyTravelOrderList() {
        return myTravelOrderList;
    }

    public void setMyTravelOrderList(List<RaiseOrderInfoBean> myTravelOrderList) {
        this.myTravelOrderList = myTravelOrderList;
    }
}
