/*
 * Holds two ImageItemBean lists, imgList and myPictureList, on top of PageBean's paging fields.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.ImageItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片Bean
 */

public class ImagePageBean extends PageBean {
    private static final long serialVersionUID = 1L;
    /**
     * This list starts empty, while myPictureList has no initialiser and reads null until set, so
     * the two need different null handling.
     */
    private List<ImageItemBean> imgList = new ArrayList<ImageItemBean>();// 图片列表
    private List<ImageItemBean> myPictureList;//相册


    public void setImgList(List<ImageItemBean> imgList) {
        this.imgList = imgList;
    }

    public List<ImageItemBean> getImgList() {
        return imgList;
    }

    public List<ImageItemBean> getMyPictureList() {
        return myPictureList;
    }

    public void setMyPictureList(List<ImageItemBean> myPictureList) {
        this.myPictureList = myPictureList;
    }
}
