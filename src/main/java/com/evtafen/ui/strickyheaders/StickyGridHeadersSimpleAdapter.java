package com.evtafen.ui.strickyheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall into sections: consecutive items with the same header id share
 * one header, which {@link StickyGridHeadersGridView} shows on a row of its own above them.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	long getHeaderId(int position);

	/** The header view of the section holding the item at position. */
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
