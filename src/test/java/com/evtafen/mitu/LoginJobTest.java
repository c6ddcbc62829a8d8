/*
 * Tests the account screens: password and platform login, the three-step registration, password
 * retrieval, phone binding and advisor choice. Each next screen is built from the intent the
 * previous one started, so every step's extras are carried and checked. SMS codes come from
 * Backend.lastSmsCode, and the outcome is checked in both the Backend's user records and
 * UserCache. type fills each field the way it accepts input, using the popup keypad for
 * SoftPassEditText.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.library.json.JsonUtils;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.views.SoftPassEditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

/** J4: login, register, retrieve password, bind phone, pick an advisor. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /** A request whose answer a finished test never idled for leaves the SMS buttons' busy flag set. */
    @Before
    public void idle() {
        HttpHelper.loading = false;
    }

    @Test
    public void loginRefusesWrongPasswordAndCancelledPlatforms() throws Exception {
        Backend.addUser("13902000001", "secret01", "登录测试");
        UserCache.logout();
        MUserLoginActivity login = Robolectric.buildActivity(MUserLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13902000001");
        type(login, R.id.et_pass, "secre");
        login.findViewById(R.id.btn_next).performClick();
        // A five-character password is refused on the spot, with no request, so the toast is read
        // at once without waiting.
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pass, "secret02");
        login.findViewById(R.id.btn_next).performClick();
        // A six-character but wrong password goes to the Backend, whose refusal arrives later,
        // hence the wait.
        assertTrue(StandIns.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserCache.isLoggedIn());

        for (int button : new int[] {R.id.btn_qq, R.id.btn_weixin, R.id.btn_sina}) {
            // The toast is reset for each button so that every iteration checks that button's own
            // toast; idle runs the posted callbacks.
            ShadowToast.reset();
            login.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("取消登录授权", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(UserCache.isLoggedIn());
        // No platform login started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_pass, "secret01");
        login.findViewById(R.id.btn_next).performClick();
        assertTrue(StandIns.await(login::isFinishing));
        assertEquals(Backend.user("13902000001").getString("userVid"), UserCache.getCurrentUser().getUserVid());
        // A successful login finishes the screen with Login set to true in its result.
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("Login", false));
    }

    @Test
    public void registerInThreeStepsWithTheSmsCode() throws Exception {
        UserCache.logout();
        MUserLoginActivity login = Robolectric.buildActivity(MUserLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        // The phone typed on the login screen is carried into registration step 1.
        login.findViewById(R.id.btn_right).performClick();
        Intent toStep1 = shadowOf(login).getNextStartedActivity();
        MUserRegister1Activity step1 = Robolectric.buildActivity(MUserRegister1Activity.class, toStep1).setup().get();
        assertEquals("13800000002", text(step1, R.id.et_phone));
        ((CheckBox) step1.findViewById(R.id.cb_protocol)).setChecked(false);
        // With the protocol box unchecked, the next button is disabled.
        assertFalse(step1.findViewById(R.id.btn_next).isEnabled());
        ((CheckBox) step1.findViewById(R.id.cb_protocol)).setChecked(true);
        step1.findViewById(R.id.btn_next).performClick();
        // This number already has an account, so step 1 refuses it.
        assertTrue(StandIns.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        type(step1, R.id.et_phone, "13902000002");
        type(step1, R.id.et_invitecode, "10004");
        step1.findViewById(R.id.btn_next).performClick();
        // peek does not consume the started intent, so getNextStartedActivity below still returns
        // it.
        assertTrue(StandIns.await(() -> shadowOf(step1).peekNextStartedActivity() != null));

        MUserRegister2Activity step2 = Robolectric.buildActivity(MUserRegister2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        assertEquals("13902000002", text(step2, R.id.et_phone));
        type(step2, R.id.et_pass, "regpass1");
        step2.findViewById(R.id.btn_next).performClick();

        Intent toStep3 = shadowOf(step2).getNextStartedActivity();
        // The invite code typed in step 1 travels to step 3 as InviteCode.
        assertEquals("10004", toStep3.getStringExtra("InviteCode"));
        MUserRegister3Activity step3 = Robolectric.buildActivity(MUserRegister3Activity.class, toStep3).setup().get();
        // 150 ms lets the SMS send start; the code button then shows a countdown ending in 秒.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(StandIns.await(() -> text(step3, R.id.msb_num).endsWith("秒")));
        assertEquals("13902000002", text(step3, R.id.tv_phone));
        // Types a code certain to differ from the one sent: 111111 if the real code is 000000, and
        // 000000 otherwise.
        type(step3, R.id.et_num, "000000".equals(Backend.lastSmsCode("13902000002")) ? "111111" : "000000");
        step3.findViewById(R.id.btn_next).performClick();
        assertTrue(StandIns.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(step3, R.id.et_num, Backend.lastSmsCode("13902000002"));
        step3.findViewById(R.id.btn_next).performClick();
        // The right code registers the user, signs them in and then opens the advisor screen.
        assertTrue(StandIns.await(UserCache::isLoggedIn));
        assertEquals(MPersonalGuwenActivity.class.getName(),
                shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Backend.user("13902000002").getString("userVid"), UserCache.getCurrentUser().getUserVid());
        // Signing in again with the password typed in step 2 shows that this password was saved.
        assertTrue("the password registered is the one typed", StandIns.signIn("13902000002", "regpass1"));
    }

    @Test
    public void retrievePasswordWithTheSmsCode() throws Exception {
        Backend.addUser("13902000003", "oldpass1", "找回测试");
        UserCache.logout();
        MUserLoginActivity login = Robolectric.buildActivity(MUserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        MUserRetrieveActivity step1 = Robolectric.buildActivity(MUserRetrieveActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(step1, R.id.et_phone, "13902000009");
        // The code button refuses a number that has no account.
        step1.findViewById(R.id.msb_num).performClick();
        assertTrue(StandIns.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        type(step1, R.id.et_phone, "13902000003");
        step1.findViewById(R.id.msb_num).performClick();
        // After the code is sent, tv_phone shows the full number.
        assertTrue(StandIns.await(() -> "13902000003".equals(text(step1, R.id.tv_phone))));
        type(step1, R.id.et_num, Backend.lastSmsCode("13902000003"));
        step1.findViewById(R.id.btn_next).performClick();
        assertTrue(StandIns.await(() -> shadowOf(step1).peekNextStartedActivity() != null));

        MUserRetrieve2Activity step2 = Robolectric.buildActivity(MUserRetrieve2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        type(step2, R.id.et_pass, "newpass1");
        type(step2, R.id.et_pass2, "newpass2");
        step2.findViewById(R.id.btn_confirm).performClick();
        // The mismatch is caught locally, so the toast is checked at once.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.et_pass2, "newpass1");
        step2.findViewById(R.id.btn_confirm).performClick();
        // A successful reset finishes the screen and returns to login.
        assertTrue(StandIns.await(step2::isFinishing));
        assertEquals(MUserLoginActivity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandIns.signIn("13902000003", "newpass1"));
    }

    @Test
    public void bindPhoneThenPickAnAdvisor() throws Exception {
        // a third-party account: no phone, no advisor, as the platform login saves it
        String vid = Backend.addUser("", "", "微信旅友");
        UserCache.saveUser(JsonUtils.fromJson(Backend.user(vid).toJSONString(), UserBean.class));
        // Coming from the login screen, the bind screen offers to skip.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MUserPhoneBindActivity.class)
                .putExtra("ClassName", MUserLoginActivity.class.getName());
        MUserPhoneBindActivity bind = Robolectric.buildActivity(MUserPhoneBindActivity.class, open).setup().get();
        assertEquals("跳过", text(bind, R.id.btn_right));
        type(bind, R.id.et_phone, "13800000001");
        bind.findViewById(R.id.msb_num).performClick();
        assertTrue(StandIns.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        type(bind, R.id.et_phone, "13902000004");
        bind.findViewById(R.id.msb_num).performClick();
        // After sending the code, the bind screen shows the number masked in its middle digits,
        // together with a sent-SMS toast.
        assertTrue(StandIns.await(() -> "139****0004".equals(text(bind, R.id.tv_phone))));
        assertEquals("短信已发送到您的手机,请注意查收", ShadowToast.getTextOfLatestToast());
        // The SMS code goes into et_pass on this screen.
        type(bind, R.id.et_pass, Backend.lastSmsCode("13902000004"));
        bind.findViewById(R.id.btn_bind).performClick();
        assertTrue(StandIns.await(bind::isFinishing));
        // Binding updates both the Backend record and the cached user.
        assertEquals("13902000004", Backend.user(vid).getString("userPhone"));
        assertEquals("13902000004", UserCache.getCurrentUser().getUserPhone());
        Intent toAdvisor = shadowOf(bind).getNextStartedActivity();
        assertEquals(MPersonalGuwenActivity.class.getName(), toAdvisor.getComponent().getClassName());

        MPersonalGuwenActivity guwen = Robolectric.buildActivity(MPersonalGuwenActivity.class, toAdvisor).setup().get();
        // The ring's children are the advisors; child 2 is selected, and the choice is saved only
        // after the dialog's confirm.
        ViewGroup ring = guwen.findViewById(R.id.circle_layout);
        assertTrue(StandIns.await(() -> "小秘顾问".equals(text(guwen, R.id.tv_guwen_name))));
        ring.getChildAt(2).performClick();
        assertEquals("老王户外", text(guwen, R.id.tv_guwen_name));
        guwen.findViewById(R.id.btn_right).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button2).performClick();
        assertTrue(StandIns.await(guwen::isFinishing));
        // The confirmed choice is saved as advisorVid 10003, and the home screen opens.
        assertEquals("10003", Backend.user(vid).getString("advisorVid"));
        assertEquals(MHomePageActivity.class.getName(),
                shadowOf(guwen).getNextStartedActivity().getComponent().getClassName());
    }

    static void type(Activity a, int id, String text) {
        // SoftPassEditText fields are filled through their keypad the way a user would; any other
        // field gets setText.
        if (a.findViewById(id) instanceof SoftPassEditText) {
            keypad(a.findViewById(id), text);
            return;
        }
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types digits on the field's own keypad, whose keys are shuffled each time it opens. */
    static void keypad(SoftPassEditText field, String digits) {
        // clear comes first so the digits replace earlier input; the click opens the keypad as the
        // app's latest popup window.
        field.clear();
        field.performClick();
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Keys are found by their text rather than position, because the layout is shuffled; the
        // first match is pressed, and a digit without a key makes get(0) throw.
        for (char digit : digits.toCharArray()) {
            ArrayList<View> key = new ArrayList<View>();
            keys.findViewsWithText(key, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            key.get(0).performClick();
        }
        // The OK key ends input; with an empty string only OK is pressed.
        keys.findViewById(R.id.digitkeypad_ok).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
