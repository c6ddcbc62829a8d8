/*
 * Carries one comment on a 招募 entry: the comment and entry IDs, the related user's ID, icon, state
 * and nickname, the comment text, the replied user's ID and nickname, and a creation time. Every
 * field is a String that starts null and passes through plain accessors with no checks.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**招募评论*/
public class InviteCommentBean extends BaseBean {
	/**
	 * Fixed at 1L; Java serialization checks it when reading instances back, if the class is
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**评论id*/
	private String commentId;
	/**招募ID*/
	private String relatedInviteId;
	/**招募相关人vid*/
	private String relatedUserVid;
	/**招募相关人头像*/
	private String relatedUserIcon;
	/**招募相关人状态*/
	private String relatedUserState;
	/**招募相关人用户名*/
	private String relatedUserNickname;
	/**评价内容*/
	private String commentContent;
	/**内容回复人vid*/
	private String repliedUserVid;
	/**内容回复人昵称*/
	private String repliedUserNickname;
	/**创建时间*/
	private String createTime;
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getRelatedInviteId() {
		return relatedInviteId;
	}
	public void setRelatedInviteId(String relatedInviteId) {
		this.relatedInviteId = relatedInviteId;
	}
	public String getRelatedUserVid() {
		return relatedUserVid;
	}
	public void setRelatedUserVid(String relatedUserVid) {
		this.relatedUserVid = relatedUserVid;
	}
	public String getRelatedUserIcon() {
		return relatedUserIcon;
	}
	public void setRelatedUserIcon(String relatedUserIcon) {
		this.relatedUserIcon = relatedUserIcon;
	}
	/**
	 * State is a String here, while InviteBean keeps originatorState as an int, so comparing the
	 * two needs conversion.
	 */
	public String getRelatedUserState() {
		return relatedUserState;
	}
	public void setRelatedUserState(String relatedUserState) {
		this.relatedUserState = relatedUserState;
	}
	public String getRelatedUserNickname() {
		return relatedUserNickname;
	}
	public void setRelatedUserNickname(String relatedUserNickname) {
		this.relatedUserNickname = relatedUserNickname;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	/**
	 * The replied-user fields are independent of the related-user fields; nothing here requires
	 * either pair to be set or links the two.
	 */
	public String getRepliedUserVid() {
		return repliedUserVid;
	}
	public void setRepliedUserVid(String repliedUserVid) {
		this.repliedUserVid = repliedUserVid;
	}
	public String getRepliedUserNickname() {
		return repliedUserNickname;
	}
	public void setRepliedUserNickname(String repliedUserNickname) {
		this.repliedUserNickname = repliedUserNickname;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
