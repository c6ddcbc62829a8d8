/*
 * Pairs a page of comments with an overall grade, on top of the paging fields from PageBean.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页
 */

public class CommentPageBean extends PageBean {

    private static final long serialVersionUID = 1L;
    /**
     * Starts empty so a fresh page can be iterated without a null check, although
     * setRelatedCommentsList can still store null.
     */
    private List<CommentBean> relatedCommentsList = new ArrayList<CommentBean>();// 相关讨论
    /**
     * Held as text, not a number; nothing here parses it, and it reads null until set.
     */
    private String totalGrade;// 总评分

    public List<CommentBean> getRelatedCommentsList() {
        return relatedCommentsList;
    }

    public void setRelatedCommentsList(List<CommentBean> relatedCommentsList) {
        this.relatedCommentsList = relatedCommentsList;
    }

    public String getTotalGrade() {
        return totalGrade;
    }

    public void setTotalGrade(String totalGrade) {
        this.totalGrade = totalGrade;
    }

}
