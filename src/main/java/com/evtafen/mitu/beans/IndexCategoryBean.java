/*
 * Holds one home-page category: a title, a description, an integer layout type and its content
 * entries, all set and read through plain accessors.
 */
package com.evtafen.mitu.beans;

import java.util.List;

/**
 * 首页各分类
 */
public class IndexCategoryBean {

    private String titleName;//组合标题名称

    private String describes;//组合的文字描述

    private int composing;//组合类型

    /**
     * Stays null until setIndexContentList is called; the getter returns the stored list itself,
     * not a copy.
     */
    private List<IndexContentBean> indexContentList;

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setComposing(int composing) {
        this.composing = composing;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDescribes() {
        return describes;
    }

    public int getComposing() {
        return composing;
    }

    public List<IndexContentBean> getIndexContentList() {
        return indexContentList;
    }

    public void setIndexContentList(List<IndexContentBean> indexContentList) {
        this.indexContentList = indexContentList;
    }
}
