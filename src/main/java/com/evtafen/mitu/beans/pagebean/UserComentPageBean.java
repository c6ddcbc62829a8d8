/*
 * Adds one UserCommentItemBean list to PageBean's paging fields; the list is null until set and is
 * stored by reference.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.UserCommentItemBean;

import java.util.List;

/**
 * 用户评论列表
 */
public class UserComentPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<UserCommentItemBean> myCommentsList;

    public List<UserCommentItemBean> getMyCommentsList() {
        return myCommentsList;
    }

    public void setMyCommentsList(List<UserCommentItemBean> myCommentsList) {
        this.myCommentsList = myCommentsList;
    }
}
