package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** J14: the user centre hub (home → top-right when signed in) and its own screens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /** Calls the stand-in as the app does for the user (what other jobs' screens would have made); answers the body. */
    static JSONObject call(String path, String vid, String... kv) throws Exception {
        // userVid always leads the form, and kv is read as key, value pairs with only values
        // URL-encoded. ("a","1","b","x y") gives userVid=v&a=1&b=x+y; an odd count throws on the
        // last key.
        StringBuilder form = new StringBuilder("userVid=" + vid);
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.current().serviceBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Writing to the output stream makes the request a POST whose body is the form.
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the input stream waits for the answer; only the JSON "body" object is returned.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
    }

    /** Signs out whoever the app holds, then signs in through the login screen. */
    static boolean signIn(String phone, String password) throws InterruptedException {
        return StandIns.signIn(phone, password);
    }

    /** The texts of the list's rows. */
    static String rows(android.view.ViewGroup list) {
        // Writes one line per child row, holding that row's visible texts. Only rows the list has
        // created as child views are read.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    /** Clicks the visible text view reading text under v. */
    static boolean tapText(View v, String text) {
        // The first visible TextView with exactly this text, found depth first, is clicked.
        // Visibility is checked only on the TextView itself, so a visible text inside a hidden
        // parent still matches. If performClick returns false, the search goes on to later views.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (tapText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void texts(View v, StringBuilder sb) {
        // Each visible TextView adds its text followed by |, which is why tests search for strings
        // such as "待付款|" to match a whole text.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void hubShowsTheUserAndOpensItsEntries() throws Exception {
        String vid = Backend.addUser("13905000201", "pw0201", "中心用户");
        assertTrue(signIn("13905000201", "pw0201"));
        // The advisor is set through the service path before the centre opens, so it can only
        // arrive with the refreshed user.
        call("user/updateMyAdvisor.do", vid, "advisorVid", "10001");
        MUserCenterActivity uc = Robolectric.buildActivity(MUserCenterActivity.class, new Intent()).setup().get();
        // the advisor chosen elsewhere arrives with the refreshed user
        assertTrue(await(() -> uc.findViewById(R.id.layout_user_guwen).getVisibility() == View.VISIBLE));
        assertEquals("中心用户", ((TextView) uc.findViewById(R.id.tv_user_nickname)).getText().toString());
        assertEquals(View.VISIBLE, uc.findViewById(R.id.iv_user_invite_friend).getVisibility());
        // A new user's cash balance is expected to read zero.
        assertTrue(((TextView) uc.findViewById(R.id.tv_acc_balance)).getText().toString().endsWith("现金账户：¥ 0.00"));
        assertEquals(View.GONE, uc.findViewById(R.id.btn_mer).getVisibility());
        // ids and screens are parallel: each click must start the screen at the same index.
        // Popping each intent keeps the next check from seeing an earlier one.
        int[] ids = {R.id.btn_user_custom, R.id.btn_user_coupon, R.id.btn_user_order, R.id.btn_user_comment, R.id.btn_user_friend,
                R.id.btn_user_collect, R.id.btn_about, R.id.btn_user_home, R.id.tv_acc_balance};
        Class<?>[] screens = {MUserCustomizedActivity.class, MUserCouponActivity.class, MUserOrdersActivity.class,
                MUserCommentsActivity.class, MUserFriendsActivity.class, MUserCollectionActivity.class, MAppAboutActivity.class,
                MUserHomeActivity.class, MUserAccountActivity.class};
        for (int i = 0; i < ids.length; i++) {
            uc.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(uc).getNextStartedActivity().getComponent().getClassName());
        }
        uc.findViewById(R.id.tv_acc_mcoin).performClick();
        // The points entry opens a web page whose url ends with the gift list path and this user's
        // vid.
        assertTrue(shadowOf(uc).getNextStartedActivity().getStringExtra("url").endsWith("points/giftList.do?userVid=" + vid));
        // the advisor's chat and the invite code's share panel, top right
        uc.findViewById(R.id.layout_user_guwen).performClick();
        // The chat id is mitu followed by the advisor vid 10001 set above.
        assertEquals("mitu10001", shadowOf(uc).getNextStartedActivity().getStringExtra("toChatId"));
        uc.findViewById(R.id.iv_user_invite_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_circle).performClick();
        assertTrue(await(() -> "分享已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // signing out on the profile page closes the centre too
        uc.findViewById(R.id.iv_user_head).performClick();
        // The profile opens for a result. Answering it with ExitLogin true must finish the centre
        // and sign the user out.
        ShadowActivity.IntentForResult profile = shadowOf(uc).getNextStartedActivityForResult();
        assertEquals(MUserInfoActivity.class.getName(), profile.intent.getComponent().getClassName());
        shadowOf(uc).receiveResult(profile.intent, Activity.RESULT_OK, new Intent().putExtra("ExitLogin", true));
        assertTrue(uc.isFinishing());
        assertFalse(UserCache.isLoggedIn());
    }

    @Test
    public void myCommentsAndCustomTripsAreListed() throws Exception {
        String vid = Backend.addUser("13905000203", "pw0203", "点评用户");
        assertTrue(signIn("13905000203", "pw0203"));
        // Grade 4 on service 4001 should show as 4.0分 on that service's row.
        call("common/evaluateTransaction.do", vid, "transactionType", "1", "transactionId", "4001", "commentGrade", "4",
                "commentContent", "夜景拍得很棒");
        MUserCommentsActivity comments = Robolectric.buildActivity(MUserCommentsActivity.class, new Intent()).setup().get();
        ListView commentRows = ((PullToRefreshListView) comments.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(await(() -> rows(commentRows).contains("外滩夜景摄影跟拍|")));
        assertTrue(rows(commentRows).contains("夜景拍得很棒|") && rows(commentRows).contains("4.0分|"));

        // a tailor request matched to a route: waiting for payment, its plan opens the route
        call("custom/applyForCustomTravel.do", vid, "goWhere", "三亚", "launchDate", "2030-01-01", "username", "点评用户",
                "userphone", "13905000203");
        String orderId = call("custom/bookCustomTravel.do", vid, "customId", Backend.records("customs").stream()
                .filter(c -> vid.equals(c.getString("userVid"))).findFirst().get().getString("id"))
                .getJSONObject("travelRaiseOrderInfo").getString("orderId");
        MUserCustomizedActivity custom = Robolectric.buildActivity(MUserCustomizedActivity.class, new Intent()).setup().get();
        ListView customRows = ((PullToRefreshListView) custom.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(await(() -> rows(customRows).contains("待付款|")));
        // The first data row sits just after the header rows.
        View row = customRows.getChildAt(customRows.getHeaderViewsCount());
        row.findViewById(R.id.tv_customized_plan).performClick();
        Intent plan = shadowOf(custom).getNextStartedActivity();
        assertEquals(MThemeDetailActivity.class.getName(), plan.getComponent().getClassName());
        // The matched plan opens route 2002.
        assertEquals("2002", plan.getStringExtra("TravelId"));
        row.findViewById(R.id.tv_customized_status).performClick();
        RaiseOrderInfoBean toPay = (RaiseOrderInfoBean) shadowOf(custom).getNextStartedActivity().getSerializableExtra("RaiseOrderInfoBean");
        // The status tap passes the order as a serialised bean, whose id must be the booked
        // order's.
        assertEquals(orderId, toPay.getOrderId());
    }
}
