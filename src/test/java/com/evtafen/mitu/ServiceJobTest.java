package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.LatLng;
import com.evtafen.mitu.amap.BaseAmapActivity;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.views.AddSubView;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import backend.Backend;

/** J9: a service's detail (map, prices, reviews, collect, report, evaluate) and booking it through MServiceBook. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    static String texts(android.app.Activity a) {
        // Delegates to ActivityListJobTest, so every file matches screen text the same way.
        return ActivityListJobTest.texts(a);
    }

    static MServiceDetailActivity detail(String serviceId, String title) throws Exception {
        // Only the ServiceId extra is set; the screen loads everything else from the backend.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MServiceDetailActivity.class).putExtra("ServiceId", serviceId);
        MServiceDetailActivity detail = Robolectric.buildActivity(MServiceDetailActivity.class, open).setup().get();
        assertTrue(StandIns.await(() -> texts(detail).contains(title)));
        return detail;
    }

    /** Waits for the answer the app toasts, then past the detail's reload half a second later, until it shows what is asked. */
    static void reloaded(MServiceDetailActivity detail, String toast, java.util.function.BooleanSupplier shows) throws Exception {
        assertTrue(StandIns.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
        // The detail reloads half a second after its toast, so the clock must advance before the
        // new content can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(StandIns.await(shows));
    }

    /** A view of the dialog now showing that holds it. */
    static View shown(int id) {
        // Only a showing dialog that contains the id counts. Earlier dialogs can still be listed,
        // and several share view ids such as button2.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        // Returns null when no showing dialog holds the id, so a caller that clicks it fails with
        // a NullPointerException.
        return null;
    }

    /** Swipe menu item of the review row at index i (row 0 is the first review). */
    static void swipeMenu(MServiceDetailActivity detail, int i) {
        // Review rows are the comment list's direct children, so i is a child index and only rows
        // currently laid out can be reached.
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mlv_comments);
        ((ViewGroup) ThemeRouteJobTest.find(rows.getChildAt(i), SwipeMenuView.class)).getChildAt(0).performClick();
    }

    @Test
    public void detailShowsMapAndPricesThenCollectsEvaluatesDeletesAndReports() throws Exception {
        Backend.addUser("13904000005", "mitu0405", "服务测试");
        assertTrue(StandIns.signIn("13904000005", "mitu0405"));
        String me = Backend.user("13904000005").getString("userVid");
        MServiceDetailActivity detail = detail("4001", "照片很出片");
        // The price ¥ 299 is shown up front; the price row, once clicked, reveals the weekend
        // price.
        assertTrue(texts(detail).contains("¥ 299"));
        detail.findViewById(R.id.rly_price).performClick();
        assertTrue(StandIns.await(() -> texts(detail).contains("周末349元/人")));

        detail.findViewById(R.id.rly_mer_address).performClick();
        BaseAmapActivity map = Robolectric.buildActivity(BaseAmapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(texts(map).contains("外滩"));
        View mv = map.findViewById(R.id.map);
        // The centre pixel of the map view is projected back to coordinates, which must lie within
        // 1e-4 degrees of the merchant's location.
        LatLng centre = map.aMap.getProjection().fromScreenLocation(new Point(mv.getWidth() / 2, mv.getHeight() / 2));
        assertEquals(31.24, centre.latitude, 1e-4);
        assertEquals(121.49, centre.longitude, 1e-4);

        ImageView collect = (ImageView) detail.findViewById(R.id.iv_collection);
        collect.performClick();
        // The collect icon shows its state through the drawable level, which becomes 1 once the
        // collect call succeeds.
        assertTrue(StandIns.await(() -> collect.getDrawable().getLevel() == 1));

        detail.findViewById(R.id.btn_comment).performClick();
        shown(R.id.btn_evaluate).performClick();
        // An empty review is rejected with a toast before any request is sent.
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        ((EditText) shown(R.id.et_evaluate)).setText("夜景拍得很好");
        shown(R.id.btn_evaluate).performClick();
        reloaded(detail, "评价成功", () -> texts(detail).contains("夜景拍得很好"));
        // The review must also be stored in the backend under the signed-in user.
        assertTrue(Backend.records("evaluations").stream().anyMatch(e -> me.equals(e.getString("relatedUserVid"))));

        swipeMenu(detail, 0); // the newest review is mine: 删除
        reloaded(detail, "评论已删除", () -> !texts(detail).contains("夜景拍得很好") && texts(detail).contains("举报"));
        assertTrue(Backend.records("evaluations").stream().noneMatch(e -> me.equals(e.getString("relatedUserVid"))));

        // After the delete, row 0 belongs to another user, so its first menu item reports; button2
        // in the confirm dialog sends the report.
        swipeMenu(detail, 0); // another user's review: 举报, confirmed
        shown(R.id.button2).performClick();
        // The report is recorded with the user as reporter and the transaction type this screen
        // sends.
        assertTrue(StandIns.await(() -> Backend.records("reports").stream().anyMatch(r -> me.equals(r.getString("reporterVid"))
                && "4".equals(r.getString("transactionType")))));
    }

    @Test
    public void bookingCalendarComesBackWhenTheScreenIsRecreated() throws Exception {
        // recreate() destroys and rebuilds the activity; the calendar fragment must be attached
        // again to its container.
        MServiceBook book = bookController("4001", "外滩夜景摄影跟拍").recreate().get();
        assertTrue(book.getSupportFragmentManager().findFragmentById(R.id.calendar1).isAdded());
    }

    /** From the service's detail: 预订 → MServiceBook, once it shows its calendar. */
    static MServiceBook bookScreen(String serviceId, String title) throws Exception {
        return bookController(serviceId, title).get();
    }

    /**
     * The controller is returned, not just the activity, so a caller can drive lifecycle steps
     * such as recreate.
     */
    static ActivityController<MServiceBook> bookController(String serviceId, String title) throws Exception {
        MServiceDetailActivity detail = detail(serviceId, title);
        detail.findViewById(R.id.btn_book).performClick();
        ActivityController<MServiceBook> controller = Robolectric.buildActivity(MServiceBook.class, shadowOf(detail).getNextStartedActivity()).setup();
        MServiceBook book = controller.get();
        assertTrue(StandIns.await(() -> texts(book).contains(title)));
        // As with the route booking screen, the calendar is added after a delay, so the paused
        // clock must be advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the calendar loads half a second later
        assertTrue(StandIns.await(() -> book.calendarFragment != null));
        return controller;
    }

    /** From the service's detail: 预订 → MServiceBook with a date, the count and a contact → 提交订单; answers the result screen's Intent. */
    static Intent book(String serviceId, String title, int days, int count) throws Exception {
        MServiceBook book = bookScreen(serviceId, title);
        // This screen's listener field is caldroidListener, unlike calendarListener on the raise
        // screens.
        book.caldroidListener.onSelectDate(CommonUtils.dateFormat.parse(LocalDate.now().plusDays(days).toString()), null);
        for (int i = 0; i < count; i++) {
            // count taps on the single quantity picker book that many units.
            RouteBookingJobTest.plus((AddSubView) book.findViewById(R.id.asv_num));
        }
        ((EditText) book.findViewById(R.id.et_name)).setText("王五");
        book.findViewById(R.id.btn_sure).performClick();
        assertTrue(StandIns.await(() -> shadowOf(book).peekNextStartedActivity() != null));
        // getNextStartedActivity consumes the Intent, so the caller receives it once.
        return shadowOf(book).getNextStartedActivity();
    }

    @Test
    public void bookingSubmitsOrderThenWechatPayAnswersUnpaid() throws Exception {
        Backend.addUser("13904000006", "mitu0406", "包车测试");
        assertTrue(StandIns.signIn("13904000006", "mitu0406"));
        Intent result = book("4002", "浦东机场接送", 2, 2);
        assertEquals(MOrderResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject order = RouteBookingJobTest.orders("13904000006").get(0);
        // Two units of service 4002 total 360, stored with the tickets as 2份 and the chosen date
        // as launchDate.
        assertEquals("360", order.getString("tradePrice"));
        assertEquals("2份", order.getString("applyTickets"));
        assertEquals(LocalDate.now().plusDays(2).toString(), order.getString("launchDate"));

        MOrderResultActivity done = Robolectric.buildActivity(MOrderResultActivity.class, result).setup().get();
        // Service orders show 预定成功 on the result screen, while route orders show 您的订单提交成功.
        assertTrue(texts(done).contains("预定成功"));
        done.findViewById(R.id.btn_order_info).performClick();
        MUserOrderInfoActivity info = Robolectric.buildActivity(MUserOrderInfoActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        assertTrue(StandIns.await(() -> texts(info).contains("待付款")));
        ((RadioButton) info.findViewById(R.id.rb_pay_wx)).setChecked(true);
        info.findViewById(R.id.btn_pay).performClick();
        // With WeChat unavailable in the test environment, the app toasts that payment is
        // unsupported, and the order's applyStatus stays unchanged.
        assertTrue(StandIns.await(() -> "本设备上的微信版本不支持支付功能".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, RouteBookingJobTest.orders("13904000006").get(0).getIntValue("applyStatus"));
    }
}
