/*
 * Walks the profile screens under Robolectric: field edits and logout, avatar pick then crop then
 * upload, changing or first setting the login password, and moving an account to a new phone
 * number. Each test adds its own user, signs in through StandIns.signIn, opens MUserInfoActivity
 * the way the user centre does, and follows each started intent into a real activity by hand.
 * Results are checked on screen, in the toast, in Backend's stored user and in UserCache, with
 * StandIns.await used for anything that completes asynchronously.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.LoginJobTest.text;
import static com.evtafen.mitu.LoginJobTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.ulib.crop.CropImageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.Backend;

/** J15: profile fields, avatar pick → crop → upload, logout, login password, phone change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Runs once for the class; each test registers phone numbers no other test uses.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /**
     * HttpHelper.loading is a static flag, so it is cleared before each test; otherwise a value
     * left by an earlier test would carry over into the next one.
     */
    @Before
    public void idle() {
        HttpHelper.loading = false;
    }

    /** The profile screen as the user centre opens it. */
    private static MUserInfoActivity openInfo() {
        // The ClassName extra names the caller, matching how the user centre opens this screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MUserInfoActivity.class)
                .putExtra("ClassName", MUserCenterActivity.class.getName());
        return Robolectric.buildActivity(MUserInfoActivity.class, open).setup().get();
    }

    private static void signIn(String phone, String pw) throws InterruptedException {
        assertTrue(StandIns.signIn(phone, pw));
    }

    @Test
    public void editFieldsThenLogOut() throws Exception {
        // The id Backend hands back should appear in tv_id and is used later to read the stored
        // user.
        String vid = Backend.addUser("13902100001", "profile1", "资料测试");
        signIn("13902100001", "profile1");
        MUserInfoActivity info = openInfo();
        assertEquals(vid, text(info, R.id.tv_id));
        assertEquals("13902100001", text(info, R.id.et_phone));
        assertEquals("修改登录密码", text(info, R.id.btn_changepwd));
        type(info, R.id.et_nick, "");
        info.findViewById(R.id.btn_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Ten characters typed, eight kept; the message gives the limit in bytes.
        type(info, R.id.et_nick, "山海旅人山海旅人山海");
        assertEquals("nicknames stop at 16 bytes", "山海旅人山海旅人", text(info, R.id.et_nick));
        type(info, R.id.et_nick, "山海旅人");
        type(info, R.id.et_email, "shanhai@");
        info.findViewById(R.id.btn_right).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_email, "shanhai@example.com");
        type(info, R.id.et_age, "28");
        type(info, R.id.et_sign, "走遍山海");
        ((RadioButton) info.findViewById(R.id.rb_sex_femal)).setChecked(true);
        info.findViewById(R.id.btn_right).performClick();
        assertTrue(StandIns.await(info::isFinishing));
        assertEquals("个人资料修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject u = Backend.user(vid);
        assertEquals("山海旅人", u.getString("userNickname"));
        assertEquals("28", u.getString("userAge"));
        assertEquals(2, u.getIntValue("userSex"));
        assertEquals("shanhai@example.com", u.getString("userMail"));
        assertEquals("走遍山海", u.getString("userSign"));

        MUserInfoActivity again = openInfo();
        // Logout asks for confirmation, then clears the cache and finishes with ExitLogin true in
        // its result intent.
        again.findViewById(R.id.btn_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertFalse(UserCache.isLoggedIn());
        assertTrue(again.isFinishing());
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("ExitLogin", false));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        String vid = Backend.addUser("13902100002", "profile2", "头像测试");
        signIn("13902100002", "profile2");
        MUserInfoActivity info = openInfo();
        info.findViewById(R.id.iv_userhead).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // The picker is started for result with request code 516.
        assertEquals(516, picker.requestCode);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A real 120 by 80 JPEG with one coloured pixel gives the cropper something it can decode.
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        img.setRGB(10, 10, 0xff3366);
        ImageIO.write(img, "jpg", photo);
        // Feeds the picked path back under "select_result", which leads the screen on to start the
        // crop activity.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        assertTrue(cropper.isFinishing());
        // The cropper's own result code and intent are handed back to the profile screen to
        // trigger the upload.
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(StandIns.await(() -> Backend.user(vid).getString("userIcon").contains("/image")));
        String key = Backend.user(vid).getString("userIcon").replaceAll(".*/", "");
        // The bytes stored for the upload must equal the original file's bytes.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Backend.uploaded(key));
        assertTrue(StandIns.await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loginPasswordIsChangedOrSet() throws Exception {
        Backend.addUser("13902100003", "profile3", "密码测试");
        signIn("13902100003", "profile3");
        MUserInfoActivity info = openInfo();
        info.findViewById(R.id.btn_changepwd).performClick();
        Intent toChange = shadowOf(info).getNextStartedActivity();
        MUserLoginpwdChangeActivity change = Robolectric.buildActivity(MUserLoginpwdChangeActivity.class, toChange).setup().get();
        // "profile0" is not the current password, so the first attempt is rejected with 原密码错误.
        type(change, R.id.et_pwdold, "profile0");
        type(change, R.id.et_pwdnew, "profile4");
        type(change, R.id.et_pwdnew1, "profile4");
        change.findViewById(R.id.btn_changepwd).performClick();
        assertTrue(StandIns.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(change, R.id.et_pwdold, "profile3");
        change.findViewById(R.id.btn_changepwd).performClick();
        assertTrue(StandIns.await(change::isFinishing));
        assertEquals("修改登录密码成功", ShadowToast.getTextOfLatestToast());
        // Signing in with the new password proves the change reached the backend.
        signIn("13902100003", "profile4");

        // an account made by a platform login and bound to a phone has no login password yet
        String vid = Backend.addUser("13902100004", "", "无密码用户");
        // The user is put into the cache directly rather than signed in, since this account has no
        // password to sign in with.
        UserCache.saveUser(JsonUtils.fromJson(Backend.user(vid).toJSONString(), UserBean.class));
        MUserInfoActivity info2 = openInfo();
        // Without a login password the button reads 设置登录密码 and opens the set screen instead of the
        // change screen.
        assertEquals("设置登录密码", text(info2, R.id.btn_changepwd));
        info2.findViewById(R.id.btn_changepwd).performClick();
        Intent toSet = shadowOf(info2).getNextStartedActivity();
        MUserLoginpwdSetActivity set = Robolectric.buildActivity(MUserLoginpwdSetActivity.class, toSet).setup().get();
        type(set, R.id.et_pwdnew, "profile5");
        type(set, R.id.et_pwdnew1, "profile5");
        set.findViewById(R.id.btn_changepwd).performClick();
        assertTrue(StandIns.await(set::isFinishing));
        // After setting, the cached user reports a login password, and signing in with it works.
        assertTrue(UserCache.getCurrentUser().isIfHaveLoginPwd());
        signIn("13902100004", "profile5");
    }

    @Test
    public void phoneIsChangedWithCodesToTheNewAndTheOldNumber() throws Exception {
        String vid = Backend.addUser("13902100005", "profile6", "换号测试");
        signIn("13902100005", "profile6");
        MUserInfoActivity info = openInfo();
        info.findViewById(R.id.rly_phone).performClick();
        MUserPhoneChange1Activity step1 = Robolectric.buildActivity(MUserPhoneChange1Activity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        type(step1, R.id.et_phone, "13902100006");
        step1.findViewById(R.id.msb_num).performClick();
        // Once the code is sent, tv_phone shows the new number masked as 139****0006: the first
        // three and last four digits kept.
        assertTrue(StandIns.await(() -> "139****0006".equals(text(step1, R.id.tv_phone))));
        type(step1, R.id.et_pass, Backend.lastSmsCode("13902100006"));
        step1.findViewById(R.id.btn_next).performClick();
        assertTrue(StandIns.await(() -> shadowOf(step1).peekNextStartedActivity() != null));

        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals("13902100006", toStep2.getStringExtra("NewPhone"));
        MUserPhoneChange2Activity step2 = Robolectric.buildActivity(MUserPhoneChange2Activity.class, toStep2).setup().get();
        assertTrue(StandIns.await(() -> "13902100005".equals(text(step2, R.id.tv_phone))));
        // Step two wants the code sent to the old number, so the new number's code is refused with
        // 验证码错误.
        type(step2, R.id.et_pass, Backend.lastSmsCode("13902100006"));
        step2.findViewById(R.id.btn_next).performClick();
        assertTrue(StandIns.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(step2, R.id.et_pass, Backend.lastSmsCode("13902100005"));
        step2.findViewById(R.id.btn_next).performClick();
        assertTrue(StandIns.await(step2::isFinishing));
        // Both the stored record and the cached user carry the new number.
        assertEquals("13902100006", Backend.user(vid).getString("userPhone"));
        assertEquals("13902100006", UserCache.getCurrentUser().getUserPhone());
        Intent back = shadowOf(step2).getNextStartedActivity();
        assertEquals(MUserInfoActivity.class.getName(), back.getComponent().getClassName());
        // The way back to the profile screen uses FLAG_ACTIVITY_CLEAR_TOP, so the two step screens
        // above it are cleared.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
