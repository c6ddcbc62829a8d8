/*
 * Carries two ServiceBean lists beside the paging fields inherited from PageBean. They are
 * independent fields, so a bean may fill one and leave the other null. Neither list is copied on
 * set or get.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.ServiceBean;

import java.util.List;

/**
 * 服务列表：发布的服务、我的（收藏的）服务
 */
public class ServicePageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<ServiceBean> publishServiceList;
    private List<ServiceBean> myServiceList;

    public List<ServiceBean> getPublishServiceList() {
        return publishServiceList;
    }

    public void setPublishServiceList(List<ServiceBean> publishServiceList) {
        this.publishServiceList = publishServiceList;
    }

    public List<ServiceBean> getMyServiceList() {
        return myServiceList;
    }

    public void setMyServiceList(List<ServiceBean> myServiceList) {
        this.myServiceList = myServiceList;
    }
}
