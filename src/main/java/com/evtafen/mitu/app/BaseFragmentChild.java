/*
 * Base for child fragments with the same structure as BaseFragment. showLoading and endLoading
 * share one wait dialog, blocking GET or POST requests turn failures into baseHandler codes, and
 * onTaskFinish cleans up the dialog and refresh view. onDestroy sets isDestroyed before closing
 * the dialog, so showLoading stops building new ones. Its wait dialog uses StyleNoDimDialog and
 * shows the message it is given.
 */
package com.evtafen.mitu.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtafen.library.activity.DBaseFragmentChild;
import com.evtafen.library.app.Logger;
import com.evtafen.library.exception.BusinessException;
import com.evtafen.mitu.R;
import com.evtafen.mitu.thirdparty.AnalyticsHelper;
import com.evtafen.mitu.http.ApiClient;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class BaseFragmentChild extends DBaseFragmentChild {

	// 服务器异常标识
	private static final int HTTP_NO_NET = 1;
	/**
	 * Codes sent through baseHandler: 1 for business errors and for other POST exceptions, and 2
	 * for protocol and I/O errors.
	 */
	private static final int HTTP_NET_LOSE = 2;
	// Fragment 是否销毁
	private boolean isDestroyed = false;
	// 加载等待框
	private Dialog waitDialog = null;
	
	/**
	 * 结果handler回调
	 */
	@SuppressLint("HandlerLeak")
	public Handler baseHandler = new ChildFragmentMessageHandler(this);
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView(View view) {
		
	}

	@Override
	protected int setContentLayout() {
		return 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before endLoading, so a showLoading during teardown returns at once.
		isDestroyed = true;
		endLoading();
	}

	public void showLoading() {
		// The default text comes from the loading_message string.
		showLoading(getString(R.string.loading_message));
	}

	public void showLoading(int rid) {
		showLoading(getString(rid));
	}
	
	public void showLoading(String message) {
		// Only one dialog exists at a time; a call while one is showing is ignored.
		if (isDestroyed || (waitDialog != null && waitDialog.isShowing())) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.layout_wait_dialog, null);
		((TextView) view.findViewById(R.id.wait_message_view)).setText(message);
		waitDialog = new Dialog(context, R.style.StyleNoDimDialog);
		// The dialog is shown before its content view is set.
		waitDialog.show();
		waitDialog.setContentView(view);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setOnDismissListener(new ChildFragmentDismissListener(this));
	}

	public void endLoading() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
	}
	
	public Object request(final ApiRequest request) {
		if (request == null || TextUtils.isEmpty(request.getUrl())) {
			// A missing request or URL throws instead of sending a handler code.
			throw new NullPointerException("Http url is null ...");
		}
		ApiClient client = new ApiClient(context);
		switch (request.getCallback()) {
		case POST:
			try {
				return client.post(request.getUrl(), request.getParams());
			} catch (ClientProtocolException e) {
				// ClientProtocolException extends IOException, so it must be caught first; both
				// send HTTP_NET_LOSE.
				baseHandler.sendEmptyMessage(HTTP_NET_LOSE);
				Logger.printStackTrace(e);
			} catch (IOException e) {
				baseHandler.sendEmptyMessage(HTTP_NET_LOSE);
				Logger.printStackTrace(e);
			} catch (BusinessException e) {
				baseHandler.sendEmptyMessage(HTTP_NO_NET);
				Logger.printStackTrace(e);
			} catch (Exception e) {
				// Other POST failures send HTTP_NO_NET, but other GET failures send HTTP_NET_LOSE.
				baseHandler.sendEmptyMessage(HTTP_NO_NET);
				Logger.printStackTrace(e);
			}
			break;
		case GET:
			try {
				return client.get(request.getUrl(), request.getParams());
			} catch (ClientProtocolException e) {
				baseHandler.sendEmptyMessage(HTTP_NET_LOSE);
				Logger.printStackTrace(e);
			} catch (IOException e) {
				baseHandler.sendEmptyMessage(HTTP_NET_LOSE);
				Logger.printStackTrace(e);
			} catch (BusinessException e) {
				baseHandler.sendEmptyMessage(HTTP_NO_NET);
				Logger.printStackTrace(e);
			} catch (Exception e) {
				baseHandler.sendEmptyMessage(HTTP_NET_LOSE);
				Logger.printStackTrace(e);
			}
			break;
		}
		// Null means the request failed or the callback was neither POST nor GET.
		return null;
	}
	
	@Override
	protected void newTask(int array) {
		// Starts the task with no network check.
		super.newTask(array);
	}
	
	@Override
	public void onTaskFinish(int taskId, Object data) {
		super.onTaskFinish(taskId, data);
		// Closes the dialog and completes any refresh view for every finished task.
		endLoading();
		if (lsManager != null && lsManager.getRefreshView() != null) {
			lsManager.getRefreshView().onRefreshComplete();
		}
	}
	
	public void refresh() {
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    AnalyticsHelper.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(context);
	}
	
	public void onConnected(boolean isConnected, int code) {
		
	}
	
	public void onMessageEvent(EMNotifierEvent.Event event, EMMessage message) {
		
	}
}
