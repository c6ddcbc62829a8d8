/*
 * Carries one scenic area for listing: its id, name and code, a section header, city cover images
 * and description, and the cities or spots under it as a list of AreaCitySpotBean. Every member is
 * a plain field with a getter and setter and no checks, so nulls and empty values pass through
 * unchanged and nothing is derived from other fields.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

public class AreaBean extends BaseBean {
    /**
     * Leaves every reference null, numbers 0 and flags false until the setters run.
     */
    public AreaBean() {
    }


    private static final long serialVersionUID = 1L;
    private String viewspotAreaId;
    private String viewspotAreaName;
    /**
     * headerId and headerName are stored as given; nothing here computes them from the area's
     * other fields.
     */
    private long headerId;
    private String headerName;
    /**
     * 城市封面图
     */
    private String cityCoverImage;
    /**
     * 城市描述
     */
    private String cityDescription;
    /**
     * 大尺寸封面图
     */
    private String bigCoverImage;
    /**
     * Medium and small variants of the cover image, held as strings alongside bigCoverImage.
     */
    private String midCoverImage;
    private String smallCoverImage;
    /**
     * 景点编号
     */
    private String viewspotId;
    /**
     * 城市下属景点
     */
    private List<AreaCitySpotBean> viewspotCities;

    private String viewspotAreaCode;

    /**
     * Kept as a raw int; this class assigns no meaning to its values.
     */
    private int viewspotType;

    /**
     * The flags keep an is prefix in the field but not in the accessors, so JavaBeans naming
     * exposes them as directlyCity and internalArea.
     */
    private boolean isDirectlyCity;
    private boolean isInternalArea;

    public String getViewspotAreaId() {
        return viewspotAreaId;
    }

    public void setViewspotAreaId(String viewspotAreaId) {
        this.viewspotAreaId = viewspotAreaId;
    }

    public String getViewspotAreaName() {
        return viewspotAreaName;
    }

    public void setViewspotAreaName(String viewspotAreaName) {
        this.viewspotAreaName = viewspotAreaName;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getCityCoverImage() {
        return cityCoverImage;
    }

    public void setCityCoverImage(String cityCoverImage) {
        this.cityCoverImage = cityCoverImage;
    }

    public String getCityDescription() {
        return cityDescription;
    }

    public void setCityDescription(String cityDescription) {
        this.cityDescription = cityDescription;
    }

    public String getBigCoverImage() {
        return bigCoverImage;
    }

    public void setBigCoverImage(String bigCoverImage) {
        this.bigCoverImage = bigCoverImage;
    }

    public String getMidCoverImage() {
        return midCoverImage;
    }

    public void setMidCoverImage(String midCoverImage) {
        this.midCoverImage = midCoverImage;
    }

    public String getSmallCoverImage() {
        return smallCoverImage;
    }

    public void setSmallCoverImage(String smallCoverImage) {
        this.smallCoverImage = smallCoverImage;
    }

    public String getViewspotId() {
        return viewspotId;
    }

    public void setViewspotId(String viewspotId) {
        this.viewspotId = viewspotId;
    }

    public List<AreaCitySpotBean> getViewspotCities() {
        return viewspotCities;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getViewspotCities.
     */
    public void setViewspotCities(List<AreaCitySpotBean> viewspotCities) {
        this.viewspotCities = viewspotCities;
    }

    public String getViewspotAreaCode() {
        return viewspotAreaCode;
    }

    public void setViewspotAreaCode(String viewspotAreaCode) {
        this.viewspotAreaCode = viewspotAreaCode;
    }

    public int getViewspotType() {
        return viewspotType;
    }

    public void setViewspotType(int viewspotType) {
        this.viewspotType = viewspotType;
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
}
