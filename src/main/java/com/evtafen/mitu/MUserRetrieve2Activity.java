/*
 * Second step of password recovery. It takes the phone number passed in as "userPhone" and checks
 * that the new password was typed twice identically. It then posts the encrypted password with the
 * phone to the retrieve endpoint as task 256. On success it returns to the login screen with a
 * clear-top launch; on failure it shows the server's error.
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
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

public class MUserRetrieve2Activity extends BaseActivity implements View.OnClickListener {

	private EditText passEdit = null;

	private EditText confirmPassEdit;
	
	private String phone;
	
	private ApiRequest retrieveRequest = new ApiRequest(ApiUrls.retrievePassUrl, HttpMethod.POST);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_retrieve_pass2);
		setMTitle("找回密码");
	}
	
	@Override
	protected void initData() {
		phone = getIntent().getStringExtra("userPhone");
	}

	@Override
	protected void initView() {
		passEdit = getViewById(R.id.et_pass);
		confirmPassEdit = getViewById(R.id.et_pass2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String res = validatePasswords();
			if (TextUtils.isEmpty(res)) {
				newTask(256);
			} else {
				ToastUtil.showLongToast(res);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order and returns the first failure: empty password, empty confirmation, then
	 * mismatch. Null means the input is valid. For example, "abc" and "abd" give the mismatch
	 * message.
	 */
	private String validatePasswords() {
		String error = null;
		String pass = passEdit.getText().toString();
		if (TextUtils.isEmpty(pass)) {
			error = "请输入新密码";
		} else {
			String confirmPass = confirmPassEdit.getText().toString();
			if (TextUtils.isEmpty(confirmPass)) {
				error = "请确认新密码";
			} else if (!pass.equals(confirmPass)) {
				error = "两次密码不一致";
			}
		}

		return error;
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	/**
	 * Only task 256 builds a request, and any other id returns null.
	 */
	@Override
	public Object onTaskLoading(int taskId) {
		switch (taskId) {
		case 256:
			retrieveRequest.clearParams();
			// The password is read from the field again when the task runs rather than reused from
			// validatePasswords, and it is encrypted for URL use before sending.
			retrieveRequest.addParam("userNewPassword", CommonUtils.encryptForUrl(passEdit.getText().toString()));
			retrieveRequest.addParam("userPhone", phone);
			return request(retrieveRequest);
		default:
			return null;
		}
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult res = new ApiResult(result);
		if (!res.isOk()) {
			ToastUtil.showLongToast(res.getErrorMessage());
		} else {
			ActivityLauncher.startActivityClearTop(context, MUserLoginActivity.class);
		}
	}
}
