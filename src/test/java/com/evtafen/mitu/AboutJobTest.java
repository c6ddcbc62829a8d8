/*
 * Robolectric tests against the Backend that StandIns starts once for the class. They cover the
 * about page and its links, and the forced-update dialog for an older build along with the
 * download service it starts. They also cover feedback, refused when empty and stored once sent,
 * and the settings' push switch and cache clearing. StandIns.await is asserted true once a screen
 * reaches the expected text or state.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.DAppUpdateService;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.views.MessageDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** J24: about, update check and the forced update with its download, feedback and settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for all tests in the class.
        StandIns.backend();
    }

    @After
    public void quiet() throws InterruptedException {
        // Each test ends with HomeJobTest.noTasks, shared with the home tests.
        HomeJobTest.noTasks();
    }

    static <T extends Activity> T open(Class<T> cls) {
        // setup drives the activity through create, start and resume, so its views exist and its
        // startup requests have begun.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() throws Exception {
        MAppAboutActivity about = open(MAppAboutActivity.class);
        // Expects "current version 1.0" for the built version.
        assertEquals("当前版本1.0", text(about, R.id.tv_app_version));
        // The update check reports "already the latest version".
        assertTrue(StandIns.await(() -> "已是最新版本".equals(text(about, R.id.tv_update))));
        about.findViewById(R.id.btn_update).performClick();
        // Tapping update repeats the check and shows a toast saying the current version is the
        // latest.
        assertTrue(StandIns.await(() -> "当前版本已是最新".equals(ShadowToast.getTextOfLatestToast())));

        about.findViewById(R.id.btn_intro).performClick();
        Intent intro = shadowOf(about).getNextStartedActivity();
        // The intro page opens with the profile page under ApiUrls.serviceBaseUrl and its title in
        // extras.
        assertEquals(ApiUrls.serviceBaseUrl + "protocol/mitu_profile.html", intro.getStringExtra("url"));
        assertEquals("秘途介绍", intro.getStringExtra("title"));
        about.findViewById(R.id.btn_feedback).performClick();
        assertEquals(MAppFeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.btn_setting).performClick();
        assertEquals(MAppSettingActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderBuildGetsTheForcedUpdateAndItsDownload() throws Exception {
        UserCache.logout();
        // Logged out and claiming version 0.9, older than the 1.0 release the backend offers.
        AppInfo.versionName = "0.9";
        MHomePageActivity home = HomeJobTest.home();
        // Advances the main looper 900 ms of virtual time so the home screen's delayed work can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("更新提示", text(update, R.id.alertTitle));
        assertEquals("当前版本：0.9\n最新版本：1.0\n版本更新内容：\n修复已知问题，提升稳定性", text(update, R.id.message));
        // With button1 hidden and both back press and a tap on the dialog body ignored, the update
        // cannot be dismissed.
        assertEquals(View.GONE, update.findViewById(R.id.button1).getVisibility());
        update.onBackPressed();
        update.findViewById(R.id.main).performClick();
        assertTrue(update.isShowing());

        // button2 starts DAppUpdateService with the APK address under the backend's base URL.
        update.findViewById(R.id.button2).performClick();
        Intent download = shadowOf(home).getNextStartedService();
        String apk = Backend.current().baseUrl() + "download/mitu-1.0.apk";
        assertEquals(apk, download.getStringExtra("url"));
        // Creating and starting the service must enqueue a DownloadManager request for the same
        // APK address.
        DAppUpdateService service = Robolectric.buildService(DAppUpdateService.class, download).create().startCommand(0, 1).get();
        DownloadManager dm = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = org.robolectric.shadow.api.Shadow.extract(shadowOf(dm).getRequest(0));
        assertEquals(apk, request.getUri().toString());
        long id = 1;
        // A completion broadcast for download id 1 must make the service stop itself, while the
        // update dialog stays up.
        service.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(update.isShowing());

        // The about page finds the same release.
        MAppAboutActivity about = open(MAppAboutActivity.class);
        // After the release was found, the about page shows "latest version 1.0".
        assertTrue(StandIns.await(() -> "最新版本1.0".equals(text(about, R.id.tv_update))));
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsRefusedEmptyAndStoredWhenSent() throws Exception {
        // Adds a user to the backend, then signs in as that user so the feedback can be tied to
        // its userVid.
        Backend.addUser("13901000011", "pw010011", "反馈一号");
        assertTrue(StandIns.signIn("13901000011", "pw010011"));
        MAppFeedbackActivity feedback = open(MAppFeedbackActivity.class);
        feedback.findViewById(R.id.btn_right).performClick();
        // Sending with an empty field is refused with the "please enter feedback" toast.
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加离线地图");
        feedback.findViewById(R.id.btn_right).performClick();
        // A sent feedback finishes the screen and thanks the user.
        assertTrue(StandIns.await(feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String vid = Backend.user("13901000011").getString("userVid");
        boolean stored = false;
        for (com.alibaba.fastjson.JSONObject f : Backend.records("feedbacks")) {
            // Scans every stored feedback for one with this user's vid and the same text.
            stored |= vid.equals(f.getString("userVid")) && "希望增加离线地图".equals(f.getString("feedbackContent"));
        }
        assertTrue(stored);
    }

    @Test
    public void settingsKeepThePushSwitchAndClearTheCache() throws Exception {
        MAppSettingActivity setting = open(MAppSettingActivity.class);
        CheckBox push = (CheckBox) setting.findViewById(R.id.cb_push);
        boolean was = push.isChecked();
        setting.findViewById(R.id.btn_push).performClick();
        // The new state is stored as the string "true" or "false", and a freshly opened settings
        // screen reads it back.
        assertEquals(String.valueOf(!was), UserCache.getPref("key_push"));
        assertEquals(!was, ((CheckBox) open(MAppSettingActivity.class).findViewById(R.id.cb_push)).isChecked());

        setting.findViewById(R.id.btn_clear_cache).performClick();
        assertEquals("本地缓存已全部清除", ShadowToast.getTextOfLatestToast());
        // Clearing shows the "all local cache cleared" toast and the size reads 0.00M.
        assertEquals("0.00M", text(setting, R.id.tv_cachesize));
    }
}
