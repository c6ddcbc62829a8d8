/*
 * Tests coupons on the my-coupons screen and in the payment flow. payFor books service 4002
 * through the backend call helper, converts the returned order JSON into RaiseOrderInfoBean with
 * fastjson, and opens MOrderPayActivity on it. It then waits until exactly one usable coupon is
 * reported. tapFirstCoupon drives the chooser: it takes the for-result intent, builds
 * MUserCouponActivity from it, selects the first data row and confirms. It then passes the
 * chooser's result code and intent back to the pay screen explicitly with receiveResult. One test
 * checks listing, filtering, choosing and unchoosing, and the other pays from the account balance
 * and checks the coupon is used up.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static com.evtafen.mitu.UserCentreJobTest.call;
import static com.evtafen.mitu.UserCentreJobTest.rows;
import static com.evtafen.mitu.UserCentreJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** J14: my coupons (user centre → 我的优惠券) and the coupon chosen for a payment (pay view → 选择优惠券). */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, and both tests share this backend state.
        StandIns.backend();
    }

    /** The pay screen for a fresh order of the airport transfer (¥180), as the booking screen opens it. */
    private static MOrderPayActivity payFor(String vid, String phone) throws Exception {
        // Books one unit on calendar entry 6003. The reply's travelRaiseOrderInfo object is the
        // same order data the booking screen would pass on as a bean.
        JSONObject order = call("service/bookThisService.do", vid, "serviceId", "4002", "dealAmount", "1", "calendarId", "6003",
                "userName", "领券用户", "userPhone", phone).getJSONObject("travelRaiseOrderInfo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOrderPayActivity.class)
                .putExtra("RaiseOrderInfoBean", JSON.toJavaObject(order, RaiseOrderInfoBean.class));
        MOrderPayActivity pay = Robolectric.buildActivity(MOrderPayActivity.class, intent).setup().get();
        // The wait ensures the usable count has loaded before any coupon tap. It also fails unless
        // exactly one coupon fits this order.
        assertTrue(await(() -> "1张可用".equals(((TextView) pay.findViewById(R.id.tv_coupon_num)).getText().toString())));
        return pay;
    }

    /** From the pay view's 选择优惠券: taps the first coupon listed and confirms; answers the chooser. */
    private static MUserCouponActivity tapFirstCoupon(MOrderPayActivity pay) throws InterruptedException {
        pay.findViewById(R.id.btn_coupon_select).performClick();
        // Selecting a coupon must start the chooser for a result. The same intent is needed later
        // to route the answer back.
        Intent choose = shadowOf(pay).getNextStartedActivityForResult().intent;
        MUserCouponActivity chooser = Robolectric.buildActivity(MUserCouponActivity.class, choose).setup().get();
        ListView fit = list(chooser);
        int row = fit.getHeaderViewsCount();
        // The first data row only exists once the list renders more children than it has headers,
        // meaning at least one coupon has loaded.
        assertTrue(await(() -> fit.getChildCount() > row));
        fit.performItemClick(fit.getChildAt(row), row, fit.getItemIdAtPosition(row));
        // The confirm button sets the chooser's result. Without this click the pay screen would
        // get no coupon.
        chooser.findViewById(R.id.btn_right).performClick();
        // The result is handed over by hand, so it must be read after the confirm click set it.
        shadowOf(pay).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return chooser;
    }

    /**
     * Both the my-coupons screen and the chooser keep their coupons in the same pull-to-refresh
     * list.
     */
    private static ListView list(MUserCouponActivity coupons) {
        return ((PullToRefreshListView) coupons.findViewById(R.id.ptr_listview)).getRefreshableView();
    }

    private static String text(MOrderPayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void couponsAreListedAndOneFittingTheOrderIsChosen() throws Exception {
        String vid = Backend.addUser("13905000202", "pw0202", "领券用户");
        assertTrue(signIn("13905000202", "pw0202"));
        MUserCouponActivity mine = Robolectric.buildActivity(MUserCouponActivity.class, new Intent()).setup().get();
        // My coupons shows every coupon, including those that will not fit the order later.
        assertTrue(await(() -> rows(list(mine)).contains("{ 春季出游券 }")));
        assertTrue(rows(list(mine)).contains("{ 新人立减券 }") && rows(list(mine)).contains("{ 线路专享券 }"));

        // a service order of 180: the travel-only and the expired vouchers don't fit it
        MOrderPayActivity pay = payFor(vid, "13905000202");
        MUserCouponActivity chooser = tapFirstCoupon(pay);
        assertEquals("选择优惠券", ((TextView) chooser.findViewById(R.id.tv_title_text)).getText().toString());
        assertTrue(rows(list(chooser)).contains("{ 新人立减券 }|"));
        // Counts only data rows: adapter count minus headers and footers. One coupon remains once
        // the non-fitting ones are filtered out.
        assertEquals(1, list(chooser).getAdapter().getCount() - list(chooser).getHeaderViewsCount() - list(chooser).getFooterViewsCount());
        // Worked numbers: the chosen coupon takes 20 off 180, leaving 160 both in the
        // remaining-amount line and on the pay option.
        assertEquals("已抵用20元", text(pay, R.id.btn_coupon_select));
        assertEquals("您还需支付160元", text(pay, R.id.tv_coupon_pay_amount));
        assertEquals("¥ 160", text(pay, R.id.tv_pay_ali));
        // chosen again: the earlier choice shows checked, tapping it again pays the full price
        MUserCouponActivity again = tapFirstCoupon(pay);
        // The second tap on the already-checked coupon deselects it, and the chooser reports index
        // -1. The default of 0 passed to getIntExtra means the -1 must have been set explicitly.
        assertEquals(-1, shadowOf(again).getResultIntent().getIntExtra("index", 0));
        // With no coupon chosen, the remaining-amount line is hidden and the price returns to the
        // full 180.
        assertEquals(View.GONE, pay.findViewById(R.id.tv_coupon_pay_amount).getVisibility());
        assertEquals("¥ 180", text(pay, R.id.tv_pay_ali));
    }

    @Test
    public void theChosenCouponTakesItsAmountOffTheBalancePaidAndIsUsedUp() throws Exception {
        assertTrue(signIn("13905000290", "mitu0290")); // the data file's account with ¥500
        // 10905 is that account's id, so the order and the coupon belong to it.
        MOrderPayActivity pay = payFor("10905", "13905000290");
        tapFirstCoupon(pay);
        // The balance option also shows the discounted 160.
        assertEquals("¥ 160", text(pay, R.id.tv_pay_acc));
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying from the balance asks for a password in a dialog. The latest dialog shown is that
        // prompt.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        password.findViewById(R.id.btn_complete).performClick();
        // Worked balance: 500 minus 160 leaves 340. The backend stores this as a string with two
        // decimals, and the wait allows the payment call to finish.
        assertTrue(await(() -> "340.00".equals(Backend.user("13905000290").getString("accBalance"))));
        // The voucher used must be id 8001, owned by this account and flagged as used.
        assertTrue(Backend.records("vouchers").stream().anyMatch(v -> "10905".equals(v.getString("_owner"))
                && v.getIntValue("voucherId") == 8001 && v.getBooleanValue("ifHaveUsed")));

        // my coupons: the spent one is stamped; the next order has none left that fits
        MUserCouponActivity mine = Robolectric.buildActivity(MUserCouponActivity.class, new Intent()).setup().get();
        ListView all = list(mine);
        assertTrue(await(() -> rows(all).contains("{ 新人立减券 }")));
        // Only rendered children after the headers are checked. Any row mentioning the spent
        // coupon must show its used-state icon.
        for (int i = all.getHeaderViewsCount(); i < all.getChildCount(); i++) {
            if (rows((ViewGroup) all.getChildAt(i)).contains("新人立减券")) {
                assertEquals(View.VISIBLE, all.getChildAt(i).findViewById(R.id.iv_coupon_state).getVisibility());
            }
        }
        JSONObject next = call("service/bookThisService.do", "10905", "serviceId", "4002", "dealAmount", "1", "calendarId", "6003",
                "userName", "领券支付", "userPhone", "13905000290").getJSONObject("travelRaiseOrderInfo");
        // A new booking of the same service reports zero usable vouchers, because the only one
        // that fitted has been spent.
        assertEquals(0, next.getIntValue("usableVoucherCount"));
    }
}
