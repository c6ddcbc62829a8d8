/*
 * Robolectric tests of BridgeWebView. One test calls the page-facing JavaScript interface
 * directly, the way the page script would, and checks which handler runs and what script is
 * evaluated in reply. The other test checks that messages are not evaluated before the main looper
 * runs, and that the client listener sees the page load and URL overrides.
 */
package com.evtafen.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The bridge routes a page's call to the named handler and the answer back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BridgeWebViewTest {

	private final BridgeWebView web = new BridgeWebView(RuntimeEnvironment.getApplication());
	private final ShadowWebView shadow = shadowOf(web);
	/**
	 * Records, in order, what handlers and the listener receive during a test.
	 */
	private final StringBuilder log = new StringBuilder();

	/** What the bridge script does for MituBridge.callHandler(name, data, callback). */
	private void pageCalls(String name, String data, String callbackId) {
		((BridgeWebView.PageInterface) shadow.getJavascriptInterface(BridgeWebView.NATIVE))
				.callHandler(name, data, callbackId);
		// Idling runs anything the call posted to the main looper, so the following assertions see
		// the evaluated reply.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageCallReachesNamedHandlerAndItsAnswerComesBack() throws Exception {
		web.registerHandler("getLocal", new BridgeHandler() {
			@Override
			public void handle(String data, CallBackFunction function) {
				log.append("getLocal:").append(data);
				// The quote in the answer must come back escaped, so the page gets the string
				// v"city intact inside _answer.
				function.onCallBack("v\"" + data);
			}
		});
		web.setDefaultHandler(new DefaultHandler());
		// WebView exposes a method to page scripts only when it carries @JavascriptInterface, so
		// without the annotation the page could not call it.
		assertTrue(BridgeWebView.PageInterface.class.getMethod("callHandler", String.class,
				String.class, String.class).isAnnotationPresent(JavascriptInterface.class));

		pageCalls("getLocal", "city", "cb1");
		assertEquals("getLocal:city", log.toString());
		assertEquals("MituBridge._answer(\"cb1\",\"v\\\"city\")", shadow.getLastEvaluatedJavascript());

		// An unknown name leaves getLocal unrun, and with DefaultHandler set the page still gets
		// an answer, an empty string, for cb2.
		pageCalls("noSuchName", "x", "cb2");
		assertEquals("getLocal:city", log.toString());
		assertEquals("MituBridge._answer(\"cb2\",\"\")", shadow.getLastEvaluatedJavascript());
	}

	@Test
	public void messagesWaitForThePageAndTheListenerHearsTheClient() {
		web.setOnWebviewClientListener(new BridgeWebView.OnWebviewClientListener() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				log.append("load:").append(url).append(' ');
				return true;
			}

			@Override
			public void hideProgress() {
				log.append("hide");
			}
		});
		// Runs the page-start and page-finish client callbacks, which is where the listener logs
		// "hide".
		shadow.performSuccessfulPageLoadClientCallbacks();
		web.loadUrl("http://a/b");
		web.send("hello");
		// send only queues the message; nothing is evaluated until the main looper runs.
		assertEquals(null, shadow.getLastEvaluatedJavascript());

		shadowOf(Looper.getMainLooper()).idle();
		// The client returns the listener's answer, which is true here, and the listener logs the
		// URL.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://a/b"));
		assertEquals("MituBridge._receive(\"hello\")", shadow.getLastEvaluatedJavascript());
		// "hide" comes first because the page load callbacks ran before the URL override.
		assertEquals("hideload:http://a/b ", log.toString());
	}
}
