/*
 * Holds a page of TraderBean orders and, separately, one TraderBean for a detail view. The two
 * fields are independent: a bean may carry only the list or only the detail, and the field that
 * was not set stays null.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.TraderBean;

import java.util.List;

/**
 * 商家服务订单列表、待验证订单详情
 */
public class TraderPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<TraderBean> serviceOrderList;
    private TraderBean orderDetailInfo;

    public List<TraderBean> getServiceOrderList() {
        return serviceOrderList;
    }

    public void setServiceOrderList(List<TraderBean> serviceOrderList) {
        this.serviceOrderList = serviceOrderList;
    }

    public TraderBean getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public void setOrderDetailInfo(TraderBean orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
    }
}
