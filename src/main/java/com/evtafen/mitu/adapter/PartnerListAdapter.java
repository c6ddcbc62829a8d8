/*
 * Binds partner rows showing a circular avatar and an approval badge for each RelateBean. An item
 * whose related user vid is "-1" stands for a "more" entry and shows a fixed dot icon instead of a
 * loaded avatar.
 */
package com.evtafen.mitu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.ui.views.CircleImageView;

import java.util.List;

/**
 * @Package com.evtafen.mitu.adapter
 */
public class PartnerListAdapter<T> extends DBaseHolderListAdapter<T> {

	public PartnerListAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_partner_item;
	}

	@SuppressLint("NewApi")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {
		
		final RelateBean partner = (RelateBean) items.get(position);
		final CircleImageView head = viewHolder.findView(convertView, R.id.iv_head);
		final ImageView aprove = viewHolder.findView(convertView, R.id.iv_approve);		
		
		// equals is called on the getter's result, so a null vid throws NullPointerException. The
		// "-1" sentinel uses a local drawable, not a network load.
		if (partner.getRelatedUserVid().equals("-1")) { // 更多
			head.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dot_more));
		} else {
			ImageLoadHelper.loadAvatar(head, partner.getRelatedUserIcon(), LoadAnimation.NONE);
		}
		// The badge shows only for state "2". As above, a null state throws NullPointerException.
		aprove.setVisibility(partner.getRelatedUserState().equals("2") ? View.VISIBLE : View.GONE);
		
		return convertView;
		
	}

}
