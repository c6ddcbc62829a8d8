/*
 * Second step of changing the account phone: it confirms with an SMS code for the number already
 * on file, then applies the number passed in NewPhone. Task 256 runs as soon as the screen is
 * created and requests a code with defaultPhone=1. Task 258 is fired by the next button once the
 * code passes its check, and posts NewPhone and the code to updatePhoneUrl. Both tasks end in
 * onTaskFinish, which acts only for a logged-in user and branches on the task id. Later resends go
 * straight through the SMS button and do not use a task.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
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
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MSmsButton;

/**
 * 修改手机号：验证原手机号
 */
public class MUserPhoneChange2Activity extends BaseActivity implements View.OnClickListener {

    private EditText codeInput = null; // 编辑框--验证码
    private View phoneLayout = null; // 显示手机号
    private TextView phoneText = null; // 显示手机号
    private MSmsButton smsButton = null;
    /**
     * confirmRequest serves task 258. sendSmsRequest serves only the automatic first send in task
     * 256.
     */
    private ApiRequest confirmRequest = new ApiRequest(ApiUrls.updatePhoneUrl, HttpMethod.POST);
    private ApiRequest sendSmsRequest = new ApiRequest(ApiUrls.sendMsgUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_phonechange2);

        setMTitle("修改手机号");

        // The first code is sent without any tap. The button only resends.
        newTask(256);
    }

    @Override
    protected void initView() {
        codeInput = getViewById(R.id.et_pass);
        smsButton = getViewById(R.id.msb_num);
        phoneText = getViewById(R.id.tv_phone);
        phoneLayout = getViewById(R.id.ll_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msb_num:// 发送验证码
                // Shows the cached current number before sending, since defaultPhone=1 sends no
                // phone param.
                phoneLayout.setVisibility(View.VISIBLE);
                phoneText.setText(UserCache.getCurrentUser().getUserPhone());

                smsButton.clearParams();
                smsButton.putParam("defaultPhone", "1");
                // Uses sendSms without a handler, so this send never reaches onTaskFinish and its
                // countdown and toast.
                smsButton.sendSms(ApiUrls.sendMsgUrl, codeInput);
                break;
            case R.id.btn_next: // 下一步
                String error = validateCode();
                if (TextUtils.isEmpty(error)) {
                    newTask(258);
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

    private String validateCode() {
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
        Object result = null;

        if (taskId == 256) {
            sendSmsRequest.clearParams();
            sendSmsRequest.addParam("defaultPhone", "1");

            result = request(sendSmsRequest);
        } else if (taskId == 258) { // 确认修改
            confirmRequest.clearParams();
            // The new number comes only from the previous screen's NewPhone extra; nothing on this
            // screen holds it.
            confirmRequest.addParam("userNewPhone", getIntent().getStringExtra("NewPhone"));
            confirmRequest.addParam("code", codeInput.getText().toString());

            result = request(confirmRequest);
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
            if (UserCache.isLoggedIn()) {
                if (taskId == 256) {
                    ToastUtil.showLongToast("短信已发送到您的手机,请注意查收");
                    // The automatic send bypassed the button, so any earlier code is cleared and
                    // the button's countdown is started by hand.
                    codeInput.setText("");
                    smsButton.startCountDown();

                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText(UserCache.getCurrentUser().getUserPhone());
                } else if (taskId == 258) {
                    // Writes the new number into the cached user and saves it before leaving, so
                    // MUserInfoActivity reads the updated number from the cache.
                    UserCache.getCurrentUser().setUserPhone(getIntent().getStringExtra("NewPhone"));
                    UserCache.saveUser(UserCache.getCurrentUser());
                    ToastUtil.showLongToast(apiResult.getErrorMessage());

                    ActivityLauncher.startActivityClearTop(MUserPhoneChange2Activity.this, MUserInfoActivity.class);
                }
            }
        }
    }

}
