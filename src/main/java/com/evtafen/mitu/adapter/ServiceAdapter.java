/*
 * Shows merchandise cards from ServiceBean items, each with a picture, chips built from the
 * service type and theme, a price and an address.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

/**
 * 商品 adapter
 * 
 */
public class ServiceAdapter<T> extends DBaseHolderListAdapter<T> {

	public ServiceAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		DynamicHeightImageView ivMerPic = holder.findView(contentView, R.id.iv_mer_pic);
		// The 0.469 height ratio is set on every bind, before the image loads, so the picture's
		// proportion does not depend on the image itself.
		ivMerPic.setHeightRatio(0.469);
		MChipsTextView tvMerTheme = holder.findView(contentView, R.id.tv_mer_theme);
		TextView tvMerPrice = holder.findView(contentView, R.id.tv_mer_price);
		TextView tvMerAddress = holder.findView(contentView, R.id.tv_mer_address);

		ServiceBean t = (ServiceBean) items.get(position);
		// Type and theme are passed separately and the chips view combines them.
		tvMerTheme.setChipsText(t.getServiceType(), t.getServiceTheme());
		// The price gets "¥ " with a space, so "99" shows as "¥ 99".
		tvMerPrice.setText("¥ " + t.getServicePrice());
		tvMerAddress.setText(t.getServiceAddress());

		// 商户图片
		ImageLoadHelper.loadImage(ivMerPic, t.getSummaryPic());

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_service_item;
	}

}
