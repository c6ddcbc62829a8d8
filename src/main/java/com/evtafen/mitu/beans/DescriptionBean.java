/*
 * Carries one description as two strings, a name and its content, through plain getters and
 * setters with no checks; both stay null until set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**获取说明*/
public class DescriptionBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**说明名称*/
	private String descriptionName;
	/**说明内容*/
	private String descriptionInfo;
	
	public String getDescriptionName() {
		return descriptionName;
	}
	public void setDescriptionName(String descriptionName) {
		this.descriptionName = descriptionName;
	}
	public String getDescriptionInfo() {
		return descriptionInfo;
	}
	public void setDescriptionInfo(String descriptionInfo) {
		this.descriptionInfo = descriptionInfo;
	}
}
