/*
 * Gathers everything a trip detail view receives: the base TravelBean, the itinerary timeline,
 * reference tips, service notices, the creator, a paged partner list, a share link and paged pin
 * records. Only isHaveMorePins computes anything; the rest are direct accessors. Every field stays
 * null until set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * Description: 行程详情Bean
 */
public class TravelDetailBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    //行程详情基础信息
    private TravelBean themeTravelDetailInfo;

    //行程流程时光轴
    private List<TravelItineraryBean> timerShaftList = null;

    //常识参考
    private List<TravelReferenceBean> travelReferenceList = null;

    //服务通告信息
    private List<TravelNoticeBean> travelNoticeList = null;

    //行程的创建者
    private UserBean originatorInfo;

    //本行程的拼游伙伴列表
    private String partnerListLastPage;
    /**
     * partnerListLastPage, declared just above, is the paging marker for this list; lastPage below
     * is a separate marker.
     */
    private List<UserBean> partnerList;

    //分享链接
    private String shareUrl;

    private String lastPage;
    private List<InviteBean> pinTravelRecordList;
    private String pinTravelIfHaveMore;

    public TravelBean getThemeTravelDetailInfo() {
        return themeTravelDetailInfo;
    }

    public void setThemeTravelDetailInfo(TravelBean themeTravelDetailInfo) {
        this.themeTravelDetailInfo = themeTravelDetailInfo;
    }

    /**
     * The timeline, references and notices all start as null, so callers must check for null and
     * not only for an empty list.
     */
    public List<TravelItineraryBean> getTimerShaftList() {
        return timerShaftList;
    }

    public void setTimerShaftList(List<TravelItineraryBean> timerShaftList) {
        this.timerShaftList = timerShaftList;
    }

    public List<TravelReferenceBean> getTravelReferenceList() {
        return travelReferenceList;
    }

    public void setTravelReferenceList(List<TravelReferenceBean> travelReferenceList) {
        this.travelReferenceList = travelReferenceList;
    }

    public List<TravelNoticeBean> getTravelNoticeList() {
        return travelNoticeList;
    }

    public void setTravelNoticeList(List<TravelNoticeBean> travelNoticeList) {
        this.travelNoticeList = travelNoticeList;
    }

    public UserBean getOriginatorInfo() {
        return originatorInfo;
    }

    public void setOriginatorInfo(UserBean originatorInfo) {
        this.originatorInfo = originatorInfo;
    }

    public String getPartnerListLastPage() {
        return partnerListLastPage;
    }

    public void setPartnerListLastPage(String partnerListLastPage) {
        this.partnerListLastPage = partnerListLastPage;
    }

    public List<UserBean> getPartnerList() {
        return partnerList;
    }

    public void setPartnerList(List<UserBean> partnerList) {
        this.partnerList = partnerList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<InviteBean> getPinTravelRecordList() {
        return pinTravelRecordList;
    }

    /**
     * Stores into pinTravelRecordList, the field getPinTravelRecordList returns. No setter named
     * after that field is declared, so callers fill it through this one.
     */
    public void setPinServiceRecordList(List<InviteBean> pinTravelRecordList) {
        this.pinTravelRecordList = pinTravelRecordList;
    }

    public String getPinTravelIfHaveMore() {
        return pinTravelIfHaveMore;
    }

    public void setPinTravelIfHaveMore(String pinTravelIfHaveMore) {
        this.pinTravelIfHaveMore = pinTravelIfHaveMore;
    }

    /**
     * Same rule as in ServiceDetailBean but on pinTravelIfHaveMore: "Y" or "y" give true, and
     * anything else, including null, gives false.
     */
    public boolean isHaveMorePins() {
        return (getPinTravelIfHaveMore() != null && getPinTravelIfHaveMore().equalsIgnoreCase("Y"));
    }
}
