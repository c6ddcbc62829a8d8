/*
 * Bundles what a group-tour order detail screen needs in one object: a status code, the invite
 * details, one page of comments with its paging markers, the chat partner for the logged-in user
 * and a share link. Every member is a plain getter or setter over one field, with no logic between
 * them.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

/**
 * 拼游订单详情信息容器对象
 */
public class PinDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	// 拼游状态
	private int pinStatus;
	// 拼游详情对象
	private InviteBean pinDetailInfo;
	// 拼游评论列表
	private List<InviteCommentBean> pinCommentsList;
	// 最大页数
	private String lastPage;
	// 当前页数
	private String currentPage;
	// 和当前登陆用户的聊天对象
	private UserBean chatUserBean;
	// 分享URL
	private String shareUrl;

	public int getPinStatus() {
		return pinStatus;
	}
	public void setPinStatus(int pinStatus) {
		this.pinStatus = pinStatus;
	}

	public InviteBean getPinDetailInfo() {
		return pinDetailInfo;
	}
	public void setPinDetailInfo(InviteBean pinDetailInfo) {
		this.pinDetailInfo = pinDetailInfo;
	}
	public List<InviteCommentBean> getPinCommentsList() {
		return pinCommentsList;
	}
	public void setPinCommentsList(List<InviteCommentBean> pinCommentsList) {
		this.pinCommentsList = pinCommentsList;
	}
	public String getLastPage() {
		return lastPage;
	}
	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}
	/**
	 * Both page markers are strings, so checking whether more comments remain means parsing them
	 * first; compared as text, "10" would sort before "9".
	 */
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public UserBean getChatUserBean() {
		return chatUserBean;
	}
	public void setChatUserBean(UserBean chatUserBean) {
		this.chatUserBean = chatUserBean;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
}
