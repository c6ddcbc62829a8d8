/*
 * Describes one discount tier for a group tour: an id, a group count, a per-person discounted
 * price and a text description of when the discount applies.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class PinFavorableBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	// 优惠id
	private int favorableId;
	// 拼游组团数
	private int pinGroupNumber;
	// 人均优惠价格
	private double averageFavorablePrice;
	// 优惠到达条件的描述
	private String favorableDescription;

	public int getFavorableId() {
		return favorableId;
	}
	public void setFavorableId(int favorableId) {
		this.favorableId = favorableId;
	}

	public int getPinGroupNumber() {
		return pinGroupNumber;
	}
	public void setPinGroupNumber(int pinGroupNumber) {
		this.pinGroupNumber = pinGroupNumber;
	}

	public double getAverageFavorablePrice() {
		return averageFavorablePrice;
	}
	public void setAverageFavorablePrice(double averageFavorablePrice) {
		this.averageFavorablePrice = averageFavorablePrice;
	}
	public String getFavorableDescription() {
		return favorableDescription;
	}
	public void setFavorableDescription(String favorableDescription) {
		this.favorableDescription = favorableDescription;
	}
	
	/**
	 * Returns just the description, so any list or adapter that renders items through toString
	 * shows that text; if the description was never set, this returns null.
	 */
	@Override
	public String toString() {
		return favorableDescription;
	}
	
}
