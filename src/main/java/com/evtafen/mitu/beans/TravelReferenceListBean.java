/*
 * Wraps only the list of reference groups, the same list TravelDetailBean carries, so references
 * can be received on their own; it stays null until set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * Description: 行程参考列表-多条
 */
public class TravelReferenceListBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    //行程参考列表
    private List<TravelReferenceBean> travelReferenceList = null;

    public List<TravelReferenceBean> getTravelReferenceList() {
        return travelReferenceList;
    }

    public void setTravelReferenceList(List<TravelReferenceBean> travelReferenceList) {
        this.travelReferenceList = travelReferenceList;
    }
}
