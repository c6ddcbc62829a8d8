/*
 * Shows the details of one order and lets the user pay for it or comment on it. onCreate starts
 * task 256, which posts the order id and transaction type to the detail endpoint. onTaskFinish
 * then swaps in the server's copy of the order, and fillOrderInfo redraws every section from it. A
 * comment is sent as task 274 from the dialog built in initCommentDialog. A handled payment goes
 * through onPaid, which is reached from onResume when the WeChat flag is set; it updates the order
 * locally, redraws it, opens the result screen and sets the flag that finish returns to the
 * caller.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.pay.MPayTypeView;
import com.evtafen.mitu.pay.WxPayHelper;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;

/**
 *         订单详情
 */
public class MUserOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView imageView;
    private TextView orderNoView;
    private TextView orderStateView;
    private TextView payTypeView;
    private TextView timeView;

    private View normalLayout;
    private TextView launchView;
    private TextView discountView;
    private TextView amountView;
    private TextView ticketView;

    private View pinLayout;
    private TextView pinNumView;
    private TextView pinLaunchView;
    private TextView pinAmountView;
    private TextView pinAmountMeView;
    private TextView pinTicketsView;

    private View voucherLayout;
    private TextView voucherAmountView;

    private TextView contactNameView;
    private TextView contactPhoneView;

    private MPayTypeView payView;

    private MessageDialog commentDialog;
    private RatingBar ratingBar;
    TextView ratingText;
    private EditText commentEdit;
    private View commentButton;

    /**
     * Starts as the bean passed in the intent and is replaced by the server copy after each
     * successful detail load; onPaid then edits it in place.
     */
    private RaiseOrderInfoBean orderInfo;
    /**
     * Taken from the passed bean when there is one, otherwise from the "OrderId" extra; sent with
     * every detail request.
     */
    private String orderId;
    /**
     * Saved from the server copy in onTaskFinish and written back onto the order in onPaid before
     * it is redrawn.
     */
    private String tradePrice;//支付金额
    /**
     * Both requests are reused across calls, so onTaskLoading clears their parameters before
     * adding new ones.
     */
    private ApiRequest orderDetailRequest = new ApiRequest(ApiUrls.myOrderDetailUrl, HttpMethod.POST);
    private ApiRequest commentRequest = new ApiRequest(ApiUrls.evaluateTransactionUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_orderinfo);
        // Task 256 loads the order detail; onTaskStart shows the loading view and onTaskFinish
        // fills the screen.
        newTask(256);
        setMTitle("订单详情");
    }


    @Override
    protected void initData() {
        orderInfo = (RaiseOrderInfoBean) getIntent().getSerializableExtra("RaiseOrderInfoBean");
        if (orderInfo != null) {
            orderId = orderInfo.getOrderId();
        } else {
            orderId = getIntent().getStringExtra("OrderId");
        }
    }

    @Override
    protected void initView() {
        // The content stays hidden until a detail response carrying an order arrives and
        // showContainerView is called; a response without an order leaves it hidden.
        hideContainerView();
        titleView = getViewById(R.id.tv_title);
        imageView = getViewById(R.id.iv_image);
        orderNoView = getViewById(R.id.tv_order_no);
        orderStateView = getViewById(R.id.tv_order_state);
        payTypeView = getViewById(R.id.tv_order_paytype);
        timeView = getViewById(R.id.tv_order_time);

        normalLayout = getViewById(R.id.layout_order_normal);
        discountView = getViewById(R.id.tv_order_yhui);
        launchView = getViewById(R.id.tv_order_launch);
        amountView = getViewById(R.id.tv_order_amount);
        ticketView = getViewById(R.id.tv_order_ticket);

        pinLayout = getViewById(R.id.layout_order_pin);
        pinNumView = getViewById(R.id.tv_order_pinnum);
        pinLaunchView = getViewById(R.id.tv_order_pinlaunch);
        pinAmountView = getViewById(R.id.tv_order_pinamount);
        pinAmountMeView = getViewById(R.id.tv_order_pinamountme);
        pinTicketsView = getViewById(R.id.tv_order_pintickets);

        voucherLayout = getViewById(R.id.layout_voucher_amount);
        voucherAmountView = getViewById(R.id.tv_voucher_amount);

        contactNameView = getViewById(R.id.tv_contact_name);
        contactPhoneView = getViewById(R.id.tv_contact_phone);

        payView = getViewById(R.id.m_pay_view);
        payView.setOnPayCallBack(new PayTypeSelectListener(this));

        commentButton = getViewById(R.id.btn_order_comment);
        // The comment dialog is built once here and reused; fillOrderInfo shows or hides the
        // button that opens it.
        initCommentDialog();
    }

    private void initCommentDialog() {

        commentDialog = MessageDialog.create(context);
        View commentView = View.inflate(context, R.layout.layout_comment_dialog, null);
        commentDialog.setCustomView(commentView, context);
        ratingBar = commentView.findViewById(R.id.rb_user_comment);
        ratingText = commentView.findViewById(R.id.tv_user_comment_rating);
        commentEdit = commentView.findViewById(R.id.et_evaluate);
        commentDialog.hideTitle();

        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }


    private void fillOrderInfo() {
        if (orderInfo == null && titleView != null) {
            return;
        }
        titleView.setText(orderInfo.getTitle());
        ImageLoadHelper.loadRoundedImage(imageView, orderInfo.getSummaryPic());
        orderNoView.setText(orderInfo.getOrderId());
        if (!TextUtils.isEmpty(orderInfo.getCreateTime())) {
            getViewById(R.id.layout_order_time).setVisibility(View.VISIBLE);
            timeView.setText(orderInfo.getCreateTime());
        } else {
            getViewById(R.id.layout_order_time).setVisibility(View.GONE);
        }

        // A group order, one that has pin info, shows the group block with the group total and the
        // user's own share; any other order shows the normal block. Only one of the two blocks is
        // visible at a time.
        if (orderInfo.isIfHavePinInfo()) {
            //团购
            normalLayout.setVisibility(View.GONE);
            pinLayout.setVisibility(View.VISIBLE);
            pinNumView.setText(orderInfo.getPinNumber());
            pinLaunchView.setText(orderInfo.getLaunchDate());
            pinAmountView.setText("¥" + orderInfo.getPinTotalPrice());
            pinAmountMeView.setText("¥" + orderInfo.getTradePrice());
            // The ticket line in the group block is written only when tickets are given, wrapped
            // in parentheses, so "2" shows "(2)"; otherwise its earlier text is kept.
            if (!TextUtils.isEmpty(orderInfo.getApplyTickets())) {
                pinTicketsView.setText("(" + orderInfo.getApplyTickets() + ")");
            }
        } else {
            pinLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            //普通
            ticketView.setText(orderInfo.getApplyTickets());
            launchView.setText(orderInfo.getLaunchDate());
            amountView.setText("¥" + orderInfo.getTradePrice());
            // The normal block always shows a discount of ¥0.00.
            discountView.setText("¥" + "0.00");
        }
        // The voucher row appears only for a positive amount, so 5.0 shows "¥5.0"; zero or less
        // hides the row.
        if (orderInfo.getVoucherDiscountAmount() > 0) {
            voucherLayout.setVisibility(View.VISIBLE);
            voucherAmountView.setText("¥" + orderInfo.getVoucherDiscountAmount());
        } else {
            voucherLayout.setVisibility(View.GONE);
        }
        contactNameView.setText(orderInfo.getUserName());
        contactPhoneView.setText(orderInfo.getUserPhone());

        // Status 1 shows the pay panel loaded with this order and hides the payment-type row. Any
        // other status hides the pay panel and shows the order's payment type, but that row stays
        // hidden for statuses 3 and 7.
        int applyStatus = orderInfo.getApplyStatus();
        if (applyStatus == 1) {//待付款
            payView.setVisibility(View.VISIBLE);
            getViewById(R.id.layout_order_paytype).setVisibility(View.GONE);
            payView.setPayInfo(orderInfo);
            payTypeView.setText("");
        } else {
            payView.setVisibility(View.GONE);
            if (applyStatus == 3 || applyStatus == 7) {
                getViewById(R.id.layout_order_paytype).setVisibility(View.GONE);
            } else {
                getViewById(R.id.layout_order_paytype).setVisibility(View.VISIBLE);
            }
            payTypeView.setText(orderInfo.getPaymentType());
        }
        orderStateView.setText(orderInfo.getOrderStatus());
        // The comment button shows only when the order isn't awaiting payment and its comment
        // status is exactly 1. onPaid sets that status to 0, so a just-paid order shows no button.
        if (applyStatus == 1 || orderInfo.getCommentStatus() != 1) {
            commentButton.setVisibility(View.GONE);
        } else {
            commentButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_top_tran:
                // Type "1" opens the theme detail screen and type "2" opens the service detail
                // screen, both keyed by the transaction id; any other type does nothing.
                if (orderInfo.getTransactionType().equals("1")) {
                    Intent themeIntent = new Intent(this, MThemeDetailActivity.class);
                    themeIntent.putExtra("TravelId", orderInfo.getTransactionId());
                    startActivity(themeIntent);
                } else if (orderInfo.getTransactionType().equals("2")) {
                    Intent detailIntent = new Intent(this, MServiceDetailActivity.class);
                    detailIntent.putExtra("ServiceId", orderInfo.getTransactionId());
                    startActivity(detailIntent);
                }
                break;
            case R.id.btn_order_comment://评论
                commentDialog.show();
                break;
            case R.id.iv_cancel:
                commentDialog.dismiss();
                break;
            case R.id.btn_evaluate:
                // An empty or null message means the input passed, and the comment is sent as task
                // 274; otherwise the message is toasted and the dialog stays open.
                String error = getCommentContent();
                if (TextUtils.isEmpty(error)) {
                    newTask(274);
                } else {
                    ToastUtil.showShortToast(error);
                }
                break;
        }
    }

    /**
     * Returns the error text to show, or null when the comment box holds any text; the rating is
     * not checked.
     */
    private String getCommentContent() {
        String comment = commentEdit.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            return "请输入点评内容";
        }
        return null;
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        Object object = null;
        if (taskId == 256) {
            orderDetailRequest.clearParams();
            orderDetailRequest.addParam("orderId", orderId);
            orderDetailRequest.addParam("transactionType", orderInfo.getTransactionType());
            object = request(orderDetailRequest);
        } else if (taskId == 274) {
            commentRequest.clearParams();
            commentRequest.addParam("orderId", orderInfo.getOrderId());
            commentRequest.addParam("transactionId", orderInfo.getTransactionId());
            // The comment endpoint receives the transaction type swapped: an order of type "1"
            // sends "2", and any other type sends "1".
            commentRequest.addParam("transactionType", orderInfo.getTransactionType().equals("1") ? "2" : "1");
            // The float rating is sent as text, so three stars sends "3.0".
            commentRequest.addParam("commentGrade", String.valueOf(ratingBar.getRating()));
            commentRequest.addParam("commentContent", commentEdit.getText().toString());
            object = request(commentRequest);
        }
        return object;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            // Successful responses are applied only while the user is logged in; otherwise the
            // screen is left unchanged.
            if (UserCache.isLoggedIn()) {
                if (taskId == 256) {
                    // The order is read from the "travelOrderDetailInfo" field; a missing one
                    // keeps the old data and leaves the content hidden if it was hidden.
                    RaiseOrderInfoBean order = apiResult.getRaiseOrderInfo("travelOrderDetailInfo");
                    if (order != null) {
                        orderInfo = order;
                        tradePrice = orderInfo.getTradePrice();
                        fillOrderInfo();
                        showContainerView();
                    }
                } else if (taskId == 274) {
                    // After a comment is sent, the dialog is reset and closed, and the button is
                    // hidden so the same order can't be commented on again from this screen.
                    commentEdit.setText("");
                    ratingBar.setRating(0f);
                    commentDialog.dismiss();
                    ToastUtil.showShortToast(apiResult.getBodyString("msg"));
                    commentButton.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static WeChat flag is cleared before onPaid runs, so the payment is handled once and
        // not again on every later resume.
        if (payView != null && WxPayHelper.wxRegistered) {
            WxPayHelper.wxRegistered = false;
            onPaid(3, payView.getPayHelper());
        }
    }

    /**
     * Set once a payment is handled and returned to the caller by finish as the "PaySuccess"
     * extra.
     */
    boolean paid = false;

    /**
     * Submits the payment for the order through the given helper, then updates the local copy
     * rather than reloading it. It sets status 2, comment status 0, the helper's voucher amount,
     * and a pay-type label: 1 is balance, 2 is Alipay and 3 is WeChat, while other values keep the
     * old label. After redrawing, it opens the order-result screen with the caller's "ClassName"
     * extra.
     */
    public void onPaid(int paytype, WxPayHelper payHelper) {
        payHelper.submitOrderPayment(orderInfo.getOrderId());
        paid = true;
        orderInfo.setApplyStatus(2);
        orderInfo.setCommentStatus(0);
        orderInfo.setVoucherDiscountAmount(payHelper.getVoucherAmount());//代金券金额
        if (paytype == 1) {
            orderInfo.setPaymentType("余额支付");
        } else if (paytype == 2) {
            orderInfo.setPaymentType("支付宝");
        } else if (paytype == 3) {
            orderInfo.setPaymentType("微信");
        }
        orderInfo.setOrderType(2);
        orderInfo.setTradePrice(tradePrice);
        fillOrderInfo();
        ActivityLauncher.startOrderResult(
                context,
                getIntent().getStringExtra("ClassName"),
                orderInfo
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payView != null) {
            payView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // The result code is always RESULT_OK; the orders list reloads only when "PaySuccess" is
        // true.
        setResult(RESULT_OK, new Intent().putExtra("PaySuccess", paid));
        super.finish();
    }
}
