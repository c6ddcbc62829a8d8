/*
 * Shows the app version and asks versionUpdateUrl whether an update exists. onCreate starts task
 * 256 at once, so a check runs every time the page opens; the update button sets checkingUpdate
 * and runs the same task again. onTaskFinish sets the status label, opens the update dialog when
 * the server reports a newer version, and shows the "already latest" toast only for checks started
 * by the button. checkingUpdate is reset after every result.
 */
package com.evtafen.mitu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtafen.library.app.AppInfo;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.AppUpdateUtils;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AppUpdateBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 关于页面：版本信息与检查更新
 */
public class MAppAboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText;
    private TextView updateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_app_about);
        setMTitle("关于秘途");
        newTask(256);
    }

    @Override
    protected void initView() {
        super.initView();
        versionText = getViewById(R.id.tv_app_version);
        updateText = getViewById(R.id.tv_update);
        versionText.setText("当前版本" + AppInfo.versionName);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // Marks this check as started by the user, which lets onTaskFinish show the
                // "already latest" toast that the automatic check on open does not show.
                checkingUpdate = true;
                newTask(256);
                break;
            case R.id.btn_feedback:
                ActivityLauncher.startActivityPlain(this, MAppFeedbackActivity.class);
                break;
            case R.id.btn_intro:
                ActivityLauncher.startWebPage((Context) this, getString(R.string.app_about_intro), ApiUrls.profileUrl);
                break;
            case R.id.btn_help:
                ActivityLauncher.startWebPage((Context) this, getString(R.string.app_about_help), ApiUrls.helpUrl);
                break;
            case R.id.btn_setting:
                ActivityLauncher.startActivityPlain(context, MAppSettingActivity.class);
                break;
        }
    }

    private boolean checkingUpdate = false;
    private final ApiRequest updateRequest = new ApiRequest(ApiUrls.versionUpdateUrl, HttpMethod.POST);

    @Override
    public Object onTaskLoading(int taskId) {
        // taskId is ignored: every task sends the same request with no added params.
        return request(updateRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (apiResult.isOk()) {
            AppUpdateBean updateBean = apiResult.getAppUpdate(null);
            // An update is offered only when updateType is positive and a version string is
            // present; any other response counts as up to date.
            if (updateBean.getUpdateType() > 0 && !TextUtils.isEmpty(updateBean.getVersion())) {
                updateText.setText("最新版本" + updateBean.getVersion());
                AppUpdateUtils.showUpdateDialog(this, updateBean, true);
            } else {
                updateText.setText("已是最新版本");
                if (checkingUpdate) {
                    ToastUtil.showLongToast("当前版本已是最新");
                }
            }
        } else {
            updateText.setText("检查更新失败");
        }
        // Reset after success and after failure alike, so a later check starts without the user
        // flag.
        checkingUpdate = false;
    }
}
