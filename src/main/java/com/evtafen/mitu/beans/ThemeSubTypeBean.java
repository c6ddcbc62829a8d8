/*
 * Pairs a sub-theme's id with its display name under a theme; the constructor sets both at once
 * and the setters can replace either later.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * Description: 主题下的子主题
 */
public class ThemeSubTypeBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * No no-argument constructor is declared, so code creating one must supply both values; either
     * may be null.
     */
    public ThemeSubTypeBean(String subThemeTypeId, String subThemeTypeName) {
        this.subThemeTypeId = subThemeTypeId;
        this.subThemeTypeName = subThemeTypeName;
    }

    //子主题ID
    private String subThemeTypeId;

    //子主题名称
    private String subThemeTypeName;

    public String getSubThemeTypeId() {
        return subThemeTypeId;
    }

    public void setSubThemeTypeId(String subThemeTypeId) {
        this.subThemeTypeId = subThemeTypeId;
    }

    public String getSubThemeTypeName() {
        return subThemeTypeName;
    }

    public void setSubThemeTypeName(String subThemeTypeName) {
        this.subThemeTypeName = subThemeTypeName;
    }

}
