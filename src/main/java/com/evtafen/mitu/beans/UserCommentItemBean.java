/*
 * Carries one comment a user left on an order: the order's id, title and picture, the comment's
 * grade and text, the time it was made, and three int type codes. It is a plain holder, and each
 * field passes through its getter and setter unchanged.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 用户-评论
 */

public class UserCommentItemBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String transactionId;  //订单ID
    private String transactionTitle; //标题
    private String summaryPic; //图片
    /**
     * Boxed Double, so it stays null until set. Assigning getCommentGrade() to a primitive double
     * unboxes it and throws NullPointerException when no grade was given.
     */
    private Double commentGrade;// 评论等级
    private String createTime; //评论时间
    /**
     * transactionType and orderType are separate ints with separate accessors; both default to 0,
     * and nothing here keeps them consistent with each other.
     */
    private int transactionType; // 订单类型
    private String commentContent;// 用户点评内容
    /**
     * Also an int code defaulting to 0 when unset, with no range check on what the setter accepts.
     */
    private int routeType;//路线类型
    private int orderType;//订单类型

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionTitle() {
        return transactionTitle;
    }

    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }

    public String getSummaryPic() {
        return summaryPic;
    }

    public void setSummaryPic(String summaryPic) {
        this.summaryPic = summaryPic;
    }

    public Double getCommentGrade() {
        return commentGrade;
    }

    public void setCommentGrade(Double commentGrade) {
        this.commentGrade = commentGrade;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
