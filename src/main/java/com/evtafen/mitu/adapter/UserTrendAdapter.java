/*
 * Binds a user's activity feed. Each row first returns to a reset state with its optional parts
 * hidden, and transactionType then picks which parts to show and fill. Types 1 and 2 show time and
 * place lines with a description; 3 shows a service description; 4, 7 and 8 show raise details
 * with a head-count and trip time; 5 and 6 show a description and trip time. The creation time is
 * always set, with one text colour for types 2, 5, 6 and 8 and another for the rest, and a rounded
 * summary image is loaded.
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
import com.evtafen.mitu.beans.UserTrendBean;

import java.util.List;

public class UserTrendAdapter<T> extends DBaseHolderListAdapter<T> {

	public UserTrendAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_userhome_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder vh) {

		ImageView driverImage = vh.findView(convertView,
				R.id.iv_image);
		TextView typeTimeTextView = vh.findView(convertView,
				R.id.tv_type_time);
		TextView sTitleTextView = vh.findView(convertView,
				R.id.tv_stitle);
		TextView descTextView = vh.findView(convertView,
				R.id.tv_desc);
		TextView inviteAddressTextView = vh.findView(
				convertView, R.id.tv_invite_address);
		TextView raiseDescTextView = vh.findView(convertView,
				R.id.tv_raise_desc);
		TextView serviceDescTextView = vh.findView(convertView,
				R.id.tv_service_desc);

		TextView raisePeoplesTextView = vh.findView(convertView,
				R.id.tv_raise_peoples);

		TextView raiseLaunchTimeTextView = vh.findView(
				convertView, R.id.tv_raise_time);

		// Every optional view, including the container of the trip-time line, is reset before
		// branching because rows are reused; without this a row would keep parts shown for an
		// earlier item's type. A type outside 1 to 8 is left in this reset state with an empty
		// subtitle.
		descTextView.setVisibility(View.GONE);
		raiseDescTextView.setVisibility(View.GONE);
		serviceDescTextView.setVisibility(View.GONE);
		inviteAddressTextView.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the head-count's space in the layout even when it is
		// hidden.
		raisePeoplesTextView.setVisibility(View.INVISIBLE);
		sTitleTextView.setText("");

		((View) raiseLaunchTimeTextView.getParent())
				.setVisibility(View.GONE);

		// Every element of items must be a UserTrendBean, or this cast throws ClassCastException.
		UserTrendBean bean = (UserTrendBean) items.get(position);
		int transactionType = bean.getTransactionType();

		if (transactionType == 1 || transactionType == 2) {
			inviteAddressTextView.setVisibility(View.VISIBLE);
			descTextView.setVisibility(View.VISIBLE);

			descTextView.setText(bean.getDescription());

			// A blank time or place becomes an empty string, so the labels still show with nothing
			// after them.
			sTitleTextView.setText("时间："
					+ (TextUtils.isEmpty(bean.getInviteTime()) ? "" : bean
							.getInviteTime()));
			inviteAddressTextView.setText("地点："
					+ (TextUtils.isEmpty(bean.getViewspotName()) ? "" : bean
							.getViewspotName()));

		} else if (transactionType == 3) {

			serviceDescTextView.setVisibility(View.VISIBLE);

			sTitleTextView.setText(TextUtils.isEmpty(bean.getTitle())?"":bean.getTitle());
			serviceDescTextView.setText(bean.getDescription());

		} else if (transactionType == 4) {

			raiseDescTextView.setVisibility(View.VISIBLE);
			raisePeoplesTextView.setVisibility(View.VISIBLE);

			((View) raiseLaunchTimeTextView.getParent())
					.setVisibility(View.VISIBLE);
			
			sTitleTextView.setText(TextUtils.isEmpty(bean.getTitle())?"":bean.getTitle());

			raiseLaunchTimeTextView.setText("出行时间："
					+ bean.getLaunchDate());
			// Only the literal "0/0", in any letter case, swaps the count for a fixed label; a
			// null amount falls to the else branch and shows "null" after the label.
			if (!TextUtils.isEmpty(bean.getCurrentAmount())
					&& bean.getCurrentAmount()
							.equalsIgnoreCase("0/0")) {
				raisePeoplesTextView.setText("拼主请客");
			} else {
				raisePeoplesTextView.setText("已报名："
						+ bean.getCurrentAmount());
			}
			raiseDescTextView.setText(bean.getDescription());

		}else if (transactionType == 7 || transactionType == 8){
			raiseDescTextView.setVisibility(View.VISIBLE);
			raisePeoplesTextView.setVisibility(View.VISIBLE);
			
			((View) raiseLaunchTimeTextView.getParent())
					.setVisibility(View.VISIBLE);
			
			sTitleTextView.setText(TextUtils.isEmpty(bean.getTitle())?"":bean.getTitle());
			raiseLaunchTimeTextView.setText("出行时间：" + bean.getLaunchDate());
			if (!TextUtils.isEmpty(bean.getCurrentAmount())&&bean.getCurrentAmount().equalsIgnoreCase("0/0")) {
				raisePeoplesTextView.setText("拼主请客");
			} else {
				raisePeoplesTextView.setText("已报名：" + bean.getCurrentAmount());
			}
			raiseDescTextView.setText(bean.getDescription());
		} else if (transactionType == 5 || transactionType == 6) {

			// Types 5 and 6 show the trip-time line but not the head-count, which stays INVISIBLE
			// from the reset.
			descTextView.setVisibility(View.VISIBLE);
			((View) raiseLaunchTimeTextView.getParent())
					.setVisibility(View.VISIBLE);

			sTitleTextView.setText(TextUtils.isEmpty(bean.getTitle())?"":bean.getTitle());
			raiseLaunchTimeTextView.setText("出游时间："
					+ bean.getLaunchDate());
			descTextView.setText(bean.getDescription());

		}
		
		typeTimeTextView.setText(bean.getCreateTime());
		
		
		// One of the two colours is set on every bind, so a reused row never keeps the colour of
		// an earlier item's type.
		if(transactionType == 2 ||transactionType == 5||transactionType == 6||transactionType == 8){
			typeTimeTextView.setTextColor(0xffff8c31);
		} else {
			typeTimeTextView.setTextColor(0xff38b431);
		}
		// Called on every bind with this item's picture, so a reused row asks for the new item's
		// image.
		ImageLoadHelper.loadRoundedImage(driverImage,
				bean.getSummaryPic());

		return convertView;
	}

}
