/*
 * Base activity that most screens can extend. onCreate makes the status bar translucent and
 * installs the act_root layout, and setContainerView inflates a page layout into that root, sizes
 * any top bar for the status bar, then runs initData and initView. The title and left and right
 * button helpers act on views that those layouts provide. showLoading, setLoadingText, cancelTask,
 * endLoading, onTaskFinish and onDestroy share one wait dialog and its message label. request runs
 * a blocking GET or POST and turns failures into codes sent through baseHandler instead of
 * throwing.
 */
package com.evtafen.mitu.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtafen.library.activity.DBaseActivity;
import com.evtafen.library.app.Logger;
import com.evtafen.library.exception.BusinessException;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.util.FileUtils;
import com.evtafen.library.util.NetworkUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.thirdparty.AnalyticsHelper;
import com.evtafen.mitu.http.ApiClient;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.StorageDirs;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.ulib.qiniu.QiniuUploadManager;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NotificationCompat;
import com.easemob.util.EasyUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.http.client.ClientProtocolException;

public class BaseActivity extends DBaseActivity {

	/**
	 * Upload manager shared with subclasses; cancelTask cancels its pending upload.
	 */
	public QiniuUploadManager qnUploadManager = new QiniuUploadManager();
	// 服务器异常标识
	private static final int HTTP_NO_NET = 1;
	/**
	 * Codes sent through baseHandler: newTask sends 1 when there is no network, and request sends
	 * 1 for business errors and 2 for protocol and I/O errors.
	 */
	private static final int HTTP_NET_LOSE = 2;
	// activity 是否销毁
	private boolean isDestroyed = false;
	// 加载等待框
	private Dialog waitDialog = null;

	/**
	 * When true, which is the default, onDestroy deletes the temp directory; a subclass sets it to
	 * false to keep those files after this screen closes.
	 */
	public boolean isClear = true;
	
	/**
	 * Label of the current wait dialog, kept so that setLoadingText can change it. Once cancelTask
	 * sets it to null, setLoadingText does nothing.
	 */
	TextView tvLoading;
	
	/**
	 * 结果handler回调
	 */
	@SuppressLint("HandlerLeak")
	public Handler baseHandler = new ActivityMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView because Window.requestFeature must be
		// called before any content is added, or it throws.
		applyTranslucentStatus();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_root);
		// notifyNewMessage needs this manager, so it must not be called before onCreate.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 设置内容
	 * 
	 * @param layoutResId
	 */
	public void setContainerView(int layoutResId) {
		// The page layout is added inside the root container rather than replacing act_root. The
		// top bar is then sized, and initData runs before initView.
		RelativeLayout container = getViewById(R.id.rl_root_container);
		getLayoutInflater().inflate(layoutResId, container);
		adjustTopBar(getViewById(R.id.fl_tbar));
		initData();
		initView();
	}

	/**
	 * 显示ContainerView
	 */
	public void showContainerView() {
		getViewById(R.id.rl_root_container).setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏ContainerView
	 */
	public void hideContainerView() {
		getViewById(R.id.rl_root_container).setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 * 
	 * @param id
	 */
	public void setMTitle(int id) {
		((TextView) getViewById(R.id.tv_title_text)).setText(id);
	}

	/**
	 * 设置标题
	 * 
	 * @param id
	 */
	public void setMTitle(String id) {
		// Also makes the title visible, which the int overload does not do.
		getViewById(R.id.tv_title_text).setVisibility(View.VISIBLE);
		((TextView) getViewById(R.id.tv_title_text)).setText(id);
	}

	/**
	 * 设置标题
	 * 
	 * @param id
	 * @param colorId
	 */
	public void setMTitle(String id, int colorId) {
		TextView tv = getViewById(R.id.tv_title_text);
		// colorId is a color resource id, not a color value.
		tv.setTextColor(getResources().getColor(colorId));
		tv.setText(id);
	}

	/**
	 * 设置标题drawable
	 * 
	 * @param drawableId
	 */
	public void setMTitleDrawable(int drawableId) {
		CommonUtils.setCompoundDrawables(this, (TextView) getViewById(R.id.tv_title_text), 0, 0, drawableId, 0);
	}

	public void onClick(View v) {
	}

	public void onLeftClick(View v) {
		// Default left-button action closes the screen; subclasses override it for other behavior.
		finish();
	}

	public void onRightClick(View v) {
	}

	public void onCenterClick(View v) {
	}

	public void hideLeft() {
		getViewById(R.id.btn_left).setVisibility(View.GONE);
	}

	/**
	 * 设置左按钮
	 * 
	 * @param id
	 */
	public void setLeftText(String id) {
		Button btn = getViewById(R.id.btn_left);
		btn.setVisibility(View.VISIBLE);
		btn.setText(id);
	}

	/**
	 * 设置左按钮
	 * 
	 * @param id
	 */
	public void setLeftText(int id) {
		Button btn = getViewById(R.id.btn_left);
		btn.setVisibility(View.VISIBLE);
		btn.setText(id);
	}

	/**
	 * 设置左按钮drawableLeft
	 * 
	 * @param id
	 */
	public void setLeftDrawable(int id) {
		Button btn = getViewById(R.id.btn_left);
		btn.setVisibility(View.VISIBLE);
		btn.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param id
	 */
	public void setRightText(String id) {
		Button btn = getViewById(R.id.btn_right);
		btn.setVisibility(View.VISIBLE);
		btn.setText(id);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param id
	 * @param colorId
	 */
	public void setRightText(String id, int colorId) {
		Button btn = getViewById(R.id.btn_right);
		btn.setVisibility(View.VISIBLE);
		btn.setTextColor(getResources().getColor(colorId));
		btn.setText(id);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param id
	 */
	public void setRightText(int id) {
		Button btn = getViewById(R.id.btn_right);
		ImageView iv = getViewById(R.id.iv_right);
		// Unlike the String overloads, this one also hides the right image, so only the text
		// button shows.
		iv.setVisibility(View.GONE);
		btn.setVisibility(View.VISIBLE);
		btn.setText(id);
	}

	/**
	 * 设置右按钮是否可点击
	 * 
	 * @param id
	 */
	public void setRightEnable(boolean id) {
		Button btn = getViewById(R.id.btn_right);
		btn.setEnabled(id);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param id
	 */
	public void setRightDrawable(int id) {
		ImageView iv = getViewById(R.id.iv_right);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(id);
	}

	/**
	 * 设置右按钮drawableLeft
	 * 
	 * @param id
	 */
	public void setRightButtonLeftDrawable(int id) {
		Button btn = getViewById(R.id.btn_right);
		CommonUtils.setCompoundDrawables(this, btn, id, 0, 0, 0);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	public void applyTranslucentStatus() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Translucent status needs API 19 or later. Both translucent flags are cleared first and
		// only translucent status is set again, so the navigation bar stays opaque; on API 21 and
		// later the status bar also gets the half_transparent color.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.half_transparent));
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
			w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 小米的状态栏变灰色
	 * 
	 * @param darkmode
	 * @param act
	 *            Activity
	 */
	public void setStatusBarDarkMode(boolean darkmode, Activity act) {
		Class<? extends Window> clazz = act.getWindow().getClass();
		try {
			int darkModeFlag = 0;
			// Reflection on a vendor window class. On systems without it, forName or getMethod
			// throws, and the empty catch leaves the window unchanged.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			// The flag serves as both value and mask, so only that bit changes: true sets it and
			// false clears it.
			extraFlagField.invoke(act.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
		} catch (Exception e) {

		}
	}

	/**
	 * 调整布局（app的状态栏和标题栏）
	 * 
	 * @param view
	 */
	public void adjustTopBar(View view) {
		if (view == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			LayoutParams lp = view.getLayoutParams();
			int statusBarHeight = DensityUtils.getStatusBarHeight(BaseActivity.this);
			if (lp != null) {
				// Height becomes the top bar height plus the status bar height, and top padding
				// grows by the status bar height. For example, a 48px bar with a 24px status bar
				// becomes 72px tall with 24px more top padding. Padding is added to the current
				// value, so a second call on the same view adds it again.
				lp.height = DensityUtils.getDimensionPixelSize(BaseActivity.this, R.dimen.TopbarHeight) + statusBarHeight;
				view.setPadding(view.getPaddingLeft(), statusBarHeight + view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
			}
		}
	}

	/**
	 * 在view父布局为RelativeLayout的情况下，设置topbar view的topMargin为状态栏的高度
	 * 
	 * @param view
	 */
	public void setViewMarginStatusHeight(View view) {
		if (view == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			ViewParent parent = view.getParent();
			// The cast only holds for a RelativeLayout parent; with any other parent nothing
			// changes.
			if (parent instanceof RelativeLayout) {
				MarginLayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				lp.topMargin = DensityUtils.getStatusBarHeight(BaseActivity.this);
			}

		}
	}

	/**
	 * 在view父布局为RelativeLayout的情况下，设置topbar view
	 * 的paddingTop为状态栏的高度，并且为增加它的高度。
	 * 
	 * @param view
	 */
	public void setViewPaddingStatusHeight(View view) {
		if (view == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			LayoutParams lp = view.getLayoutParams();
			int statusBarHeight = DensityUtils.getStatusBarHeight(BaseActivity.this);
			if (lp != null) {
				// getHeight() is 0 until the view is laid out, and then the height becomes just
				// the status bar height. A laid-out 48px bar with a 24px status bar becomes 72px.
				lp.height = view.getHeight() + statusBarHeight;
				// 将topmargin设置为0
				ViewParent parent = view.getParent();
				if (parent instanceof RelativeLayout) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
					// Clears any margin set by setViewMarginStatusHeight so the status bar space
					// is not counted twice.
					params.topMargin = 0;
				}
			}
			// Padding is added even when the view has no layout params.
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
		}
	}

	public void setFitsSystemWindows(View view, boolean b) {
		if (view == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 14) {
			view.setFitsSystemWindows(b);
		}
	}

	@Override
	// 页面销毁（是否清理缓存）
	protected void onDestroy() {
		// Set first, so any showLoading during or after teardown returns without building a
		// dialog.
		isDestroyed = true;
		endLoading();
		if(isClear) {
			// tempDir is a static directory rather than one per screen, so this removes whatever
			// was put there.
			FileUtils.deleteDir(StorageDirs.tempDir.getAbsolutePath());
		}
		super.onDestroy();
	}

	public void showLoading() {
		// A null message leaves the dialog label empty.
		showLoading(null);
	}

	public void showLoading(int rid) {
		showLoading(getString(rid));
	}

	public void showLoading(String message) {
		// Only one wait dialog exists at a time. A call while one is showing keeps the first
		// dialog and its text.
		if (isDestroyed || (waitDialog != null && waitDialog.isShowing())) {
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.layout_wait_dialog, null);
		tvLoading = view.findViewById(R.id.wait_message_view);
		// Starts with the given message. setLoadingText can change it while the dialog is up.
		tvLoading.setText(message);

		waitDialog = new Dialog(this, R.style.StyleAnimationDialog);
		waitDialog.setContentView(view);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setOnDismissListener(new ActivityDismissListener(this));
		waitDialog.show();
	}
	
	@Override
	protected void cancelTask() {
		super.cancelTask();
		// Clearing the label stops later setLoadingText calls from updating a cancelled dialog.
		tvLoading = null;
		if(qnUploadManager != null) {
			qnUploadManager.cancelUpload();
		}
	}
	
	public void setLoadingText(String text) {
		// Null or empty text is ignored, as is any call when there is no label. The update goes
		// through runOnUiThread, so a worker thread may call this.
		if(tvLoading != null && !TextUtils.isEmpty(text)) {
			runOnUiThread(new SetLoadingTextTask(this, text));
		}
	}

	public void endLoading() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		// Cleared even when the dialog was already dismissed, so the next showLoading builds a new
		// dialog.
		waitDialog = null;
	}

	public Object request(final ApiRequest request) {
		// A missing request or URL is a caller error and throws instead of sending a handler code.
		if (request == null || TextUtils.isEmpty(request.getUrl())) {
			throw new NullPointerException("Http url is null ...");
		}
		ApiClient client = new ApiClient(this);
		// Callback values other than POST and GET fall through and return null without any handler
		// message.
		switch (request.getCallback()) {
		case POST:
			try {
				return client.post(request.getUrl(), request.getParams());
			} catch (ClientProtocolException e) {
				baseHandler.sendEmptyMessage(HTTP_NET_LOSE);
				Logger.printStackTrace(e);
			} catch (IOException e) {
				baseHandler.sendEmptyMessage(HTTP_NET_LOSE);
				Logger.printStackTrace(e);
			} catch (BusinessException e) {
				// Business errors send HTTP_NO_NET.
				baseHandler.sendEmptyMessage(HTTP_NO_NET);
				Logger.printStackTrace(e);
			} catch (Exception e) {
				// Any other POST failure sends HTTP_NO_NET, while the same case on GET sends
				// HTTP_NET_LOSE.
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
		// Reached only after a failure or an unknown callback. Callers must treat null as a
		// failure whose handler code has already been sent.
		return null;
	}

	@Override
	public void newTask(int array) {
		// Without a network the task never starts. The no-network code is sent, and
		// onTaskFinish(-1, null) still closes the wait dialog and completes any refresh view.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			baseHandler.sendEmptyMessage(HTTP_NO_NET);
			onTaskFinish(-1, null);
			return;
		}
		super.newTask(array);
	}

	@Override
	public void onTaskFinish(int taskId, Object data) {
		// The super call runs first. Then, for every task id including -1, the dialog closes and
		// any refresh view from lsManager is completed.
		super.onTaskFinish(taskId, data);
		endLoading();
		if (lsManager != null && lsManager.getRefreshView() != null) {
			lsManager.getRefreshView().onRefreshComplete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(context);
	}
	
	/**
	 * 退出app
	 */
	public void exitApp() {
		ViewspotCache.clearCache();
		// Caches are cleared and analytics flushed before the screen finishes.
		AnalyticsHelper.flushData(context);
		this.finish();
		UserCache.clearUserCaches();
		// The process is killed only when key_push holds a non-empty value other than "true" in
		// any case, such as "false". An empty value or "true" leaves it running.
		if (TextUtils.isEmpty(UserCache.getPref("key_push")) || Boolean.parseBoolean(UserCache.getPref("key_push"))) {
		} else {
			System.exit(0);
		}
	}

	public void onConnected(boolean isConnected, int code) {
	}

	public void onMessageEvent(EMNotifierEvent.Event event, EMMessage message) {
		
	}

	protected NotificationManager notificationManager = null;
	/**
	 * Uses one fixed id, so each new notification replaces the previous one.
	 */
	private static final int notifiId = 11;

	public void notifyNewMessage(EMMessage message) {
		// Nothing is posted unless this foreground check passes.
		if (!EasyUtils.isAppRunningForeground(this)) {
			return;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		int smallIcon = getApplicationInfo().icon;
		mBuilder.setSmallIcon(smallIcon).setWhen(System.currentTimeMillis()).setAutoCancel(true);

		String ticker = IMHelper.getMessageDigest(message, true);
		mBuilder.setTicker(ticker);

		Notification notification = mBuilder.build();
		// Posted and then cancelled at once, so no entry stays in the notification list.
		notificationManager.notify(notifiId, notification);
		notificationManager.cancel(notifiId);
	}
}
