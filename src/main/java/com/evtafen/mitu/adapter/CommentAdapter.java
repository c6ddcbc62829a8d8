/*
 * Binds user comments into list rows. For each position it reads a CommentBean and fills name,
 * date, star rating, grade text and content, then loads the avatar. A badge is shown for one user
 * state only, and the avatar is wired to open that user's home screen through
 * CommentAvatarClickListener.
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
import com.evtafen.mitu.beans.CommentBean;

import java.util.List;

public class CommentAdapter<T> extends DBaseHolderListAdapter<T> {

	public CommentAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_comment_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder vh) {

		ImageView headImage = vh.findView(convertView,
				R.id.iv_comment_head);
		ImageView approveImage = vh.findView(convertView,
				R.id.iv_approve);
		TextView nameTextView = vh.findView(convertView,
				R.id.tv_comment_name);
		TextView dateTextView = vh.findView(convertView,
				R.id.tv_comment_date);
		RatingBar ratingTextView = vh.findView(convertView,
				R.id.rb_comment);
		TextView ratingTimeTextView = vh.findView(convertView,
				R.id.tv_comment_rating);
		TextView descTextView = vh.findView(convertView,
				R.id.tv_comment_content);

		// Every element of items must be a CommentBean, or this cast throws ClassCastException.
		CommentBean comment = (CommentBean) this.items.get(position);
		nameTextView.setText(comment.getRelatedUserNickname());
		dateTextView.setText(comment.getCreateTime());
		// The grade arrives as a string and is parsed for the RatingBar, so "4.5" gives four and a
		// half stars; a null grade or a non-numeric one throws here and the row is not bound.
		ratingTextView.setRating(Float.parseFloat(comment.getCommentGrade()));
		ratingTimeTextView.setText(comment.getCommentGrade().concat("分"));
		descTextView.setText(comment.getCommentContent());

		ImageLoadHelper.loadAvatar(headImage, comment.getRelatedUserIcon(),
				ImageLoadHelper.LoadAnimation.NONE);

		// The badge is VISIBLE only when the state equals "2" and GONE for any other value;
		// because rows are reused, the GONE branch is what clears a badge left over from an
		// earlier item. A null state throws.
		approveImage.setVisibility(comment
				.getRelatedUserState().equals("2") ? View.VISIBLE
				: View.GONE);

		// A new listener is set on each bind, so a recycled row's avatar opens the comment it now
		// shows rather than the one it showed before.
		headImage.setOnClickListener(new CommentAvatarClickListener(this, comment));

		return convertView;
	}

}
