/*
 * Collects feedback text and posts it to addFeedbackUrl when the right-hand "发送" button is tapped.
 * onRightClick rejects empty input with a toast; otherwise task 256 reads the field again when
 * loading and sends it as feedbackContent. onTaskFinish then shows the server's message and closes
 * the page only on success.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 关于->意见反馈，处理具体业务
 */
public class MAppFeedbackActivity extends BaseActivity {
    private EditText feedbackInput;
    ApiRequest feedbackRequest =  new ApiRequest(ApiUrls.addFeedbackUrl, HttpMethod.POST);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_app_feedback);
        setMTitle(R.string.app_about_feedback);
        setRightText("发送");
    }

    @Override
    protected void initView() {
        super.initView();
        feedbackInput = getViewById(R.id.et_feedback);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Only a truly empty field is blocked; whitespace-only text passes TextUtils.isEmpty and
        // is sent.
        if (!TextUtils.isEmpty(feedbackInput.getText().toString())) {
            newTask(256);
        } else {
            ToastUtil.showLongToast("请输入反馈意见");
        }
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        // Clearing params first means a resend carries only the current text, not earlier content.
        feedbackRequest.clearParams();
        feedbackRequest.addParam("feedbackContent",feedbackInput.getText().toString());
        return request(feedbackRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            // On success the server's message is shown as well, and then the page closes.
            ToastUtil.showLongToast(apiResult.getErrorMessage());
            finish();
        }
    }
}
