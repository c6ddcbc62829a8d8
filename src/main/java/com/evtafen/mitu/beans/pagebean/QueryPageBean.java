/*
 * Combines one page of search results with two keyword lists and a keyword string, on top of
 * PageBean's paging fields. The results are QueryItemBean entries, while the hot and history
 * keywords are plain strings. The keyword is held as given, with no trimming or splitting. Every
 * field is null until its setter runs, and lists are kept by reference.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.QueryItemBean;

import java.util.List;

/**
 * 搜索：结果、热门搜索词、历史搜索词、关键字
 */
public class QueryPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<QueryItemBean> searchResultList;
    private List<String> hotSearchKeyList;
    private List<String> hisSearchKeyList;
    private String keyWords;

    public List<QueryItemBean> getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(List<QueryItemBean> searchResultList) {
        this.searchResultList = searchResultList;
    }

    public List<String> getHotSearchKeyList() {
        return hotSearchKeyList;
    }

    public void setHotSearchKeyList(List<String> hotSearchKeyList) {
        this.hotSearchKeyList = hotSearchKeyList;
    }

    public List<String> getHisSearchKeyList() {
        return hisSearchKeyList;
    }

    public void setHisSearchKeyList(List<String> hisSearchKeyList) {
        this.hisSearchKeyList = hisSearchKeyList;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
