/*
 * Binds each invite to a list row: the originator's avatar, name, sex badge, age and verified
 * mark, the invite's dates, place and wanted partner sex, its counts, and up to three image
 * thumbnails. Taps go to small listener classes that hold the adapter. The avatar opens the
 * originator's home page, the favorite area posts the row position to the handler passed in, and a
 * thumbnail opens the album browser through the shared pageBean. New listeners are set on every
 * bind, so a recycled view always acts on its current invite.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;

import java.util.List;

public class InviteAdapter<T> extends DBaseHolderListAdapter<T> {
	
	/**
	 * Receives favorite taps; it may be null, and then those taps are ignored.
	 */
	Handler handler = null;
	
	public InviteAdapter(Context context, List<T> list,Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	/**
	 * One page bean for the whole adapter; ImagePreviewClickListener fills its image list just
	 * before each launch.
	 */
	ImagePageBean pageBean = new ImagePageBean();

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		// Every item must be an InviteBean, or this cast throws.
		InviteBean bean = (InviteBean) items.get(position);
		TextView tv_desc = holder.findView(convertView, R.id.tv_desc);
		ImageView iv_head = holder.findView(convertView, R.id.iv_head);
		ImageView iv_approve = holder.findView(convertView, R.id.iv_approve);
		TextView tv_nickname = holder.findView(convertView, R.id.tv_name);
		tv_nickname.setText(bean.getOriginatorNickname());
		TextView tv_publish_date = holder.findView(convertView, R.id.tv_issue_date);
		
		View rl_sex = holder.findView(convertView, R.id.rl_sex);
		ImageView iv_sex = holder.findView(convertView, R.id.iv_sex);
		TextView tv_age = holder.findView(convertView, R.id.tv_age);
		
		// Only an exact match of the fixed literal picks the male drawables; any other value, null
		// included, gets the female ones.
		if ("男".equals(bean.getOriginatorSex())){
			rl_sex.setBackgroundResource(R.drawable.drawer_male_bg);
			iv_sex.setImageResource(R.drawable.ic_male);
		}
		else{
			rl_sex.setBackgroundResource(R.drawable.drawer_female_bg);
			iv_sex.setImageResource(R.drawable.ic_female);
		}
		tv_age.setText(bean.getOriginatorAge());
		
		

		TextView tv_day = holder.findView(convertView, R.id.tv_date);
		TextView tv_place = holder.findView(convertView, R.id.tv_place);
		TextView tv_partner_sex = holder.findView(convertView, R.id.tv_sex);
		TextView tv_read = holder.findView(convertView, R.id.tv_read);
		TextView tv_comment = holder.findView(convertView, R.id.tv_comment);
		View rl_favorite = holder.findView(convertView, R.id.rl_favorite);
		ImageView iv_favorite = holder.findView(convertView, R.id.iv_favorite);
		TextView tv_favorite = holder.findView(convertView, R.id.tv_favorite);
		tv_publish_date.setText(bean.getCreateTime());
		tv_day.setText(bean.getInviteStartTime());
		tv_place.setText(bean.getInvitePlace());
		// A one-character value is wrapped in a fixed prefix and suffix, longer values are shown
		// unchanged, and a null value throws here.
		if (bean.getInviteSex().length() == 1) {
			tv_partner_sex.setText("约" + bean.getInviteSex() + "生");
		} else {
			tv_partner_sex.setText(bean.getInviteSex());
		}
		// String concatenation turns the count into text before setText.
		tv_read.setText(bean.getBrowserNumber()+"");
		tv_comment.setText(bean.getCommentsNumber());
		tv_favorite.setText(bean.getAmountPraiseThis());
		
		// Image level 1 marks an invite the user has already praised; level 0 marks one they have
		// not.
		if (bean.isIfHavePraised()){
			iv_favorite.setImageLevel(1);
		}
		else{
			iv_favorite.setImageLevel(0); 
		}
		tv_desc.setText(bean.getDescription());
		ImageLoadHelper.loadAvatar(iv_head, bean.getOriginatorIcon(), LoadAnimation.NONE);
		// The verified badge shows only for state 2; otherwise it is GONE and takes no space.
		if (bean.getOriginatorState() == 2) {
			iv_approve.setVisibility(View.VISIBLE);
		}
		else{
			iv_approve.setVisibility(View.GONE);
		}
		
		bindImages(holder, convertView, bean);
		iv_head.setOnClickListener(new InviteHeadClickListener(this, bean));
		rl_favorite.setOnClickListener(new InviteFavoriteClickListener(this, position));
		
		return convertView;
	}
	
	// Shows up to three thumbnails; unused slots are hidden
	private void bindImages(DBaseHolderListAdapter<T>.ViewHolder holder, View convertView, InviteBean bean){
		LinearLayout ll_pic = holder.findView(convertView, R.id.ll_pic);
		// ll_pic must hold at least three RelativeLayout children, each with its ImageView at
		// child index 1.
		if (!bean.getImageList().isEmpty()) {
			ll_pic.setVisibility(View.VISIBLE);
			// For example, two images fill slots 0 and 1 and hide slot 2; with five images only
			// the first three appear, yet each thumbnail's listener gets the full list of five.
			for(int i=0;i<3;i++){
				RelativeLayout rl = (RelativeLayout) ll_pic.getChildAt(i);
				ImageView iv = (ImageView) rl.getChildAt(1);
				if(i<bean.getImageList().size()){
					((View)iv.getParent()).setVisibility(View.VISIBLE);
					ImageLoadHelper.loadRoundedImage(iv, bean.getImageList().get(i).getSmallImgUrl());
					setImageClick(iv,bean.getImageList(),i);
				}
				else{
					// The old thumbnail from a recycled row is cleared, and the slot is made
					// INVISIBLE rather than GONE, so it keeps its space and the shown thumbnails
					// keep their places.
					iv.setImageResource(0);
					((View)iv.getParent()).setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// An empty image list hides the whole strip.
			ll_pic.setVisibility(View.GONE);
		}
	}
	
	private void setImageClick(ImageView iv, List<ImageItemBean> imgs, int position) {
		iv.setOnClickListener(new ImagePreviewClickListener(this, imgs, position));
	}



	@Override
	public int getLayoutId() {
		return R.layout.layout_list_invite_item;
	}
}
