/*
 * Holds one page of TravelBean entries together with an array of day-count filter strings, beside
 * PageBean's paging fields.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.TravelBean;

import java.util.List;

/**
 * 主题游列表及天数筛选项
 */
public class ThemePageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<TravelBean> themeTravelList;
    private String[] filterTravelDays;

    public List<TravelBean> getThemeTravelList() {
        return themeTravelList;
    }

    public void setThemeTravelList(List<TravelBean> themeTravelList) {
        this.themeTravelList = themeTravelList;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean's contents.
     */
    public String[] getFilterTravelDays() {
        return filterTravelDays;
    }

    public void setFilterTravelDays(String[] filterTravelDays) {
        this.filterTravelDays = filterTravelDays;
    }
}
