package com.evtafen.mitu.beans;

import com.evtafen.library.b.a_2;

import java.util.ArrayList;
import java.util.List;

public class FilterTravelDaysBean extends a_2 {
	private static final long serialVersionUID = 1L;
	private List<String> filterTravelDays = new ArrayList<String>();

	/**
	 * Starts as an empty list, so it is never null until the setter stores whatever reference it
	 * is given.
	 */
	public List<String> getFilterTravelDays() {
		return filterTravelDays;
	}

	public void setFilterTravelDays(List<String> filterTravelDays) {
		this.filterTravelDays = filterTravelDays;
	}
}
