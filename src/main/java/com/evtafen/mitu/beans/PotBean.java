/*
 * Holds one view spot: its id, name, area id and description as strings, each with a getter and
 * setter and no checks.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class PotBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String viewspotId;
	private String viewspotName;
	private String viewspotAreaId;
	private String viewspotDes;

	public PotBean() {
		super();
	}

	/**
	 * Sets only the id and name; the area id and description stay null until their setters are
	 * called.
	 */
	public PotBean(String viewspotId, String viewspotName) {
		super();
		this.viewspotId = viewspotId;
		this.viewspotName = viewspotName;
	}

	public String getViewspotId() {
		return viewspotId;
	}

	public void setViewspotId(String viewspotId) {
		this.viewspotId = viewspotId;
	}

	public String getViewspotName() {
		return viewspotName;
	}

	public void setViewspotName(String viewspotName) {
		this.viewspotName = viewspotName;
	}

	public String getViewspotAreaId() {
		return viewspotAreaId;
	}

	public void setViewspotAreaId(String viewspotAreaId) {
		this.viewspotAreaId = viewspotAreaId;
	}

	public String getViewspotDes() {
		return viewspotDes;
	}

	public void setViewspotDes(String viewspotDes) {
		this.viewspotDes = viewspotDes;
	}

}
