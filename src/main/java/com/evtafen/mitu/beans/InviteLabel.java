/*
 * Pairs a tag id with its display name. Both are plain strings that stay null until they are set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 约伴标签
 */
public class InviteLabel extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String tagId;
    private String tagName;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
