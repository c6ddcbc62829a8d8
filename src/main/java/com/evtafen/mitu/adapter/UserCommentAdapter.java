/*
 * Lists a user's comments, each with a rounded summary image, transaction title, date, text and
 * grade, which is shown both as a rating bar and as a number followed by 分.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.UserCommentItemBean;

import java.util.List;

public class UserCommentAdapter<T> extends DBaseHolderListAdapter<T> {

	public UserCommentAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_usercomment_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {

		ImageView iv = holder.findView(convertView, R.id.iv_image);
		TextView tvTitle = holder.findView(convertView, R.id.tv_title);
		TextView tvDate = holder.findView(convertView, R.id.tv_date);
		TextView tvContent = holder.findView(convertView, R.id.tv_content);
		RatingBar ratingBar = holder.findView(convertView, R.id.ratingBar);
		TextView tvPingjia = holder.findView(convertView, R.id.tv_pingjia);
		
		// Every item must be a UserCommentItemBean or this cast throws ClassCastException.
		UserCommentItemBean bean = (UserCommentItemBean) items.get(position);
		tvTitle.setText(bean.getTransactionTitle());
		tvContent.setText(bean.getCommentContent()); 
		// The grade is turned into text and parsed back, so 4 becomes 4.0f; a value whose text is
		// not a number throws NumberFormatException.
		ratingBar.setRating(Float.parseFloat(""+bean.getCommentGrade()));
		tvPingjia.setText(bean.getCommentGrade()+"分");
		tvDate.setText(bean.getCreateTime());
		ImageLoadHelper.loadRoundedImage(iv, bean.getSummaryPic());
		return convertView;
	}

}
