/*
 * Collects an SMS code to confirm setting or changing the payment password; the new and old
 * passwords come from the intent. The "type" extra picks the mode. A value of 2 means set, and any
 * other value means change. The mode drives the title, the serviceType sent with the code request,
 * and which of the two POST requests the confirm button fires. A code is requested as soon as the
 * screen is created and again whenever the SMS button is tapped, and each send reports to
 * smsHandler. On a successful reply for a logged-in user, the cached password state becomes 1 and
 * the screen returns RESULT_OK with success=true.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MSmsButton;

/**
 * 短信验证-更改/设置支付密码
 */
public class MUserPaypwdSmsActivity extends BaseActivity {

    View phoneLayout;
    TextView phoneText;
    private EditText codeInput = null;
    private MSmsButton smsButton = null;
    /**
     * Filled from the "type" extra in initData. If the extra is missing it defaults to 0, which
     * takes the change path rather than the set path.
     */
    private int type = 0;

    /**
     * Passed to sendSmsWithCallback on every code request, so the button's send results are
     * delivered here.
     */
    private Handler smsHandler = new PaypwdSmsHandler(this);

    /**
     * Both request objects are reused for every attempt, which is why onTaskLoading clears their
     * params before filling them again.
     */
    private ApiRequest payPwdRequest = new ApiRequest(ApiUrls.setPayPassUrl, HttpMethod.POST);

    private ApiRequest oldPayPwdRequest = new ApiRequest(ApiUrls.modifyPayPassUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_paypwd_sms);

        // Sends the first code with a loading dialog before the user taps anything. Later taps
        // resend it without the dialog.
        requestSmsCode(true);
    }

    @Override
    protected void initData() {
        super.initData();

        type = getIntent().getIntExtra("type", 0);

        setMTitle(type == 2 ? "设置支付密码" : "修改支付密码");
    }

    @Override
    protected void initView() {
        super.initView();

        codeInput = getViewById(R.id.et_num);
        smsButton = getViewById(R.id.msb_num);
        phoneText = getViewById(R.id.tv_phone);
        phoneLayout = getViewById(R.id.ll_phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.msb_num:
                requestSmsCode(false);
                break;
            case R.id.btn_confirm:
                String error = validateCode();
                if (TextUtils.isEmpty(error)) {
                    // Task 256 is the set path and 258 the change path. onTaskLoading branches on
                    // the same two numbers, so they must stay in step.
                    newTask(type == 2 ? 256 : 258);
                } else {
                    ToastUtil.showLongToast(error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求短信验证码
     */
    public void requestSmsCode(boolean showDialog) {
        if (showDialog) {
            showLoading();
        }

        smsButton.clearParams();
        // defaultPhone=1 is sent with no phone param, so no number is typed on this screen.
        // serviceType is the mode as text; for example, type 2 is sent as "2".
        smsButton.putParam("defaultPhone", "1");
        smsButton.putParam("serviceType", type + "");
        smsButton.sendSmsWithCallback(ApiUrls.sendMsgUrl, codeInput, smsHandler);
    }

    private String validateCode() {
        String code = codeInput.getText().toString();

        // Exactly six characters pass. Both "12345" and "1234567" are rejected.
        if (code.length() != 6) {
            return "验证码有误";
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
        Object result = null;

        // Any other task id leaves result null, and that null is what onTaskFinish wraps in
        // ApiResult.
        if (taskId == 256) {
            payPwdRequest.clearParams();
            payPwdRequest.addParam("msgCode", codeInput.getText().toString()); // 验证码
            // The set path sends only the new password, taken from the "PayPwd" extra.
            payPwdRequest.addParam("accPayPass", getIntent().getStringExtra("PayPwd"));//支付密码
            payPwdRequest.addParam("onlyVerifyPayPass","1");

            result = request(payPwdRequest);
        } else if (taskId == 258) {
            oldPayPwdRequest.clearParams();
            oldPayPwdRequest.addParam("onlyVerifyPayPass","1");
            oldPayPwdRequest.addParam("msgCode",codeInput.getText().toString());
            // The change path sends the old password from "PayPwdOld" and the new one from
            // "PayPwd".
            oldPayPwdRequest.addParam("accPayPass",getIntent().getStringExtra("PayPwdOld"));
            oldPayPwdRequest.addParam("accNewPayPass",getIntent().getStringExtra("PayPwd"));

            result = request(oldPayPwdRequest);
        }

        return result;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);

        ApiResult apiResult = new ApiResult(result);

        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            // A successful reply is acted on only for a logged-in user. Otherwise no toast is
            // shown and the screen stays open.
            if (UserCache.isLoggedIn()) { // 更新本地用户信息
                // State 1 is recorded for both modes, set and change alike.
                UserCache.setAccPwdState(1);
                ToastUtil.showLongToast(apiResult.getErrorMessage());

                setResult(Activity.RESULT_OK, new Intent().putExtra("success", true));
                finish();
            }
        }
    }

}
