/*
 * Adds a list of DoRenBean entries and a currentTime string to PageBean's fields. Both are null
 * until set and are returned exactly as stored.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.DoRenBean;

import java.util.List;

/**
 * 获取直播列表
 */

public class DoRenPageBean extends PageBean {

    private static final long serialVersionUID = 1L;
    /**
     * A plain string with no format enforced or parsed here.
     */
    private String currentTime;
    private List<DoRenBean> doyenLiveList;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<DoRenBean> getDoyenLiveList() {
        return doyenLiveList;
    }

    public void setDoyenLiveList(List<DoRenBean> doyenLiveList) {
        this.doyenLiveList = doyenLiveList;
    }

}
