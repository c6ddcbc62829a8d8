/*
 * Extends PageBean with one list of AreaBean hot cities, which is null until setHotTravelCities is
 * called and is returned by reference.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.AreaBean;

import java.util.List;

/**
 * 选择热门城市列表
 */

public class HotTravelPageBean extends PageBean {

    private static final long serialVersionUID = 1L;
    private List<AreaBean> hotTravelCities; //热门城市

    public List<AreaBean> getHotTravelCities() {
        return hotTravelCities;
    }

    public void setHotTravelCities(List<AreaBean> hotTravelCities) {
        this.hotTravelCities = hotTravelCities;
    }
}
