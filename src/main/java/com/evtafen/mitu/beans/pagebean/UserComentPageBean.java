package com.evtafen.mitu.beans.pagebean;

/**
 * 用户评论列表
 */
public class UserComentPageBean extends PageBean {
    private static final long serialVersionUID = 1L;
}
