/*
 * Carries one service type as an id and a display name, both strings. The no-argument constructor
 * leaves both fields null for setter-based filling.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 服务类型
 */
public class ServiceTypeBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String serviceTypeId;
    private String serviceTypeName;

    public ServiceTypeBean() {
    }

    /**
     * Sets both fields in one step without checking them, so null or empty values are stored as
     * given.
     */
    public ServiceTypeBean(String serviceTypeId, String serviceTypeName) {
        this.serviceTypeId = serviceTypeId;
        this.serviceTypeName = serviceTypeName;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }
}
