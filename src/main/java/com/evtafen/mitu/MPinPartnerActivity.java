/*
 * Shows the applicants of one group-buy invite and, depending on ApplyStatus, lets the organiser
 * pick partners, cancel the invite or pay. Work runs as numbered tasks: newTask(id) leads to
 * onTaskStart, then onTaskLoading builds and sends the matching ApiRequest, then onTaskFinish
 * handles the ApiResult. Task 256 loads the list and fills the applicant header and adapter
 * through showPartners. Task 262 submits the selected applyIds, 288 cancels the invite, and 280
 * fetches order info and opens MOrderPayActivity. Pay steps are posted to the handler as messages
 * whose what is the applicant's applyId, and a successful cancel or payment ends the screen with
 * RESULT_OK.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.PinPartnerAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.PinPartnerPageBean;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要结拼 ApplyStatus is 1
 * 已报名 ApplyStatus is 0
 */
public class MPinPartnerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView headImage, sexImage, approveImage;
    private TextView nicknameView, ageView;
    private View sexLayout, buttonLayout;
    private Button completeButton;
    private ListView partnerList;

    /**
     * Holds the selection state (selected ids and the maximum count); it shares the partners list
     * below and is given the handler.
     */
    private PinPartnerAdapter<RelateBean> partnerAdapter;

    /**
     * Backing list handed to the adapter in initData; showPartners refills it in place with clear
     * then addAll, so the adapter keeps the same list instance.
     */
    List<RelateBean> partners = new ArrayList<>();
    private String inviteId;
    /**
     * 0 when the extra is missing; 1 enables picking partners and cancelling; 6, 9 and 10 show the
     * pay section and make task 256 send confirmStatus 2.
     */
    private int applyStatus;

    private MessageDialog dialog = null;
    /**
     * Sent as task 280's applyId when applyStatus is not 1 or no applicant was found; at its start
     * value it goes out as "-1".
     */
    int selectedApplyId = -1;

    /**
     * Filled from the page on task 256; it is both the adapter's selection cap and the minimum
     * selection that enables the complete button.
     */
    private int needPickNumber;
    /**
     * Chooses the complete button's label in showPartners and, after task 262 succeeds, whether to
     * show the notice dialog or go straight to payment.
     */
    private boolean ifNeedPay;
    /**
     * Set once a pick was submitted without payment; from then on the dialog's button2 closes the
     * screen instead of cancelling the invite.
     */
    private boolean submitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainerView(R.layout.act_pin_partner);

        // applyStatus and buttonLayout are read right after setContainerView, so initData and
        // initView must have filled them by then; otherwise the status is still 0 and the view is
        // null.
        if (this.applyStatus == 0) {
            setMTitle("已报名");
        } else {
            setMTitle("参拼人员");
        }

        // Status 1 overrides the title set just above and adds the cancel action to the top bar.
        if (this.applyStatus == 1) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            setMTitle("我要结拼");
            setRightText("取消拼团", R.color.white);
        }
    }

    @Override
    protected void initData() {
        this.inviteId = getIntent().getStringExtra("InviteId");
        this.applyStatus = getIntent().getIntExtra("ApplyStatus", 0);

        // Without an InviteId the screen closes and no adapter is built.
        if (TextUtils.isEmpty(this.inviteId)) {
            finish();
        } else {
            // handler is a field initializer, so it already exists when the adapter is created
            // here.
            this.partnerAdapter = new PinPartnerAdapter<>(context, partners, this.applyStatus, handler);
        }
    }

    @Override
    protected void initView() {
        this.headImage = getViewById(R.id.iv_head);
        this.approveImage = getViewById(R.id.iv_approve);
        this.nicknameView = getViewById(R.id.tv_user_nickname);
        this.sexLayout = getViewById(R.id.rl_sex);
        this.sexImage = getViewById(R.id.iv_sex);
        this.ageView = getViewById(R.id.tv_age);
        this.completeButton = getViewById(R.id.btn_complete);

        this.partnerList = getViewById(R.id.lv_partner);
        this.partnerList.setAdapter(this.partnerAdapter);
        this.partnerList.setOnItemClickListener(this);
        this.buttonLayout = getViewById(R.id.ll_btn);

        // The same statuses 6, 9 and 10 make task 256 send confirmStatus 2.
        if (this.applyStatus == 6 || 9 == applyStatus || 10 == applyStatus) {
            getViewById(R.id.ll_pay).setVisibility(View.VISIBLE);
        }

        // One dialog serves both the cancel confirmation and, after a payment-free submit, the
        // success notice; both buttons report to onClick, which tells them apart by view id.
        dialog = MessageDialog.create(context);
        dialog.setPositiveButton("取消");
        dialog.setNegativeButton("确定");
        dialog.setPositiveButtonListener(this);
        dialog.setNegativeButtonListener(this);
        dialog.setDialogTitle("取消拼团");
        dialog.setMessage("确定要取消拼团吗?");
        // Starts loading the partner list.
        newTask(256);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        Object data = null;

        if (taskId == 256) {
            // Each request object is reused on every run, so its parameters are cleared first to
            // drop values from the previous call.
            this.partnerRequest.clearParams();
            this.partnerRequest.addParam("confirmStatus", applyStatus == 6 || applyStatus == 9 || applyStatus == 10 ? "2" : "0");
            this.partnerRequest.addParam("inviteId", this.inviteId);
            data = request(this.partnerRequest);
        } else if (taskId == 288) {
            this.quitRequest.clearParams();
            this.quitRequest.addParam("inviteId", this.inviteId);
            data = request(this.quitRequest);
        } else if (taskId == 262) {
            this.submitRequest.clearParams();

            // Joins the selected applyIds with commas, e.g. ids 5 and 8 become "5,8"; with nothing
            // selected, applyIds is sent as an empty string.
            StringBuffer sb = new StringBuffer();
            int size = partnerAdapter.getSelectedIds().size();
            for (int i = 0; i < size; i++) {
                sb.append(partnerAdapter.getSelectedIds().get(i));
                if (i < size - 1) {
                    sb.append(",");
                }
            }

            this.submitRequest.addParam("inviteId", this.inviteId);
            this.submitRequest.addParam("applyIds", sb.toString());

            data = request(this.submitRequest);
        } else if (taskId == 280) {
            this.orderRequest.clearParams();
            // The organiser (status 1) pays for their own application when one was found in the
            // list; every other case uses selectedApplyId.
            if (applyStatus == 1 && applicant != null) {
                this.orderRequest.addParam("applyId", applicant.getApplyId());// 用户的id
            } else {
                this.orderRequest.addParam("applyId", selectedApplyId + "");// 用户的id
            }
            data = request(this.orderRequest);
        } else {
            data = super.onTaskLoading(taskId);
        }
        return data;
    }

    @Override
    public void onTaskFinish(int taskId, Object data) {
        super.onTaskFinish(taskId, data);

        // A failed result only shows its error toast; no task-specific state changes.
        ApiResult result = new ApiResult(data);
        if (!result.isOk()) {
            ToastUtil.showLongToast(result.getErrorMessage());
            return;
        }

        if (taskId == 256) {// 拼团
            PinPartnerPageBean pageBean = result.getPinPartnerPage();

            // An empty list returns before needPickNumber, ifNeedPay and the button label are
            // updated, so the header and list stay as they were.
            if (pageBean == null || CollectionUtils.isEmpty(pageBean.getPinApplyList())) {
                return;
            }

            needPickNumber = pageBean.getNeedPickNumber();
            partnerAdapter.setMaxSelectCount(needPickNumber);

            ifNeedPay = pageBean.isIfNeedPay();
            showPartners(pageBean.getPinApplyList());
        } else if (taskId == 288) {// 取消拼团请求
            ToastUtil.showLongToast(result.getBodyString("msg"));
            // RESULT_OK tells the caller the invite state changed.
            setResult(RESULT_OK);
            finish();
        } else if (taskId == 262) {// 提交拼团记录
            if (!ifNeedPay) {
                this.submitted = true;
                // Turns the cancel dialog into a notice; its remaining button now finishes the
                // screen because submitted is true.
                dialog.setPositiveButton(null);
                dialog.setDialogTitle("温馨提示");
                dialog.setMessage("结拼信息提交成功,客服人员与商家确认后,会通知您付款,请保持手机畅通");
                dialog.show();
            } else {
                // When payment is required, the applicant's applyId is posted to the handler after
                // 500 ms, the same message the pay button sends without delay.
                handler.sendEmptyMessageDelayed(Integer.parseInt(applicant.getApplyId()), 500);
            }
        } else if (taskId == 280) {
            RaiseOrderInfoBean bean = result.getRaiseOrderInfo("travelRaiseOrderInfo");
            raiseOrderInfo = bean;
            if (bean != null) {
                openOrderPay();
            }
        }
    }

    /**
     * The list entry whose ApplyUserType is "1"; if several match, the last one wins. The header,
     * the pay and message buttons and task 280 all read it.
     */
    RelateBean applicant;

    /**
     * partners here is the list taken from the page; it is edited in place and then copied into
     * the field of the same name.
     */
    private void showPartners(List<RelateBean> partners) {
        if(ifNeedPay){
            completeButton.setText("结拼并支付");
        }else{
            completeButton.setText("结拼");
        }
        int size = partners.size();
        for (int i = 0; i < size; i++) {
            RelateBean bean = partners.get(i);

            // The applicant entry is taken out and the loop goes on, so every other entry is
            // checked against confirmStatus.
            if (bean.getApplyUserType().equals("1")) {
                this.applicant = bean;
                // Removing by object shifts later entries left, so i and size step back to revisit
                // this slot; e.g. [A(applicant), B, C] becomes [B, C] and the next pass reads B at
                // index 0.
                partners.remove(bean);
                i--;
                size--;
                continue;
            }

            // With status 6, entries whose confirmStatus is 1 are dropped from the shown list.
            if (applyStatus == 6 && bean.getConfirmStatus() == 1) {
                partners.remove(bean);
                i--;
                size--;
            }
        }

        if (this.applicant != null) {
            ImageLoadHelper.loadAvatar(this.headImage,
                    this.applicant.getRelatedUserIcon(),
                    ImageLoadHelper.LoadAnimation.NONE);
            this.nicknameView.setText(this.applicant.getRelatedUserNickname());
            // The approve badge shows only when the applicant's state is "2".
            this.approveImage.setVisibility(this.applicant.getRelatedUserState().equals("2") ? View.VISIBLE : View.GONE);

            // Any sex value other than "1" gets the female style.
            if ("1".equals(this.applicant.getRelatedUserSex())) {
                this.sexLayout.setBackgroundResource(R.drawable.drawer_male_bg);
                this.sexImage.setImageResource(R.drawable.ic_male);
            } else {
                this.sexLayout.setBackgroundResource(R.drawable.drawer_female_bg);
                this.sexImage.setImageResource(R.drawable.ic_female);
            }

            this.ageView.setText(this.applicant.getRelatedUserAge());

            this.headImage.setOnClickListener(new PinPartnerUserClickListener(this));
            // Only status 6 shows the pay button; its label follows the applicant's own
            // ApplyStatus, and values other than 1, 2 or 3 keep the layout's label and enabled
            // state.
            if (applyStatus == 6) {
                Button payBtn = getViewById(R.id.btn_pay);
                payBtn.setVisibility(View.VISIBLE);

                switch (this.applicant.getApplyStatus()) {
                    case 1:
                        payBtn.setText("未支付");
                        payBtn.setEnabled(false);
                        break;
                    case 2:
                        payBtn.setText("去支付");
                        payBtn.setEnabled(true);
                        break;
                    case 3:
                        payBtn.setText("已支付");
                        payBtn.setEnabled(false);
                        break;
                }
            }

            // Statuses 9 and 10 hide the pay button even though ll_pay is shown for them.
            if (applyStatus == 9 || applyStatus == 10) {
                getViewById(R.id.btn_pay).setVisibility(View.GONE);
            }

            // The chat button is hidden when the logged-in user is the applicant; when no one is
            // logged in, it keeps its layout visibility.
            if (UserCache.isLoggedIn()) {
                getViewById(R.id.btn_msg).setVisibility(UserCache.getCurrentUser().getUserVid().equals(
                        this.applicant.getRelatedUserVid()) ? View.GONE : View.VISIBLE);
            }
        }

        this.partners.clear();
        this.partners.addAll(partners);
        this.partnerAdapter.notifyDataSetChanged();

        // The customer hint follows the filtered list, so it hides when only the applicant was
        // returned.
        getViewById(R.id.tv_customer).setVisibility(partners.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking works only in status 1; the button enables once at least needPickNumber ids are
        // selected, e.g. with needPickNumber 2 the second pick enables it.
        if (this.applyStatus == 1) {
            this.partnerAdapter.toggleSelection(partners.get(position).getApplyId());
            this.completeButton.setEnabled(this.partnerAdapter.getSelectedIds().size() >= needPickNumber);
        }
    }

    /**
     * 顶栏点击
     */
    @Override
    public void onRightClick(View v) {
        // 取消拼团
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                newTask(262);
                break;
            case R.id.button1:
                dialog.dismiss();
                break;
            case R.id.button2:// 确认取消拼团
                // After a payment-free submit this button only closes the screen; before that it
                // dismisses the dialog and cancels the invite through task 288.
                if (submitted) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    dialog.dismiss();
                    newTask(288);
                }
                break;
            case R.id.btn_pay:
                // Same message as the delayed post after task 262, sent at once.
                handler.sendEmptyMessage(Integer.parseInt(applicant.getApplyId()));
                break;
            case R.id.btn_msg:
                openChat(new UserBean(applicant.getRelatedUserVid(),
                        applicant.getRelatedUserChatId(),
                        applicant.getRelatedUserNickname()));
                break;
        }

    }

    private void openOrderPay() {
        Intent intent = new Intent(context, MOrderPayActivity.class);
        intent.putExtra("RaiseOrderInfoBean", this.raiseOrderInfo);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private RaiseOrderInfoBean raiseOrderInfo;
    /**
     * Created at construction, before initData hands it to the adapter.
     */
    private Handler handler = new PinPartnerMessageHandler(this);

    ApiRequest partnerRequest = new ApiRequest(ApiUrls.pinAppliedManagementUrl, HttpMethod.POST);
    ApiRequest quitRequest = new ApiRequest(ApiUrls.cancelPinOperationUrl, HttpMethod.POST);
    ApiRequest submitRequest = new ApiRequest(ApiUrls.pickPinPartnersUrl, HttpMethod.POST);
    ApiRequest orderRequest = new ApiRequest(ApiUrls.payForPinUrl, HttpMethod.POST);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment also closes this screen and passes RESULT_OK on to the caller.
        if (RESULT_OK == resultCode && requestCode == 1) {// 支付成功返回结果
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 去聊天
     */
    void openChat(UserBean userBean) {
        if (null == userBean)
            return;
        Intent it = new Intent(this, MChatActivity.class);
        it.putExtra("toChatId", userBean.getUserChatId());
        it.putExtra("UserBean", userBean);
        startActivity(it);
    }

}
