/*
 * Sets a first payment password. The confirm button checks the two inputs, then task 256 posts the
 * new password, passed through CommonUtils.encryptForUrl, to the set endpoint. On success, and
 * only while logged in, it opens MUserPaypwdSmsActivity with type 2 and the encoded password. The
 * screen closes itself in onResume as soon as UserCache reports that a password is set, which also
 * happens on the first resume if one already exists.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.SoftPassEditText;

/**
 * 设置支付密码
 *
 */
public class MUserPaypwdSetActivity extends BaseActivity {

    private SoftPassEditText newPwdEdit;
    private SoftPassEditText confirmPwdEdit;

    private ApiRequest request = new ApiRequest(ApiUrls.setPayPassUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_paypwd_set);
        setMTitle("设置支付密码");
    }

    @Override
    protected void initView() {
        super.initView();
        newPwdEdit = getViewById(R.id.et_paypwd_new);
        confirmPwdEdit = getViewById(R.id.et_paypwd_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                String error = checkInput();
                if (TextUtils.isEmpty(error)) {
                    newTask(256);
                } else {
                    ToastUtil.showLongToast(error);
                }
                break;
        }
    }

    /**
     * Returns the first error message, or null when all checks pass. A length under 6 is rejected
     * but longer values pass, and the match with the confirmation ignores case.
     */
    private String checkInput() {
        String newPwd = newPwdEdit.getRealPass();
        if (TextUtils.isEmpty(newPwd)) {
            return "请输入支付密码";
        }
        if (newPwd.length() < 6) {
            return "支付密码长度为6位";
        }
        String confirm = confirmPwdEdit.getRealPass();
        if (TextUtils.isEmpty(confirm)) {
            return "请输入确认支付密码";
        }
        if (!newPwd.equalsIgnoreCase(confirm)) {
            return "确认支付密码和支付密码不一致";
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
        request.clearParams();
        request.addParam("accPayPass", CommonUtils.encryptForUrl(newPwdEdit.getRealPass()));
        request.addParam("onlyVerifyPayPass", "2");
        return request(request);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            // The SMS step is opened without asking for a result; a logged-out user gets no next
            // step.
            if (UserCache.isLoggedIn()) {
                Intent paySmsIntent = new Intent(this, MUserPaypwdSmsActivity.class);
                paySmsIntent.putExtra("type", 2);
                paySmsIntent.putExtra("PayPwd", CommonUtils.encryptForUrl(newPwdEdit.getRealPass()));
                startActivity(paySmsIntent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from the SMS step, so this screen closes
        // once the password is recorded as set.
        if (UserCache.isAccPwdSet()) {
            finish();
        }
    }
}
