/*
 * Done button handler: checks the typed password, then closes the dialog and hands the listener
 * the CommonUtils.encryptForUrl form of it.
 */
package com.evtafen.mitu.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

class PayCompleteClickListener implements View.OnClickListener {
	final PayPasswordDialog dialog;
	PayCompleteClickListener(PayPasswordDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// 获取输入的支付密码
		String pwd = dialog.passwordInput.getText().toString();
		// 校验密码长度
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showLongToast("请输入支付密码");
			return;
		}
		// Input shorter than 6 characters is rejected with a toast and the dialog stays open.
		if (pwd.length() < 6) {
			ToastUtil.showLongToast("支付密码错误");
			return;
		}
		
		// 隐藏键盘
		CommonUtils.toggleKeyboard((Activity)dialog.context, false);
		// 隐藏Dialog
		dialog.answered = true;
		// answered is already true, so the dismiss callback stays silent and only
		// onPasswordEntered reaches the listener.
		dialog.dismiss();

		if (dialog.listener != null)
			dialog.listener.onPasswordEntered(dialog.requestCode,CommonUtils.encryptForUrl(pwd));
	}
}
