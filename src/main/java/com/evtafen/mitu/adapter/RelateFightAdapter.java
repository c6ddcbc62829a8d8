/*
 * Shows companion-trip invitations: the originator's nickname, avatar and verification mark, plus
 * the launch date, member limit, applicant count, description and per-person cost. The cost
 * decides whether a price block or a placeholder is shown. A fresh RelateFightHeadClickListener is
 * attached to the avatar on each bind, so a recycled row opens the originator of the invitation it
 * now shows.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.InviteBean;

import java.util.List;

/**
 * 约伴Adapter
 * 
 * 
 */
public class RelateFightAdapter<T> extends DBaseHolderListAdapter<T> {
	public RelateFightAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		ImageView ivUserHead = holder.findView(contentView, R.id.iv_user_head);
		ImageView ivUserApprove = holder.findView(contentView, R.id.iv_user_approve);
		TextView tvUserName = holder.findView(contentView, R.id.tv_user_name);
		TextView tvPinDesc = holder.findView(contentView, R.id.tv_pin_desc);
		TextView tvPinLaunchdate = holder.findView(contentView, R.id.tv_pin_launchdate);
		TextView tvPinPrice = holder.findView(contentView, R.id.tv_pin_price);
		TextView tvLandholder = holder.findView(contentView, R.id.tv_landholder);
		TextView tvPinNumber = holder.findView(contentView, R.id.tv_pin_number);
		TextView tvPinApplynum = holder.findView(contentView, R.id.tv_pin_applynum);

		InviteBean t = (InviteBean) items.get(position);
		tvUserName.setText(t.getOriginatorNickname());
		// State 2 shows the verification mark, the same rule as in the contacts list.
		ivUserApprove.setVisibility(t.getOriginatorState() == 2 ? View.VISIBLE : View.GONE);
		ImageLoadHelper.loadAvatar(ivUserHead, t.getOriginatorIcon(), LoadAnimation.NONE);
		tvPinLaunchdate.setText(t.getLaunchDate());
		tvPinNumber.setText(t.getPinNumberLimit());
		tvPinApplynum.setText(t.getApplyforNumber());
		tvPinDesc.setText(t.getDescription());

		// 根据人均价格处理
		if (TextUtils.isEmpty(t.getPinAverageCost()) || !(Double.parseDouble(t.getPinAverageCost()) > 0.0)) {
			((View) tvPinPrice.getParent()).setVisibility(View.GONE);
			// An empty or non-positive cost hides the price's parent container and shows the
			// placeholder instead; for example "0" and "-5" both land here.
			tvLandholder.setVisibility(View.VISIBLE);

			// Cleared so the hidden price view holds no leftover amount from a previous row.
			tvPinPrice.setText("");
		} else {
			// A positive cost hides the placeholder and shows the price container; both views are
			// set each time so recycled rows switch correctly.
			tvLandholder.setVisibility(View.GONE);
			((View) tvPinPrice.getParent()).setVisibility(View.VISIBLE);

			// The original string is shown, not the parsed double, so "150" appears as "¥150".
			tvPinPrice.setText("¥" + t.getPinAverageCost());
		}

		// 监听发起人头像点击
		ivUserHead.setOnClickListener(new RelateFightHeadClickListener(this, t));

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_relatefight_item;
	}

}
