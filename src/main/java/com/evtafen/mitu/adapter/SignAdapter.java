/*
 * Binds the applicants for an invite: avatar, nickname, sex badge, age, verified mark, phone, and
 * a status button whose look follows the application status. Four listener classes hold the
 * adapter and the row's RelateBean. The chat, avatar and phone listeners start other screens
 * directly, while the status button stores the row's apply id with setApplyId and then posts
 * MSG_CONFIRM to the handler. applyId therefore holds the id of the latest confirm tap and can be
 * read through getApplyId.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.ui.views.CircleImageView;

import java.util.List;

public class SignAdapter<T> extends DBaseHolderListAdapter<T> {
	
	/**
	 * Receives MSG_CONFIRM from confirm taps; it must be non-null whenever a confirm button is
	 * tapped.
	 */
	Handler handler = null;
	/**
	 * Apply id of the most recently tapped confirm button, set just before MSG_CONFIRM is sent.
	 */
	private String applyId;
	
	public SignAdapter(Context context, List<T> list,Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		CircleImageView iv_head = holder.findView(convertView, R.id.iv_head);
		ImageView iv_approve = holder.findView(convertView, R.id.iv_approve);
		TextView tv_name = holder.findView(convertView, R.id.tv_name);
		View ll_sex = holder.findView(convertView, R.id.ll_sex);
		ImageView iv_sex = holder.findView(convertView, R.id.iv_sex);
		TextView tv_age = holder.findView(convertView, R.id.tv_age);
		TextView tv_phone = holder.findView(convertView, R.id.tv_phone);
		TextView tv_msg = holder.findView(convertView, R.id.tv_msg);
		TextView tv_sign = holder.findView(convertView, R.id.tv_sign);
		
		RelateBean bean = (RelateBean) items.get(position);
		
		tv_name.setText(bean.getRelatedUserNickname());
		// Sex is a code string here: "1" picks the male drawables, and anything else picks the
		// female ones.
		if ("1".equals(bean.getRelatedUserSex())){
			ll_sex.setBackgroundResource(R.drawable.drawer_male_bg);
			iv_sex.setImageResource(R.drawable.ic_male);
		}
		else{
			ll_sex.setBackgroundResource(R.drawable.drawer_female_bg);
			iv_sex.setImageResource(R.drawable.ic_female);
		}
		tv_age.setText(bean.getRelatedUserAge());
		// String.valueOf lets the status be compared as text, whatever type the getter returns.
		String s = String.valueOf(bean.getApplyStatus());
		// The colour resets to white first because only status 2 sets green, and a recycled row
		// would otherwise keep that green.
		tv_sign.setTextColor(context.getResources().getColor(R.color.white));
		// Status 1 enables the button and hides the phone; statuses 2, 3 and 4 disable it, and
		// only status 2 shows the phone, with green text on grey.
		if ("1".equals(s)){
			tv_sign.setBackgroundResource(R.drawable.drawer_btn_org);
			tv_sign.setText("确认");
			tv_phone.setVisibility(View.INVISIBLE);
			tv_sign.setEnabled(true);
		}
		else if("2".equals(s)){
			tv_sign.setTextColor(context.getResources().getColor(R.color.green));
			tv_sign.setBackgroundResource(R.drawable.drawer_btn_grey1);
			tv_sign.setEnabled(false);
			tv_sign.setText("已确认");
			tv_phone.setVisibility(View.VISIBLE);
		}
		else if ("3".equals(s)) {
			tv_sign.setBackgroundResource(R.drawable.drawer_btn_grey);
			tv_sign.setEnabled(false);
			tv_sign.setText("已过期");
			tv_phone.setVisibility(View.INVISIBLE);
		}
		else if ("4".equals(s)) {
			tv_sign.setBackgroundResource(R.drawable.drawer_btn_grey);
			tv_sign.setEnabled(false);
			tv_sign.setText("未确认");
			tv_phone.setVisibility(View.INVISIBLE);
		}
		// The phone text is set for every status; the visibility chosen above decides whether it
		// shows.
		tv_phone.setText(bean.getRelatedUserPhone());
		ImageLoadHelper.loadAvatar(iv_head, bean.getRelatedUserIcon(), LoadAnimation.NONE);
		// Here the user state is compared as the string "2", and a null state throws.
		iv_approve.setVisibility(bean.getRelatedUserState().equals("2")?View.VISIBLE: View.GONE);
		tv_msg.setOnClickListener(new SignChatClickListener(this, bean));
		tv_sign.setOnClickListener(new SignConfirmClickListener(this, bean));
		iv_head.setOnClickListener(new SignHeadClickListener(this, bean));
		tv_phone.setOnClickListener(new SignPhoneClickListener(this, bean));
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_sign_item;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
}
