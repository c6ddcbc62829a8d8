/*
 * Describes one stop in a day's itinerary: the scheduled time, the sight name, the service notes
 * and its pictures. It is a plain holder with no logic, and all four fields are null until set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * Description: 行程详情-流程item Bean
 */
public class TravelItineraryItemBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    //行程当日的安排时间
    private String travelHour;

    //行程景点名称
    private String viewspotName;

    //行程流程的服务说明
    private String serviceInfo;

    //流程图片列表
    private List<ImageBean> imageList;

    /**
     * The time is kept as free text, so no format or ordering is checked here.
     */
    public String getTravelHour() {
        return travelHour;
    }

    public void setTravelHour(String travelHour) {
        this.travelHour = travelHour;
    }

    public String getViewspotName() {
        return viewspotName;
    }

    public void setViewspotName(String viewspotName) {
        this.viewspotName = viewspotName;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }
}
