/*
 * Binds invites to card rows with a summary picture, the originator's avatar, nickname and
 * verified mark, and the invite's cost, title, launch date and number limit. It reads different
 * InviteBean fields from the other invite adapters and sets no click listeners.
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
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.ui.views.CircleImageView;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

public class InviteVisitAdapter<T> extends DBaseHolderListAdapter<T> {
	public InviteVisitAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		DynamicHeightImageView iv_image = holder.findView(convertView, R.id.iv_image);
		// The same fixed height ratio is applied again on every bind, before the picture loads.
		iv_image.setHeightRatio(0.469);
		CircleImageView iv_user_head = holder.findView(convertView, R.id.iv_user_head);
		ImageView iv_approve = holder.findView(convertView, R.id.iv_approve);
		TextView tv_money = holder.findView(convertView, R.id.tv_money);
		TextView tv_user_nickname = holder.findView(convertView, R.id.tv_user_nickname);
		TextView tv_desc = holder.findView(convertView, R.id.tv_desc);
		TextView tv_date = holder.findView(convertView, R.id.tv_date);
		TextView tv_muster = holder.findView(convertView, R.id.tv_muster);

		// Every item must be an InviteBean, or the cast throws.
		InviteBean bean = (InviteBean) items.get(position);

		tv_money.setText(bean.getPinAverageCost());
		tv_user_nickname.setText(bean.getOriginatorNickname());
		tv_desc.setText(bean.getPinTitle());
		tv_date.setText(bean.getLaunchDate());
		tv_muster.setText(bean.getPinNumberLimit());

		// The verified badge shows only for state 2; otherwise it is GONE.
		if (bean.getOriginatorState() == 2) {
			iv_approve.setVisibility(View.VISIBLE);
		} else {
			iv_approve.setVisibility(View.GONE);
		}

		// Both images go through the plain loader, so this avatar does not use loadAvatar as the
		// other invite rows do.
		ImageLoadHelper.loadImage(iv_image, bean.getSummaryPic());
		ImageLoadHelper.loadImage(iv_user_head, bean.getOriginatorIcon());
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_invite_visit_item;
	}
}
