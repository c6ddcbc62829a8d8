/*
 * Describes one selectable place that may be a scenic area, a city or a single spot, chosen by
 * viewspotType, with city codes, theme-city flags, grouping and nested child places.
 * getRealityName and getRealityId read viewspotType to pick which stored name and id stands for
 * the place, so the type must be set before either is used. viewspots holds children of the same
 * class, so a list of these can form a tree.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

public class AreaCitySpotBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * 景点编号
     */
    private String viewspotId;
    /**
     * 景点名字
     */
    private String viewspotName;

    /**
     * 城市编号
     */
    private String cityId;
    /**
     * 城市名字
     */
    private String cityName;
    /**
     * 城市编码
     */
    private String cityCode;
    /**
     * 是否为主题出发城市
     */
    private int isThemeStarting;
    /**
     * 是否为主题目标城市
     */
    private int isThemeDestination;
    /**
     * Child places of the same class; null until set, and each child can hold its own viewspots in
     * turn.
     */
    private List<AreaCitySpotBean> viewspots;

    /**
     * 景点类型 1：风景区 2：城市 3：景点
     */
    private int viewspotType;

    /**
     * 分组
     */
    private long groupId;
    /**
     * Group label paired with groupId but set on its own; nothing here keeps the two consistent.
     */
    private String groupName;

    /**
     * 风景区编号
     */
    private String viewspotAreaId;


    private boolean isDirectlyCity;
    private boolean isInternalArea;

    public AreaCitySpotBean() {
        super();
    }

    public AreaCitySpotBean(String viewspotId, String viewspotName,
                            int viewspotType) {
        super();
        this.viewspotId = viewspotId;
        this.viewspotName = viewspotName;
        // Beans built by this constructor always get type 3, so getRealityName and getRealityId
        // return viewspotName and viewspotId for them.
        this.viewspotType = 3;
    }

    public String getViewspotId() {
        return viewspotId;
    }

    public void setViewspotId(String viewspotId) {
        this.viewspotId = viewspotId;
    }

    public String getViewspotName() {
        return viewspotName;
    }

    public void setViewspotName(String viewspotName) {
        this.viewspotName = viewspotName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * The theme flags are ints, not booleans, and are returned exactly as set.
     */
    public int getIsThemeStarting() {
        return isThemeStarting;
    }

    public void setIsThemeStarting(int isThemeStarting) {
        this.isThemeStarting = isThemeStarting;
    }

    public int getIsThemeDestination() {
        return isThemeDestination;
    }

    public void setIsThemeDestination(int isThemeDestination) {
        this.isThemeDestination = isThemeDestination;
    }

    public List<AreaCitySpotBean> getViewspots() {
        return viewspots;
    }

    public void setViewspots(List<AreaCitySpotBean> viewspots) {
        this.viewspots = viewspots;
    }

    public int getViewspotType() {
        return viewspotType;
    }

    public void setViewspotType(int viewspotType) {
        this.viewspotType = viewspotType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getViewspotAreaId() {
        return viewspotAreaId;
    }

    public void setViewspotAreaId(String viewspotAreaId) {
        this.viewspotAreaId = viewspotAreaId;
    }

    public boolean isDirectlyCity() {
        return isDirectlyCity;
    }

    public void setDirectlyCity(boolean isDirectlyCity) {
        this.isDirectlyCity = isDirectlyCity;
    }

    public boolean isInternalArea() {
        return isInternalArea;
    }

    public void setInternalArea(boolean isInternalArea) {
        this.isInternalArea = isInternalArea;
    }

    public String getRealityName() {
        // Types 1 and 3 both use viewspotName, type 2 uses cityName, and any other type, including
        // the default 0, yields an empty string.
        return getViewspotType() == 1 ? getViewspotName()
                : getViewspotType() == 2 ? getCityName()
                : getViewspotType() == 3 ? getViewspotName() : "";
    }

    public String getRealityId() {
        // Each type has its own id field: type 2 returns cityId even when viewspotId is also set,
        // and unknown types give an empty string.
        return getViewspotType() == 1 ? getViewspotAreaId()
                : getViewspotType() == 2 ? getCityId()
                : getViewspotType() == 3 ? getViewspotId() : "";
    }
}
