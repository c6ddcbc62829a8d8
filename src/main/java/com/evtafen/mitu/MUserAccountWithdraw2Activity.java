/*
 * Second withdrawal step: collects the cardholder, bank, card number, an optional branch, the bank
 * city and an SMS code, then posts them together with the amount and encrypted pay password
 * carried over from step one. The bank city comes back from the province and city pickers through
 * onNewIntent, which fills the province and city fields and the visible city text. An SMS code can
 * be requested only after the bank details pass validation. Confirming runs those checks again
 * plus the code check before task 256 sends the request, and on success the account screen is
 * launched through the clear-top helper.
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
import com.evtafen.mitu.beans.ProvinceCityItemBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MSmsButton;

public class MUserAccountWithdraw2Activity extends BaseActivity {

	private EditText nameEdit, bankNoEdit, bankNameEdit, branchEdit, codeEdit;
	private TextView cityView, phoneView;
	private MSmsButton smsButton;
	private View phoneLayout;
	private final ApiRequest withdrawRequest = new ApiRequest(ApiUrls.accEnchashUrl, HttpMethod.POST);
	/**
	 * Set only in onNewIntent from the picked beans; the two name fields are sent in the
	 * withdrawal request.
	 */
	public String provinceId, provinceName;
	public String cityId, cityName;
	/**
	 * The province and city joined with a branch suffix, built by updateCityText.
	 */
	public String bankCityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_withdraw2);
		setMTitle("提现");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		nameEdit = getViewById(R.id.et_name);
		bankNoEdit = getViewById(R.id.et_bankno);
		bankNameEdit = getViewById(R.id.et_bankname);
		branchEdit = getViewById(R.id.et_bankbranch);
		codeEdit = getViewById(R.id.et_paypwd);
		smsButton = getViewById(R.id.msb_num);
		cityView = getViewById(R.id.tv_bankcity);
		phoneView = getViewById(R.id.tv_phone);
		phoneLayout = getViewById(R.id.ll_phone);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

			// Opens the province list; the chosen city comes back through onNewIntent.
			case R.id.rly_bankcity: // 银行发卡城市
				ActivityLauncher.startActivityPlain(this, MUserAccountWithdrawProvinceActivity.class);
				break;
			case R.id.msb_num: // 验证码按钮
				String errBank = validateBankInfo();
				if (!TextUtils.isEmpty(errBank)) {
					ToastUtil.showLongToast(errBank);
				} else {
					// Reveals the phone row with the cached phone number before the code is
					// requested.
					phoneLayout.setVisibility(View.VISIBLE);
					phoneLayout.setVisibility(View.VISIBLE);
					phoneView.setText(UserCache.getCurrentUser().getUserPhone());
					// Parameters are cleared first so that only defaultPhone=1 travels with the
					// SMS request; codeEdit is passed along to the button.
					smsButton.clearParams();
					smsButton.putParam("defaultPhone", "1");
					smsButton.sendSms(ApiUrls.sendMsgUrl, codeEdit);
				}
				break;
			case R.id.btn_confirm: // 确定
				String error = validateCode();
				if (TextUtils.isEmpty(error)) {
					newTask(256);
				} else {
					ToastUtil.showLongToast(error);
				}
				break;
		}
	}

	/**
	 * Returns the first failing message, or null. Name and bank name are checked before the card
	 * number. A card number under 11 characters, for example 10 digits, is refused. The city is
	 * judged by the displayed city text, which updateCityText sets together with the province and
	 * city fields.
	 */
	private String validateBankInfo() {
		String error;
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			error = "持卡人姓名不能为空";
		} else if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
			error = "发卡行不能为空";
		} else {
			String bankNo = bankNoEdit.getText().toString();
			if (TextUtils.isEmpty(bankNo)) {
				error = "银行卡号不能为空";
			} else if (bankNo.length() < 11) {
				error = "银行卡号格式错误";
			} else if (TextUtils.isEmpty(cityView.getText().toString())) {
				error = "请选择发卡城市";
			} else {
				error = null;
			}
		}
		return error;
	}

	private String validateCode() {
		// Bank details are checked again here, so confirming cannot skip them even if no code was
		// ever requested.
		String error = validateBankInfo();
		if (TextUtils.isEmpty(error)) {
			String code = codeEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				error = "验证码不能为空";
			} else if (code.length() < 6) {
				error = "验证密码长度为6位";
			} else {
				error = null;
			}
		}
		return error;
	}

	// Receives the province and city picked in the city list
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents carrying FLAG_ACTIVITY_CLEAR_TOP, as the city list sends them, are read.
		// Both beans must be present, otherwise the previous selection stays.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			if (intent != null) {
				ProvinceCityItemBean city = (ProvinceCityItemBean) intent.getSerializableExtra("City");
				ProvinceCityItemBean province = (ProvinceCityItemBean) intent.getSerializableExtra("Province");
				if (province != null && city != null) {
					provinceId = province.getProvinceId();
					provinceName = province.getProvinceName();
					cityId = city.getCityId();
					cityName = city.getCityName();
					updateCityText();
				}
			}
		}
	}

	private void updateCityText() {
		// When the province and city names match ignoring case, the name appears once: province
		// "A" with city "A" gives "A" and "A分行", while "A" with "B" gives "AB" and "AB分行".
		if (provinceName.equalsIgnoreCase(cityName)) {
			cityView.setText(provinceName);
			bankCityName = provinceName + "分行";
		} else {
			cityView.setText(provinceName + cityName);
			bankCityName = provinceName + cityName + "分行";
		}
	}

	@Override
	public void onTaskStart(int taskid) {
		super.onTaskStart(taskid);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskid) {
		withdrawRequest.clearParams();
		withdrawRequest.addParam("userName", nameEdit.getText().toString());
		withdrawRequest.addParam("bankcardNo", bankNoEdit.getText().toString());
		withdrawRequest.addParam("bankName", bankNameEdit.getText().toString());
		withdrawRequest.addParam("provinceName", provinceName);
		withdrawRequest.addParam("cityName", cityName);
		// A blank branch field is sent as an empty string.
		String branch = TextUtils.isEmpty(branchEdit.getText().toString()) ? "" : branchEdit.getText().toString();
		withdrawRequest.addParam("branchBankName", branch);
		withdrawRequest.addParam("code", codeEdit.getText().toString());
		// The pay password and amount come from the extras step one put on the launching intent,
		// not from this screen.
		withdrawRequest.addParam("payPass", getIntent().getStringExtra("payPass"));
		withdrawRequest.addParam("enchashOrderAmount", getIntent().getStringExtra("enchashOrderAmount"));
		return request(withdrawRequest);
	}

	@Override
	public void onTaskFinish(int taskid, Object retobject) {
		super.onTaskFinish(taskid, retobject);
		ApiResult result = new ApiResult(retobject);
		if (!result.isOk()) {
			ToastUtil.showLongToast(result.getErrorMessage());
		} else {
			// The server message is toasted on success as well as on failure.
			ToastUtil.showLongToast(result.getErrorMessage());
			ActivityLauncher.startActivityClearTop(context, MUserAccountActivity.class);
		}
	}
}
