/*
 * Binds group-order posts (InviteBean) into cards. Each card shows a cover image, the originator's
 * avatar, nickname and verified mark, a title prefixed with the status chip, the description, the
 * launch date, the member limit and the applicant count. The price area shows the average cost
 * when it parses above zero, and tv_landholder otherwise. Tapping the avatar opens the
 * originator's home screen through VisitUserClickListener.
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
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.ui.views.CircleImageView;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

/**
 * 看看
 *
 */
public class VisitListAdapter<T> extends DBaseHolderListAdapter<T> {

    public VisitListAdapter(Context context, List<T> items) {
        super(context, items);

    }

    @Override
    public View bindView(int position, View view, ViewGroup parent,
                         DBaseHolderListAdapter<T>.ViewHolder holder) {

        DynamicHeightImageView iv_image = holder.findView(view, R.id.iv_image);
        iv_image.setHeightRatio(0.469);

        CircleImageView iv_user_head = holder.findView(view, R.id.iv_user_head);
        ImageView iv_approve = holder.findView(view, R.id.iv_approve);

        TextView tv_price = holder.findView(view, R.id.tv_price);
        TextView tv_user_nickname = holder.findView(view, R.id.tv_user_nickname);
        MChipsTextView tv_title = holder.findView(view, R.id.tv_title);
        TextView tv_desc = holder.findView(view, R.id.tv_desc);

        TextView tv_date = holder.findView(view, R.id.tv_date);
        TextView tv_pin_num = holder.findView(view, R.id.tv_pin_num);
        TextView tv_apply_num = holder.findView(view, R.id.tv_apply_num);

        TextView tv_hint_price = holder.findView(view, R.id.tv_hint_price);
        TextView tv_landholder = holder.findView(view, R.id.tv_landholder);

        InviteBean bean = (InviteBean) items.get(position);

        // Average cost "30" shows "¥ 30" and hides tv_landholder, while "0", "0.00" or an empty
        // value show tv_landholder instead; a non-numeric value makes parseDouble throw.
        if (!TextUtils.isEmpty(bean.getPinAverageCost()) && Double.parseDouble(bean.getPinAverageCost()) > 0) {
            tv_hint_price.setVisibility(View.VISIBLE);
            tv_price.setVisibility(View.VISIBLE);
            tv_landholder.setVisibility(View.GONE);
            tv_price.setText("¥ " + bean.getPinAverageCost());
        } else {
            tv_hint_price.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            tv_landholder.setVisibility(View.VISIBLE);
        }

        // The border takes the male color for sex "男" and the female color for any other value,
        // including null.
        iv_user_head.setBorderColor(context.getResources().getColor("男".equals(bean.getOriginatorSex()) ? R.color.color_male_bg : R.color.color_female_bg));
        tv_user_nickname.setText(bean.getOriginatorNickname());
        tv_desc.setText(bean.getDescription());

        tv_title.setChipsText(bean.getPinStatusDes(), bean.getPinTitle());

        tv_date.setText(bean.getLaunchDate());
        tv_pin_num.setText(bean.getPinNumberLimit());
        tv_apply_num.setText(bean.getApplyforNumber());

        // Only originator state 2 shows the verified mark.
        iv_approve.setVisibility(bean.getOriginatorState() == 2 ? View.VISIBLE : View.GONE);

        ImageLoadHelper.loadImage(iv_image, bean.getSummaryPic());
        ImageLoadHelper.loadAvatar(iv_user_head, bean.getOriginatorIcon(), LoadAnimation.NONE);


        // A new listener on each bind carries this row's bean, so recycled views open the right
        // originator.
        iv_user_head.setOnClickListener(new VisitUserClickListener(this, bean));

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_visit_item;
    }
}
