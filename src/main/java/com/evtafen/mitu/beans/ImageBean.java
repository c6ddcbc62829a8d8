/*
 * Carries a single field, the thumbnail URL of one image, read and written through its getter and
 * setter.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 图片（主题、服务、行程、提示中的图片）
 */
public class ImageBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String smallImgUrl; // 缩略图

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }
}
