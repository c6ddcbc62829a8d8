/*
 * Carries three RaiseBean lists and a string filter array on top of PageBean's fields, with plain
 * getters and setters and no logic.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.RaiseBean;

import java.util.ArrayList;
import java.util.List;

public class RaisePageBean extends PageBean{
	
	private static final long serialVersionUID = 1L;
	
	private List<RaiseBean> myLaunchTravelRaiseList;
	
	private List<RaiseBean> myApplyTravelRaiseList;
	
	/**
	 * Only this list starts empty; the other two lists and the filter array stay null until set,
	 * so readers must check them.
	 */
	private List<RaiseBean> travelRaiseList = new ArrayList<RaiseBean>();

	private String[] filterUserVidOrNameList;
	
	public List<RaiseBean> getTravelRaiseList() {
		return travelRaiseList;
	}

	public void setTravelRaiseList(List<RaiseBean> travelRaiseList) {
		this.travelRaiseList = travelRaiseList;
	}

	public List<RaiseBean> getMyLaunchTravelRaiseList() {
		return myLaunchTravelRaiseList;
	}

	public void setMyLaunchTravelRaiseList(List<RaiseBean> myLaunchTravelRaiseList) {
		this.myLaunchTravelRaiseList = myLaunchTravelRaiseList;
	}

	public List<RaiseBean> getMyApplyTravelRaiseList() {
		return myApplyTravelRaiseList;
	}

	public void setMyApplyTravelRaiseList(List<RaiseBean> myApplyTravelRaiseList) {
		this.myApplyTravelRaiseList = myApplyTravelRaiseList;
	}

	public String[] getFilterUserVidOrNameList() {
		return filterUserVidOrNameList;
	}

	public void setFilterUserVidOrNameList(String[] filterUserVidOrNameList) {
		this.filterUserVidOrNameList = filterUserVidOrNameList;
	}
	
}
