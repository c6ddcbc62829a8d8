/*
 * Binds invite comment rows with an avatar, an approval badge, a date, and a text line whose user
 * names are highlighted through CommonUtils.highlightText. The names and colours passed to the
 * highlighter go in two parallel instance lists that are cleared and refilled on each bind.
 * Binding therefore must stay on one thread. Avatar clicks go to an InviteCommentClickListener for
 * the commenter.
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
import com.evtafen.mitu.beans.InviteCommentBean;
import com.evtafen.mitu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteCommentAdapter<T> extends DBaseHolderListAdapter<T> {

	public InviteCommentAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_invite_comments_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {

		ImageView ivCommentHead = viewHolder.findView(convertView, R.id.iv_comment_head);
		ImageView ivAprv = viewHolder.findView(convertView, R.id.iv_approve);
		TextView tvDate = viewHolder.findView(convertView, R.id.tv_comment_date);
		final TextView tvDesc = viewHolder.findView(convertView, R.id.tv_comment_desc);
		
		// The lists are shared fields, so clearing them here keeps names from the previous row
		// from being highlighted in this one.
		relatedNames.clear();
		relatedColors.clear();
		final InviteCommentBean commentBean = (InviteCommentBean) items.get(position);
		// The badge is visible only when the related user's state is the string "2".
		if (!TextUtils.isEmpty(commentBean.getRelatedUserState()) && commentBean.getRelatedUserState().equals("2"))
			ivAprv.setVisibility(View.VISIBLE);
		else
			ivAprv.setVisibility(View.GONE);
		ImageLoadHelper.loadAvatar(ivCommentHead, commentBean.getRelatedUserIcon(), LoadAnimation.NONE);
		ivCommentHead.setOnClickListener(new InviteCommentClickListener(this, commentBean));
		try {
			String showName = commentBean.getRelatedUserNickname();
			// For a reply, the text reads "A回复B：content", and A and B get different colours. For
			// example, A replying "hi" to B gives "A回复B：hi".
			if (!TextUtils.isEmpty(commentBean.getRepliedUserNickname())) {
				showName += "回复" + commentBean.getRepliedUserNickname() + "：";
				relatedNames.add(commentBean.getRelatedUserNickname());
				relatedColors.add(R.color.colorPrimary);
				relatedNames.add(commentBean.getRepliedUserNickname());
				relatedColors.add(R.color.light_gray_line);
			} else {
				showName +=  "：";
				// Without a reply target, the name plus the full-width colon is added as one
				// highlighted span, matching how it appears in the text.
				relatedNames.add(commentBean.getRelatedUserNickname() + "：");
				relatedColors.add(R.color.colorPrimary);
			}
			showName += commentBean.getCommentContent();
			tvDesc.setText(CommonUtils.highlightText(context, showName, relatedNames, relatedColors));
		} catch(Exception e) {
			e.printStackTrace();
		}
		tvDate.setText(commentBean.getCreateTime());
		
		return convertView;
		
	}
	
	/**
	 * Names and colour resource ids are parallel lists, matched by index: the colour at i applies
	 * to the name at i.
	 */
	private final List<String> relatedNames = new ArrayList<String>();
	private final List<Integer> relatedColors = new ArrayList<Integer>();
	

}
