/*
 * Holds a list of day strings that starts empty, so the getter never yields null unless the setter
 * stored null; the setter keeps the caller's list itself.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class FilterTravelDaysBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<String> filterTravelDays = new ArrayList<String>();

	public List<String> getFilterTravelDays() {
		return filterTravelDays;
	}

	public void setFilterTravelDays(List<String> filterTravelDays) {
		this.filterTravelDays = filterTravelDays;
	}
}
