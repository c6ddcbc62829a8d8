/*
 * Groups the parts of one 招募 detail: the InviteBean itself, a list of RelateBean applications, a
 * list of InviteCommentBean comments, two last-page strings, an apply status, a UserBean for chat
 * and a share URL. Only the comment list starts non-null. The InviteBean, the apply list, the chat
 * user and the strings stay null until set, and the int apply status starts at 0.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招募详情的实体
 *
 */
public class InviteDetailBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until set, so callers reading fields through it must check first.
	 */
	private InviteBean inviteDetailInfo;
	
	/**申请招募列表*/
	private List<RelateBean> inviteApplyList;

	/**
	 * Both last-page markers are unparsed strings and stay null until set.
	 */
	private String inviteApplyLastPage;
	
	private String lastPage;

	/**评论列表*/
	private List<InviteCommentBean> inviteCommentsList = new ArrayList<InviteCommentBean>();
	
	/**申请招募的状态*/
	private int applyStatus;

	public InviteBean getInviteDetailInfo() {
		return inviteDetailInfo;
	}

	public void setInviteDetailInfo(InviteBean inviteDetailInfo) {
		this.inviteDetailInfo = inviteDetailInfo;
	}

	/**
	 * Unlike the comment list, this list has no initial value, so the getter returns null until it
	 * is set.
	 */
	public List<RelateBean> getInviteApplyList() {
		return inviteApplyList;
	}

	public void setInviteApplyList(List<RelateBean> inviteApplyList) {
		this.inviteApplyList = inviteApplyList;
	}

	public String getInviteApplyLastPage() {
		return inviteApplyLastPage;
	}

	public void setInviteApplyLastPage(String inviteApplyLastPage) {
		this.inviteApplyLastPage = inviteApplyLastPage;
	}

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<InviteCommentBean> getInviteCommentsList() {
		return inviteCommentsList;
	}

	public void setInviteCommentsList(List<InviteCommentBean> inviteCommentsList) {
		this.inviteCommentsList = inviteCommentsList;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	/**
	 * Declared after the accessors and null until set; it is separate from the UserBean that
	 * InviteBean builds in getOriginatoUser.
	 */
	private UserBean chatUserBean;


	public UserBean getChatUserBean() {
		return chatUserBean;
	}

	public void setChatUserBean(UserBean chatUserBean) {
		this.chatUserBean = chatUserBean;
	}

	/**分享链接*/
	private String shareUrl;


	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}


}
