/*
 * Carries a page of travel summaries together with their matching second-level theme entries, on
 * top of PageBean's paging fields.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.HomeTravelBean;
import com.evtafen.mitu.beans.ThemeSubTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-周边游列表
 */

public class HomeTravelPageBean extends PageBean {

    private static final long serialVersionUID = 1L;
    /**
     * Initialised empty, so this list is never null unless a caller passes null to
     * setTravelSummaryList.
     */
    private List<HomeTravelBean> travelSummaryList = new ArrayList<HomeTravelBean>(); // 周边游套餐简要信息
    /**
     * Has no initialiser, unlike the list above, so it reads null until set.
     */
    private List<ThemeSubTypeBean> subThemeTypeList; //对应二级主题信息

    public List<HomeTravelBean> getTravelSummaryList() {
        return travelSummaryList;
    }

    public void setTravelSummaryList(List<HomeTravelBean> travelSummaryList) {
        this.travelSummaryList = travelSummaryList;
    }

    public List<ThemeSubTypeBean> getSubThemeTypeList() {
        return subThemeTypeList;
    }

    public void setSubThemeTypeList(List<ThemeSubTypeBean> subThemeTypeList) {
        this.subThemeTypeList = subThemeTypeList;
    }
}
