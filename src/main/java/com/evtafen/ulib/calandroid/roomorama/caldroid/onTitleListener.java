package com.evtafen.ulib.calandroid.roomorama.caldroid;

/**
 * Told the title of the month a {@link CaldroidFragment} shows ("2016年3月"), each time it changes,
 * so that a host which hides the fragment's own title bar can show it elsewhere.
 */
public interface onTitleListener {
	void onTitle(String title);
}
