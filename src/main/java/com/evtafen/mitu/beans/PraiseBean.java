/*
 * Holds a like count and whether the requesting user has already liked the item; the count is a
 * string, so it must be parsed before any arithmetic.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class PraiseBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	//被赞的次数
	private String amountPraiseThis;
	//请求该数据的用户是否赞过
	private boolean ifHavePraised;
	
	
	public String getAmountPraiseThis() {
		return amountPraiseThis;
	}
	public void setAmountPraiseThis(String amountPraiseThis) {
		this.amountPraiseThis = amountPraiseThis;
	}
	public boolean isIfHavePraised() {
		return ifHavePraised;
	}
	public void setIfHavePraised(boolean ifHavePraised) {
		this.ifHavePraised = ifHavePraised;
	}
	
}
