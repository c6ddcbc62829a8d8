package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.views.AddSubView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

/** J8: theme detail → 预订 (MRaiseReserve): date, people, contact → the order, then payment or the result screen. */
@RunWith(RobolectricTestRunner.class)
public class RouteBookingJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /** Taps the plus end of a number picker, as a finger on its right edge does. */
    static void plus(AddSubView v) throws Exception {
        // A view that has not been laid out has width 0, which would put the touch at x = -1, so
        // the helper waits for layout first.
        assertTrue(StandIns.await(() -> v.getWidth() > 0));
        // Only an ACTION_UP is sent, one pixel inside the right edge and one pixel down;
        // AddSubView reads that position as a tap on plus.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() - 1, 1, 0));
    }

    /** The user's orders in the stand-in, newest first. */
    static List<JSONObject> orders(String phone) {
        // Orders are stored with the owner's userVid in _owner, so the phone is first mapped to
        // that vid.
        String vid = Backend.user(phone).getString("userVid");
        List<JSONObject> mine = Backend.records("orders").stream().filter(o -> vid.equals(o.getString("_owner"))).collect(Collectors.toList());
        Collections.reverse(mine);
        return mine;
    }

    /** Opens the route's detail and taps 预订; answers the booking screen, loaded. */
    static MRaiseReserve openReserve(String travelId, String title) throws Exception {
        // The detail Intent comes from ThemeRouteJobTest, so both tests open a route the same way.
        MThemeDetailActivity detail = Robolectric.buildActivity(MThemeDetailActivity.class, ThemeRouteJobTest.detailIntent(travelId)).setup().get();
        assertTrue(StandIns.await(() -> detail.findViewById(R.id.btn_book).isShown()));
        detail.findViewById(R.id.btn_book).performClick();
        MRaiseReserve reserve = Robolectric.buildActivity(MRaiseReserve.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waiting for the route title ensures the booking screen has its route data before the
        // calendar wait starts.
        assertTrue(StandIns.await(() -> ActivityListJobTest.texts(reserve).contains(title)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the calendar loads half a second later
        assertTrue(StandIns.await(() -> reserve.calendarFragment != null));
        return reserve;
    }

    @Test
    public void bookRouteChecksInputThenOrdersAndGoesToPay() throws Exception {
        Backend.addUser("13904000003", "mitu0403", "预订测试");
        assertTrue(StandIns.signIn("13904000003", "mitu0403"));
        MRaiseReserve reserve = openReserve("2001", "千岛湖环湖徒步两日");
        // On this route the submit button reads 在线支付, and submitting leads to the pay screen.
        assertEquals("在线支付", ((TextView) reserve.findViewById(R.id.btn_sure)).getText().toString());
        // The contact phone is prefilled from the signed-in user.
        assertEquals("13904000003", ((EditText) reserve.findViewById(R.id.et_phone)).getText().toString());

        // Validation runs in a fixed order: name first, then people once a date is set. Each toast
        // is checked right after the click that causes it.
        reserve.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) reserve.findViewById(R.id.et_name)).setText("李雷");
        String later = LocalDate.now().plusDays(14).toString();
        // Selecting through calendarListener sets the same date text a tap on the calendar would,
        // as the next assertion shows.
        reserve.calendarListener.onSelectDate(CommonUtils.dateFormat.parse(later), null);
        assertEquals(later, ((TextView) reserve.findViewById(R.id.tv_time)).getText().toString());
        reserve.findViewById(R.id.btn_sure).performClick(); // nobody chosen yet
        assertTrue(StandIns.await(() -> "请选择出行人数".equals(ShadowToast.getTextOfLatestToast())));

        plus((AddSubView) reserve.findViewById(R.id.asv_male));
        plus((AddSubView) reserve.findViewById(R.id.asv_female));
        // One man and one woman total ￥1298; the tap-through test shows one man alone is ￥699.
        assertEquals("￥1298", ((TextView) reserve.findViewById(R.id.tv_price)).getText().toString());
        reserve.findViewById(R.id.btn_sure).performClick();
        assertTrue(StandIns.await(() -> shadowOf(reserve).peekNextStartedActivity() != null));
        Intent pay = shadowOf(reserve).getNextStartedActivity();
        assertEquals(MOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = orders("13904000003").get(0);
        // The submitted order must carry the shown total, the chosen date and the contact name.
        assertEquals("1298", order.getString("tradePrice"));
        assertEquals(later, order.getString("launchDate"));
        assertEquals("李雷", order.getString("userName"));
        // The pay screen receives the order as a serialized RaiseOrderInfoBean whose id matches
        // the backend's order.
        assertEquals(order.getString("orderId"), ((RaiseOrderInfoBean) pay.getSerializableExtra("RaiseOrderInfoBean")).getOrderId());

        // Alipay answers unpaid: the app says so and the order still waits for payment
        MOrderPayActivity payScreen = Robolectric.buildActivity(MOrderPayActivity.class, pay).setup().get();
        // The amount on the pay screen uses ¥ with a space, not the booking screen's ￥.
        assertTrue(StandIns.await(() -> ActivityListJobTest.texts(payScreen).contains("¥ 1298")));
        assertTrue(((RadioButton) payScreen.findViewById(R.id.rb_pay_ali)).isChecked());
        payScreen.findViewById(R.id.btn_pay).performClick();
        assertTrue(StandIns.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed payment leaves the order's applyStatus unchanged.
        assertEquals(1, orders("13904000003").get(0).getIntValue("applyStatus"));
    }

    @Test
    public void tapPlusOnTheScreenCountsOnePerson() throws Exception {
        Backend.addUser("13904000010", "mitu0410", "点按测试");
        assertTrue(StandIns.signIn("13904000010", "mitu0410"));
        MRaiseReserve reserve = openReserve("2001", "千岛湖环湖徒步两日");
        AddSubView male = (AddSubView) reserve.findViewById(R.id.asv_male);
        assertTrue(StandIns.await(() -> male.getWidth() > 0));
        ViewGroup row = (ViewGroup) male.getParent();
        // Coordinates are in the parent row's space: the picker's left plus width minus one, and
        // its top plus one.
        int x = male.getLeft() + male.getWidth() - 1, y = male.getTop() + 1;
        // DOWN then UP 50 ms later goes through the row's normal touch dispatch, unlike plus,
        // which calls onTouchEvent directly; the pair must count exactly one person, not one per
        // event.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("1", male.getText().toString());
        assertEquals("￥699", ((TextView) reserve.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void submitOnlyRouteShowsResultThenOrderDetail() throws Exception {
        Backend.addUser("13904000004", "mitu0404", "提交测试");
        assertTrue(StandIns.signIn("13904000004", "mitu0404"));
        MRaiseReserve reserve = openReserve("2003", "大理人文摄影五日");
        // On this route the button reads 提交订单, and submitting goes to the result screen instead of
        // payment.
        assertEquals("提交订单", ((TextView) reserve.findViewById(R.id.btn_sure)).getText().toString());
        ((EditText) reserve.findViewById(R.id.et_name)).setText("韩梅梅");
        reserve.calendarListener.onSelectDate(CommonUtils.dateFormat.parse(LocalDate.now().plusDays(20).toString()), null);
        // This route's single people picker is num1, not the male and female pickers.
        plus((AddSubView) reserve.findViewById(R.id.num1));
        reserve.findViewById(R.id.btn_sure).performClick();
        assertTrue(StandIns.await(() -> shadowOf(reserve).peekNextStartedActivity() != null));
        Intent result = shadowOf(reserve).getNextStartedActivity();
        assertEquals(MOrderResultActivity.class.getName(), result.getComponent().getClassName());
        // The price is checked in the backend's order record, since the result screen does not
        // assert it.
        assertEquals("4299", orders("13904000004").get(0).getString("tradePrice"));

        MOrderResultActivity done = Robolectric.buildActivity(MOrderResultActivity.class, result).setup().get();
        assertTrue(ActivityListJobTest.texts(done).contains("您的订单提交成功"));
        done.findViewById(R.id.btn_order_info).performClick();
        Intent info = shadowOf(done).getNextStartedActivity();
        assertEquals(MUserOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        MUserOrderInfoActivity detail = Robolectric.buildActivity(MUserOrderInfoActivity.class, info).setup().get();
        // The order detail loads asynchronously and must show the order as awaiting payment along
        // with the contact name.
        assertTrue(StandIns.await(() -> ActivityListJobTest.texts(detail).contains("待付款")));
        assertTrue(ActivityListJobTest.texts(detail).contains("韩梅梅"));
    }

    @Test
    public void familyRoutePricesAdultsAndChildrenApart() throws Exception {
        Backend.addUser("13904000008", "mitu0408", "亲子测试");
        assertTrue(StandIns.signIn("13904000008", "mitu0408"));
        MRaiseReserve reserve = openReserve("2002", "三亚亲子四日游");
        ((EditText) reserve.findViewById(R.id.et_name)).setText("林涛");
        reserve.calendarListener.onSelectDate(CommonUtils.dateFormat.parse(LocalDate.now().plusDays(10).toString()), null);
        plus((AddSubView) reserve.findViewById(R.id.asv_adult));
        plus((AddSubView) reserve.findViewById(R.id.asv_adult));
        plus((AddSubView) reserve.findViewById(R.id.asv_enfant));
        // Two adults give ￥6598, or 3299 each; one child gives ￥1999.
        assertEquals("￥6598", ((TextView) reserve.findViewById(R.id.tv_price_adult)).getText().toString());
        assertEquals("￥1999", ((TextView) reserve.findViewById(R.id.tv_price_enfant)).getText().toString());
        reserve.findViewById(R.id.btn_sure).performClick();
        assertTrue(StandIns.await(() -> shadowOf(reserve).peekNextStartedActivity() != null));
        JSONObject order = orders("13904000008").get(0);
        // The order total is the sum of the two subtotals: 6598 + 1999 = 8597, with the tickets
        // written as 成人2 儿童1.
        assertEquals("8597", order.getString("tradePrice"));
        assertEquals("成人2 儿童1", order.getString("applyTickets"));
    }
}
