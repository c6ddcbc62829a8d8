package com.evtafen.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView whose pages call the app's handlers by name and get their answers back.
 * <p>
 * When a page has loaded, a small script gives it the object {@code MituBridge}:
 * {@code MituBridge.callHandler(name, data, function(answer){...})} runs the handler registered
 * under name ({@code send(data, callback)} goes to the default handler), and
 * {@code MituBridge.init(function(data){...})} receives what the app sends with {@link #send}.
 * The script then fires the document event {@code MituBridgeReady}. Calls reach Java through
 * {@link PageInterface}, handlers run on the main thread, and answers go back with
 * evaluateJavascript.
 */
public class BridgeWebView extends WebView {

	/** Name of the Java object the bridge script calls. */
	static final String NATIVE = "mituBridgeNative";
	private static final String SCRIPT = "(function(){if(window.MituBridge)return;"
			+ "var cbs={},n=0,q=[],recv=null;"
			+ "function call(name,data,cb){var id='';if(cb){id='cb'+(++n);cbs[id]=cb;}"
			+ "if(data==null)data='';else if(typeof data!='string')data=JSON.stringify(data);"
			+ "window." + NATIVE + ".callHandler(name,data,id);}"
			+ "window.MituBridge={callHandler:call,send:function(data,cb){call('',data,cb);},"
			+ "init:function(r){recv=r;while(q.length)r(q.shift());},"
			+ "_receive:function(d){if(recv)recv(d);else q.push(d);},"
			+ "_answer:function(id,d){var cb=cbs[id];delete cbs[id];if(cb)cb(d);}};"
			+ "document.dispatchEvent(new Event('MituBridgeReady'));})();";

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BridgeHandler defaultHandler;
	private OnWebviewClientListener clientListener;
	/** The address of the page that finished loading last. */
	private volatile String pageUrl;
	/** Messages sent while no page is ready; null once one is. */
	private List<String> pendingMessages = new ArrayList<String>();

	public interface OnWebviewClientListener {
		boolean shouldOverrideUrlLoading(WebView view, String url);

		void hideProgress();
	}

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new PageInterface(), NATIVE);
		setWebViewClient(new BridgeClient());
	}

	public void registerHandler(String name, BridgeHandler handler) {
		handlers.put(name, handler);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void setOnWebviewClientListener(OnWebviewClientListener listener) {
		clientListener = listener;
	}

	/**
	 * Sends data to the page's receiver (MituBridge.init); held until the page has loaded.
	 */
	public void send(String data) {
		if (pendingMessages != null) {
			pendingMessages.add(data);
		} else {
			evaluateJavascript("MituBridge._receive(" + JSONObject.quote(data) + ")", null);
		}
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No bridge handler starts a screen for a result, so no page waits on one.
	}

	/** Runs a page's call on the main thread. */
	private void dispatch(String name, String data, String callbackId) {
		BridgeHandler handler = handlers.get(name);
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler != null) {
			handler.handle(data, new PageCallback(callbackId));
		}
	}

	/** The Java side of the bridge script; the page's calls arrive on a WebView thread. */
	class PageInterface {
		@JavascriptInterface
		public void callHandler(final String name, final String data, final String callbackId) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(name, data, callbackId);
				}
			});
		}
	}

	/** Hands one answer back to the page's callback. */
	private class PageCallback implements CallBackFunction {
		private final String callbackId;

		PageCallback(String callbackId) {
			this.callbackId = callbackId;
		}

		@Override
		public void onCallBack(String data) {
			if (callbackId == null || callbackId.length() == 0) {
				return;
			}
			final String script = "MituBridge._answer(" + JSONObject.quote(callbackId) + ","
					+ JSONObject.quote(data) + ")";
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					evaluateJavascript(script, null);
				}
			});
		}
	}

	private class BridgeClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return clientListener != null && clientListener.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (pendingMessages == null) {
				pendingMessages = new ArrayList<String>();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageUrl = url;
			evaluateJavascript(SCRIPT, null);
			List<String> messages = pendingMessages;
			pendingMessages = null;
			for (int i = 0; messages != null && i < messages.size(); i++) {
				send(messages.get(i));
			}
			if (clientListener != null) {
				clientListener.hideProgress();
			}
		}
	}
}
