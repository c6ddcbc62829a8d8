/*
 * Checks the in-app web screen: its title, the two JavaScript interfaces it gives pages, the share
 * and back buttons, and the download prompt. No page script runs; the test plays the page's side
 * by invoking the interface objects through ShadowWebView and reflection. It then reads the last
 * script the screen evaluated as the answer. Activities the bridge starts are read back from the
 * activity's shadow, and HomeJobTest.noTasks is called after every test.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.views.MessageDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** J23: a page of the stand-in in the web screen, and what the page asks of the app over the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @After
    public void quiet() throws InterruptedException {
        HomeJobTest.noTasks();
    }

    /** The web screen as About's help button opens it. */
    static MWebActivity helpPage() {
        // Going through the About screen gives the web screen exactly the intent the help button
        // builds; setup takes the activity through create, start and resume.
        MAppAboutActivity about = AboutJobTest.open(MAppAboutActivity.class);
        about.findViewById(R.id.btn_help).performClick();
        return Robolectric.buildActivity(MWebActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
    }

    /** What the bridge script does for MituBridge.callHandler(name, data, callbackId); answers the script run first after it. */
    static String pageCalls(ShadowWebView web, String name, String data, String callbackId) throws Exception {
        // Idling first runs work already queued, so leftovers from an earlier step are done before
        // this call is made.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        Object page = web.getJavascriptInterface("mituBridgeNative");
        // callHandler is looked up with three String parameters, and setAccessible lets it be
        // invoked even when the interface's class is not public.
        Method call = page.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(page, name, data, callbackId);
        // Only two queued tasks are run rather than an idle; the returned string is simply the
        // last script evaluated, whichever step produced it.
        main.runOneTask();
        main.runOneTask();
        return web.getLastEvaluatedJavascript();
    }

    static String title(MWebActivity web) {
        return ((TextView) web.findViewById(R.id.tv_title_text)).getText().toString();
    }

    @Test
    public void helpPageLoadsFromTheStandInAndAnswersOverTheBridge() throws Exception {
        Backend.addUser("13901000021", "pw010021", "网页一号");
        assertTrue(StandIns.signIn("13901000021", "pw010021"));
        String vid = UserCache.getCurrentUser().getUserVid();
        MWebActivity activity = helpPage();
        WebView view = activity.webView;
        ShadowWebView web = shadowOf(view);
        assertEquals("使用帮助", title(activity));
        // The screen loads the help URL that About passed, and nothing else is loaded before the
        // checks.
        assertEquals(ApiUrls.helpUrl, web.getLastLoadedUrl());

        String html;
        // The page is fetched over HTTP from the same URL to read its title; the index plus 7
        // skips the seven characters of the opening title tag.
        try (InputStream in = new URL(ApiUrls.helpUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String pageTitle = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        // Robolectric renders no page, so the title and page-finished callbacks are fired by hand:
        // the page title replaces the title from the intent, and finishing the page sends the
        // hello greeting.
        web.getWebChromeClient().onReceivedTitle(view, pageTitle);
        assertEquals("秘途使用帮助", title(activity));
        web.getWebViewClient().onPageFinished(view, ApiUrls.helpUrl);
        assertEquals("MituBridge._receive(\"hello\")", web.getLastEvaluatedJavascript());

        // An answer carries the page's callback id and the value, as MituBridge._answer(id,
        // value).
        assertEquals("MituBridge._answer(\"cb1\",\"" + vid + "\")", pageCalls(web, "getUserId", "", "cb1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MituBridge._answer(\"cb1\",\"" + vid + "\")", web.getLastEvaluatedJavascript()); // answered once
        assertEquals("MituBridge._answer(\"cb2\",\"mitutrip\")", pageCalls(web, "getAppUA", "", "cb2"));
        pageCalls(web, "setTitle", "秘币说明", "");
        assertEquals("秘币说明", title(activity));
        pageCalls(web, "toast", "已加入收藏", "");
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        // saveLocal stores the value of key1 under the name in key, and getLocal with that name
        // returns it.
        pageCalls(web, "saveLocal", "{\"key\":\"webCity\",\"key1\":\"杭州\"}", "");
        assertEquals("MituBridge._answer(\"cb3\",\"杭州\")", pageCalls(web, "getLocal", "webCity", "cb3"));

        pageCalls(web, "goThemeDetailActivity", "{\"travelId\":\"2001\"}", "");
        Intent theme = shadowOf(activity).getNextStartedActivity();
        assertEquals(MThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("2001", theme.getStringExtra("TravelId"));
        // goLocalActivity starts a screen by class name and passes the web screen's own class name
        // as ClassName.
        pageCalls(web, "goLocalActivity", MAppSettingActivity.class.getName(), "");
        Intent local = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAppSettingActivity.class.getName(), local.getComponent().getClassName());
        assertEquals(MWebActivity.class.getName(), local.getStringExtra("ClassName"));

        pageCalls(web, "callTelphone", "", "");
        assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
        pageCalls(web, "sendSms", "{\"phoneNum\":\"13901000021\",\"msg\":\"见面聊\"}", "");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The sms URI and body are joined so one assertion checks both.
        assertEquals("smsto:13901000021 见面聊", sms.getDataString() + " " + sms.getStringExtra("sms_body"));
        pageCalls(web, "goPinList", "{\"transactionType\":\"2\",\"keyWords\":\"千岛湖\"}", "");
        Intent pins = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinListActivity.class.getName() + " 2 千岛湖", pins.getComponent().getClassName() + " "
                + pins.getStringExtra("TransactionType") + " " + pins.getStringExtra("keyWords"));

        // The older interface window.mitu reads the same user and the same store.
        Object mitu = web.getJavascriptInterface("mitu");
        Method getUserId = mitu.getClass().getMethod("getUserId");
        Method getLocal = mitu.getClass().getMethod("getLocal", String.class);
        getUserId.setAccessible(true);
        getLocal.setAccessible(true);
        // The older interface returns values directly from its methods instead of through a
        // callback script.
        assertEquals(vid, getUserId.invoke(mitu));
        assertEquals("杭州", getLocal.invoke(mitu, "webCity"));

        pageCalls(web, "shareWeb", "{\"shareCodeTitle\":\"秘途\",\"shareCodeUrl\":\"" + ApiUrls.helpUrl + "\"}", "");
        // shareWeb answers with a share dialog rather than a script.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A page of another host, reached by a link, opens no screen by its class name.
        String other = "http://other.example/page.html";
        // These two calls make the other host the current page; after that, goLocalActivity on
        // both interfaces and backLocalActivity must start nothing, so the next started intent is
        // null.
        activity.shouldOverrideUrlLoading(view, other);
        web.getWebViewClient().onPageFinished(view, other);
        pageCalls(web, "goLocalActivity", MAppSettingActivity.class.getName(), "");
        Method goLocal = mitu.getClass().getMethod("goLocalActivity", String.class);
        goLocal.setAccessible(true);
        goLocal.invoke(mitu, MAppSettingActivity.class.getName());
        Method backLocal = mitu.getClass().getMethod("backLocalActivity", String.class);
        backLocal.setAccessible(true);
        backLocal.invoke(mitu, MAppSettingActivity.class.getName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The back handler finishes the screen.
        pageCalls(web, "back", "", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendWebRowShowsShareWithTheRowsTitleDescriptionAndPageUrl() throws Exception {
        // Signed out, the home page's first list is searched for the web link row.
        UserCache.logout();
        MHomePageActivity home = HomeJobTest.home();
        android.widget.ListView recommend = HomeJobTest.list(home, 0);
        Intent open = null; // the web link row (an image only)
        // Rows are tapped from index 0 until one starts the web screen; a null intent from tap
        // keeps the loop going.
        for (int i = 0; open == null || !MWebActivity.class.getName().equals(open.getComponent().getClassName()); i++) {
            open = HomeJobTest.tap(home, recommend, i);
        }
        MWebActivity page = Robolectric.buildActivity(MWebActivity.class, open).setup().get();
        // The opened page shows the share button; after a click, the share helper's title, text
        // and url fields are read by reflection and compared as one joined string.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.btn_right).getVisibility());
        page.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("秘途使用帮助 新手指南 " + Backend.current().serviceBaseUrl() + "protocol/mitu_help.html",
                ReflectionHelpers.getField(page.helper, "title") + " " + ReflectionHelpers.getField(page.helper, "text")
                        + " " + ReflectionHelpers.getField(page.helper, "url"));
    }

    @Test
    public void giftListGoesBackInThePageAndDownloadsAskFirst() throws Exception {
        Backend.addUser("13901000022", "pw010022", "网页二号");
        assertTrue(StandIns.signIn("13901000022", "pw010022"));
        // The gift list URL is giftListUrl followed by the user's vid.
        Intent gifts = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MWebActivity.class)
                .putExtra("url", ApiUrls.giftListUrl + UserCache.getCurrentUser().getUserVid()).putExtra("title", "秘币商城");
        MWebActivity mall = Robolectric.buildActivity(MWebActivity.class, gifts).setup().get();
        // On this page the left button loads javascript:mitu_back() so the page handles going
        // back, and the screen stays open.
        mall.findViewById(R.id.btn_left).performClick();
        assertEquals("javascript:mitu_back()", shadowOf(mall.webView).getLastLoadedUrl());
        assertFalse(mall.isFinishing());

        MWebActivity help = helpPage();
        // The prompt names the file from the URL's last path segment, guide.pdf.
        shadowOf(help.webView).getDownloadListener().onDownloadStart(Backend.current().baseUrl() + "download/guide.pdf", "", "", "application/pdf", 10);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MessageDialog);
        assertEquals("确定要下载文件guide.pdf吗？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // button2 confirms: the dialog closes and an ACTION_VIEW intent for the download URL is
        // started.
        ask.findViewById(R.id.button2).performClick();
        assertFalse(ask.isShowing());
        Intent open = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Backend.current().baseUrl() + "download/guide.pdf", open.getDataString());
        // On the help page the left button finishes the screen, unlike the gift list.
        help.findViewById(R.id.btn_left).performClick();
        assertTrue(help.isFinishing());
    }
}
