/*
 * Tests paying an order from its detail screen with the account balance. orderInfo opens the
 * detail screen the way a booking's result screen does and waits until it shows 待付款; payWith taps
 * pay and types a password into the dialog. Balances are read straight from the backend's user
 * record as strings with two decimals, so the tests compare exact amounts.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.views.AddSubView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;

/**
 * J13: paying an order from its detail (MUserOrderInfoActivity with MPayTypeView): the balance with the pay password
 * (set first through MUserPaypwdSetActivity when there is none), a wrong password and a short balance refused.
 * Money comes from the data file's users 13904000009 (200, no pay password) and 13904000000 (1000, 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /**
     * Returns accBalance as stored, for example "200.00", to be compared as a string or parsed.
     */
    static String balance(String phone) {
        return Backend.user(phone).getString("accBalance");
    }

    /** The order's detail screen as the booking's result screen opens it, loaded. */
    static MUserOrderInfoActivity orderInfo(Intent result) throws Exception {
        MOrderResultActivity done = Robolectric.buildActivity(MOrderResultActivity.class, result).setup().get();
        // The result screen's order-info button starts the detail screen; its intent is used to
        // build MUserOrderInfoActivity.
        done.findViewById(R.id.btn_order_info).performClick();
        Intent open = shadowOf(done).getNextStartedActivity();
        MUserOrderInfoActivity info = Robolectric.buildActivity(MUserOrderInfoActivity.class, open).setup().get();
        assertTrue(StandIns.await(() -> ActivityListJobTest.texts(info).contains("待付款")));
        return info;
    }

    /** Taps 确认支付 and types the pay password into its dialog. */
    static void payWith(MUserOrderInfoActivity info, String password) {
        info.findViewById(R.id.btn_pay).performClick();
        // btn_complete is looked up from the password field's root view, so it is the button in
        // the same dialog.
        EditText input = (EditText) ServiceJobTest.shown(R.id.et_password);
        input.setText(password);
        input.getRootView().findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void balancePayNeedsAPayPasswordRefusesAWrongOneAndPays() throws Exception {
        String phone = "13904000009";
        assertTrue(StandIns.signIn(phone, "mitu0409"));
        Intent result = ServiceJobTest.book("4002", "浦东机场接送", 2, 1);
        MUserOrderInfoActivity info = orderInfo(result);
        info.findViewById(R.id.btn_pay).performClick(); // 余额支付 is chosen: the balance covers it
        // This user has no pay password, so tapping pay starts the screen that sets one instead of
        // asking for it.
        Intent set = shadowOf(info).getNextStartedActivity();
        assertEquals(MUserPaypwdSetActivity.class.getName(), set.getComponent().getClassName());

        MUserPaypwdSetActivity pwd = Robolectric.buildActivity(MUserPaypwdSetActivity.class, set).setup().get();
        // Five digits are refused with a length toast, and differing confirmation digits with a
        // mismatch toast, before any request is made.
        LoginJobTest.type(pwd, R.id.et_paypwd_new, "24681");
        pwd.findViewById(R.id.btn_confirm).performClick();
        assertEquals("支付密码长度为6位", ShadowToast.getTextOfLatestToast());
        LoginJobTest.type(pwd, R.id.et_paypwd_new, "246810");
        LoginJobTest.type(pwd, R.id.et_paypwd_confirm, "246811");
        pwd.findViewById(R.id.btn_confirm).performClick();
        assertEquals("确认支付密码和支付密码不一致", ShadowToast.getTextOfLatestToast());
        LoginJobTest.type(pwd, R.id.et_paypwd_confirm, "246810");
        pwd.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(() -> shadowOf(pwd).peekNextStartedActivity() != null));
        MUserPaypwdSmsActivity sms = Robolectric.buildActivity(MUserPaypwdSmsActivity.class, shadowOf(pwd).getNextStartedActivity()).setup().get();
        // The SMS screen sends a code on opening; the test waits until the backend has recorded it
        // and then types it in.
        assertTrue(StandIns.await(() -> Backend.lastSmsCode(phone) != null));
        ((EditText) sms.findViewById(R.id.et_num)).setText(Backend.lastSmsCode(phone));
        sms.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIns.await(sms::isFinishing));
        // Once the code is confirmed, the user's accPwdState is 1.
        assertEquals(1, Backend.user(phone).getIntValue("accPwdState"));

        // A new detail screen is opened from the same booking result, because the earlier one
        // moved on to the password screens.
        MUserOrderInfoActivity again = orderInfo(result);
        payWith(again, "135790");
        assertTrue(StandIns.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong password leaves the balance at 200.00.
        assertEquals("200.00", balance(phone));
        payWith(again, "246810");
        assertTrue(StandIns.await(() -> shadowOf(again).peekNextStartedActivity() != null));
        // 200.00 − 180 = 20.00, the amount that the result screen then shows as ¥180.
        assertEquals("20.00", balance(phone));
        assertTrue(StandIns.await(() -> !HttpHelper.loading)); // the paid order is reported
        // The paid order's applyStatus becomes 2.
        assertEquals(2, RouteBookingJobTest.orders(phone).get(0).getIntValue("applyStatus"));
        MOrderResultActivity paid = Robolectric.buildActivity(MOrderResultActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(ActivityListJobTest.texts(paid).contains("支付成功"));
        assertTrue(ActivityListJobTest.texts(paid).contains("¥180"));
    }

    @Test
    public void shortBalanceIsNotOfferedAndTheRestGoesUnpaidToAlipay() throws Exception {
        String phone = "13904000000";
        assertTrue(StandIns.signIn(phone, "mitu0400"));
        String before = balance(phone);
        // 4 × 299 = 1196 is more than the 1000 balance, so the balance radio is hidden, the
        // balance checkbox is checked and the rest is left to Alipay.
        MUserOrderInfoActivity info = orderInfo(ServiceJobTest.book("4001", "外滩夜景摄影跟拍", 3, 4)); // 4 × 299 = 1196
        assertFalse(info.findViewById(R.id.rb_pay_acc).isShown());
        assertTrue(((CheckBox) info.findViewById(R.id.cb_pay_acc)).isChecked());
        // The label begins with the balance without ".00", for example "1000.00" becomes "¥ 1000".
        assertTrue(((TextView) info.findViewById(R.id.tv_pay_accbalance)).getText().toString().startsWith("¥ " + before.replace(".00", "")));
        payWith(info, "123456");
        // The payment fails, and the balance and applyStatus 1 (unpaid) stay as they were.
        assertTrue(StandIns.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, balance(phone));
        assertEquals(1, RouteBookingJobTest.orders(phone).get(0).getIntValue("applyStatus"));
    }

    @Test
    public void payScreenAfterBookingPaysFromBalanceAndShowsTheResult() throws Exception {
        String phone = "13904000000";
        assertTrue(StandIns.signIn(phone, "mitu0400"));
        double before = Double.parseDouble(balance(phone));
        MRaiseReserve reserve = RouteBookingJobTest.openReserve("2001", "千岛湖环湖徒步两日");
        ((EditText) reserve.findViewById(R.id.et_name)).setText("赵六");
        // Picks a date 14 days ahead by calling the calendar listener directly, instead of tapping
        // the calendar.
        reserve.calendarListener.onSelectDate(CommonUtils.dateFormat.parse(LocalDate.now().plusDays(14).toString()), null);
        RouteBookingJobTest.plus((AddSubView) reserve.findViewById(R.id.asv_female));
        reserve.findViewById(R.id.btn_sure).performClick(); // 在线支付
        assertTrue(StandIns.await(() -> shadowOf(reserve).peekNextStartedActivity() != null));
        MOrderPayActivity pay = Robolectric.buildActivity(MOrderPayActivity.class, shadowOf(reserve).getNextStartedActivity()).setup().get();
        // Once loaded, the pay screen has the balance option selected, since the balance covers
        // the amount.
        assertTrue(StandIns.await(() -> ((RadioButton) pay.findViewById(R.id.rb_pay_acc)).isChecked()));
        pay.findViewById(R.id.btn_pay).performClick();
        EditText input = (EditText) ServiceJobTest.shown(R.id.et_password);
        input.setText("123456");
        input.getRootView().findViewById(R.id.btn_complete).performClick();
        assertTrue(StandIns.await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        // 649 comes off the balance, the same amount the result screen shows as ¥649.
        assertEquals(before - 649, Double.parseDouble(balance(phone)), 1e-6);
        assertTrue(StandIns.await(() -> !HttpHelper.loading)); // the paid order is reported
        assertEquals(2, RouteBookingJobTest.orders(phone).get(0).getIntValue("applyStatus"));
        MOrderResultActivity done = Robolectric.buildActivity(MOrderResultActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertTrue(ActivityListJobTest.texts(done).contains("支付成功"));
        assertTrue(ActivityListJobTest.texts(done).contains("¥649"));
    }
}
