/*
 * First withdrawal step: checks a non-zero amount and a pay password of at least six characters,
 * then posts both as task 256 to the first withdrawal endpoint. The reply is wrapped in ApiResult.
 * On failure its message is toasted. On success the amount text and the encrypted password go to
 * the second step as intent extras, and that screen sends them on unchanged.
 */
package com.evtafen.mitu;

import android.content.Intent;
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
import com.evtafen.mitu.views.SoftPassEditText;

public class MUserAccountWithdraw1Activity extends BaseActivity {

	private EditText amountEdit;
	private SoftPassEditText payPassEdit;
	private final ApiRequest withdrawRequest = new ApiRequest(ApiUrls.accEnchashFirstUrl, HttpMethod.POST);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_withdraw1);
		setMTitle("提现");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		amountEdit = getViewById(R.id.et_wd_amount);
		payPassEdit = getViewById(R.id.et_paypwd);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_next:
				String error = validateAmount();
				if (TextUtils.isEmpty(error)) {
					newTask(256);
				} else {
					ToastUtil.showLongToast(error);
				}
				break;
		}
	}

	// Returns an error message, or null when the input is valid
	private String validateAmount() {
		// Checks run in order and the first failure wins: ".5" stops at the leading-dot check, "0"
		// or "0.00" parse to zero, and "5" with a five-character password gets the length message.
		String error;
		String amount = amountEdit.getText().toString();
		if (TextUtils.isEmpty(amount)) {
			error = "提现金额不能为空";
		} else if (amount.startsWith(".")) {
			error = "金额输入有误";
		} else if (Double.parseDouble(amount) == 0) {
			error = "提现金额不能少于0元";
		} else {
			String payPass = payPassEdit.getRealPass();
			if (TextUtils.isEmpty(payPass)) {
				error = "支付密码不能为空";
			} else if (payPass.length() < 6) {
				error = "支付密码长度为6位";
			} else {
				error = null;
			}
		}
		return error;
	}

	@Override
	public void onTaskStart(int taskid) {
		super.onTaskStart(taskid);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskid) {
		// The request object is reused for every attempt, so old parameters are cleared before the
		// current field values are added.
		withdrawRequest.clearParams();
		withdrawRequest.addParam("enchashOrderAmount", amountEdit.getText().toString());
		// The password is sent through encryptForUrl, and the same transform is applied to the
		// copy handed to step two.
		withdrawRequest.addParam("payPass", CommonUtils.encryptForUrl(payPassEdit.getRealPass()));
		return request(withdrawRequest);
	}

	@Override
	public void onTaskFinish(int taskid, Object retobject) {
		super.onTaskFinish(taskid, retobject);
		ApiResult result = new ApiResult(retobject);
		if (!result.isOk()) {
			ToastUtil.showLongToast(result.getErrorMessage());
		} else {
			// MUserAccountWithdraw2Activity
			Intent data = new Intent(this, MUserAccountWithdraw2Activity.class);
			// The amount is the raw field text, read again when the task finishes.
			data.putExtra("enchashOrderAmount", amountEdit.getText().toString());
			data.putExtra("payPass", CommonUtils.encryptForUrl(payPassEdit.getRealPass()));
			startActivity(data);
		}
	}
}
