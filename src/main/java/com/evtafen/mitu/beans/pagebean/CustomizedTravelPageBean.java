/*
 * Extends PageBean with one list of custom travel itineraries. customTravelList is null until
 * setCustomTravelList is called, so check for null before iterating it.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.CustomizedTravelBean;

import java.util.List;

/**
 * 获取定制游行程单列表
 */

public class CustomizedTravelPageBean extends PageBean {

    private static final long serialVersionUID = 1L;
    private List<CustomizedTravelBean> customTravelList;  //  定制游列表

    public List<CustomizedTravelBean> getCustomTravelList() {
        return customTravelList;
    }

    public void setCustomTravelList(List<CustomizedTravelBean> customTravelList) {
        this.customTravelList = customTravelList;
    }

}
