/*
 * Changes the payment password in two steps. The confirm button checks the three inputs locally,
 * then task 256 posts the old and new passwords, each passed through CommonUtils.encryptForUrl, to
 * the modify endpoint. On success it opens MUserPaypwdSmsActivity with type 3 and both encoded
 * passwords. This screen closes only when that screen returns RESULT_OK with "success" set to
 * true.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.SoftPassEditText;

/**
 * 更改支付密码
 *
 */
public class MUserPaypwdChangeActivity extends BaseActivity {

    private SoftPassEditText oldPwdEdit;
    private SoftPassEditText newPwdEdit;
    private SoftPassEditText confirmPwdEdit;

    private ApiRequest request = new ApiRequest(ApiUrls.modifyPayPassUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_paypwd_change);
        setMTitle("修改支付密码");
    }

    @Override
    protected void initView() {
        super.initView();
        oldPwdEdit = getViewById(R.id.et_paypwd_old);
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
     * Returns the first failing check's message, or null when all checks pass; they run in screen
     * order: old, then new, then confirm. A length under 6 is rejected, but longer values pass.
     * Comparisons ignore case, so "abc123" and "ABC123" count as equal, both in the check that the
     * new password differs and in the check that the confirmation matches.
     */
    private String checkInput() {
        String oldPwd = oldPwdEdit.getRealPass();
        if (TextUtils.isEmpty(oldPwd)) {
            return "请输入原支付密码";
        }
        if (oldPwd.length() < 6) {
            return "原支付密码长度为6位";
        }

        String newPwd = newPwdEdit.getRealPass();
        if (TextUtils.isEmpty(newPwd)) {
            return "请输入新支付密码";
        }
        if (newPwd.length() < 6) {
            return "新支付密码长度为6位";
        }
        if (newPwd.equalsIgnoreCase(oldPwd)) {
            return "新支付密码和原支付密码不能一致";
        }
        String confirm = confirmPwdEdit.getRealPass();
        if (TextUtils.isEmpty(confirm)) {
            return "请输入确认新支付密码";
        }
        if (!newPwd.equalsIgnoreCase(confirm)) {
            return "确认新支付密码和新支付密码不一致";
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
        // The passwords are read again here, when the task runs, rather than when the button was
        // tapped.
        request.clearParams();
        request.addParam("onlyVerifyPayPass", "2");
        request.addParam("accPayPass", CommonUtils.encryptForUrl(oldPwdEdit.getRealPass()));
        request.addParam("accNewPayPass", CommonUtils.encryptForUrl(newPwdEdit.getRealPass()));
        return request(request);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            //验证 发送信息
            Intent paySmsIntent = new Intent(this, MUserPaypwdSmsActivity.class);
            // The SMS step is started for a result, so onActivityResult can close this screen once
            // it succeeds.
            paySmsIntent.putExtra("type", 3);
            paySmsIntent.putExtra("PayPwd", CommonUtils.encryptForUrl(newPwdEdit.getRealPass()));
            paySmsIntent.putExtra("PayPwdOld", CommonUtils.encryptForUrl(oldPwdEdit.getRealPass()));
            startActivityForResult(paySmsIntent, 513);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Any other outcome, including a cancelled SMS step, keeps this screen open for
            // another try.
            if (requestCode == 513 && data.getBooleanExtra("success", false)) {
                finish();
            }
        }
    }
}
