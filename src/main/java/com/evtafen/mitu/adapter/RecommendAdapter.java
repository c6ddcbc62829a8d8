/*
 * Shows recommended content rows with a title, a description and an image, with the title color
 * alternating from row to row. Items are cast to IndexContentBean.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.IndexContentBean;

import java.util.List;

/**
 * 推荐 adapter
 * 
 * 
 */
public class RecommendAdapter<T> extends DBaseHolderListAdapter<T> {

	public RecommendAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(int position, View contentView, ViewGroup parent, ViewHolder holder) {
		TextView tvTitle = holder.findView(contentView, R.id.tv_title);
		TextView tvContent = holder.findView(contentView, R.id.tv_content);
		ImageView ivIcon = holder.findView(contentView, R.id.iv_icon);

		IndexContentBean item = (IndexContentBean) items.get(position);
		// Even positions (0, 2, 4…) get the first color and odd positions the second, so adjacent
		// rows always differ. The color is set on every bind because views are recycled.
		tvTitle.setTextColor(position % 2 == 0 ? Color.parseColor("#e0792f") : Color.parseColor("#49abc0"));
		tvTitle.setText(item.getIndexContentTitle());
		tvContent.setText(item.getIndexContentDescription());
		// Uses the plain loadImage rather than the avatar loader used for user rows.
		ImageLoadHelper.loadImage(ivIcon, item.getIndexContentImage());

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_recommend_item;
	}

}
