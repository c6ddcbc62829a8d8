/*
 * Shows one line of price description per RelatePriceBean item, using a single text view in each
 * row.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.RelatePriceBean;

import java.util.List;

/**
 * 相关价格信息
 *
 */
public class RelatePriceAdapter<T> extends DBaseHolderListAdapter<T> {
	public RelatePriceAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		TextView tvPriceDesc = holder.findView(contentView, R.id.tv_price_desc);

		// The cast fails at bind time if the list holds any other type.
		RelatePriceBean t = (RelatePriceBean) items.get(position);
		tvPriceDesc.setText(t.getPriceDes());

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_relateprice_item;
	}

}
