/*
 * Displays the cached user's account balance and routes to the withdrawal flow or the pay-password
 * screens. The balance label is filled once, when the views are built. The right-button label is
 * re-read from UserCache at data setup and again on every resume, so it switches to the change
 * text once a password has been set on another screen. Withdrawal opens only when a pay password
 * exists and the balance is at least 1.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;

public class MUserAccountActivity extends BaseActivity {
	private TextView amountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_acc);
		setMTitle("我的账户");
	}

	@Override
	protected void initView() {
		super.initView();
		amountView = getViewById(R.id.tv_acc_amount);
		showBalance();
	}

	private void showBalance() {
		if (UserCache.isLoggedIn()) {
			// Shown only for a logged-in user; otherwise the label keeps whatever text the layout
			// gives it.
			amountView.setText("¥" + UserCache.getCurrentUser().getAccBalance());
		}
	}

	@Override
	protected void initData() {
		super.initData();
		updatePayPasswordText();
	}

	private void updatePayPasswordText() {
		if (UserCache.isAccPwdSet()) {
			setRightText("修改支付密码");
		} else {
			setRightText("设置支付密码");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_accrecord:
				ActivityLauncher.startActivityPlain(context, MUserAccRecordsActivity.class);
				break;
			case R.id.btn_withdraw: // 提现
				if (UserCache.isAccPwdSet()) {
					// The balance string is parsed as a double, so "0.5" gets the toast while "1"
					// or "1.00" opens step one.
					if (Double.parseDouble(UserCache.getCurrentUser().getAccBalance()) < 1) {
						ToastUtil.showLongToast("账户余额不足1元，不支持提现");
					} else {
						ActivityLauncher.startActivityPlain(context, MUserAccountWithdraw1Activity.class);
					}
				} else {
					ToastUtil.showLongToast("请设置支付密码");
				}
				break;
		}
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		// A missing phone number sends the user to phone binding first, whatever the password
		// state.
		if (TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
			ActivityLauncher.startActivityPlain(this, MUserPhoneBindActivity.class);
		} else {
			if (UserCache.isAccPwdSet()) {
				ActivityLauncher.startActivityPlain(context, MUserPaypwdChangeActivity.class);
			} else {
				ActivityLauncher.startActivityPlain(context, MUserPaypwdSetActivity.class);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// amountView is non-null only after initView has run, so the label is not refreshed before
		// the views exist.
		if (amountView != null) {
			updatePayPasswordText();
		}
	}

}
