/*
 * Shows a page in a BridgeWebView, either fetched from an http or https address or rendered from
 * HTML passed in the same "url" extra, and lets the page call into the app. onCreate reads the
 * launch extras before building the view, because initView branches on the url string. Page
 * scripts reach native code through the JsBridge object registered as "mitu", which can set the
 * title, share, open app screens, dial, send SMS and read or write stored preferences.
 * ProgressChromeClient drives the progress bar and the title. The back key or left button either
 * hands control to the page, steps back in history, or closes the screen.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.evtafen.jsbridge.BridgeWebView;
import com.evtafen.jsbridge.DefaultHandler;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseWebActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;

/**
 * 
 * 功能说明：WebView显示页面
 */
public class MWebActivity extends BaseWebActivity implements BridgeWebView.OnWebviewClientListener{
	BridgeWebView webView;
	private ProgressBar progressBar;
	/**
	 * url decides both how the page is loaded and whether back is handed to the page; title is
	 * also overwritten by page titles as they arrive.
	 */
	private String url,title,shareTitle,shareContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		adjustTopBar(getViewById(R.id.fl_tbar));
		// initData must run before initView, because initView reads url, which initData fills from
		// the intent.
		initData();
		initView();
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		shareTitle = getIntent().getStringExtra("shareTitle");
		shareContent = getIntent().getStringExtra("shareContent");
		boolean share = getIntent().getBooleanExtra("share", false);
		// When sharing is off the button is INVISIBLE rather than GONE, so it still keeps its
		// space in the title bar.
		getViewById(R.id.btn_right).setVisibility(share?View.VISIBLE:View.INVISIBLE);
		if(!TextUtils.isEmpty(title))setMTitle(title);
	}

	@Override
	protected void initView() {
		progressBar = getViewById(R.id.pb_progress);
		webView = getViewById(R.id.webview);
		configureWebView();
		// Anything without an http or https prefix is treated as raw HTML markup, so "<p>hi</p>"
		// is rendered directly instead of requested.
		if(url.startsWith("http://")||url.startsWith("https://")){
			webView.loadUrl(url);
		}else{
			webView.loadData(url, "text/html", "utf-8");
		}
		attachWebView(this,webView);
		webView.send("hello");
	}

	/**
	 * 配置WebView
	 */
	private void configureWebView() {
		webView.setDefaultHandler(new DefaultHandler());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		// Both the app cache and the HTTP cache are off, so each load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden: API 11 and later can
		// hide them through settings, older versions only through the view's
		// ZoomButtonsController.
		webSettings.setBuiltInZoomControls(false);
		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setDisplayZoomControls(false);
		} else {
			ZoomButtonsController zbc = new ZoomButtonsController(webView);
			zbc.getZoomControls().setVisibility(View.GONE);
		}

		webView.requestFocus();
		webView.setOnWebviewClientListener(this);
		webView.setWebChromeClient(new ProgressChromeClient());
		// Page scripts see the JsBridge methods under the global name mitu, e.g. mitu.getAppUA().
		webView.addJavascriptInterface(new JsBridge(), "mitu");
		webView.setDownloadListener(new WebDownloadListener(this));
	}
	
	
	@Override
	public void onRightClick(View v) {
		// Shares the launch url with the title and text from the extras; no image is passed.
		showShare(shareTitle, url, shareContent, null);
	}
	
	@Override
	public void onLeftClick(View v) {
		// On a page whose url contains ApiUrls.giftListUrl, the page's own mitu_back() function
		// decides what back does; on every other page the screen closes. onKeyUp applies the same
		// rule to the back key.
		if (!TextUtils.isEmpty(url) && url.contains(ApiUrls.giftListUrl)) {
			webView.loadUrl("javascript:mitu_back()");
		} else {
			finish();
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public void hideProgress() {
		if(progressBar != null) progressBar.setVisibility(View.GONE);
	}


	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////// WebView客户端 结束 ////////////////////////
	// ////////////////////////////////////////////////////////////////////////

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////// 与JS交互 开始 ////////////////////////////
	// ////////////////////////////////////////////////////////////////////////
	private class JsBridge {
		/**
		 * One Intent is created per bridge and reused by the detail-page methods, each of which
		 * calls setClass on it before starting.
		 */
		private Intent intent;
		public JsBridge() {
			intent = new Intent();
		}

		/**
		 * 供网页获取应用标识
		 */
		@JavascriptInterface
		public String getAppUA() {
			return "mitu";
		}

		@JavascriptInterface
		public void back() {
			finish();
		}

		@JavascriptInterface
		public void setTitle(String title) {
			if(!TextUtils.isEmpty(title))setMTitle(title);
		}

		@JavascriptInterface
		public void toast(String content){
			if(!TextUtils.isEmpty(content))ToastUtil.showLongToast(content);
		}

		@JavascriptInterface
		public String getUserId() {
			// Returns null when there is no current user, because any exception from the lookup is
			// swallowed.
			String userId = null;
			try {
				userId = UserCache.getCurrentUser().getUserVid();
			} catch(Exception e){
			}
			return userId;
		}
		
		@JavascriptInterface
		public void shareWeb(String title, String url, String content,String imgUrl) {
			showShare(title, url, content, imgUrl);
		}
		
		@JavascriptInterface
		public void goLoginActivity() {
			ActivityLauncher.startLogin(context);
		}
		
		@JavascriptInterface
		public void goServiceDetailActivity(String serviceId) {
			// An empty or null id is ignored; the same guard applies to the other detail-page
			// methods.
			if(!TextUtils.isEmpty(serviceId)){
				intent.setClass(context, MServiceDetailActivity.class);
				intent.putExtra("ServiceId", serviceId);
				startActivity(intent);
			}
		}
		
		@JavascriptInterface
		public void goThemeDetailActivity(String travelId,int routeType,int orderType) {
			if(!TextUtils.isEmpty(travelId)){
				intent.setClass(context, MThemeDetailActivity.class);
				intent.putExtra("TravelId", travelId);
				intent.putExtra("RouteType", routeType);
				intent.putExtra("OrderType", orderType);
				startActivity(intent);
			}
		}
		
		@JavascriptInterface
		public void goUserHomeActivity(String userId) {
			if(!TextUtils.isEmpty(userId)){
				intent.setClass(context, MUserHomeActivity.class);
				intent.putExtra("UserBean", new UserBean(userId));
				startActivity(intent);
			}
		}
		
		@JavascriptInterface
		public void goInviteDetailActivity(String inviteId) {
			if(!TextUtils.isEmpty(inviteId)){
				intent.setClass(context, MInviteDetailActivity.class);
				intent.putExtra("InviteId", inviteId);
				startActivity(intent);
			}
		}
		
		@JavascriptInterface
		public void goPinList(int transactionType,String keyWords) {
			// Unlike the detail methods, this one always starts the list, and it passes
			// transactionType as a string, so 2 becomes "2".
			Intent intent2 = new Intent(context, MPinListActivity.class);
			intent2.putExtra("TransactionType", transactionType+"");
			intent2.putExtra("keyWords", keyWords);
			startActivity(intent2);
		}
		
		@JavascriptInterface
		public void goPinDetail(String inviteId) {
			if(!TextUtils.isEmpty(inviteId)){
				Intent intent2 = new Intent(context, MPinDetailActivity.class);
				intent2.putExtra("InviteId", inviteId);
				startActivity(intent2);
			}
		}
		
		@JavascriptInterface
		public void goLocalActivity(String activityName) {
			// activityName must be a fully qualified class name; the screen opens only when
			// isOwnPage() is true, and an unknown name is only logged.
			try {
				Class<?> activity = Class.forName(activityName);
				if(activity != null && isOwnPage())ActivityLauncher.startActivityWithCaller(context, activity);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void backLocalActivity(String activityPath) {
			// Uses the same isOwnPage() gate as goLocalActivity.
			if(isOwnPage())ActivityLauncher.startActivityByName((Activity) context, activityPath);
		}
		
		@JavascriptInterface
		public void callTelphone(String telphone) {
			// An empty number shows a toast instead of dialing.
			if(TextUtils.isEmpty(telphone))ToastUtil.showLongToast("号码不能为空");
			else ActivityLauncher.dial(context, telphone);
		}
		
		//发送短信
		@JavascriptInterface
		public void sendSms(String telphone,String smsContent) {
			ActivityLauncher.sendSms(context, telphone, smsContent);
		}
		
		//保存信息到本地
		@JavascriptInterface
		public void saveLocal(String key,String value) {
			UserCache.putPref(key, value);
		}

		//读取本地保存的信息
		@JavascriptInterface
		public String getLocal(String key) {
			// An empty or null key returns "" without reading the store.
			return TextUtils.isEmpty(key) ? "" : UserCache.getPref(key);
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////// 与JS交互 结束 ////////////////////////////
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * 用于进度条更改、网页标题获取的WebChrome客户端
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden, and any lower value shows it again, so a new load after a
			// finished one brings the bar back.
			if (newProgress == 100)
				progressBar.setVisibility(View.GONE);
			else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String tit) {
			super.onReceivedTitle(view, tit);
			// 设置当前网页TITLE
			if (!TextUtils.isEmpty(tit)) {
				// The page title replaces the one from the intent; an empty title leaves the
				// current one in place.
				title = tit;
				setMTitle(tit);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isUp = true;
		// This check comes before the history check, so the gift list page handles back itself
		// even when the WebView could go back.
		if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(url) && url.contains(ApiUrls.giftListUrl)) {
			webView.loadUrl("javascript:mitu_back()");
		} else {
			// goBackOrFinish is reached only when there is history; otherwise the key falls
			// through to the base class.
			if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
				goBackOrFinish();
			} else {
				isUp = super.onKeyUp(keyCode, event);
			}
		}
		return isUp;
	}

	private void goBackOrFinish() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the WebView and to the inherited helper, each only when it is
		// not null.
		if (webView != null)
			webView.onActivityResult(requestCode, resultCode, data);
		if (helper != null)
			helper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helper != null)
			helper.release();
		if (webView != null) {
			// Deletes the two WebView database files, then destroys the view.
			clearWebViewData();
			webView.destroy();
		}
	}

	public void clearWebViewData() {
		try {
			// A failure deleting either database is printed and ignored, so onDestroy still goes
			// on to destroy the WebView.
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void showDownloadDialog(String targetUrl) {
		final MessageDialog dialog = MessageDialog.create(this);
		dialog.setDialogTitle("下载提示")
				.setMessage(
						"确定要下载文件"
								+ targetUrl.substring(targetUrl.lastIndexOf("/") + 1) + "吗？")
				.setPositiveButton("取消")
				.setNegativeButton("下载")
				.setPositiveButtonListener(new WebBackClickListener(this, dialog, targetUrl))
				.setNegativeButtonListener(new WebOpenLinkClickListener(this, dialog, targetUrl))
				.show();
	}

}
