/*
 * Renders filter tags whose background depends on the sub theme type id.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.ThemeSubTypeBean;

import java.util.List;

public class TravelFilterAdapter<T> extends DBaseHolderListAdapter<T> {

	public TravelFilterAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_travelfilter_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		TextView tv_tag = holder.findView(convertView, R.id.tv_tag);
		// Every item must be a ThemeSubTypeBean, or the cast throws.
		ThemeSubTypeBean bean = (ThemeSubTypeBean) items.get(position);
		// The two reserved ids "-1" and "-2" each pick their own background, and every other id
		// gets the common one; a null id throws here.
		if (bean.getSubThemeTypeId().equals("-1")) {
			tv_tag.setBackgroundResource(R.drawable.drawer_shape_travlfilter_activity);
		} else if (bean.getSubThemeTypeId().equals("-2")) {
			tv_tag.setBackgroundResource(R.drawable.drawer_shape_travlfilter_invite);
		} else {
			tv_tag.setBackgroundResource(R.drawable.drawer_shape_travlfilter);
		}
		tv_tag.setText(bean.getSubThemeTypeName());
		return convertView;
	}
}
