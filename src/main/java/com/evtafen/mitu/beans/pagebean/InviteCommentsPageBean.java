/*
 * Extends PageBean with a list of InviteCommentBean entries. The list is initialised empty, so a
 * fresh page reads as having no comments until setInviteCommentsList replaces it.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.InviteCommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 约拍-评论
 */

public class InviteCommentsPageBean extends PageBean {

    private static final long serialVersionUID = 1L;

    //约拍评论列表
    private List<InviteCommentBean> inviteCommentsList = new ArrayList<InviteCommentBean>();

    public List<InviteCommentBean> getInviteCommentsList() {
        return inviteCommentsList;
    }

    public void setInviteCommentsList(List<InviteCommentBean> inviteCommentsList) {
        this.inviteCommentsList = inviteCommentsList;
    }
}
