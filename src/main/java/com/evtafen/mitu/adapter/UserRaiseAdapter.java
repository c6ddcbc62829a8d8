/*
 * Inflates a user raise row for each item but binds no data to it, so every row shows the layout's
 * default content.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;

import java.util.List;

public class UserRaiseAdapter<T> extends DBaseHolderListAdapter<T> {

	public UserRaiseAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_userraise_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder vh) {
		
		// The row is returned as inflated; items are never read, so their element type is never
		// checked.
		return convertView;
	}

}
