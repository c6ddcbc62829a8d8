/*
 * Wraps a lazily built password Dialog: show creates it on first use, the cancel and done buttons
 * report through OnPayPasswordListener, and the dismiss listener clears the field and reports a
 * cancel for any other close. requestCode is echoed unchanged in every callback.
 */
package com.evtafen.mitu.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.evtafen.mitu.R;

public class PayPasswordDialog {
	Context context;
	private Dialog dialog;
	EditText passwordInput;
	OnPayPasswordListener listener;
	/**
	 * Stays -1 unless setRequestCode is called.
	 */
	int requestCode = -1;
	/** Set once a button has told the listener, so the dismissal that follows reports nothing. */
	boolean answered;
	/**
	 * 构造函数
	 * @param context
	 */
	public PayPasswordDialog(Context context) {
		this.context = context;
	}
	/**
	 * 注册回调
	 * @param listener
	 */
	public void setListener(OnPayPasswordListener listener) {
		this.listener = listener;
	}
	/**
	 * 初始化
	 */
	private void ensureDialog() {
		// Built once; later calls reuse the same views and listeners.
		if(dialog == null){
			//构建布局视图以及Dialog
			View passwordView = LayoutInflater.from(context)
			.inflate(R.layout.layout_pay_dialog, null);// 得到加载view
			dialog = new Dialog(context, R.style.dialog_untran);// 创建自定义样式dialog
			
			//初始化输入框并且显示软键盘
			passwordInput = passwordView.findViewById(R.id.et_password);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			window.setAttributes(layoutParams);
			// Asks for the soft keyboard to open when the dialog window gains focus.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			
			//监听设置
			dialog.setContentView(passwordView);// 设置布局
			// Outside taps do not close it; the back key still does, and PayDismissListener
			// reports that as a cancel.
			dialog.setCanceledOnTouchOutside(false);// 屏幕点击不消失接口
			//设置取消按钮
			passwordView.findViewById(R.id.btn_cancel).setOnClickListener(new PayCancelClickListener(this));
			//设置完成按钮
			passwordView.findViewById(R.id.btn_complete).setOnClickListener(new PayCompleteClickListener(this));
			//设置消失监听
			dialog.setOnDismissListener(new PayDismissListener(this));
		}
	}
	/**
	 * 设置请求的REQUEST CODE
	 * @param requestCode
	 */
	public void setRequestCode(int requestCode){
		this.requestCode = requestCode;
	}
	/**
	 * 展示Dialog
	 */
	public void show() {
		ensureDialog();
		// Reset on every show so the next close is reported unless a button answers first.
		answered = false;
		if(dialog!=null&&!dialog.isShowing())dialog.show();
	}
	/**
	 * 销毁Dialog
	 */
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing())dialog.dismiss();
	}
	
	public interface OnPayPasswordListener{
		/**
		 * 完成密码输入
		 * @param password
		 */
		void onPasswordEntered(int requestCode, String password);
		/**
		 * 取消
		 */
		void onCancelled(int requestCode);
	}
}
