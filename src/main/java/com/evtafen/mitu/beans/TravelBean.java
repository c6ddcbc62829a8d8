/*
 * Holds the basic data of one trip: identity, titles, text and picture content, price strings,
 * counters, corner badge settings, gender limits and feature flags. It is a plain holder with no
 * logic, and TravelDetailBean embeds it as its base info. Text and list fields stay null until
 * set. The int and boolean fields start at 0 and false, so an unset value reads the same as an
 * explicit 0 or false.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * Description: 行程数据Bean
 */
public class TravelBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    //行程ID
    private String travelId;

    //行程编码
    private String travelSerialNum;

    //行程标题
    private String travelTitle;

    //行程简介
    private String travelBrief;

    //行程介绍
    private String pictureSet;

    //行程介绍文本
    private String travelDes;

    //路线类型
    private int routeType;

    //是否可以拼团
    private boolean ifSupportPin;

    //是否可以定制
    private boolean ifSupportBook;

    /**
     * Flag with no comment of its own. Its accessors are isCustomTravel and setCustomTravel, so
     * the setter drops the "is" from the field name.
     */
    private boolean isCustomTravel;


    /**
     * Plain int with no comment or constants here; it reads 0 unless set.
     */
    private int orderType;

    //原价
    private String originalPrice;

    //现价
    private String currentPrice;


    //是否有分享/心愿
    private boolean ifHaveFavorite;

    //是否有收藏
    private boolean ifHaveCollected;

    //美途用户数量
    private String amountBeenThere;

    //心愿达成数量
    private String amountWishThere;

    //行程角标类型
    private String cornerMarkType;

    //行程角标色彩类型
    private String cornerColorType;

    //行程主封面图
    private String summaryPic;

    //总体评分
    private String travelGrade;

    //性别限制-男
    private String maleAmountLimit;

    //性别限制-女
    private String femaleAmountLimit;

    //行程介绍图片列表
    private List<ImageBean> imageList;

    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    /**
     * Cover picture as a single string, separate from both pictureSet and imageList.
     */
    public String getSummaryPic() {
        return summaryPic;
    }

    public void setSummaryPic(String summaryPic) {
        this.summaryPic = summaryPic;
    }

    public String getCornerMarkType() {
        return cornerMarkType;
    }

    public void setCornerMarkType(String cornerMarkType) {
        this.cornerMarkType = cornerMarkType;
    }

    public String getCornerColorType() {
        return cornerColorType;
    }

    public void setCornerColorType(String cornerColorType) {
        this.cornerColorType = cornerColorType;
    }

    public String getTravelTitle() {
        return travelTitle;
    }

    public void setTravelTitle(String travelTitle) {
        this.travelTitle = travelTitle;
    }

    public String getTravelGrade() {
        return travelGrade;
    }

    public void setTravelGrade(String travelGrade) {
        this.travelGrade = travelGrade;
    }

    public String getTravelBrief() {
        return travelBrief;
    }

    public void setTravelBrief(String travelBrief) {
        this.travelBrief = travelBrief;
    }

    /**
     * Gender limits are text too, and nothing here relates the male value to the female one.
     */
    public String getMaleAmountLimit() {
        return maleAmountLimit;
    }

    public void setMaleAmountLimit(String maleAmountLimit) {
        this.maleAmountLimit = maleAmountLimit;
    }

    public String getFemaleAmountLimit() {
        return femaleAmountLimit;
    }

    public void setFemaleAmountLimit(String femaleAmountLimit) {
        this.femaleAmountLimit = femaleAmountLimit;
    }

    /**
     * Prices are kept as text, so any arithmetic needs parsing first; they are null when never
     * set.
     */
    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Counters also arrive as text rather than numbers.
     */
    public String getAmountBeenThere() {
        return amountBeenThere;
    }

    public void setAmountBeenThere(String amountBeenThere) {
        this.amountBeenThere = amountBeenThere;
    }

    public String getTravelSerialNum() {
        return travelSerialNum;
    }

    public void setTravelSerialNum(String travelSerialNum) {
        this.travelSerialNum = travelSerialNum;
    }

    /**
     * pictureSet is one string while imageList holds ImageBean entries, and nothing here keeps the
     * two in step.
     */
    public String getPictureSet() {
        return pictureSet;
    }

    public void setPictureSet(String pictureSet) {
        this.pictureSet = pictureSet;
    }

    public String getTravelDes() {
        return travelDes;
    }

    public void setTravelDes(String travelDes) {
        this.travelDes = travelDes;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * Kept as a bare int with no constants shown here; an unset value reads as 0.
     */
    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getAmountWishThere() {
        return amountWishThere;
    }

    public void setAmountWishThere(String amountWishThere) {
        this.amountWishThere = amountWishThere;
    }

    /**
     * Boolean accessors use "is" plus the field name, so the field ifHaveFavorite yields
     * isIfHaveFavorite.
     */
    public boolean isIfHaveFavorite() {
        return ifHaveFavorite;
    }

    public void setIfHaveFavorite(boolean ifHaveFavorite) {
        this.ifHaveFavorite = ifHaveFavorite;
    }

    public boolean isIfHaveCollected() {
        return ifHaveCollected;
    }

    public void setIfHaveCollected(boolean ifHaveCollected) {
        this.ifHaveCollected = ifHaveCollected;
    }

    public boolean isIfSupportPin() {
        return ifSupportPin;
    }

    public void setIfSupportPin(boolean ifSupportPin) {
        this.ifSupportPin = ifSupportPin;
    }

    public boolean isIfSupportBook() {
        return ifSupportBook;
    }

    public void setIfSupportBook(boolean ifSupportBook) {
        this.ifSupportBook = ifSupportBook;
    }

    /**
     * Reads the isCustomTravel field, which stays false until setCustomTravel(true) is called.
     */
    public boolean isCustomTravel() {
        return isCustomTravel;
    }

    public void setCustomTravel(boolean isCustomTravel) {
        this.isCustomTravel = isCustomTravel;
    }
}
