/*
 * Shows purchase-notice entries built from DescriptionBean items. Each row has a name as its title
 * and the body text in a justified text view.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.DescriptionBean;
import com.evtafen.ui.views.JustifyTextView;

import java.util.List;

/**
 * 购买须知 adapter
 *
 */
public class ReserveDescAdapter<T> extends DBaseHolderListAdapter<T> {

	public ReserveDescAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		TextView tvTitle = holder.findView(contentView, R.id.tv_title);
		// The jtv_desc view in the layout must be a JustifyTextView, or the assignment below fails.
		JustifyTextView jtvDesc = holder.findView(contentView, R.id.jtv_desc);

		// Items must be DescriptionBean; the name fills the title and the info text fills the
		// justified view.
		DescriptionBean t = (DescriptionBean) items.get(position);
		tvTitle.setText(t.getDescriptionName());
		jtvDesc.setText(t.getDescriptionInfo());

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_reserve_desc_item;
	}

}
