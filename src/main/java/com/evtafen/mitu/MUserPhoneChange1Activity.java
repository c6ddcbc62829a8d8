/*
 * First step of changing the account phone: the user types the new number, requests an SMS code
 * for it and submits both. The SMS button and validateInput apply the same empty and format checks
 * to the number. Submitting runs task 256, which posts the new number and the code to
 * updatePhoneFirstUrl. On success the number is handed to MUserPhoneChange2Activity in the
 * NewPhone extra, and this screen is not finished. The right title action opens
 * MUserRegister1Activity.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MSmsButton;

/**
 * 修改手机号：验证新手机号
 */
public class MUserPhoneChange1Activity extends BaseActivity implements View.OnClickListener {

    EditText phoneInput = null; // 编辑框--手机号
    private EditText codeInput = null; // 编辑框--验证码
    View phoneLayout = null; // 显示手机号
    TextView phoneText = null; // 显示手机号
    private MSmsButton smsButton = null;

    private Handler smsHandler = new PhoneChangeHandler(this);

    /**
     * Reused across attempts, and onTaskLoading clears its params each time.
     */
    private ApiRequest changePhoneRequest = new ApiRequest(ApiUrls.updatePhoneFirstUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_phonechange1);

        setMTitle("修改手机号");
    }

    @Override
    protected void initView() {
        phoneInput = getViewById(R.id.et_phone);
        codeInput = getViewById(R.id.et_pass);
        smsButton = getViewById(R.id.msb_num);
        phoneText = getViewById(R.id.tv_phone);
        phoneLayout = getViewById(R.id.ll_phone);
    }

    @Override
    public void onClick(View v) {
        String phone = null;

        switch (v.getId()) {
            case R.id.msb_num:
                phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showLongToast("请输入手机号");
                    return;
                }

                if (!ValidateUtils.isMobileNumber(phone)) {
                    ToastUtil.showLongToast("手机号格式错误");
                    return;
                }

                smsButton.clearParams();
                smsButton.putParam("phone", phone);
                // Uses the same parameters as the bind screen's code request: validatePhone=1 and
                // an empty serviceType.
                smsButton.putParam("validatePhone", "1");
                smsButton.putParam("serviceType", "");
                smsButton.sendSmsWithCallback(ApiUrls.sendMsgUrl, codeInput, smsHandler);
                break;
            case R.id.btn_next: // 下一步
                String error = validateInput();
                if (TextUtils.isEmpty(error)) {
                    newTask(256);
                } else {
                    ToastUtil.showLongToast(error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(this, MUserRegister1Activity.class);
        startActivity(intent);
    }

    private String validateInput() {
        String phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号";
        }

        if (!ValidateUtils.isMobileNumber(phone)) {
            return "手机号格式错误";
        }

        String code = codeInput.getText().toString();

        if (TextUtils.isEmpty(code)) {
            return "请输入短信验证码";
        }

        // "12345" fails as too short. Six or more characters pass.
        if (code.length() < 6) {
            return "短信验证码为6位";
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
        // Only task 256 is ever started here, so the task id is not checked.
        changePhoneRequest.clearParams();
        changePhoneRequest.addParam("userNewPhone", phoneInput.getText().toString());
        changePhoneRequest.addParam("code", codeInput.getText().toString());

        return request(changePhoneRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);

        ApiResult apiResult = new ApiResult(result);

        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            // The next screen sends this NewPhone value when it confirms the change, so the number
            // entered here is the one finally saved.
            Intent intent = new Intent(this, MUserPhoneChange2Activity.class);
            intent.putExtra("NewPhone", phoneInput.getText().toString());
            startActivity(intent);
        }
    }

}
