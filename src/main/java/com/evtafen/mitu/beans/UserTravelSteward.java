/*
 * Carries a travel steward's profile on top of UserBean: id, name, description, star level,
 * service count, '#'-separated labels, icon and share link. The detail screen receives it as a
 * Serializable Intent extra and later replaces it with the server copy.
 */
package com.evtafen.mitu.beans;

public class UserTravelSteward extends UserBean{
	/**
	 * A fixed version id keeps the serialized form stable when the object travels in Intent
	 * extras.
	 */
	private static final long serialVersionUID = 1L;

	/** 唯一ID. */
	private String id;
	
	/** 用户名称. */
	private String userName;
    
    /** 管家描述. */
	private String stewardDescribe;
	
    /** 服务星级. */
	private int serviceStart;
    
    /** 服务次数 */
	private int serviceNumber;	
    
    /** 管家标签，以#分隔. */
	private String stewardLabel;
	
    /** 管家头像. */
	private String stewardIcon;
	
	/**
	 * Link handed to the share dialog together with the name and the description.
	 */
	private String shareUrl;

	// for the JSON binder, which fills the fields through the setters
	public UserTravelSteward() {
	}

	/**
	 * Builds a steward that carries only an id, which is enough for the detail screen's first
	 * request, since that request sends only stewardId.
	 */
	public UserTravelSteward(String id) {
		super();
		this.id = id;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStewardDescribe() {
		return stewardDescribe;
	}

	public void setStewardDescribe(String stewardDescribe) {
		this.stewardDescribe = stewardDescribe;
	}

	/**
	 * Star level, which the detail screen passes straight to a RatingBar.
	 */
	public int getServiceStart() {
		return serviceStart;
	}

	public void setServiceStart(int serviceStart) {
		this.serviceStart = serviceStart;
	}

	public int getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(int serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	/**
	 * Labels joined by '#'; for example, "a#b" becomes two labels on the detail screen.
	 */
	public String getStewardLabel() {
		return stewardLabel;
	}

	public void setStewardLabel(String stewardLabel) {
		this.stewardLabel = stewardLabel;
	}

	public String getStewardIcon() {
		return stewardIcon;
	}

	public void setStewardIcon(String stewardIcon) {
		this.stewardIcon = stewardIcon;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
}
