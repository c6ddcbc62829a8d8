/*
 * First registration step: checks the typed phone number with the server before moving on to the
 * password screen. The Next button is enabled or disabled as the protocol checkbox changes.
 * Tapping it checks the number locally and runs task 256, which posts the number to
 * validatePhoneUrl. On success the number and the optional invite code go to
 * MUserRegister2Activity as the Phone and InviteCode extras. A phone extra from the caller, when
 * present, pre-fills the number.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 注册第一步：手机号
 */
public class MUserRegister1Activity extends BaseActivity implements View.OnClickListener {

    private TextView hintText = null; // 顶部提示文字
    private EditText phoneInput = null; // 输入框--手机号
    private EditText inviteCodeInput; // 输入框--邀请码

    /**
     * Reused for every attempt, and onTaskLoading clears its params first.
     */
    private final ApiRequest registerRequest = new ApiRequest(ApiUrls.validatePhoneUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_register1);

        setMTitle("手机注册");
    }

    @Override
    protected void initView() {
        hintText = getViewById(R.id.tv_hint);
        String text = hintText.getText().toString();
        hintText.setText(CommonUtils.highlightText(context, text, "1.填写手机号"));

        phoneInput = getViewById(R.id.et_phone);
        inviteCodeInput = getViewById(R.id.et_invitecode);

        CheckBox checkBox = getViewById(R.id.cb_protocol);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Tracks each checkbox change. The button's state before the first change comes
                // from the layout.
                getViewById(R.id.btn_next).setEnabled(isChecked);
            }
        });

        // An empty or missing phone extra leaves the field as the layout set it.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_protocol: // 用户协议
                Intent intent = new Intent(this, MWebActivity.class);
                intent.putExtra("title", DensityUtils.getString(this, R.string.register_protocol));
                intent.putExtra("url", ApiUrls.registerDisclaimerUrl);
                startActivity(intent);
                break;
            case R.id.btn_next: // 下一步
                String error = validatePhone();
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

    private String validatePhone() {
        String phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号";
        }

        // The number is only checked locally here. Whether the server accepts it is decided by
        // task 256.
        if (!ValidateUtils.isMobileNumber(phone)) {
            return "手机号格式错误";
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
        registerRequest.clearParams();
        registerRequest.addParam("phone", phoneInput.getText().toString());

        return request(registerRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);

        ApiResult apiResult = new ApiResult(result);

        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else { // 跳转下一步
            Intent intent = new Intent(context, MUserRegister2Activity.class);
            intent.putExtra("Phone", phoneInput.getText().toString());
            // The invite code is optional, and an empty field is passed on as an empty string.
            intent.putExtra("InviteCode", inviteCodeInput.getText().toString());
            startActivity(intent);
        }
    }

}
