/*
 * Binds each RaiseBean row with its avatar, nickname, launch date, male and female place counts
 * and description, plus a checkbox that follows selectedPosition. select stores the position,
 * redraws the list so only that row shows as checked, and then sends the position to the handler.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.RaiseBean;
import com.evtafen.ui.views.CircleImageView;

import java.util.List;

/**
 * 众筹列表. One raise can be chosen; the chosen position goes to the handler as the message code.
 */
public class RaiseListAdapter<T> extends DBaseHolderListAdapter<T> {
	Handler handler;
	/**
	 * -1 means nothing is chosen: no row position equals it, so every checkbox is unchecked.
	 */
	private int selectedPosition = -1;

	public RaiseListAdapter(Context context, List<T> items, Handler handler) {
		super(context, items);
		this.handler = handler;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_raise_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		RaiseBean raise = (RaiseBean) items.get(position);
		CircleImageView headView = holder.findView(view, R.id.iv_head);
		TextView nicknameView = holder.findView(view, R.id.tv_user_nickname);
		TextView launchView = holder.findView(view, R.id.tv_launch_time);
		TextView amountView = holder.findView(view, R.id.tv_amount);
		TextView descView = holder.findView(view, R.id.tv_desc);
		CheckBox checkBox = holder.findView(view, R.id.cb_check);

		ImageLoadHelper.loadAvatar(headView, raise.getUserIcon(), LoadAnimation.NONE);
		nicknameView.setText(raise.getUserNickname());
		launchView.setText("出游时间：" + raise.getLaunchDate());
		// For example, current male 2 of 3 required and female 1 of 2 required gives "男 2/3  女
		// 1/2".
		amountView.setText("男 " + raise.getCurrentMaleNumber() + "/" + raise.getRequireMaleNumber() + "  女 "
				+ raise.getCurrentFemaleNumber() + "/" + raise.getRequireFemaleNumber());
		descView.setText(raise.getRaiseDes());
		// A raise whose places are all taken can not be chosen.
		checkBox.setVisibility(raise.getIsApplyCompleted() ? View.INVISIBLE : View.VISIBLE);
		// Set on every bind, so a recycled row never keeps the checked state of the row it showed
		// before.
		checkBox.setChecked(position == selectedPosition);
		return view;
	}

	public void select(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
		// The empty message carries the position as its what code, and it is sent after the redraw
		// has been requested.
		handler.sendEmptyMessage(position);
	}
}
