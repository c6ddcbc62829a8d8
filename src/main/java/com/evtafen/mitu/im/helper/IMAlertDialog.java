/*
 * Shows a confirm box built from the starting intent's extras, and hands the caller's position
 * back with RESULT_OK when the user confirms.
 */
package com.evtafen.mitu.im.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtafen.mitu.R;

/**
 * 聊天里的确认框：extras 为 title、msg、cancel（是否显示取消）、position（确定时原样返回）
 */
public class IMAlertDialog extends Activity {

	private int	position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_alert_dialog);
		Intent intent = getIntent();
		// This is -1 when the caller passed no position.
		position = intent.getIntExtra("position", -1);
		// Without a title extra, the layout's own title text stays.
		if (intent.getStringExtra("title") != null) {
			((TextView) findViewById(R.id.tv_alert_title)).setText(intent.getStringExtra("title"));
		}
		((TextView) findViewById(R.id.tv_alert_message)).setText(intent.getStringExtra("msg"));
		// The cancel button is hidden unless the cancel extra is true.
		findViewById(R.id.btn_alert_cancel).setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
	}

	public void ok(View view) {
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		finish();
	}

	public void cancel(View view) {
		// No result is set here, so the caller gets the default RESULT_CANCELED and no position.
		finish();
	}
}
