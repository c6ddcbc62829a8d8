/*
 * Final step of phone registration. It shows the phone number carried in from the previous screen,
 * requests an SMS code for it, and posts the phone, code, encrypted password and invite code to
 * the registration endpoint. The Intent extras fill the fields in initData. A tap on the next
 * button runs task 256: onTaskLoading builds the request, and onTaskFinish caches the returned
 * user, starts the IM login and moves on to the personal guide screen.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MSmsButton;

public class MUserRegister3Activity extends BaseActivity implements View.OnClickListener {

	private TextView hintText = null;

	private EditText codeEdit = null;

	private MSmsButton smsButton = null;

	/**
	 * Read from the launching Intent's "Pass", "Phone" and "InviteCode" extras, so each is null
	 * when its extra is absent.
	 */
	private String password, phone, inviteCode;

	private TextView phoneText;

	private View phoneLayout;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Register3Handler(this);
	/**
	 * A single request object is reused for every submission, and onTaskLoading clears its params
	 * first so that a retry carries no stale values.
	 */
	private final ApiRequest registerRequest = new ApiRequest(ApiUrls.userRegisterUrl, HttpMethod.POST);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_register3);
		setMTitle("手机注册");
	}

	@Override
	protected void initView() {
		hintText = getViewById(R.id.tv_hint);
		hintText.setText(
				CommonUtils.highlightText(context, hintText.getText().toString(), "3.短信验证"));
		codeEdit = getViewById(R.id.et_num);
		smsButton = getViewById(R.id.msb_num);
		phoneText = getViewById(R.id.tv_phone);
		phoneLayout = getViewById(R.id.ll_phone);
		// Posts the empty message 0 to the handler 100 ms after the views are bound.
		handler.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	protected void initData() {
		password = getIntent().getStringExtra("Pass");
		phone = getIntent().getStringExtra("Phone");
		inviteCode = getIntent().getStringExtra("InviteCode");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msb_num:
			showSmsInput();
			break;
		case R.id.btn_next:
			String res = checkCode();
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
	 * Reveals the phone row and sends a code to the stored phone. The button's params are cleared
	 * first, so repeated taps send only phone and validatePhone=1, and codeEdit is handed to the
	 * button along with the URL.
	 */
	final void showSmsInput() {
		phoneLayout.setVisibility(View.VISIBLE);
		phoneText.setText(phone);
		smsButton.clearParams();
		smsButton.putParam("phone", phone);
		smsButton.putParam("validatePhone", "1");
		smsButton.sendSms(ApiUrls.sendMsgUrl, codeEdit);
	}

	/**
	 * Returns null when the code field holds any text and returns the prompt to enter a code when
	 * it is empty. Only emptiness is checked here, so a code of any length passes to the server.
	 */
	private String checkCode() {
		String error = null;
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			error = "请输入验证码";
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

	/**
	 * Stops the countdown as soon as the screen is closed, not only when onDestroy runs. The null
	 * check covers the case where initView never bound the button.
	 */
	@Override
	public void finish() {
		super.finish();
		if (smsButton != null) {
			smsButton.stopCountDown();
		}
	};

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		registerRequest.clearParams();
		registerRequest.addParam("userPhone", phone);
		registerRequest.addParam("code", codeEdit.getText().toString());
		registerRequest.addParam("userPassword", CommonUtils.encryptForUrl(password));
		// A null or empty invite code is sent as an empty string instead of being left out.
		registerRequest.addParam("inviteCode", TextUtils.isEmpty(inviteCode) ? "" : inviteCode);		
		return request(registerRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult res = new ApiResult(result);
		if (!res.isOk()) {
			ToastUtil.showLongToast(res.getErrorMessage());
		} else {
			UserBean user = res.getUser();
			// A response that is OK but has no user, or a user with an empty userVid, still counts
			// as a failed registration, and nothing is cached.
			if (user == null || TextUtils.isEmpty(user.getUserVid())) {
				ToastUtil.showLongToast("注册失败!");
			} else {
				// The user is saved first, then the IM login starts, the server's "msg" text is
				// shown, the next screen opens and this one closes with a fade.
				UserCache.saveUser(user);
				IMHelper.loginAndLoadData(this);
				ToastUtil.showLongToast(res.getBodyString("msg"));
				ActivityLauncher.startActivityPlain(context, MPersonalGuwenActivity.class);
				finish();
				overridePendingTransition(R.anim.umeng_socialize_fade_in,
						R.anim.umeng_socialize_fade_out);
			}
		}
	}
}
