/*
 * Wraps only the list of service notices, the same list TravelDetailBean carries, so notices can
 * be received on their own; it stays null until set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * Description: 行程详情列表bean-通告信息列表
 */
public class TravelNoticeListBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    
    //服务通告信息
    private List<TravelNoticeBean> travelNoticeList = null;

    public List<TravelNoticeBean> getTravelNoticeList() {
        return travelNoticeList;
    }

    public void setTravelNoticeList(List<TravelNoticeBean> travelNoticeList) {
        this.travelNoticeList = travelNoticeList;
    }
}
