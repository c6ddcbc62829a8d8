/*
 * Shows a grid of chosen pictures plus an add tile, which is an item whose image path is the
 * literal "add". Each real picture gets a clear button whose tap calls removeItem, which drops the
 * item, puts an add tile back at the end if none is left, and redraws.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.ui.views.WHImageView;

import java.util.List;

public class PicGridAdapter<T> extends DBaseHolderListAdapter<T> {

	public PicGridAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		WHImageView iv_image = holder.findView(convertView, R.id.wh_image);
		ImageView iv_clear = holder.findView(convertView, R.id.iv_clear);

		ImageItemBean bean = (ImageItemBean) items.get(position);

		// The add tile shows the default drawable and hides its clear button, so it cannot be
		// removed this way.
		if ("add".equals(bean.getImgPath())) {
			iv_image.setImageResource(R.drawable.ic_head_default);
			iv_clear.setVisibility(View.GONE);
		} else {
			iv_clear.setVisibility(View.VISIBLE);
			ImageLoadHelper.loadCachedRoundedImage(iv_image, bean.getImgPath());
			iv_clear.setOnClickListener(new PicClearClickListener(this, position));
		}

		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_grid_pic_item;
	}

	/**
	 * The position comes from bind time; the redraw at the end rebinds every row, so captured
	 * positions match the list again.
	 */
	void removeItem(int position) {
		removeAt(position);
		// Re-append the "add" placeholder when none is left
		boolean canAdd = true;
		// Example: removing b from [a, b, c] with no add tile gives [a, c, add], while removing a
		// from [a, add] gives [add] with no second tile; a null image path throws in this loop.
		for (T t : items) {
			ImageItemBean imgBean = (ImageItemBean) t;
			if (imgBean.getImgPath().equals("add")) {
				canAdd = false;
				break;
			}
		}
		if (canAdd) {
			ImageItemBean imgBean = new ImageItemBean();
			imgBean.setImgPath("add");
			items.add((T) imgBean);
		}
		notifyDataSetChanged();
	}
}
