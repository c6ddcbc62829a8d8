package com.evtafen.mitu;

import static com.evtafen.mitu.LoginJobTest.text;
import static com.evtafen.mitu.LoginJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.HttpHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J18: account, records, withdrawal with the bank city pickers, pay password set and change. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /**
     * HttpHelper.loading is static, so it would outlive a test; it is cleared before each test
     * starts.
     */
    @Before
    public void idle() {
        HttpHelper.loading = false;
    }

    /**
     * Asserting here makes a failed login stop the test at sign-in rather than at a later screen.
     */
    private static void signIn(String phone, String pw) throws InterruptedException {
        assertTrue(StandIns.signIn(phone, pw));
    }

    /**
     * Takes, and so removes, the last Intent `from` started, checks that it targets `cls`, and
     * builds that activity from it so its extras arrive; if nothing was started, the Intent is
     * null and getComponent throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter and passes the position as both position and id, so
     * the item listener gets the index a tap would give.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void withdrawInTwoStepsThenSeeTheRecord() throws Exception {
        // the one account the data file gives money for this job: balance 500, pay password 123456
        signIn("13902200000", "mitu0220");
        // The balance of 500 shows as ¥500.00, and the right button offers to change the pay
        // password because this user already has one.
        MUserAccountActivity account = Robolectric.buildActivity(MUserAccountActivity.class).setup().get();
        assertEquals("¥500.00", text(account, R.id.tv_acc_amount));
        assertEquals("修改支付密码", text(account, R.id.btn_right));
        account.findViewById(R.id.btn_withdraw).performClick();
        MUserAccountWithdraw1Activity step1 = next(account, MUserAccountWithdraw1Activity.class);
        type(step1, R.id.et_wd_amount, "50");
        type(step1, R.id.et_paypwd, "654321");
        step1.findViewById(R.id.btn_next).performClick();
        // The pay password is checked by the backend, so the error toast is awaited rather than
        // read at once.
        assertTrue(StandIns.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(step1, R.id.et_paypwd, "123456");
        step1.findViewById(R.id.btn_next).performClick();
        // Peeks instead of taking the Intent, so it stays queued for the next line to build step
        // two from.
        assertTrue(StandIns.await(() -> shadowOf(step1).peekNextStartedActivity() != null));

        // The controller is kept because the city pick is later delivered to this same step-two
        // instance.
        ActivityController<MUserAccountWithdraw2Activity> c2 = Robolectric.buildActivity(
                MUserAccountWithdraw2Activity.class, shadowOf(step1).getNextStartedActivity()).setup();
        MUserAccountWithdraw2Activity step2 = c2.get();
        type(step2, R.id.et_name, "李明");
        type(step2, R.id.et_bankname, "招商银行");
        type(step2, R.id.et_bankno, "6225880112345678");
        step2.findViewById(R.id.msb_num).performClick();
        // Asking for the SMS code before a city is chosen is refused locally, so the toast is
        // already there without waiting.
        assertEquals("请选择发卡城市", ShadowToast.getTextOfLatestToast());
        step2.findViewById(R.id.rly_bankcity).performClick();
        MUserAccountWithdrawProvinceActivity provinces = next(step2, MUserAccountWithdrawProvinceActivity.class);
        ListView provinceList = provinces.findViewById(R.id.ptr_list);
        // Waits for more than three provinces so that row 2 exists; that row is 江苏, as the stored
        // withdrawal shows later.
        assertTrue(StandIns.await(() -> provinceList.getAdapter().getCount() > 3));
        clickRow(provinceList, 2);
        MUserAccountWithdrawCityActivity cities = next(provinces, MUserAccountWithdrawCityActivity.class);
        // Row 1 of 江苏's cities is 无锡; picking it finishes the city screen and starts step two
        // again with the choice.
        clickRow(cities.findViewById(R.id.ptr_list), 1);
        assertTrue(cities.isFinishing());
        Intent picked = shadowOf(cities).getNextStartedActivity();
        assertEquals(MUserAccountWithdraw2Activity.class.getName(), picked.getComponent().getClassName());
        // the pick comes back to the open second step (singleTop: onNewIntent), which keeps amount and pay password
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(picked.getComponent(), 0).launchMode);
        // Delivers the pick to the open step two, as singleTop would, so the amount and pay
        // password typed earlier are kept; the city text is province then city.
        c2.newIntent(picked);
        assertEquals("江苏无锡", text(step2, R.id.tv_bankcity));

        // With a city chosen, the button now sends the code, and its text turns into a countdown
        // ending in 秒.
        step2.findViewById(R.id.msb_num).performClick();
        assertTrue(StandIns.await(() -> text(step2, R.id.msb_num).endsWith("秒")));
        assertEquals("13902200000", text(step2, R.id.tv_phone));
        // On this step, the SMS code goes into the et_paypwd field; it is read from the backend's
        // last code for that phone.
        type(step2, R.id.et_paypwd, Backend.lastSmsCode("13902200000"));
        step2.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(step2::isFinishing));
        assertEquals("提现申请已提交，预计1-3个工作日到账", ShadowToast.getTextOfLatestToast());
        assertEquals(MUserAccountActivity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        // 500 minus the withdrawn 50 leaves 450.00, stored as a two-decimal string.
        assertEquals("450.00", Backend.user("13902200000").getString("accBalance"));
        // Keeps the last withdrawal whose userVid matches, so the newest one wins; if none
        // matches, w stays null and the next assertion throws.
        JSONObject w = null;
        for (JSONObject r : Backend.records("withdrawals")) {
            w = "10902".equals(r.getString("userVid")) ? r : w;
        }
        assertEquals("50.00", w.getString("amount"));
        assertEquals("江苏", w.getString("provinceName"));
        assertEquals("无锡", w.getString("cityName"));
        assertEquals("6225880112345678", w.getString("bankcardNo"));

        // The account screen was never finished, so its records button still works after step two
        // returned.
        account.findViewById(R.id.btn_accrecord).performClick();
        MUserAccRecordsActivity records = next(account, MUserAccRecordsActivity.class);
        // The withdrawal is the only record expected, shown as 提现 with a negative amount.
        assertTrue(StandIns.await(() -> records.records.size() == 1));
        View row = records.recordAdapter.getView(0, null, null);
        assertEquals("提现", rowText(row, R.id.tv_title));
        assertEquals("-50.00", rowText(row, R.id.tv_amount));
        // The income filter leaves no records; the expense filter brings the withdrawal back.
        filter(records, "收入");
        assertEquals(0, records.records.size());
        filter(records, "支出");
        assertEquals(1, records.records.size());
    }

    /** Picks a filter from the title's popup and waits for the list to load. */
    private static void filter(MUserAccRecordsActivity records, String label) throws InterruptedException {
        // Tapping the title opens a popup of filter labels; the newest popup window is taken from
        // the application shadow.
        records.findViewById(R.id.tv_title_text).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText((ViewGroup) popup.getContentView(), label);
        // Waits until the newest dialog stops showing, which needs a dialog to have been shown for
        // this load.
        assertTrue(StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static String rowText(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first and clicks the first TextView whose text equals the label. A return
     * inside a nested call ends only that call, so the outer loop goes on scanning the remaining
     * siblings.
     */
    private static void clickText(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return;
            } else if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, label);
            }
        }
    }

    @Test
    public void payPasswordIsSetThenChangedWithSmsCodes() throws Exception {
        // A new user has no pay password, so the right button offers to set one and a withdrawal
        // is refused with a prompt.
        Backend.addUser("13902200001", "account1", "支付密码测试");
        signIn("13902200001", "account1");
        MUserAccountActivity account = Robolectric.buildActivity(MUserAccountActivity.class).setup().get();
        assertEquals("设置支付密码", text(account, R.id.btn_right));
        account.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请设置支付密码", ShadowToast.getTextOfLatestToast());
        account.findViewById(R.id.btn_right).performClick();
        MUserPaypwdSetActivity set = next(account, MUserPaypwdSetActivity.class);
        type(set, R.id.et_paypwd_new, "112233");
        // A confirmation that differs from the new password is rejected on the screen, before any
        // call.
        type(set, R.id.et_paypwd_confirm, "112234");
        set.findViewById(R.id.btn_confirm).performClick();
        assertEquals("确认支付密码和支付密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_paypwd_confirm, "112233");
        set.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(() -> shadowOf(set).peekNextStartedActivity() != null));
        MUserPaypwdSmsActivity sms = next(set, MUserPaypwdSmsActivity.class);
        assertTrue(StandIns.await(() -> "13902200001".equals(text(sms, R.id.tv_phone))));
        // Types a code that surely differs from the real one: 111111 if the last code is 000000,
        // otherwise 000000.
        type(sms, R.id.et_num, "000000".equals(Backend.lastSmsCode("13902200001")) ? "111111" : "000000");
        sms.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(sms, R.id.et_num, Backend.lastSmsCode("13902200001"));
        sms.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(sms::isFinishing));
        // Both the client cache and the backend (accPwdState 1) must record the new pay password.
        assertTrue(UserCache.isAccPwdSet());
        assertEquals(1, Backend.user("13902200001").getIntValue("accPwdState"));
        account.findViewById(R.id.btn_withdraw).performClick();
        // With a pay password set, the withdrawal is now refused for a balance under 1.
        assertEquals("账户余额不足1元，不支持提现", ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.btn_right).performClick();
        MUserPaypwdChangeActivity change = next(account, MUserPaypwdChangeActivity.class);
        // 112234 was only the mistyped confirmation, so it is rejected as the old password.
        type(change, R.id.et_paypwd_old, "112234");
        type(change, R.id.et_paypwd_new, "445566");
        type(change, R.id.et_paypwd_confirm, "445566");
        change.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(change, R.id.et_paypwd_old, "112233");
        change.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(() -> shadowOf(change).peekNextStartedActivity() != null));
        // The Intent is kept in toSms because receiveResult needs this same Intent to match the
        // request.
        Intent toSms = shadowOf(change).getNextStartedActivity();
        MUserPaypwdSmsActivity sms2 = Robolectric.buildActivity(MUserPaypwdSmsActivity.class, toSms).setup().get();
        // This SMS screen sends a code as soon as it opens, shown by the countdown, so the code
        // exists before it is typed.
        assertTrue(StandIns.await(() -> text(sms2, R.id.msb_num).endsWith("秒")));
        type(sms2, R.id.et_num, Backend.lastSmsCode("13902200001"));
        sms2.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(sms2::isFinishing));
        // Hands sms2's result back to the change screen, as if from onActivityResult; the change
        // screen then finishes.
        shadowOf(change).receiveResult(toSms, shadowOf(sms2).getResultCode(), shadowOf(sms2).getResultIntent());
        assertTrue(change.isFinishing());

        // the pay password now held is the new one: the first withdrawal step gets past it to the balance
        MUserAccountWithdraw1Activity withdraw = Robolectric.buildActivity(MUserAccountWithdraw1Activity.class).setup().get();
        type(withdraw, R.id.et_wd_amount, "5");
        type(withdraw, R.id.et_paypwd, "445566");
        withdraw.findViewById(R.id.btn_next).performClick();
        // 余额不足 only comes after the pay password has been accepted, so it proves 445566 is now in
        // force.
        assertTrue(StandIns.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
    }
}
