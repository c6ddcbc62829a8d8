/*
 * Holds the result of a version check: the update type, version string, update message and package
 * URL, each read and written through a plain getter and setter.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 版本更新信息（updateType：0、1已是最新，2强制更新，3可选更新）
 */
public class AppUpdateBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * An int, so it reads 0 until it is set, and 0 falls in the up-to-date group.
     */
    private int updateType;
    private String version;
    private String updateMessage; // 更新内容
    private String updateUrl; // 安装包地址

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
