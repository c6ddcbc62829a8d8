/*
 * One type serves both levels of a province and city tree. A province fills the province fields
 * and holds its cities in cityList, while a city entry fills the city id and name. Only which
 * fields are filled shows the level; nothing in the class checks it.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * 省份或城市（省份含城市列表）
 */
public class ProvinceCityItemBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    /**
     * A list of this same type, null until it is set, so callers should check for null before they
     * walk it.
     */
    private List<ProvinceCityItemBean> cityList;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<ProvinceCityItemBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<ProvinceCityItemBean> cityList) {
        this.cityList = cityList;
    }
}
