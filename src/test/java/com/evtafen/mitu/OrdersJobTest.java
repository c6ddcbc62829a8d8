/*
 * Follows one user through 我的订单: two services are booked, one order is opened from the list, paid
 * with the balance password, then filtered by status and evaluated. filter opens the title's
 * drop-down and clicks the option found by withText, a depth-first search over the popup's views.
 * The payment result is handed back to the list by hand with receiveResult so that the list
 * reloads.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J17: 我的订单 with its status filter → an order's detail → pay it → evaluate it. Money: the data file's user 13904000000. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /** Taps the title and picks the filter with this text from its drop-down. */
    static void filter(MUserOrdersActivity list, String status) {
        // Tapping the title opens a popup window; if no view in it has the text, withText returns
        // null and performClick throws.
        list.findViewById(R.id.tv_title_text).performClick();
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), status).performClick();
    }

    /**
     * Checks the view itself before its children and returns the first match in depth-first order,
     * or null when none matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // A view that is not a ViewGroup fails the loop condition at once, so leaves are never
        // iterated.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String texts(Activity a) {
        return ActivityListJobTest.texts(a);
    }

    @Test
    public void ordersFilterByStatusThenOneIsPaidAndEvaluated() throws Exception {
        String phone = "13904000000";
        assertTrue(StandIns.signIn(phone, "mitu0400"));
        ServiceJobTest.book("4002", "浦东机场接送", 2, 1); // to be paid
        // Read right after the first booking, this is the transfer's order; once the second
        // booking exists, the same order is found at index 1.
        JSONObject order = RouteBookingJobTest.orders(phone).get(0);
        ServiceJobTest.book("4003", "苍山徒步向导", 6, 1); // stays unpaid
        double before = Double.parseDouble(PayJobTest.balance(phone));

        MUserOrdersActivity list = Robolectric.buildActivity(MUserOrdersActivity.class).setup().get();
        assertTrue(StandIns.await(() -> texts(list).contains("浦东机场接送") && texts(list).contains("苍山徒步向导")));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptr_listview)).getRefreshableView();
        ActivityListJobTest.tap(rows, rows.getHeaderViewsCount() + 1); // newest first: the transfer is second
        Intent open = shadowOf(list).getNextStartedActivity();
        MUserOrderInfoActivity info = Robolectric.buildActivity(MUserOrderInfoActivity.class, open).setup().get();
        assertTrue(StandIns.await(() -> texts(info).contains(order.getString("orderId"))));
        PayJobTest.payWith(info, "123456");
        assertTrue(StandIns.await(() -> shadowOf(info).peekNextStartedActivity() != null));
        // The transfer's payment takes 180 off the balance, compared with a tolerance because the
        // balance is parsed into a double.
        assertEquals(before - 180, Double.parseDouble(PayJobTest.balance(phone)), 1e-6);
        assertTrue(StandIns.await(() -> !HttpHelper.loading)); // the paid order is reported
        info.finish();
        // The paid detail screen's result intent is delivered to the list as RESULT_OK, which
        // makes the list reload and show 已付款.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(info).getResultIntent()); // PaySuccess: reloads
        assertTrue(StandIns.await(() -> texts(list).contains("已付款")));

        filter(list, "已付款");
        assertTrue(StandIns.await(() -> texts(list).contains("浦东机场接送") && !texts(list).contains("苍山徒步向导")));
        filter(list, "待付款");
        assertTrue(StandIns.await(() -> texts(list).contains("苍山徒步向导") && !texts(list).contains("浦东机场接送")));

        // Opens the same order again with the original intent; it now loads as 已付款 and shows the
        // comment button.
        MUserOrderInfoActivity paid = Robolectric.buildActivity(MUserOrderInfoActivity.class, open).setup().get();
        assertTrue(StandIns.await(() -> texts(paid).contains("已付款")));
        View comment = paid.findViewById(R.id.btn_order_comment);
        assertTrue(comment.isShown());
        comment.performClick();
        ServiceJobTest.shown(R.id.btn_evaluate).performClick();
        // Evaluating with empty content is refused with a toast before anything is sent.
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) ServiceJobTest.shown(R.id.rb_user_comment)).setRating(4);
        ((EditText) ServiceJobTest.shown(R.id.et_evaluate)).setText("司机很准时");
        ServiceJobTest.shown(R.id.btn_evaluate).performClick();
        assertTrue(StandIns.await(() -> !comment.isShown()));
        // After the evaluation the order's applyStatus is 4, compared with 2 once it has only been
        // paid.
        assertEquals(4, RouteBookingJobTest.orders(phone).get(1).getIntValue("applyStatus"));
        // The rating of 4 is stored as the string "4.0" next to the text and the order's id.
        assertTrue(Backend.records("evaluations").stream().anyMatch(e -> order.getString("orderId").equals(e.getString("_orderId"))
                && "4.0".equals(e.getString("commentGrade")) && "司机很准时".equals(e.getString("commentContent"))));
    }
}
