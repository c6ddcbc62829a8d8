/*
 * Binds the partner rows (RelateBean) of a group order, showing avatar, verified mark, nickname,
 * sex badge and age, with extra controls chosen by mode. Mode 1 shows a checkbox whose checked
 * state mirrors selectedIds, which toggleSelection edits within maxSelectCount. Modes 6, 9 and 10
 * show a pay/message bar whose clicks are sent to the shared handler. Click listeners are rebuilt
 * on each bind, so they carry the current row's bean or position.
 */
package com.evtafen.mitu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.ui.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同行列表
 *
 * @param <T>
 */
public class PinPartnerAdapter<T> extends DBaseHolderListAdapter<T> {
    /**
     * Shared by ApplyPayClickListener, which sends the parsed apply id as what, and
     * ApplyMessageClickListener, which sends the negated row position.
     */
    Handler handler;
    // 1，选择 0，普通
    private int mode;
    // 选中id
    private List<String> selectedIds = new ArrayList<String>();
    // 最大同行人数.-1，为无限制
    private int maxSelectCount = -1;

    public PinPartnerAdapter(Context context, List<T> items, int mode, Handler handler) {
        super(context, items);

        this.mode = mode;
        this.handler = handler;
    }

    public PinPartnerAdapter(Context context, List<T> items, Handler handler) {
        this(context, items, 0, handler);
    }

    @SuppressLint("NewApi")
    @Override
    public View bindView(int position, View view, ViewGroup parent,
                         ViewHolder holder) {

        RelateBean bean = (RelateBean) items.get(position);

        CircleImageView iv_head = holder.findView(view,
                R.id.iv_head);
        ImageView iv_approve = holder.findView(view,
                R.id.iv_approve);
        TextView tv_user_nickname = holder.findView(view,
                R.id.tv_user_nickname);
        View ll_sex = holder.findView(view, R.id.ll_sex);
        ImageView iv_sex = holder.findView(view, R.id.iv_sex);
        TextView tv_age = holder.findView(view, R.id.tv_age);

        CheckBox cb_check = holder.findView(view, R.id.cb_check);

        View ll_pay = holder.findView(view, R.id.ll_pay);
        Button btn_pay = holder.findView(view, R.id.btn_pay);
        Button btn_msg = holder.findView(view, R.id.btn_msg);

        // Mode 0 hides both the checkbox and the pay bar.
        if (mode == 0) {

            cb_check.setVisibility(View.GONE);
            ll_pay.setVisibility(View.GONE);

        } else if (1 == mode) {

            cb_check.setVisibility(View.VISIBLE);
            // Checked state is recomputed from selectedIds on every bind, so the refresh in
            // toggleSelection updates every visible checkbox.
            cb_check.setChecked(selectedIds.contains(bean.getApplyId()));

        } else if (6 == mode || 9 == mode || 10 == mode) {

            ll_pay.setVisibility(View.VISIBLE);

            // Modes 9 and 10 show only the message button, while mode 6 shows the pay button as
            // well.
            btn_pay.setVisibility(mode == 9 || mode == 10 ? View.GONE : View.VISIBLE);

            // With no user logged in, the message button's visibility is left unchanged; otherwise
            // it is hidden on the current user's own row.
            if (UserCache.isLoggedIn()) {
                btn_msg.setVisibility(UserCache.getCurrentUser().getUserVid().equals(bean.getRelatedUserVid()) ? View.GONE : View.VISIBLE);
            }

            if (6 == mode) {
                // Apply status 1 and 3 give a disabled button and 2 an enabled one. Other statuses
                // give a disabled button with no text.
                switch (bean.getApplyStatus()) {
                    case 1:
                        btn_pay.setText("未支付");
                        btn_pay.setEnabled(false);
                        break;
                    case 2:
                        btn_pay.setText("去支付");
                        btn_pay.setEnabled(true);
                        break;
                    case 3:
                        btn_pay.setText("已支付");
                        btn_pay.setEnabled(false);
                        break;
                    default:
                        btn_pay.setText("");
                        btn_pay.setEnabled(false);
                        break;
                }

                // Only mode 6 wires the pay button, and its message carries the apply id.
                btn_pay.setOnClickListener(new ApplyPayClickListener(this, bean));
            }
            // Negates the position, so row 3 sends what = -3 and row 0 sends 0.
            btn_msg.setOnClickListener(new ApplyMessageClickListener(this, -position));

        }

        tv_user_nickname.setText(bean.getRelatedUserNickname());
        // The related user state is a string here, and only "2" shows the verified mark.
        iv_approve.setVisibility(bean.getRelatedUserState().equals("2") ? View.VISIBLE : View.GONE);

        // Sex "1" gets the male badge; any other value, including null, gets the female badge.
        if ("1".equals(bean.getRelatedUserSex())) {

            ll_sex.setBackgroundResource(R.drawable.drawer_male_bg);
            iv_sex.setImageResource(R.drawable.ic_male);

        } else {
            ll_sex.setBackgroundResource(R.drawable.drawer_female_bg);
            iv_sex.setImageResource(R.drawable.ic_female);
        }

        tv_age.setText(bean.getRelatedUserAge());
        iv_head.setOnClickListener(new PinUserClickListener(this, bean));

        ImageLoadHelper.loadAvatar(iv_head, bean.getRelatedUserIcon(), LoadAnimation.NONE);

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_pin_partner_item;
    }

    /**
     * Adds the id when it is absent, unless the list already holds exactly maxSelectCount ids, and
     * removes it when present. With the default of -1 the size check never matches, so selection
     * is unlimited. For example, with a maximum of 2 and a and b selected, toggling c returns
     * without a refresh, while toggling a removes it.
     */
    public void toggleSelection(String id) {
        if (!selectedIds.contains(id)) {
            if (selectedIds.size() == maxSelectCount) {
                return;
            }
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so a caller's changes show in the checkboxes on the next bind.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    /**
     * -1 means no limit; toggleSelection compares the selection size to this value for equality
     * only.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Takes effect when rows next bind; rows already shown keep their old controls until
     * notifyDataSetChanged runs.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
