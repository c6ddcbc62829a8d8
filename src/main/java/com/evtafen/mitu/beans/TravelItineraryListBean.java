/*
 * Wraps only the itinerary timeline list, the same list type TravelDetailBean carries, so the
 * timeline can be received on its own; it stays null until set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * Description: 行程详情-行程流程列表
 */
public class TravelItineraryListBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    //行程流程时光轴
    private List<TravelItineraryBean> timerShaftList = null;

    public List<TravelItineraryBean> getTimerShaftList() {
        return timerShaftList;
    }

    public void setTimerShaftList(List<TravelItineraryBean> timerShaftList) {
        this.timerShaftList = timerShaftList;
    }
}
