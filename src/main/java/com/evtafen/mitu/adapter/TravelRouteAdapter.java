/*
 * Binds TravelBean items into route cards showing an image with a fixed height ratio, an optional
 * corner tag, the title, a description and the price. When the been-there amount is present, it is
 * wrapped in brackets and put in front of the brief, and that prefix is passed to
 * CommonUtils.highlightText with the app_text colour. The price is shown with a yuan sign in
 * front.
 */
package com.evtafen.mitu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.TravelBean;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

public class TravelRouteAdapter<T> extends DBaseHolderListAdapter<T> {

	public TravelRouteAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_theme_item;
	}

	@SuppressLint("NewApi")
	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		DynamicHeightImageView icon = holder.findView(view, R.id.iv_image);
		// The 0.57 ratio is set on each bind.
		icon.setHeightRatio(0.57);
		TextView tagView = holder.findView(view, R.id.tv_route_tag);
		TextView priceView = holder.findView(view, R.id.tv_route_price);
		TextView titleView = holder.findView(view, R.id.tv_route_title);
		TextView descView = holder.findView(view, R.id.tv_route_desc);
		// The tag is hidden first and shown only when a corner mark type is present, so a reused
		// card never shows a stale tag.
		tagView.setVisibility(View.GONE);
		TravelBean mTravel = (TravelBean) items.get(position);
		ImageLoadHelper.loadImage(icon, mTravel.getSummaryPic());
		if (!TextUtils.isEmpty(mTravel.getCornerMarkType())) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(mTravel.getCornerMarkType());
		}
		titleView.setText(mTravel.getTravelTitle());
		// Stays empty when there is no been-there amount, so the brief is shown with an empty
		// highlight part.
		String desc = "";
		if (!TextUtils.isEmpty(mTravel.getAmountBeenThere())) {
			// For example, an amount of "120" gives the prefix "【120】".
			desc = "【" + mTravel.getAmountBeenThere() + "】";
		}
		// The full text passed is prefix plus brief, with the prefix given separately as the part
		// to highlight.
		descView.setText(CommonUtils.highlightText(context, desc + mTravel.getTravelBrief(), desc, R.color.app_text));
		// The current price is appended to the yuan sign by string concatenation, with no number
		// formatting.
		priceView.setText("¥" + mTravel.getCurrentPrice());
		return view;
	}
}
