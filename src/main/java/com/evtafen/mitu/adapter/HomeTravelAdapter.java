/*
 * Binds home-feed rows that each render one of three layouts held in the same view, picked by the
 * bean's numeric transaction type: merchant (3), invite (4), or route (anything else). Because
 * views are recycled, every bind first hides all three sections and then shows only the one that
 * applies. Invite rows also attach a HomeTravelClickListener to the avatar. convertToUserBean
 * turns the originator fields into a UserBean for that listener.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.HomeTravelBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

public class HomeTravelAdapter<T> extends DBaseHolderListAdapter<T> {
	
	public HomeTravelAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_home_travel_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {
		
		DynamicHeightImageView dhImageView = viewHolder.findView(convertView, R.id.iv_image);
		// Every row uses the same image height ratio of 0.57 of the width, unlike the grid
		// adapters, which vary it by position.
		dhImageView.setHeightRatio(0.57);
		
		// 行程
		View routeContent = viewHolder.findView(convertView, R.id.rl_route_content);
		TextView routeTagText = viewHolder.findView(convertView, R.id.tv_route_tag);
		TextView routePrice = viewHolder.findView(convertView, R.id.tv_route_price);
		// These resets are required because convertView may come from a row of another type.
		// Without them, views from an earlier merchant or invite row would stay visible.
		routeContent.setVisibility(View.GONE);
		routeTagText.setVisibility(View.GONE);
		routePrice.setVisibility(View.GONE);
		

		// 商家
		MChipsTextView mChipsTextView = viewHolder.findView(convertView, R.id.mtv_merchant_tag);
		TextView tm_event_price = viewHolder.findView(convertView, R.id.tv_merchant_price);
		TextView tm_event_location = viewHolder.findView(convertView, R.id.tv_merchant_address);
		mChipsTextView.setVisibility(View.GONE);
		tm_event_price.setVisibility(View.GONE);
		tm_event_location.setVisibility(View.GONE);
		
		// 邀请
		View inviteContent = viewHolder.findView(convertView, R.id.rly_invite_content);
		inviteContent.setVisibility(View.GONE);
		
		HomeTravelBean data = (HomeTravelBean) items.get(position);
		// Integer.parseInt throws NumberFormatException if the transaction type is null or not
		// numeric, which fails the whole bind.
		int type = Integer.parseInt(data.getTransactionType());
		switch(type) {
		case 3: //商家
			ImageLoadHelper.loadImage(dhImageView, data.getSummaryPic());
			tm_event_price.setVisibility(View.VISIBLE);
			tm_event_location.setVisibility(View.VISIBLE);
			mChipsTextView.setVisibility(View.VISIBLE);

			tm_event_price.setText("¥" + data.getPrice());
			tm_event_location.setText(data.getPosition());
			mChipsTextView.setChipsText(data.getServiceType(), data.getTitle());
			break;
		case 4: // 邀请
			// Invite rows show only the first image's big URL. With an empty or missing list, the
			// image view keeps whatever it held before.
			if(!CollectionUtils.isEmpty(data.getImageList()))
				ImageLoadHelper.loadImage(dhImageView, data.getImageList().get(0).getBigImgUrl());
			inviteContent.setVisibility(View.VISIBLE);
			ImageView head = viewHolder.findView(convertView, R.id.iv_head);
			ImageView approve = viewHolder.findView(convertView, R.id.iv_approve);
			TextView nickname = viewHolder.findView(convertView, R.id.tv_user_nickname);
			TextView sexAge = viewHolder.findView(convertView, R.id.tv_sex_age);
			MChipsTextView desc = viewHolder.findView(convertView, R.id.tv_desc);
			TextView createtime = viewHolder.findView(convertView, R.id.tv_createtime);
			TextView location = viewHolder.findView(convertView, R.id.tv_location);
			TextView read = viewHolder.findView(convertView, R.id.tv_read);
			TextView comment = viewHolder.findView(convertView, R.id.tv_comment);
			
			// 设置用户相关属性
			ImageLoadHelper.loadAvatar(head, data.getOriginatorIcon(), LoadAnimation.NONE);
			// An originator state of 2 shows the approval badge.
			approve.setVisibility(data.getOriginatorState() == 2 ? View.VISIBLE : View.GONE);
			// The enabled flag marks the sex, presumably through a state drawable or colour in the
			// layout: enabled when the sex is "女", disabled for any other value or null.
			sexAge.setEnabled(data.getOriginatorSex() != null && data.getOriginatorSex().equals("女"));
			nickname.setText(data.getOriginatorNickname());
			sexAge.setText(data.getOriginatorAge());
			head.setOnClickListener(new HomeTravelClickListener(this, data));
			
			// 设置标签属性
			String originTag = data.getTagName();
			// The price is appended to the tag only when it is non-empty and not one of the zero
			// forms "0", "0.0" or "0.00". For example, tag "A" with price "30" gives "A、30元",
			// while price "0.00" leaves "A" unchanged.
			if (!TextUtils.isEmpty(data.getPrice())) {
				if (data.getPrice().equals("0") || data.getPrice().equals("0.0")
						|| data.getPrice().equals("0.00")) {
					originTag = String.valueOf(originTag);
				} else {
					originTag = originTag + "、" + data.getPrice() + "元";
				}
				// The chip colour for index 1 is set only when a price string exists.
				desc.setChipColor(1, 0xFFFFBB03);
			}
			location.setText(data.getPosition());
			location.setVisibility(TextUtils.isEmpty(data.getPosition()) ? View.GONE
					: View.VISIBLE);
			read.setText("浏览" + data.getBrowserNumber());
			comment.setText("评论" + data.getCommentsNumber());
			createtime.setText(data.getCreateTime());
			
			// The combined tag becomes the chip and the description follows it, spaced by the
			// chips_margin dimension.
			desc.setChipsText(originTag, data.getDescription(), R.dimen.chips_margin);
			break;
		// Any type other than 3 or 4 lands here.
		default: // 行程
			ImageLoadHelper.loadImage(dhImageView, data.getSummaryPic());
			routeContent.setVisibility(View.VISIBLE);
			routePrice.setVisibility(View.VISIBLE);
			// The tag view was hidden above, so rows without a tag name keep it hidden.
			if (!TextUtils.isEmpty(data.getTagName())) {
				routeTagText.setVisibility(View.VISIBLE);
				routeTagText.setText(data.getTagName());
			}
			TextView routeTitle = viewHolder.findView(convertView, R.id.tv_route_title);
			TextView routeDesc = viewHolder.findView(convertView, R.id.tv_route_desc);
			routeTitle.setText(data.getTitle());
			routeDesc.setText(data.getDescription());
			routePrice.setText("¥" + data.getPrice());
			break;
		}
		
		return convertView;
	}
	
	/**
	 * 将这个悲剧的HomeTravelBean转成用户bean
	 */
	public static UserBean convertToUserBean(HomeTravelBean bean) {
		UserBean user = new UserBean();
		user.setUserVid(bean.getOriginatorVid());
		user.setUserIcon(bean.getOriginatorIcon());
		user.setUserState(bean.getOriginatorState());
		user.setUserAge(bean.getOriginatorAge());
		user.setUserNickname(bean.getOriginatorNickname());
		// Sex comes as "男" or "女": 男 gives 1, any other value 2.
		user.setUserSex("男".equals(bean.getOriginatorSex()) ? 1 : 2);
		return user;
	}
	
}
