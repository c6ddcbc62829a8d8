/*
 * Gathers home-page data into one PageBean: content and advertisement lists, several kinds of tag
 * lists, hot cities and photo locations, a top-title list and a version string. No field has an
 * initialiser, so every one starts null. Each accessor stores or returns the reference unchanged,
 * so callers must null-check any list that was never filled. Several fields share an element type
 * and differ only by name: three lists hold IndexContentBean and two hold AreaBean.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.IndexContentBean;
import com.evtafen.mitu.beans.IndexTitleBean;
import com.evtafen.mitu.beans.InviteTypeBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.ServiceTypeCategoryBean;
import com.evtafen.mitu.beans.ThemeTypeBean;

import java.util.List;

/**
 * 首页-首页内容信息
 */

public class IndexContentPageBean extends PageBean {

    private static final long serialVersionUID = 1L;
    /**
     * indexContentList, bannerActivities and marketActivities all hold IndexContentBean. Passing a
     * list to the wrong one of their setters compiles without error, so match each one by name.
     */
    private List<IndexContentBean> indexContentList; // 首页内容服务信息
    private List<IndexContentBean> bannerActivities;//首页轮播广告信息
    /**
     * Unlike the neighbouring tag fields, this is a single String rather than a list, and nothing
     * here splits or parses it.
     */
    private String customTravelTypes;// 定制类型
    /**
     * Its element type is ServiceTypeBean, whereas serviceTypes on the next line holds
     * ServiceTypeCategoryBean, so the two lists cannot be swapped for each other.
     */
    private List<ServiceTypeBean> filterServiceTypes;// 筛选下的定制标签
    private List<ServiceTypeCategoryBean> serviceTypes;// 定制标签
    private List<ThemeTypeBean> themeTravelTypes;// 专题标签
    /**
     * hotTravelCities and viewspotAreas are both List<AreaBean>, so the type system does not keep
     * them apart.
     */
    private List<AreaBean> hotTravelCities;//热门城市
    private List<InviteTypeBean> inviteTypes;//约拍标签
    private List<AreaBean> viewspotAreas;//拍照地点
    private List<IndexContentBean> marketActivities;//首页活动广告信息
    /**
     * Kept as a string; nothing in this class compares or parses it.
     */
    private String indexContentVersion;//首页内容信息版本号

    // 首页顶部标签
    private List<IndexTitleBean> indexTitleList;

    public String getIndexContentVersion() {
        return indexContentVersion;
    }

    public void setIndexContentVersion(String indexContentVersion) {
        this.indexContentVersion = indexContentVersion;
    }

    public List<IndexContentBean> getMarketActivities() {
        return marketActivities;
    }

    public void setMarketActivities(List<IndexContentBean> marketActivities) {
        this.marketActivities = marketActivities;
    }

    public List<AreaBean> getViewspotAreas() {
        return viewspotAreas;
    }

    public void setViewspotAreas(List<AreaBean> viewspotAreas) {
        this.viewspotAreas = viewspotAreas;
    }

    public List<InviteTypeBean> getInviteTypes() {
        return inviteTypes;
    }

    public void setInviteTypes(List<InviteTypeBean> inviteTypes) {
        this.inviteTypes = inviteTypes;
    }

    public List<ServiceTypeCategoryBean> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<ServiceTypeCategoryBean> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public List<ThemeTypeBean> getThemeTravelTypes() {
        return themeTravelTypes;
    }

    public void setThemeTravelTypes(List<ThemeTypeBean> themeTravelTypes) {
        this.themeTravelTypes = themeTravelTypes;
    }

    public List<ServiceTypeBean> getFilterServiceTypes() {
        return filterServiceTypes;
    }

    public void setFilterServiceTypes(List<ServiceTypeBean> filterServiceTypes) {
        this.filterServiceTypes = filterServiceTypes;
    }

    public List<AreaBean> getHotTravelCities() {
        return hotTravelCities;
    }

    public void setHotTravelCities(List<AreaBean> hotTravelCities) {
        this.hotTravelCities = hotTravelCities;
    }

    public List<IndexContentBean> getBannerActivities() {
        return bannerActivities;
    }

    public void setBannerActivities(List<IndexContentBean> bannerActivities) {
        this.bannerActivities = bannerActivities;
    }

    public String getCustomTravelTypes() {
        return customTravelTypes;
    }

    public void setCustomTravelTypes(String customTravelTypes) {
        this.customTravelTypes = customTravelTypes;
    }

    public List<IndexContentBean> getIndexContentList() {
        return indexContentList;
    }

    public void setIndexContentList(List<IndexContentBean> indexContentList) {
        this.indexContentList = indexContentList;
    }

    public List<IndexTitleBean> getIndexTitleList() {
        return indexTitleList;
    }

    public void setIndexTitleList(List<IndexTitleBean> indexTitleList) {
        this.indexTitleList = indexTitleList;
    }
}
