/*
 * Adds a list of ProvinceCityItemBean entries to the inherited paging fields; the list is held by
 * reference and is null until set.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.ProvinceCityItemBean;

import java.util.List;

/**
 * 省份列表（含城市）
 */
public class ProvincePageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<ProvinceCityItemBean> provinceList;

    public List<ProvinceCityItemBean> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceCityItemBean> provinceList) {
        this.provinceList = provinceList;
    }
}
