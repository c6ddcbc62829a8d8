/*
 * Carries a theme trip's calendar: the latest bookable date as text and the list of dated price
 * entries, each a TravelCalendarBean. It is a plain holder with no logic, and both fields stay
 * null until set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * Description: 主题行程日历
 */
public class ThemeTravelCalendarBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    //最迟预约日期
    private String maxLaunchDate;

    //行程日历组
    private List<TravelCalendarBean> travelCalendar;

    public String getMaxLaunchDate() {
        return maxLaunchDate;
    }

    public void setMaxLaunchDate(String maxLaunchDate) {
        this.maxLaunchDate = maxLaunchDate;
    }

    public List<TravelCalendarBean> getTravelCalendar() {
        return travelCalendar;
    }

    public void setTravelCalendar(List<TravelCalendarBean> travelCalendar) {
        this.travelCalendar = travelCalendar;
    }
}
