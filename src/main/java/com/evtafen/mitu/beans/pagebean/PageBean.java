/*
 * Base for the paged beans: currentPage defaults to 0 and lastPage to false when never set, so an
 * unset bean reads as not the last page.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.library.bean.BaseBean;

/**
 * 分页实体基类：当前页码（从1开始）与是否最后一页
 */
public class PageBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private int currentPage;
    private boolean lastPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
