/*
 * Plain data for one home page tab: an id, a display name and a numeric type, each read and
 * written through a getter and setter.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 首页标签页（titleType为4时是主题游标签，titleId即主题类型）
 */
public class IndexTitleBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String titleId;
    private String titleName;
    /**
     * An int that reads 0 until it is set, so an unset tab is never the type 4 case.
     */
    private int titleType;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
