/*
 * Binds TravelNoticeBean items into rows showing the notice type as the title, its description,
 * and one optional rounded image. The image view is hidden when the notice has no images;
 * otherwise only the first image's small URL is loaded.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.TravelNoticeBean;

import java.util.List;

public class TravelNoticeAdapter<T> extends DBaseHolderListAdapter<T> {

	public TravelNoticeAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_travel_notice_content_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		// Items are cast to TravelNoticeBean, so the list must contain only that type.
		TravelNoticeBean notice = (TravelNoticeBean) items.get(position);
		TextView titleView = holder.findView(view, R.id.tv_title);
		TextView descView = holder.findView(view, R.id.jtv_desc);
		titleView.setText(notice.getNoticeType());
		descView.setText(notice.getNoticeDes());

		ImageView imageView = holder.findView(view, R.id.iv_desc);
		// A null image list and an empty image list are both treated as having no image.
		if (notice.getImageList() == null || notice.getImageList().isEmpty()) {
			imageView.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches, so a reused row never keeps the state from its
			// previous binding.
			imageView.setVisibility(View.VISIBLE);
			// Only the first image is shown. For example, a notice with 3 images loads just
			// element 0.
			ImageLoadHelper.loadRoundedImage(imageView, notice.getImageList().get(0).getSmallImgUrl());
		}
		return view;
	}
}
