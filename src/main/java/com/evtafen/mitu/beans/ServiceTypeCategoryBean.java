/*
 * Groups service types under one category, with a name and an icon string. The list is stored and
 * returned as the same reference, so changes a caller makes to it after set or get show in this
 * bean. Every field is null until its setter runs.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * 服务类型分类
 */
public class ServiceTypeCategoryBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String serviceCategoryName;
    private String serviceCategoryIcon;
    private List<ServiceTypeBean> serviceTypeList;

    public String getServiceCategoryName() {
        return serviceCategoryName;
    }

    public void setServiceCategoryName(String serviceCategoryName) {
        this.serviceCategoryName = serviceCategoryName;
    }

    public String getServiceCategoryIcon() {
        return serviceCategoryIcon;
    }

    public void setServiceCategoryIcon(String serviceCategoryIcon) {
        this.serviceCategoryIcon = serviceCategoryIcon;
    }

    public List<ServiceTypeBean> getServiceTypeList() {
        return serviceTypeList;
    }

    public void setServiceTypeList(List<ServiceTypeBean> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }
}
