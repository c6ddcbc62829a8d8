/*
 * Holds one record as plain fields with getters and setters and no logic: an id, a launch date
 * kept as text, the posting user's vid, icon, state and nickname, current and required counts for
 * males and females, a description and a completion flag.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class RaiseBean extends BaseBean{

	/**
	 * Fixes the serialized form's version so instances written and read with these same fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String raiseId;
	
	private String launchDate;
	
	private String userVid;
	
	private String userIcon;
	
	private String userState;
	
	private String userNickname;
	
	/**
	 * Current counts sit beside the required counts for the same sex; nothing here compares them
	 * or keeps them non-negative.
	 */
	private int currentMaleNumber;
	
	private int currentFemaleNumber;
	 
	private int requireMaleNumber;
	
	private int requireFemaleNumber;
	
	private String raiseDes;
	
	private boolean isApplyCompleted;
	
	public String getRaiseId() {
		return raiseId;
	}

	public void setRaiseId(String raiseId) {
		this.raiseId = raiseId;
	}

	public String getLaunchDate() {
		return launchDate;
	}

	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}

	public String getUserVid() {
		return userVid;
	}

	public void setUserVid(String userVid) {
		this.userVid = userVid;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public int getCurrentMaleNumber() {
		return currentMaleNumber;
	}

	public void setCurrentMaleNumber(int currentMaleNumber) {
		this.currentMaleNumber = currentMaleNumber;
	}

	public int getCurrentFemaleNumber() {
		return currentFemaleNumber;
	}

	public void setCurrentFemaleNumber(int currentFemaleNumber) {
		this.currentFemaleNumber = currentFemaleNumber;
	}

	public int getRequireMaleNumber() {
		return requireMaleNumber;
	}

	public void setRequireMaleNumber(int requireMaleNumber) {
		this.requireMaleNumber = requireMaleNumber;
	}

	public int getRequireFemaleNumber() {
		return requireFemaleNumber;
	}

	public void setRequireFemaleNumber(int requireFemaleNumber) {
		this.requireFemaleNumber = requireFemaleNumber;
	}

	public String getRaiseDes() {
		return raiseDes;
	}

	public void setRaiseDes(String raiseDes) {
		this.raiseDes = raiseDes;
	}

	public boolean getIsApplyCompleted() {
		return isApplyCompleted;
	}

	/**
	 * As a boolean field it reads false until this setter is called.
	 */
	public void setIsApplyCompleted(boolean isApplyCompleted) {
		this.isApplyCompleted = isApplyCompleted;
	}
	
}
