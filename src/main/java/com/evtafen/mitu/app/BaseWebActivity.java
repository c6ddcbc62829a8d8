/*
 * Connects a bridge-enabled web view to this activity. attachWebView stores the view and the
 * hosting activity, then registers one handler per JavaScript command name the page may call. Each
 * handler holds this activity, and the detail handlers read its activity field, so attach must run
 * before the page sends commands.
 */
package com.evtafen.mitu.app;

import android.app.Activity;

import com.evtafen.jsbridge.BridgeWebView;
import com.evtafen.mitu.thirdparty.ShareDialog;

public class BaseWebActivity extends BaseActivity {

    private BridgeWebView webView;
    public ShareDialog helper = null;
    /**
     * The context passed to attachWebView; detail handlers build their intents from it, so it
     * stays null until attach runs.
     */
    Activity activity;

    public void attachWebView(Activity context, BridgeWebView webView) {
        this.webView = webView;
        this.activity = context;
        // Registration relies on webView having been set just above; with a null view, no handler
        // is registered.
        registerBridgeHandlers();
    }

    public void showShare(String title, String url, String content, String imageUrl) {
        // The share dialog is posted to the UI thread, so showShare can be called from any thread,
        // such as a bridge callback.
        runOnUiThread(new WebShareTask(this, title, url, content, imageUrl));
    }

    /** Only a page of the app's own server may open a screen by its class name. */
    protected boolean isOwnPage() {
        String page = webView == null ? null : webView.getPageUrl();
        // This is a prefix test on the current page address. With the default base, a page under
        // travel-service/ passes, a page from siteHost does not, and a page with no address yet
        // fails.
        return page != null && page.startsWith(ApiUrls.serviceBaseUrl);
    }

    private void registerBridgeHandlers() {
        if (webView != null) {
            webView.registerHandler("back", new CloseActivityHandler(this));
            webView.registerHandler("toast", new ShowMessageHandler(this));
            webView.registerHandler("setTitle", new SetTitleHandler(this));
            webView.registerHandler("getUserId", new GetUserVidHandler(this));
            webView.registerHandler("shareWeb", new ShareHandler(this));
            webView.registerHandler("goLoginActivity", new OpenPageHandler(this));
            webView.registerHandler("goInviteDetailActivity", new InviteDetailHandler(this));
            webView.registerHandler("goServiceDetailActivity", new ServiceDetailHandler(this));
            webView.registerHandler("goThemeDetailActivity", new JsThemeDetailHandler(this));

            webView.registerHandler("goUserHomeActivity", new JsUserHomeHandler(this));
            webView.registerHandler("goPinList", new JsPinListHandler(this));
            webView.registerHandler("goPinDetail", new JsPinDetailHandler(this));
            webView.registerHandler("goLocalActivity", new JsOpenActivityHandler(this));
            webView.registerHandler("callTelphone", new CallPhoneHandler(this));
            webView.registerHandler("sendSms", new SendSmsHandler(this));
            webView.registerHandler("saveLocal", new SaveKeyValueHandler(this));
            webView.registerHandler("getLocal", new GetKeyValueHandler(this));
            webView.registerHandler("getAppUA", new GetAppIdHandler(this));
            webView.registerHandler("getLocation", new GetLocationHandler(this));
        }
    }
}
