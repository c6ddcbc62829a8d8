/*
 * Binds nearby posts (InviteBean) into rows showing the originator's avatar, nickname, age and
 * verified mark, plus a cover image, a chip-tagged description and a creation time. Transaction
 * types 2 and 3 are shown as group orders with a title and status tag. Every other type is shown
 * as an invitation with its location, view count and comment count. Tapping the avatar opens the
 * user's home screen through NearbyUserClickListener, which uses toUserBean to copy the originator
 * fields.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

public class NearbyListAdapter<T> extends DBaseHolderListAdapter<T> {

    public NearbyListAdapter(Context context, List<T> items, Handler handler) {
        super(context, items);

    }

    @Override
    public View bindView(int position, View view, ViewGroup parent,
                         DBaseHolderListAdapter<T>.ViewHolder holder) {

        ImageView iv_head = holder.findView(view, R.id.iv_head);
        ImageView iv_approve = holder.findView(view, R.id.iv_approve);
        TextView tv_user_nickname = holder.findView(view, R.id.tv_user_nickname);
        TextView tv_sex_age = holder.findView(view, R.id.tv_sex_age);

        DynamicHeightImageView iv_image = holder.findView(view, R.id.iv_image);
        iv_image.setHeightRatio(0.57);

        TextView tv_pin_title = holder.findView(view, R.id.tv_pin_title);

        MChipsTextView tv_desc = holder.findView(view, R.id.tv_desc);
        TextView tv_createtime = holder.findView(view, R.id.tv_createtime);

        View layout_comment = holder.findView(view, R.id.layout_comment);
        TextView tv_location = holder.findView(view, R.id.tv_location);

        TextView tv_read = holder.findView(view, R.id.tv_read);
        TextView tv_comment = holder.findView(view, R.id.tv_comment);

        // Both optional blocks start hidden so a recycled row does not keep the other branch's
        // layout; the branch below shows the one it uses.
        tv_pin_title.setVisibility(View.GONE);
        layout_comment.setVisibility(View.GONE);


        InviteBean bean = (InviteBean) items.get(position);

        ImageLoadHelper.loadAvatar(iv_head, bean.getOriginatorIcon(), LoadAnimation.NONE);

        // Only originator state 2 shows the verified mark.
        iv_approve.setVisibility(bean.getOriginatorState() == 2 ? View.VISIBLE : View.GONE);

        // The sex/age label is enabled only when the originator sex equals "女"; a null or any
        // other value leaves it disabled.
        tv_sex_age.setEnabled(bean.getOriginatorSex() != null && bean.getOriginatorSex().equals("女"));

        tv_user_nickname.setText(bean.getOriginatorNickname());
        tv_sex_age.setText(bean.getOriginatorAge());
        // A new listener is made on each bind so a recycled view opens the user of its current
        // bean.
        iv_head.setOnClickListener(new NearbyUserClickListener(this, bean));



        // The empty URL stays when an invitation has no images, so loadImage receives "" at the
        // end.
        String imgUrl = "";
        String tag = null;

        if (bean.getTransactionType() == 2 || bean.getTransactionType() == 3) {

            // 拼单
            imgUrl = bean.getSummaryPic();
            tv_pin_title.setVisibility(View.VISIBLE);
            tv_pin_title.setText(bean.getPinTitle());

            // The status text is joined to the price with "、": for example, status "S" with price
            // "25" gives "S、25元", while "0", "0.0" or "0.00" append the free-treat label instead.
            tag = bean.getPinStatusDes();
            if (!TextUtils.isEmpty(bean.getGivenPrice())) {
                if (bean.getGivenPrice().equals("0") || bean.getGivenPrice().equals("0.0") || bean.getGivenPrice().equals("0.00")) {
                    // 免费
                    tag += "、" + "土豪请客";
                } else {
                    tag += "、" + bean.getGivenPrice() + "元";
                }
                // Chip index 1 is colored only when a price string is present.
                tv_desc.setChipColor(1, 0xffffbb03);
            }

        } else {
            // 邀约
            if (!CollectionUtils.isEmpty(bean.getImageList())) {
                // Only the first image's big URL becomes the cover.
                imgUrl = bean.getImageList().get(0).getBigImgUrl();

            }

            layout_comment.setVisibility(View.VISIBLE);

            // For invitations a zero price adds nothing to the tag: tag "T" with price "0.00"
            // stays "T", while "12.5" gives "T、12.5元".
            tag = bean.getTagName();
            if (!TextUtils.isEmpty(bean.getGivenPrice())) {
                if (bean.getGivenPrice().equals("0") || bean.getGivenPrice().equals("0.0") || bean.getGivenPrice().equals("0.00")) {
                    // 免费
                    tag += "";
                } else {
                    tag += "、" + bean.getGivenPrice() + "元";
                }
                tv_desc.setChipColor(1, 0xffffbb03);
            }

            tv_location.setText(bean.getPosition());
            // Hides the location line when the position text is null or empty.
            tv_location.setVisibility(TextUtils.isEmpty(bean.getPosition()) ? View.GONE : View.VISIBLE);
            tv_read.setText("浏览" + bean.getBrowserNumber());
            tv_comment.setText("评论" + bean.getCommentsNumber());
        }

        tv_createtime.setText(bean.getCreateTime());
        tv_desc.setChipsText(tag, bean.getDescription(), R.dimen.chips_margin);

        ImageLoadHelper.loadImage(iv_image, imgUrl);


        return view;
    }

    /**
     * Copies the originator fields into a UserBean. Type is parsed before sex, so a bad type also
     * skips sex; sex "男" gives 1 and any other value 2.
     */
    public static UserBean toUserBean(InviteBean bean) {

        UserBean u = new UserBean();
        u.setUserVid(bean.getOriginatorVid());
        u.setUserIcon(bean.getOriginatorIcon());
        u.setUserState(bean.getOriginatorState());
        u.setUserAge(bean.getOriginatorAge());
        u.setUserNickname(bean.getOriginatorNickname());

        // If parseInt throws, for example on a null or non-numeric type, type and sex stay unset,
        // but the fields copied above are kept.
        try {

            u.setUserType(Integer.parseInt(bean.getOriginatorType()));
            u.setUserSex("男".equals(bean.getOriginatorSex()) ? 1 : 2);

        } catch (Exception e) {

        }

        return u;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_nearby_item;
    }
}
