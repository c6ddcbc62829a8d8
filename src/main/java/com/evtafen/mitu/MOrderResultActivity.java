/*
 * Confirms a finished order, either as a submitted booking or as a completed payment, using the
 * order passed in the intent. initData works out orderType from the order, treating type 0 with
 * transaction type "2" as a booking. initView then shows the booking tip or the payment summary
 * for that type. Leaving by back, the top-left button or the order-info button returns RESULT_OK,
 * except when the screen was opened from the user orders list, where it only finishes.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.util.ToastUtil;

/**
 * @Description: 订单结果界面
 * 
 */
public class MOrderResultActivity extends BaseActivity {

    private RaiseOrderInfoBean raiseOrder;
    private int orderType;
    private TextView bookTipText, titleText, orderNoText, launchText, amountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_orders_result);
    }

    /**
     * @Description: 本页面大部分数据是从前向页面传递而来的
     */
    @Override
    protected void initData() {
        super.initData();
        raiseOrder = (RaiseOrderInfoBean) getIntent().getSerializableExtra("RaiseOrderInfoBean");
        // With no order the screen closes at once; orderType stays 0, so initView shows neither
        // variant.
        if (raiseOrder == null) {
            ToastUtil.showLongToast("订单不存在或订单无效");
            finish();
        } else {
            orderType = raiseOrder.getOrderType();

            //未设置订单类型且交易类型为2时，按预定处理
            if (orderType == 0 && raiseOrder.getTransactionType().equals("2")) {
                orderType = 1;
            }
            // Any other orderType keeps the default title.
            if (orderType == 1) {
                setMTitle("预定成功");
            } else if (orderType == 2) {
                setMTitle("支付成功");
            }
        }

    }

    @Override
    protected void initView() {
        super.initView();
        bookTipText = getViewById(R.id.tv_order_book);
        TextView resultText = getViewById(R.id.tv_order_result);

        // Booking: the payment summary is hidden and a tip text is shown instead.
        if (orderType == 1) {
            bookTipText.setVisibility(View.VISIBLE);
            getViewById(R.id.view_pay).setVisibility(View.GONE);
            resultText.setText("您的订单提交成功");

            bookTipText.setText("示例出行客服热线400-000-0000,我们会尽快与您联系确定最终的订单," + "请保持手机畅通");
        } else if (orderType == 2) {
            bookTipText.setVisibility(View.GONE);
            getViewById(R.id.view_pay).setVisibility(View.VISIBLE);
            resultText.setText("订单支付成功");

            // Payment: the summary rows are looked up and filled only in this branch.
            fillOrderInfo();
        }
    }

    private void fillOrderInfo() {
        titleText = getViewById(R.id.tv_order_title);
        orderNoText = getViewById(R.id.tv_order_no);
        launchText = getViewById(R.id.tv_order_launch);
        amountText = getViewById(R.id.tv_order_amount);

        titleText.setText(raiseOrder.getTitle());
        orderNoText.setText(raiseOrder.getOrderId());
        launchText.setText(raiseOrder.getLaunchDate());
        amountText.setText("¥" + raiseOrder.getTradePrice());
    }

    @Override
    public void onLeftClick(View v) {
        //状态返回RESULT_OK
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_info:
                // When opened from the user orders list, finishing returns there and no result is
                // set; otherwise the order details open and RESULT_OK is returned.
                if (getIntent() != null && getIntent().getStringExtra("ClassName") != null && getIntent().getStringExtra("ClassName").equalsIgnoreCase("com.evtafen.mitu.MUserOrdersActivity")) {
                    finish();
                } else {
                    Intent intent = new Intent(context, MUserOrderInfoActivity.class);
                    intent.putExtra("RaiseOrderInfoBean", raiseOrder);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back behaves like the top-left button and returns RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftClick(null);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

}
