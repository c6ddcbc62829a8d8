/*
 * Holds one service's detail payload: the service itself, related comments, a chat user, a share
 * link, paging markers, pin records and a price summary list. Most members are plain accessors.
 * isHaveMorePins turns the text flag into a boolean. getPriceResume prunes its stored list
 * whenever it is read, so the list handed to setPriceResume is changed in place.
 */
package com.evtafen.mitu.beans;

import android.text.TextUtils;

import com.evtafen.library.bean.BaseBean;
import com.evtafen.library.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 服务
 */
public class ServiceDetailBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ServiceBean publishServiceDetail;
    private List<CommentBean> relatedCommentsList;
    private UserBean chatUserBean;
    private String shareUrl;
    private String lastPage;
    private List<InviteBean> pinServiceRecordList;
    private String pinServiceIfHaveMore;

    /**
     * Scratch buffer reused by getPriceResume. It is cleared at the start of each filtering pass
     * so entries from an earlier call do not carry over.
     */
    private List<RelatePriceBean> tempList = new ArrayList<>();
    private List<RelatePriceBean> priceResume;

    public ServiceBean getPublishServiceDetail() {
        return publishServiceDetail;
    }

    public void setPublishServiceDetail(ServiceBean publishServiceDetail) {
        this.publishServiceDetail = publishServiceDetail;
    }

    public List<CommentBean> getRelatedCommentsList() {
        return relatedCommentsList;
    }

    public void setRelatedCommentsList(List<CommentBean> relatedCommentsList) {
        this.relatedCommentsList = relatedCommentsList;
    }

    public UserBean getChatUserBean() {
        return chatUserBean;
    }

    public void setChatUserBean(UserBean chatUserBean) {
        this.chatUserBean = chatUserBean;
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

    public List<InviteBean> getPinServiceRecordList() {
        return pinServiceRecordList;
    }

    public void setPinServiceRecordList(List<InviteBean> pinServiceRecordList) {
        this.pinServiceRecordList = pinServiceRecordList;
    }

    public String getPinServiceIfHaveMore() {
        return pinServiceIfHaveMore;
    }

    public void setPinServiceIfHaveMore(String pinServiceIfHaveMore) {
        this.pinServiceIfHaveMore = pinServiceIfHaveMore;
    }

    /**
     * True only when the flag equals "Y" ignoring case: "Y" or "y" give true, while "N", "" or
     * null give false.
     */
    public boolean isHaveMorePins() {
        return (getPinServiceIfHaveMore() != null && getPinServiceIfHaveMore().equalsIgnoreCase("Y"));
    }

    public List<RelatePriceBean> getPriceResume() {

        // 过滤掉没有价格描述的条目
        if(!CollectionUtils.isEmpty(priceResume)){
            // Runs only when CollectionUtils reports the list non-empty. Kept entries are gathered
            // in tempList first because removing from priceResume while iterating over it would
            // throw ConcurrentModificationException.
            tempList.clear();
            for (RelatePriceBean bean : priceResume) {
                if(!TextUtils.isEmpty(bean.getPriceDes()) ){
                    tempList.add(bean);
                }
            }

            // Rewrites the stored list itself, so the list passed to setPriceResume is mutated and
            // must support clear and addAll. Example: entries whose descriptions are "A", "" and
            // null leave only the "A" entry.
            priceResume.clear();
            priceResume.addAll(tempList);

        }

        return priceResume;
    }

    public void setPriceResume(List<RelatePriceBean> priceResume) {
        this.priceResume = priceResume;
    }
}
