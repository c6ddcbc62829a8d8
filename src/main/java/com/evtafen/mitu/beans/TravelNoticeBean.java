/*
 * Holds one service notice with its type, text and pictures. It also hands out a header id built
 * from the clock plus a random offset from its own Random, which setRandom can replace.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;
import java.util.Random;

/**
 * Description: 行程详情-服务通告列表-单条
 */
public class TravelNoticeBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private Random random = new Random();

    //通告类型
    private String noticeType;

    //通告描述
    private String noticeDes;

    //通告图片列表
    private List<ImageBean> imageList;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeDes() {
        return noticeDes;
    }

    public void setNoticeDes(String noticeDes) {
        this.noticeDes = noticeDes;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public Random getRandom() {
        return random;
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    /**
     * Each call gives a new value, so it is not a stable key; at a clock of 5000 ms the result
     * lies between 5000 and 5999. After setRandom(null), this throws NullPointerException.
     */
    public long getHeaderId() {
        return (System.currentTimeMillis() + random.nextInt(1000));
    }
}
