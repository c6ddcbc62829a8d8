/*
 * Describes one theme type with an id, a name, an icon string and an info string, all kept as
 * given with no checks. The no-argument constructor leaves every field null, so the setters must
 * fill it.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 主题类型
 */
public class ThemeTypeBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String typeId;
    private String typeName;
    private String typeIcon;
    private String typeInfo;

    public ThemeTypeBean() {
    }

    /**
     * Sets only the id and the name; the icon and the info stay null until their setters run.
     */
    public ThemeTypeBean(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }
}
