/*
 * First step of password recovery. The user enters a phone number, requests an SMS code for it,
 * then submits the phone and code to the first-step retrieve endpoint. Phone validation guards
 * both the SMS button and the next button. A success result opens the second step with the phone
 * as "userPhone" and resets the code field and the countdown.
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

public class MUserRetrieveActivity extends BaseActivity implements View.OnClickListener {

	EditText phoneEdit = null;
	
	private EditText codeEdit = null;
	
	private MSmsButton smsButton = null;
	
	/**
	 * Handed to sendSmsWithCallback together with the code field.
	 */
	private Handler handler = new RetrieveHandler(this);
	
	ApiRequest retrieveRequest = new ApiRequest(ApiUrls.retrievePassFirstUrl, HttpMethod.POST);
	
	TextView phoneText;

	View  phoneLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_retrieve_pass);
		setMTitle("找回密码");
	}

	@Override
	protected void initView() {
		phoneEdit = getViewById(R.id.et_phone);
		codeEdit = getViewById(R.id.et_num);
		smsButton = getViewById(R.id.msb_num);
		phoneText = getViewById(R.id.tv_phone);
		phoneLayout = getViewById(R.id.ll_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msb_num:
			String phone = phoneEdit.getText().toString();
			// Empty or non-mobile input blocks the SMS request and puts focus back on the phone
			// field.
			if (TextUtils.isEmpty(phone) || !ValidateUtils.isMobileNumber(phone)) {
				ToastUtil.showShortToast("手机号输入有误");
				phoneEdit.requestFocus();
			} else {
				smsButton.clearParams();
				smsButton.putParam("phone", phone);
				smsButton.putParam("validatePhone", "1");
				// Unlike the registration screen, this SMS request also sends serviceType=1.
				smsButton.putParam("serviceType", "1");
				smsButton.sendSmsWithCallback(ApiUrls.sendMsgUrl, codeEdit, handler);
			}
			break;
		case R.id.btn_next:
			String res = checkInput();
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
	

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
	}

	/**
	 * Returns the first error, or null when the input is valid. The code must be exactly 6
	 * characters long, so "12345" and "1234567" both fail, while the digits themselves are left to
	 * the server.
	 */
	private String checkInput() {
		String error = null;
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			error = "请输入手机号";
		} else if(!ValidateUtils.isMobileNumber(phone)) {
			error = "手机号格式错误";
		} else {
			String code = codeEdit.getText().toString();
			if(code.length() != 6) {
				error = "验证码有误";
			}
		}

		return error;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsButton != null) {
			smsButton.stopCountDown();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (smsButton != null) {
			smsButton.stopCountDown();
		}
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}
	
	@Override
	public Object onTaskLoading(int taskId) {
		retrieveRequest.clearParams();
		// The phone and code are read from the fields at the moment the task runs.
		retrieveRequest.addParam("userPhone", phoneEdit.getText().toString());
		retrieveRequest.addParam("code", codeEdit.getText().toString());
		return request(retrieveRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult res = new ApiResult(result);
		if (!res.isOk()) {
			ToastUtil.showLongToast(res.getErrorMessage());
		} else {
			Intent intent = new Intent(MUserRetrieveActivity.this, MUserRetrieve2Activity.class);
			intent.putExtra("userPhone", phoneEdit.getText().toString());
			startActivity(intent);
			// This screen stays open under step 2, so a user who comes back finds an empty code
			// field and a stopped countdown.
			if (smsButton != null) {
				codeEdit.setText("");
				smsButton.stopCountDown();
			}
		}
	}
}
