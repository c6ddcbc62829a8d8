/*
 * Binds a row of partner avatars from UserBean items, with a verified mark for user state 2. A
 * bean whose vid is "-1" is a placeholder that shows a more-dots icon instead of a loaded avatar.
 */
package com.evtafen.mitu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.ui.views.CircleImageView;

import java.util.List;

/**
 * 同行列表
 *
 * @param <T>
 */
public class UserPartnerListAdapter<T> extends DBaseHolderListAdapter<T> {
    public UserPartnerListAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @SuppressLint("NewApi")
    @Override
    public View bindView(int position, View view, ViewGroup parent,
                         ViewHolder holder) {

        UserBean bean = (UserBean) items.get(position);

        CircleImageView iv_head = holder.findView(view,
                R.id.iv_head);
        ImageView iv_approve = holder.findView(view,
                R.id.iv_approve);

        // Only an exact "-1" vid marks the placeholder, and setting the drawable directly replaces
        // any image a recycled row still held.
        if (bean.getUserVid().equals("-1")) {
            iv_head.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dot_more));
        } else {
            ImageLoadHelper.loadImage(iv_head, bean.getUserIcon());
        }

        iv_approve.setVisibility(bean.getUserState() == 2 ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_partner_item;
    }
}
