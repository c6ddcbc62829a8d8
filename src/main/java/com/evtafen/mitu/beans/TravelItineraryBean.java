/*
 * Models one itinerary day: a day label and a date, both kept as unparsed strings, plus that day's
 * item list. The list reference is passed through unchanged and is null until set, so code that
 * loops over detailInfo must handle null.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * 行程中的一天
 */
public class TravelItineraryBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String travelDay;
    private String travelDate;
    private List<TravelItineraryItemBean> detailInfo; // 当天行程

    public String getTravelDay() {
        return travelDay;
    }

    public void setTravelDay(String travelDay) {
        this.travelDay = travelDay;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public List<TravelItineraryItemBean> getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(List<TravelItineraryItemBean> detailInfo) {
        this.detailInfo = detailInfo;
    }
}
