/*
 * Handles the SMS code request result for an MSmsButton: success toasts, clears the input, starts
 * the countdown and sends message 16; failure stops the countdown, toasts the returned text if
 * any, and sends 17.
 */
package com.evtafen.mitu.views;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class SmsCallbackListener implements HttpHelper.Callback {
	private final EditText input;
	private final Handler handler;
	final MSmsButton button;
	SmsCallbackListener(MSmsButton button, EditText mInput, Handler mSmsHandler){
		this.button  = button;
		input = mInput;
		handler = mSmsHandler;
	}
	@Override
	public void onSuccess(String result) {
		ToastUtil.showLongToast("短信已发送到您的手机,请注意查收");
		input.setText("");
		button.startCountDown();
		// A null handler just skips the notification.
		if(handler!=null)handler.sendEmptyMessage(
				16
				);
	}

	@Override
	public void onFailure(String result) {
		button.stopCountDown();
		if(!TextUtils.isEmpty(result))ToastUtil
		.showLongToast(result);
		if(handler!=null)handler.sendEmptyMessage(
				17
				);
	}

}
