/*
 * Shows one order and, while it is unpaid, the payment choices for it. The order passed in the
 * intent fills the page at once, but the content stays hidden until task 256 fetches the order
 * detail and replaces raiseOrder. When a payment completes, onPaid marks the order as paid, which
 * hides the payment view, and opens the result screen with request code 1. An OK result from that
 * screen closes this one with OK as well. Back and the top-left button both return RESULT_OK.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.pay.MPayTypeView;
import com.evtafen.mitu.pay.WxPayHelper;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 选择支付方式界面
 * 
 */

public class MOrderPayActivity extends BaseActivity implements View.OnClickListener {

    private RaiseOrderInfoBean raiseOrder;
    private TextView titleText, orderNoText, ticketText, timeText, priceText, nameText, phoneText;
    private TextView pinTimeText, pinNumText, totalPriceText, pinPriceText, pinTicketsText;
    private MPayTypeView payView;
    private View reserveLayout,pinLayout;
    /**
     * Price taken from the intent, kept apart because raiseOrder is replaced by the fetched
     * detail; onPaid writes it back before handing the order to the result screen.
     */
    private String tradePrice;

    //用于请求订单详情，刷新订单详情
    private ApiRequest orderDetailRequest = new ApiRequest(ApiUrls.myOrderDetailUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_order_pay);
        // Queues the detail request whose answer later replaces the intent's order.
        newTask(256);
        setMTitle("支付");

    }


    @Override
    protected void initData() {
        raiseOrder = (RaiseOrderInfoBean) getIntent().getSerializableExtra("RaiseOrderInfoBean");
        // Requires the "RaiseOrderInfoBean" extra; without it raiseOrder is null and this call
        // throws NullPointerException.
        tradePrice=raiseOrder.getTradePrice();
    }

    @Override
    protected void initView() {
        // Content stays hidden until a successful detail answer with an order calls
        // showContainerView.
        hideContainerView();
        titleText = getViewById(R.id.tv_title);
        orderNoText = getViewById(R.id.tv_order_no);

        ticketText = getViewById(R.id.tv_ticket);
        timeText = getViewById(R.id.tv_time);
        priceText = getViewById(R.id.tv_price);

        nameText = getViewById(R.id.tv_name);
        phoneText = getViewById(R.id.tv_phone);
        pinTimeText=getViewById(R.id.tv_pin_time);
        pinNumText=getViewById(R.id.tv_pin_num);
        totalPriceText=getViewById(R.id.tv_total_price);
        pinPriceText=getViewById(R.id.tv_pin_price);
        pinTicketsText=getViewById(R.id.tv_order_pintickets);
        reserveLayout=getViewById(R.id.ll_reserve);
        pinLayout=getViewById(R.id.ll_pin);

        payView = getViewById(R.id.m_pay_view);
        payView.setOnPayCallBack(new OrderPayTypeListener(this));

        // Fills the views from the intent's order first, so they already have text when the detail
        // arrives.
        fillOrderInfo();
    }

    @Override
    public void onLeftClick(View v) {
        // Reports RESULT_OK whether or not a payment happened.
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * 
     * @Description:根据重新获取到的订单信息，设置页面数据
     *
     */
    private void fillOrderInfo() {
        if (raiseOrder != null) {
            titleText.setText(raiseOrder.getTitle());
            orderNoText.setText(raiseOrder.getOrderId());

            // Orders with pin info show the pin layout with date, count, total and unit price; the
            // others show the booking layout with tickets, date and price.
            if(raiseOrder.isIfHavePinInfo()){
                reserveLayout.setVisibility(View.GONE);
                pinLayout.setVisibility(View.VISIBLE);
                pinTimeText.setText(raiseOrder.getLaunchDate());
                pinNumText.setText(raiseOrder.getPinNumber());
                totalPriceText.setText("¥"+raiseOrder.getPinTotalPrice());
                pinPriceText.setText("¥"+raiseOrder.getTradePrice());
                if(!TextUtils.isEmpty(raiseOrder.getApplyTickets())){
                    pinTicketsText.setText("("+raiseOrder.getApplyTickets()+")");
                }
            }else{
                ticketText.setText(raiseOrder.getApplyTickets());
                timeText.setText(raiseOrder.getLaunchDate());
                priceText.setText("¥" + raiseOrder.getTradePrice());
            }


            nameText.setText(raiseOrder.getUserName());
            phoneText.setText(raiseOrder.getUserPhone());

            // The payment view is offered only while applyStatus is 1; onPaid sets it to 2, so
            // refilling after a payment hides it.
            if (raiseOrder.getApplyStatus() == 1) {
                payView.setVisibility(View.VISIBLE);
                payView.setPayInfo(raiseOrder);
            } else {
                payView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rly1:
                // Transaction type "1" opens the theme detail and "2" the service detail, each
                // keyed by transactionId; any other type does nothing.
                if (raiseOrder.getTransactionType().equals("1")) {
                    Intent intent = new Intent(this, MThemeDetailActivity.class);
                    intent.putExtra("TravelId", raiseOrder.getTransactionId());
                    startActivity(intent);
                } else if(raiseOrder.getTransactionType().equals("2")){
                    Intent intent = new Intent(this, MServiceDetailActivity.class);
                    intent.putExtra("ServiceId", raiseOrder.getTransactionId());
                    startActivity(intent);
                }
            break;

            default:
            break;
        }
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();

    }

    @Override
    public Object onTaskLoading(int taskId) {
        Object result = null;
        // Only task 256 has a request; any other id passes null to onTaskFinish.
        if (taskId == 256) {
            orderDetailRequest.clearParams();
            orderDetailRequest.addParam("orderId", raiseOrder.getOrderId());
            orderDetailRequest.addParam("transactionType", raiseOrder.getTransactionType());
            result = request(orderDetailRequest);
        }
        return result;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult= new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            // When the user is no longer logged in, the answer is dropped and the page is not
            // updated.
            if (!UserCache.isLoggedIn()) {
                return;
            }

            if (taskId == 256) {
                RaiseOrderInfoBean orderInfo = apiResult.getRaiseOrderInfo("travelOrderDetailInfo");
                // The page is refilled and shown only when the answer holds an order detail.
                if (orderInfo != null) {
                    raiseOrder = orderInfo;
                    fillOrderInfo();
                    showContainerView();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //用于微信支付回调
        if (payView != null && WxPayHelper.wxRegistered) {
            // The flag is cleared before onPaid so a later resume does not report the same payment
            // again; it is reported as type 3.
            WxPayHelper.wxRegistered = false;
            onPaid(3, payView.getPayHelper());
        }
    }

    /**
     * 支付成功的回调
     *
     * @param paymentStyle 支付类型 1 余额支付 2 支付宝支付 3 微信支付
     */
    public void onPaid(int paymentStyle, WxPayHelper payHelper) {
        // Reports the payment for this order id through the pay helper before the local order is
        // changed.
        payHelper.submitOrderPayment(raiseOrder.getOrderId());

        // Switches the local order to paid without a new fetch: status 2, comment status 0, the
        // helper's voucher amount and a payment label; an unknown paymentStyle leaves the label as
        // it was.
        raiseOrder.setApplyStatus(2);
        raiseOrder.setCommentStatus(0);
        raiseOrder.setVoucherDiscountAmount(payHelper.getVoucherAmount());
        if (paymentStyle == 1) {
            raiseOrder.setPaymentType("余额支付");
        } else if (paymentStyle == 2) {
            raiseOrder.setPaymentType("支付宝");
        } else if(paymentStyle==3){
            raiseOrder.setPaymentType("微信");
        }
        // orderType 2 makes the result screen show the payment summary.
        raiseOrder.setOrderType(2);
        fillOrderInfo();
        
        Intent intent=new Intent(context,MOrderResultActivity.class);
        raiseOrder.setTradePrice(tradePrice);
        intent.putExtra("RaiseOrderInfoBean", raiseOrder);
        // Request code 1 is what onActivityResult checks before closing this screen.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payView != null) {
            // Every result goes to the payment view first, whatever its request code.
            payView.onActivityResult(requestCode, resultCode, data);
        }
        
        // An OK from the result screen closes this screen with OK too.
        if (RESULT_OK==resultCode&&requestCode==1) {
            setResult(RESULT_OK);
            finish();
        }
            
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is handled like the top-left button, so it also returns RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftClick(null);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

}
