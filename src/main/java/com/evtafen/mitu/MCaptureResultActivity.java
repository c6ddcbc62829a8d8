/*
 * Shows the scanned format and text, received as the "format" and "code" extras, in a short toast
 * over the splash layout.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.util.ToastUtil;

public class MCaptureResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		Intent intent = getIntent();
		ToastUtil.showShortToast("Format:"+intent.getStringExtra("format")+"\nCode:"+intent.getStringExtra("code"));
	}
}
