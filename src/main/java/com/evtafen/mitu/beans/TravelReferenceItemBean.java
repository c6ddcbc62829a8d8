/*
 * Pairs a reference description with a list of ImageBean entries. Both are null until set, and the
 * list is stored by reference, not copied.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * 旅行参考项
 */
public class TravelReferenceItemBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String referDes;
    private List<ImageBean> imageList;

    public String getReferDes() {
        return referDes;
    }

    public void setReferDes(String referDes) {
        this.referDes = referDes;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }
}
