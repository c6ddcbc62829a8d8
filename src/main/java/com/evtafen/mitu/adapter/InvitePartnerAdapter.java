/*
 * Binds invites to simpler rows that show only the originator's avatar, nickname, verified mark,
 * sex badge and age, plus the invite's place and creation time. No click listeners are set on
 * these rows.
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
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.ui.views.CircleImageView;

import java.util.List;

public class InvitePartnerAdapter<T> extends DBaseHolderListAdapter<T> {
	public InvitePartnerAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		CircleImageView iv_user_head = holder.findView(convertView, R.id.iv_user_head);
		ImageView iv_approve = holder.findView(convertView, R.id.iv_approve);
		TextView tv_user_nickname = holder.findView(convertView, R.id.tv_user_nickname);
		View ll_sex = holder.findView(convertView, R.id.ll_sex);
		ImageView iv_sex = holder.findView(convertView, R.id.iv_sex);
		TextView tv_age = holder.findView(convertView, R.id.tv_age);
		TextView tv_location = holder.findView(convertView, R.id.tv_location);

		TextView tv_date = holder.findView(convertView, R.id.tv_date);

		// Every item must be an InviteBean, or the cast throws.
		InviteBean bean = (InviteBean) items.get(position);

		tv_user_nickname.setText(bean.getOriginatorNickname());
		tv_location.setText(bean.getInvitePlace());
		// The date field shows the invite's creation time, not its start time.
		tv_date.setText(bean.getCreateTime());
		// The verified badge shows only for state 2; otherwise it is GONE and frees its space.
		if (bean.getOriginatorState() == 2) {
			iv_approve.setVisibility(View.VISIBLE);
		} else {
			iv_approve.setVisibility(View.GONE);
		}
		// Any value other than the exact fixed literal, null included, takes the female background
		// and icon; both branches set both drawables, so a recycled row never mixes them.
		if ("男".equals(bean.getOriginatorSex())) {
			ll_sex.setBackgroundResource(R.drawable.drawer_male_bg);
			iv_sex.setImageResource(R.drawable.ic_male);
		} else {
			ll_sex.setBackgroundResource(R.drawable.drawer_female_bg);
			iv_sex.setImageResource(R.drawable.ic_female);
		}

		tv_age.setText(bean.getOriginatorAge());
		// The avatar loads through the avatar helper with no load animation.
		ImageLoadHelper.loadAvatar(iv_user_head, bean.getOriginatorIcon(), LoadAnimation.NONE);

		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_invite_partner_item;
	}
}
