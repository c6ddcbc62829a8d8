package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

/**
 * Sets a first login password. It posts to the same URL as the change screen.
 */
public class MUserLoginpwdSetActivity extends BaseActivity {

	private ApiRequest	setPwdRequest	= new ApiRequest(ApiUrls.updatePassWordUrl, HttpMethod.POST);
	private EditText	newPwdEdit;
	private EditText	confirmPwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_loginpwd_set);
		setMTitle("设置登录密码");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		newPwdEdit = getViewById(R.id.et_pwdnew);
		confirmPwdEdit = getViewById(R.id.et_pwdnew1);
	}

	/**
	 * Returns null when the input is valid. Otherwise it returns the first failure: empty, under 6
	 * characters, or a confirmation that does not match exactly.
	 */
	public String getSetPwdError() {
		String error = null;
		String newPwd = newPwdEdit.getText().toString();
		if (TextUtils.isEmpty(newPwd)) {
			error = "新密码不能为空";
		} else if (newPwd.length() < 6) {
			error = "新密码长度至少为6位";
		} else {
			String conPwd = confirmPwdEdit.getText().toString();
			if (TextUtils.isEmpty(conPwd)) {
				error = "确认新密码不能为空";
			} else if (!conPwd.equals(newPwdEdit.getText().toString())) {
				error = "确认新密码与新密码不一致";
			}

		}
		return error;
	}

	@Override
	public void onLeftClick(View v) {
		// Hides the keyboard before leaving the screen.
		CommonUtils.toggleKeyboard(this, false);
		super.onLeftClick(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_changepwd:
				String error = getSetPwdError();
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
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		setPwdRequest.clearParams();
		// The old password is sent empty and not encoded. This is the only request difference from
		// the change screen.
		setPwdRequest.addParam("userPassword", "");
		setPwdRequest.addParam("userNewPassword",
				CommonUtils.encryptForUrl(newPwdEdit.getText().toString()));
		return request(setPwdRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object obj) {
		super.onTaskFinish(taskId, obj);

		ApiResult result = new ApiResult(obj);
		if (result.isOk()) {
			ToastUtil.showLongToast("设置登录密码成功");
			// Marks the cached user as having a login password. Without this the flag stays false
			// until the user data is reloaded.
			UserCache.getCurrentUser().setIfHaveLoginPwd(true);
			finish();
		} else {
			ToastUtil.showLongToast(result.getErrorMessage());
		}
	}
}
