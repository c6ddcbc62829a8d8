/*
 * Holds one comment as received for display: its id, the related user's vid, nickname, icon and
 * state, a grade, the text and a creation time. All values, including the grade and the time, are
 * kept as strings with plain getters and setters, so any parsing or formatting is left to callers.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class CommentBean extends BaseBean {
    /**
     * Fixed so Java serialization does not derive a new id from the class shape when members
     * change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 评论id
     */
    private String commentId;
    /**
     * 关联内容用户vid
     */
    private String relatedUserVid;
    /**
     * 关联内容用户昵称
     */
    private String relatedUserNickname;
    /**
     * 关联内容用户icon
     */
    private String relatedUserIcon;
    /**
     * 用户状态
     */
    private String relatedUserState;
    /**
     * 评价等级
     */
    private String commentGrade;
    /**
     * 评论内容
     */
    private String commentContent;
    /**
     * 创建时间
     */
    private String createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getRelatedUserVid() {
        return relatedUserVid;
    }

    public void setRelatedUserVid(String relatedUserVid) {
        this.relatedUserVid = relatedUserVid;
    }

    public String getRelatedUserNickname() {
        return relatedUserNickname;
    }

    public void setRelatedUserNickname(String relatedUserNickname) {
        this.relatedUserNickname = relatedUserNickname;
    }

    public String getRelatedUserIcon() {
        return relatedUserIcon;
    }

    public void setRelatedUserIcon(String relatedUserIcon) {
        this.relatedUserIcon = relatedUserIcon;
    }

    public String getRelatedUserState() {
        return relatedUserState;
    }

    public void setRelatedUserState(String relatedUserState) {
        this.relatedUserState = relatedUserState;
    }

    /**
     * The grade is a string, so comparing grades numerically needs parsing by the caller.
     */
    public String getCommentGrade() {
        return commentGrade;
    }

    public void setCommentGrade(String commentGrade) {
        this.commentGrade = commentGrade;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }


    /**
     * Returned as stored; no date parsing happens here.
     */
    public String getCreateTime() {
        return createTime;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
