/*
 * One search result with its type, title and value, all held as strings and read and written
 * through getters and setters.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 搜索结果项（resultType为数字字符串）
 */
public class QueryItemBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * A number kept as text, so it is compared or parsed as a string, for example "2" rather than
     * 2.
     */
    private String resultType;
    private String resultTitle;
    private String resultValue;

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }
}
