/*
 * Exercises the merchant centre of the user centre under Robolectric, against a backend that is
 * started once for the whole class. Each order test builds its own shop and buyer through direct
 * backend calls: it registers them, approves the shop, publishes a free service, books it, sets a
 * pay password with the latest SMS code and pays from the balance. It then signs in as the shop
 * and drives MServiceManagerActivity by typing into and clicking its views. Asynchronous results
 * are waited for with await, then read from toasts, text views and the backend's stored records.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static com.evtafen.mitu.UserCentreJobTest.call;
import static com.evtafen.mitu.UserCentreJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;

/** J22: the merchant centre (user centre → 我是商户): verify a customer's order, the history, one order's page. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobTest {

    /**
     * Runs once before any test, so every test shares one backend; each test therefore registers
     * users under its own phone numbers so that their orders and services never mix.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /**
     * Reads the current text of the TextView with this id, for use inside await conditions that
     * poll until the screen has loaded.
     */
    private static String text(MServiceManagerActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    /** Looks the order number up on the verify tab, as the merchant types it. */
    private static void lookUp(MServiceManagerActivity m, String orderId) {
        ((EditText) m.findViewById(R.id.et_trader_no)).setText(orderId);
        // With an empty box this click only raises the toast 订单号不能为空 (see the first order test);
        // with an id it queries that order and fills the order panel.
        m.findViewById(R.id.btn_trader_auth).performClick();
    }

    @Test
    public void approvedMerchantsReachTheCentre() throws Exception {
        // Signs in with an account the test expects to be an approved merchant; the user centre
        // then decides whether to show the merchant button.
        assertTrue(UserCentreJobTest.signIn("13800000002", "mitu1002"));
        MUserCenterActivity uc = Robolectric.buildActivity(MUserCenterActivity.class, new Intent()).setup().get();
        // Visibility is awaited rather than read at once, because the button changes only after
        // setup has returned.
        assertTrue(await(() -> uc.findViewById(R.id.btn_mer).getVisibility() == View.VISIBLE));
        uc.findViewById(R.id.btn_mer).performClick();
        // getNextStartedActivity consumes the recorded intent, so this checks that the tap opened
        // the merchant centre.
        assertEquals(MServiceManagerActivity.class.getName(), shadowOf(uc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidOrderIsVerifiedOnceAndListedInTheHistory() throws Exception {
        // my free consultation, booked twice by a customer who pays (¥0 from the balance) for one, the other later
        String shop = Backend.addUser("13905000501", "pw0501", "小店主"), buyer = Backend.addUser("13905000502", "pw0502", "顾客");
        // Approving the shop lets it both publish a service and use the verify and history tabs.
        Backend.passMerchant(shop);
        // A price of 0 lets the buyer pay ¥0 from the balance; the window runs from today to six
        // days later on days 1 through 7, so the service's calendar has a first day to book.
        call("service/applyNewService.do", shop, "serviceTheme", "免费行程咨询", "servicePlace", "3001", "serviceType", "12",
                "servicePrice", "0", "servicePhone", "13905000501", "serviceStartTime", LocalDate.now().toString(),
                "serviceEndTime", LocalDate.now().plusDays(6).toString(), "serviceTime", "1,2,3,4,5,6,7");
        // Finds the service by its owner's userVid; findFirst().get() throws if the shop has none,
        // which fails the test early.
        JSONObject sv = Backend.records("services").stream().filter(s -> shop.equals(s.getString("userVid"))).findFirst().get();
        String day = sv.getJSONArray("calendar").getJSONObject(0).getString("calendarId");
        // The same argument array is sent twice, so both orders are for the same service and day.
        String[] booking = {"serviceId", sv.getString("serviceId"), "dealAmount", "1", "calendarId", day, "userName", "顾客",
                "userPhone", "13905000502"};
        String paid = call("service/bookThisService.do", buyer, booking).getJSONObject("travelRaiseOrderInfo").getString("orderId");
        String other = call("service/bookThisService.do", buyer, booking).getJSONObject("travelRaiseOrderInfo").getString("orderId");
        // Sends an SMS code to the buyer's default phone; lastSmsCode reads that code back for
        // setPayPass, which requires it.
        call("common/sendMsg.do", buyer, "defaultPhone", "1");
        call("account/setPayPass.do", buyer, "accPayPass", CommonUtils.encryptForUrl("246810"), "msgCode",
                Backend.lastSmsCode("13905000502"));
        // Only the order in paid is paid here; other stays unpaid until after the first confirm
        // attempt.
        assertEquals("支付成功", call("alipay/confirmPayByBalance.do", buyer, "orderId", paid, "payPassword",
                CommonUtils.encryptForUrl("246810")).getString("msg"));

        assertTrue(UserCentreJobTest.signIn("13905000501", "pw0501"));
        MServiceManagerActivity m = Robolectric.buildActivity(MServiceManagerActivity.class, new Intent()).setup().get();
        lookUp(m, "");
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
        // The unpaid order can still be looked up: its number and the state 未消费 are shown, but
        // confirming it raises 订单未支付 and leaves the state unchanged.
        lookUp(m, other);
        assertTrue(await(() -> other.equals(text(m, R.id.tv_order_no))));
        m.findViewById(R.id.btn_trader_authsubmit).performClick();
        assertTrue(await(() -> "订单未支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("未消费", text(m, R.id.tv_order_state));
        // paid now, but not yet consumed
        call("alipay/confirmPayByBalance.do", buyer, "orderId", other, "payPassword", CommonUtils.encryptForUrl("246810"));

        // Looking up a second order replaces the panel's contents with the paid order's title and
        // state.
        lookUp(m, paid);
        assertTrue(await(() -> paid.equals(text(m, R.id.tv_order_no))));
        assertEquals("免费行程咨询", text(m, R.id.tv_order_title));
        assertEquals("未消费", text(m, R.id.tv_order_state));
        // the box edited after the query: the confirm still verifies the order shown
        ((EditText) m.findViewById(R.id.et_trader_no)).setText(other);
        m.findViewById(R.id.btn_trader_authsubmit).performClick();
        assertTrue(await(() -> "已消费".equals(text(m, R.id.tv_order_state))));
        assertEquals("订单验证成功", ShadowToast.getTextOfLatestToast());
        // Once verified, the confirm button is hidden, so the same order cannot be verified a
        // second time from this panel.
        assertEquals(View.GONE, m.findViewById(R.id.btn_trader_authsubmit).getVisibility());
        // On the backend a verified order carries _validStatus 2.
        assertTrue(Backend.records("orders").stream().anyMatch(o -> paid.equals(o.getString("orderId")) && o.getIntValue("_validStatus") == 2));
        // back closes the order first
        m.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first back press only hides the order panel; the activity is not finishing, so a
        // second press would be needed to leave.
        assertEquals(View.GONE, m.findViewById(R.id.rly_traderinfo).getVisibility());
        assertFalse(m.isFinishing());

        // history by state: 全部 both, 已完成 the consumed one, 未处理 the other; its page shows it consumed
        ((RadioButton) m.findViewById(R.id.rb_his)).setChecked(true);
        // The history list is looked up only after it exists, since it appears once the history
        // tab has been checked.
        assertTrue(await(() -> m.findViewById(R.id.ptr_service_traderhis) != null));
        ListView his = ((PullToRefreshListView) m.findViewById(R.id.ptr_service_traderhis)).getRefreshableView();
        // Rows are matched on the id followed by "|" rather than on the bare id.
        assertTrue(await(() -> rows(his).contains(paid + "|") && rows(his).contains(other + "|")));
        ((RadioButton) m.findViewById(R.id.rb_trader_unhandle)).setChecked(true);
        // 未处理 keeps only the paid but unconsumed order, and 已完成 keeps only the consumed one.
        assertTrue(await(() -> rows(his).contains(other + "|") && !rows(his).contains(paid)));
        ((RadioButton) m.findViewById(R.id.rb_trader_complete)).setChecked(true);
        assertTrue(await(() -> rows(his).contains(paid + "|") && !rows(his).contains(other)));
        // The first data row sits after the list's header views, so its position is the header
        // count.
        int row = his.getHeaderViewsCount();
        his.performItemClick(his.getChildAt(row), row, his.getItemIdAtPosition(row));
        assertTrue(await(() -> shadowOf(m).peekNextStartedActivity() != null));
        // The details page is built from the intent the row tap started, and it shows the order as
        // consumed.
        MServiceTraderInfoActivity info = Robolectric.buildActivity(MServiceTraderInfoActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals(paid, ((TextView) info.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("已消费", ((TextView) info.findViewById(R.id.tv_order_state)).getText().toString());
    }

    @Test
    public void verifyingTheLastUnhandledOrderThenRefreshingEmptiesUnhandled() throws Exception {
        String shop = Backend.addUser("13905000503", "pw0503", "海滩店主"), buyer = Backend.addUser("13905000504", "pw0504", "游客");
        Backend.passMerchant(shop);
        call("service/applyNewService.do", shop, "serviceTheme", "免费海滩向导", "servicePlace", "3005", "serviceType", "12",
                "servicePrice", "0", "servicePhone", "13905000503", "serviceStartTime", LocalDate.now().toString(),
                "serviceEndTime", LocalDate.now().plusDays(6).toString(), "serviceTime", "1,2,3,4,5,6,7");
        JSONObject sv = Backend.records("services").stream().filter(s -> shop.equals(s.getString("userVid"))).findFirst().get();
        String order = call("service/bookThisService.do", buyer, "serviceId", sv.getString("serviceId"), "dealAmount", "1",
                "calendarId", sv.getJSONArray("calendar").getJSONObject(0).getString("calendarId"), "userName", "游客",
                "userPhone", "13905000504").getJSONObject("travelRaiseOrderInfo").getString("orderId");
        call("common/sendMsg.do", buyer, "defaultPhone", "1");
        call("account/setPayPass.do", buyer, "accPayPass", CommonUtils.encryptForUrl("246810"), "msgCode",
                Backend.lastSmsCode("13905000504"));
        call("alipay/confirmPayByBalance.do", buyer, "orderId", order, "payPassword", CommonUtils.encryptForUrl("246810"));

        assertTrue(UserCentreJobTest.signIn("13905000503", "pw0503"));
        MServiceManagerActivity m = Robolectric.buildActivity(MServiceManagerActivity.class, new Intent()).setup().get();
        ((RadioButton) m.findViewById(R.id.rb_his)).setChecked(true);
        assertTrue(await(() -> m.findViewById(R.id.ptr_service_traderhis) != null));
        PullToRefreshListView ptr = (PullToRefreshListView) m.findViewById(R.id.ptr_service_traderhis);
        ((RadioButton) m.findViewById(R.id.rb_trader_unhandle)).setChecked(true);
        // The order starts in the 未处理 filter, since it is paid but not yet consumed.
        assertTrue(await(() -> rows(ptr.getRefreshableView()).contains(order + "|")));

        ((RadioButton) m.findViewById(R.id.rb_auth)).setChecked(true);
        lookUp(m, order);
        assertTrue(await(() -> order.equals(text(m, R.id.tv_order_no))));
        m.findViewById(R.id.btn_trader_authsubmit).performClick();
        assertTrue(await(() -> "已消费".equals(text(m, R.id.tv_order_state))));
        ((RadioButton) m.findViewById(R.id.rb_his)).setChecked(true);
        // A pull to refresh reloads the list; 未处理 is not re-selected, so the check relies on that
        // filter still being applied, and the now consumed order must drop out.
        UserHomeJobTest.pull(ptr, 400);
        assertTrue(await(() -> !rows(ptr.getRefreshableView()).contains(order)));
    }
}
