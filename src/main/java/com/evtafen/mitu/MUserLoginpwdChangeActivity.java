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
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

public class MUserLoginpwdChangeActivity extends BaseActivity {

	private ApiRequest	changePwdRequest	= new ApiRequest(ApiUrls.updatePassWordUrl, HttpMethod.POST);
	private EditText	oldPwdEdit;
	private EditText	newPwdEdit;
	private EditText	confirmPwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_loginpwd_change);
		setMTitle("修改登录密码");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		oldPwdEdit = getViewById(R.id.et_pwdold);
		newPwdEdit = getViewById(R.id.et_pwdnew);
		confirmPwdEdit = getViewById(R.id.et_pwdnew1);
	}

	/**
	 * Returns null when the input is valid, otherwise the first failing check. The old and new
	 * passwords must each be at least 6 characters.
	 */
	public String getChangePwdError() {
		String error = null;
		String oldPwd = oldPwdEdit.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			error = "旧密码不能为空";
		} else if (oldPwd.length() < 6) {
			error = "旧密码长度至少为6位";
		} else {
			String newPwd = newPwdEdit.getText().toString();
			if (TextUtils.isEmpty(newPwd)) {
				error = "新密码不能为空";
			} else if (newPwd.length() < 6) {
				error = "新密码长度至少为6位";
			} else if (newPwd.equalsIgnoreCase(oldPwdEdit.getText().toString())) {
				error = "新密码与旧密码不能一致";
			} else {
				String conPwd = confirmPwdEdit.getText().toString();
				if (TextUtils.isEmpty(conPwd)) {
					error = "确认新密码不能为空";
				} else if (!conPwd.equals(newPwdEdit.getText().toString())) {
					error = "确认新密码与新密码不一致";
				}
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
				String error = getChangePwdError();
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
		// Cleared so a retry does not carry parameters from an earlier attempt.
		changePwdRequest.clearParams();
		// Both passwords use the same encryptForUrl encoding as login.
		changePwdRequest.addParam("userPassword", CommonUtils.encryptForUrl(oldPwdEdit.getText().toString()));
		changePwdRequest.addParam("userNewPassword",
				CommonUtils.encryptForUrl(newPwdEdit.getText().toString()));
		return request(changePwdRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object obj) {
		super.onTaskFinish(taskId, obj);

		ApiResult result = new ApiResult(obj);
		if (result.isOk()) {
			ToastUtil.showLongToast("修改登录密码成功");
			finish();
		} else {
			ToastUtil.showLongToast(result.getErrorMessage());
		}
	}

}
