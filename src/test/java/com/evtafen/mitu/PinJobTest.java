/*
 * Drives the pin screens end to end under Robolectric, mixing taps on real activities with direct
 * API posts that seed pins and applications. Each test adds its own users, signs in with as(...),
 * opens an activity with the extras its caller would pass, and waits with until(...) for
 * asynchronous loads. It then checks both the screen and the stored record, which pin(description)
 * finds by its description, so every description used in the class is different. seedPin, tapDay,
 * plus and grid are shared helpers, and tapDay is only called while the calendar overlay is
 * showing.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.InviteJobTest.app;
import static com.evtafen.mitu.InviteJobTest.as;
import static com.evtafen.mitu.InviteJobTest.open;
import static com.evtafen.mitu.InviteJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.http.ApiClient;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.Backend;
import hirondelle.date4j.DateTime;

/** J10 pins: start one on the calendar, the lists, the detail (join, quit, comments), partners, close and pay. */
@RunWith(RobolectricTestRunner.class)
public class PinJobTest {

    /**
     * Runs once before the first test rather than before each one. Each test therefore registers
     * phone numbers that no other test in the class uses.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void startAPinOnTheCalendarThenFindItInTheLists() throws Exception {
        // The signed-in user's phone number is what the add screen later pre-fills into et_phone.
        Backend.addUser("13903020001", "pw030201", "拼主甲");
        assertTrue(as("13903020001", "pw030201"));
        // service detail -> 发起拼团
        MPinAddActivity add = open(MPinAddActivity.class, new Intent(app(), MPinAddActivity.class)
                .putExtra("TransactionId", "4001").putExtra("TransactionType", "2"));
        // The calendar overlay opens by itself once the service loads, and it must be visible
        // before tapDay can find its grid.
        assertTrue(until(() -> add.findViewById(R.id.rl_calendar).getVisibility() == View.VISIBLE));
        assertEquals("外滩夜景摄影跟拍", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("13903020001", ((EditText) add.findViewById(R.id.et_phone)).getText().toString());
        // Five days ahead is a date the calendar prices; the second test picks the day after today
        // instead, which has no price.
        String day = new DateTime(today()).plusDays(5).format("YYYY-MM-DD");
        tapDay(add.findViewById(R.id.calendar1), day);
        // Picking a priced day both closes the overlay and writes the chosen date into tv_time.
        assertEquals(View.GONE, add.findViewById(R.id.rl_calendar).getVisibility());
        assertEquals(day, ((TextView) add.findViewById(R.id.tv_time)).getText().toString());
        // 3 people, 50 off each: (349 - 50) x 3
        assertEquals("¥897", ((TextView) add.findViewById(R.id.tv_sum_price)).getText().toString());
        // The first submit has an empty description, so it only raises the prompt toast and does
        // not publish.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("说点什么，邀请小伙伴们来参拼吧！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_desc)).setText("甲拼外滩夜拍，差两位");
        ((EditText) add.findViewById(R.id.et_name)).setText("甲");
        add.findViewById(R.id.btn_submit).performClick();
        // The activity finishing is the sign that the publish call came back.
        assertTrue(until(add::isFinishing));
        JSONObject pin = pin("甲拼外滩夜拍，差两位");
        assertEquals(day, pin.getString("launchDate"));
        // The stored _total equals the on-screen sum, worked as (349 - 50) x 3 = 897.
        assertEquals(897, pin.getDoubleValue("_total"), 0);

        // web page -> goPinList (拼活动) with a keyword; the home page has cached its index
        UserCache.putPref("IndexInfo", String.valueOf(new ApiResult(new ApiClient(app()).post(ApiUrls.loadIndexContentUrl, null)).getBody()));
        // TransactionType "3" together with a keyword narrows the list to the one pin just
        // published.
        MPinListActivity list = open(MPinListActivity.class, new Intent(app(), MPinListActivity.class)
                .putExtra("TransactionType", "3").putExtra("keyWords", "甲拼外滩"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptr_cicerone)).getRefreshableView();
        assertTrue(until(() -> list.inviteList.size() == 1));
        // ListView positions count header views, so the first data row sits at
        // getHeaderViewsCount() rather than at 0.
        int at = rows.getHeaderViewsCount();
        rows.performItemClick(null, at, rows.getItemIdAtPosition(at));
        // The row click only queues an intent, which is then opened by hand so its InviteId extra
        // can be checked first.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(pin.getString("inviteId"), detail.getStringExtra("InviteId"));
        MPinDetailActivity d = open(MPinDetailActivity.class, detail);
        // The owner sees 我要结拼 (close the pin) on the sign button, whereas other users see 我要参拼.
        assertTrue(until(() -> "我要结拼".equals(((Button) d.findViewById(R.id.btn_sign)).getText().toString())));

        // service detail -> 更多拼团
        MPinRelateActivity relate = open(MPinRelateActivity.class, new Intent(app(), MPinRelateActivity.class)
                .putExtra("PinType", 3).putExtra("PinId", "4001"));
        // PinType 3 with PinId 4001 asks for other pins on the same service.
        ListView related = ((PullToRefreshListView) relate.findViewById(R.id.ptr_service_list)).getRefreshableView();
        // An adapter count above headers plus footers means at least one real data row loaded.
        assertTrue(until(() -> related.getAdapter().getCount() > related.getHeaderViewsCount() + related.getFooterViewsCount()));
    }

    /**
     * Covers closing the calendar by tapping its backdrop instead of picking a priced day.
     */
    @Test
    public void tapADayWithoutPriceCloseTheCalendarAndSubmitPublishesThePin() throws Exception {
        Backend.addUser("13903020010", "pw030210", "拼主癸");
        assertTrue(as("13903020010", "pw030210"));
        MPinAddActivity add = open(MPinAddActivity.class, new Intent(app(), MPinAddActivity.class)
                .putExtra("TransactionId", "4001").putExtra("TransactionType", "2"));
        assertTrue(until(() -> add.findViewById(R.id.rl_calendar).getVisibility() == View.VISIBLE));
        tapDay(add.findViewById(R.id.calendar1), new DateTime(today()).plusDays(1).format("YYYY-MM-DD")); // no price that day
        // Clicking the rl_calendar container itself dismisses the overlay after the unpriced day
        // leaves it open.
        add.findViewById(R.id.rl_calendar).performClick();
        ((EditText) add.findViewById(R.id.et_desc)).setText("癸拼外滩夜拍");
        ((EditText) add.findViewById(R.id.et_name)).setText("癸");
        add.findViewById(R.id.btn_submit).performClick();
        assertTrue(until(add::isFinishing));
        // On success the toast 拼团发布成功 ("pin published") is shown, and the stored pin keeps the
        // service id it was started from.
        assertEquals("拼团发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4001", pin("癸拼外滩夜拍").getString("transactionId"));
    }

    /**
     * Covers the join form's validation, leaving a pin, and posting and deleting a comment.
     */
    @Test
    public void joinNeedsNameAndPhoneThenQuitAndCommentsComeAndGo() throws Exception {
        Backend.addUser("13903020002", "pw030202", "拼主乙");
        Backend.addUser("13903020003", "pw030203", "参拼丙");
        assertTrue(as("13903020002", "pw030202"));
        // Seeded as the owner, then the test signs in again as the joiner, because only a
        // non-owner gets the join button.
        String id = seedPin("乙的外滩拼团", "2");
        assertTrue(as("13903020003", "pw030203"));
        MPinDetailActivity d = detail(id);
        Button sign = d.findViewById(R.id.btn_sign);
        assertEquals("我要参拼", sign.getText().toString());
        sign.performClick();
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        // button2 is the dialog's confirm button; pressed with both fields blank, it stops at the
        // name check first.
        form.findViewById(R.id.button2).performClick();
        assertEquals("请输入联系人真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_account_name)).setText("丙");
        ((EditText) form.findViewById(R.id.et_account_phone)).setText("1390302");
        form.findViewById(R.id.button2).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_account_phone)).setText("13903020003");
        form.findViewById(R.id.button2).performClick();
        assertTrue(until(() -> "退出参拼".equals(sign.getText().toString())));
        // Leaving goes through a confirm dialog, and the label reverts only after its button2 is
        // pressed.
        sign.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(until(() -> "我要参拼".equals(sign.getText().toString())));

        // btn_comment reveals the input box, and btn_comment_send posts its text.
        d.findViewById(R.id.btn_comment).performClick();
        ((EditText) d.findViewById(R.id.et_comments)).setText("几点集合？");
        d.findViewById(R.id.btn_comment_send).performClick();
        ListView comments = d.findViewById(R.id.mlv_comments);
        assertTrue(until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1));
        ((com.evtafen.ulib.swipemenulistview.SwipeMenuLayout) comments.getAdapter().getView(0, null, comments))
                .getMenuView().getChildAt(0).performClick();
        // Inflating row 0 and clicking the first child of its swipe menu deletes the comment; both
        // the empty placeholder on screen and the backend list are checked.
        assertTrue(until(() -> d.findViewById(R.id.layout_comment_empty).getVisibility() == View.VISIBLE
                && InviteJobTest.commentsOf(id).isEmpty()));
    }

    /**
     * Pay type "1" is the AA split, where the owner closes with chosen partners and each member
     * pays a third.
     */
    @Test
    public void theOwnerPicksPartnersAndClosesThenEachPaysTheirShare() throws Exception {
        Backend.addUser("13903020004", "pw030204", "拼主丁");
        Backend.addUser("13903020005", "pw030205", "参拼戊");
        Backend.addUser("13903020006", "pw030206", "参拼己");
        assertTrue(as("13903020004", "pw030204"));
        String id = seedPin("丁的AA拼团", "1");
        // Applies as users 5 and 6 straight through the API: "1390302000" + n gives 13903020005
        // and "pw03020" + n gives pw030205.
        for (String n : new String[]{"5", "6"}) {
            assertTrue(as("1390302000" + n, "pw03020" + n));
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("inviteId", id);
            p.put("username", "拼友" + n);
            p.put("userPhone", "1390302000" + n);
            new ApiClient(app()).post(ApiUrls.applyPinUrl, p);
        }
        assertTrue(as("13903020004", "pw030204"));
        MPinDetailActivity d = detail(id);
        // For the owner of an open pin the sign button leads to the partner screen rather than a
        // dialog.
        d.findViewById(R.id.btn_sign).performClick();
        MPinPartnerActivity partners = open(MPinPartnerActivity.class, shadowOf(d).getNextStartedActivity());
        ListView rows = partners.findViewById(R.id.lv_partner);
        // Two rows, one per applicant; the owner's own name is shown separately in
        // tv_user_nickname.
        assertTrue(until(() -> rows.getAdapter().getCount() == 2));
        assertEquals("拼主丁", ((TextView) partners.findViewById(R.id.tv_user_nickname)).getText().toString());
        partners.findViewById(R.id.btn_complete).performClick();
        // Closing with nobody picked is refused, and the toast asks for exactly the two
        // applicants.
        assertTrue(until(() -> "请选择2位拼友".equals(ShadowToast.getTextOfLatestToast())));
        // lv_partner has no header rows here, so positions 0 and 1 are the two applicants and
        // double as their ids.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 1);
        partners.findViewById(R.id.btn_complete).performClick();
        assertTrue(until(() -> shadowOf(partners).peekNextStartedActivity() != null));
        Intent pay = shadowOf(partners).getNextStartedActivity();
        assertEquals(MOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The AA share is the pin total split three ways: 897 / 3 = 299.
        assertEquals("AA: a third each", 299, Double.parseDouble(order(pay).getTradePrice()), 0.001);
        assertEquals("closed", pin("丁的AA拼团").getString("_state"));

        // a partner sees 待付款 and pays their share from the partner screen
        assertTrue(as("13903020005", "pw030205"));
        MPinDetailActivity mine = detail(id);
        Button sign = mine.findViewById(R.id.btn_sign);
        assertEquals("待付款", sign.getText().toString());
        sign.performClick();
        MPinPartnerActivity toPay = open(MPinPartnerActivity.class, shadowOf(mine).getNextStartedActivity());
        // the pay button beside the payer's own name at the top
        Button payButton = ((View) toPay.findViewById(R.id.tv_user_nickname).getParent()).findViewById(R.id.btn_pay);
        TextView payer = toPay.findViewById(R.id.tv_user_nickname);
        // Waits until the header shows the payer's own nickname with the 去支付 label before tapping.
        assertTrue(until(() -> "参拼戊".equals(payer.getText().toString()) && "去支付".equals(payButton.getText().toString())));
        assertTrue(payButton.isShown());
        payButton.performClick();
        assertTrue(until(() -> shadowOf(toPay).peekNextStartedActivity() != null));
        // The order carries the name this partner applied with, 拼友5, not the account nickname.
        assertEquals("拼友5", order(shadowOf(toPay).getNextStartedActivity()).getUserName());
    }

    @Test
    public void theOwnerCancelsAPinFromThePartnerScreen() throws Exception {
        Backend.addUser("13903020007", "pw030207", "拼主庚");
        assertTrue(as("13903020007", "pw030207"));
        String id = seedPin("庚的拼团", "2");
        MPinPartnerActivity partners = open(MPinPartnerActivity.class, new Intent(app(), MPinPartnerActivity.class)
                .putExtra("InviteId", id).putExtra("ApplyStatus", 1));
        assertTrue(until(() -> "拼主庚".equals(((TextView) partners.findViewById(R.id.tv_user_nickname)).getText().toString())));
        // btn_right cancels the pin after the confirm dialog, and the activity then finishes; the
        // stored state becomes "cancelled".
        partners.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(until(partners::isFinishing));
        assertEquals("cancelled", pin("庚的拼团").getString("_state"));
    }

    /**
     * Reads the order bean the pay intent carries; this is null when the extra is absent.
     */
    static RaiseOrderInfoBean order(Intent pay) {
        return (RaiseOrderInfoBean) pay.getSerializableExtra("RaiseOrderInfoBean");
    }

    /**
     * Opens a pin's detail screen and returns only once rl_root_container is visible, i.e. after
     * the detail has loaded.
     */
    private static MPinDetailActivity detail(String id) throws InterruptedException {
        MPinDetailActivity d = open(MPinDetailActivity.class, new Intent(app(), MPinDetailActivity.class).putExtra("InviteId", id));
        assertTrue(until(() -> d.findViewById(R.id.rl_root_container).getVisibility() == View.VISIBLE));
        return d;
    }

    /** Starts a pin for service 4001 (3 people, 50 off each) as the signed-in user; answers its id. */
    static String seedPin(String description, String payType) throws Exception {
        // Uses favourable id "11" and total "897" for service 4001, the same figures the calendar
        // flow produces.
        return seedPin(description, payType, "4001", "11", "897");
    }

    /**
     * Posts the pin straight to the confirm endpoint with launch five days and deadline three days
     * ahead of today, then reads its inviteId back by description, so the description must be
     * unique. userPhone comes from the cached signed-in user, which must not be null.
     */
    static String seedPin(String description, String payType, String service, String favorable, String total) throws Exception {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("transactionId", service);
        p.put("transactionType", "2");
        p.put("launchDate", new DateTime(today()).plusDays(5).format("YYYY-MM-DD"));
        p.put("deadlineDate", new DateTime(today()).plusDays(3).format("YYYY-MM-DD"));
        p.put("pinFavorableId", favorable);
        p.put("totalPrice", total);
        p.put("pinPayType", payType);
        p.put("havePinNumber", "1");
        p.put("description", description);
        p.put("username", "发起人");
        p.put("userPhone", UserCache.getCurrentUser().getUserPhone());
        new ApiClient(app()).post(ApiUrls.confirmPinOperationUrl, p);
        return pin(description).getString("inviteId");
    }

    /**
     * Two pins share the keyword 辛筛拼, so the default order, the cost sort and the type filter each
     * give a checkable order or count.
     */
    @Test
    public void theActivityPinListSortsByCostAndFiltersByType() throws Exception {
        Backend.addUser("13903020008", "pw030208", "拼主辛");
        assertTrue(as("13903020008", "pw030208"));
        seedPin("辛筛拼·摄影", "2", "4001", "11", "897");
        seedPin("辛筛拼·向导", "2", "4003", "12", "1280");
        UserCache.putPref("IndexInfo", String.valueOf(new ApiResult(new ApiClient(app()).post(ApiUrls.loadIndexContentUrl, null)).getBody()));
        MPinListActivity list = open(MPinListActivity.class, new Intent(app(), MPinListActivity.class)
                .putExtra("TransactionType", "3").putExtra("keyWords", "辛筛拼"));
        assertTrue(until(() -> list.inviteList.size() == 2 && InviteJobTest.loaded()));
        // By default the 1280 guide pin comes before the 897 photography pin.
        assertEquals("辛筛拼·向导", list.inviteList.get(0).getDescription());
        // Position 4 of the order drop-down is 费用由低到高 (cost, low to high), which puts the 897 pin
        // first.
        list.findViewById(R.id.rb_order).performClick();
        ((ListView) list.findViewById(R.id.lv_order)).performItemClick(null, 4, 4); // 费用由低到高
        assertTrue(until(() -> "辛筛拼·摄影".equals(list.inviteList.get(0).getDescription()) && InviteJobTest.loaded()));
        // The type filter takes effect only after btn_type_sure; position 1 is 向导陪游 (guide), which
        // leaves one pin.
        list.findViewById(R.id.rb_type).performClick();
        ((ListView) list.findViewById(R.id.lv_type)).performItemClick(null, 1, 1); // 向导陪游
        list.findViewById(R.id.btn_type_sure).performClick();
        assertTrue(until(() -> list.inviteList.size() == 1 && InviteJobTest.loaded()));
        assertEquals("辛筛拼·向导", list.inviteList.get(0).getDescription());
    }

    @Test
    public void aFamilyTravelPinPricesEachShareByAdultsAndChildren() throws Exception {
        Backend.addUser("13903020009", "pw030209", "拼主壬");
        assertTrue(as("13903020009", "pw030209"));
        // theme detail -> 发起拼团 for 三亚亲子四日游 (booked in shares: 2 families, 100 off each share)
        MPinAddActivity add = open(MPinAddActivity.class, new Intent(app(), MPinAddActivity.class)
                .putExtra("TransactionId", "2002").putExtra("TransactionType", "1"));
        assertTrue(until(() -> add.findViewById(R.id.rl_calendar).getVisibility() == View.VISIBLE));
        tapDay(add.findViewById(R.id.calendar1), new DateTime(today()).plusDays(10).format("YYYY-MM-DD"));
        ((EditText) add.findViewById(R.id.et_desc)).setText("壬的亲子拼团");
        ((EditText) add.findViewById(R.id.et_name)).setText("壬");
        add.findViewById(R.id.btn_submit).performClick();
        // Both counters start at zero, so submitting now is refused with 每份人数不能为0 (people per
        // share cannot be 0).
        assertEquals("每份人数不能为0", ShadowToast.getTextOfLatestToast());
        TextView sum = add.findViewById(R.id.tv_sum_price);
        plus(add.findViewById(R.id.asv_adult));
        // One adult: (3299 - 100) x 2 = 6398.
        assertEquals("¥6398", sum.getText().toString()); // (3299 - 100) x 2
        plus(add.findViewById(R.id.asv_enfant));
        // Adding one child adds its 1999 to each share: (3299 + 1999 - 100) x 2 = 10396.
        assertEquals("¥10396", sum.getText().toString()); // (3299 + 1999 - 100) x 2
        add.findViewById(R.id.btn_submit).performClick();
        assertTrue(until(add::isFinishing));
        JSONObject pin = pin("壬的亲子拼团");
        assertEquals(10396, pin.getDoubleValue("_total"), 0);
        assertEquals("1", pin.getString("childNumGroup"));
        // Finishing also starts another activity, whose TransactionType extra is "2".
        assertEquals("2", shadowOf(add).getNextStartedActivity().getStringExtra("TransactionType"));
    }

    /** Taps the plus end of a counter. */
    static void plus(View counter) {
        long t = SystemClock.uptimeMillis();
        counter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, counter.getWidth() - 1, 1, 0));
        counter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, counter.getWidth() - 1, 1, 0));
    }

    /**
     * Today in the default time zone, the same zone the calendar's days are compared in.
     */
    static String today() {
        return DateTime.today(java.util.TimeZone.getDefault()).format("YYYY-MM-DD");
    }

    /** Taps the day on the pin calendar, swiping to the next month first where the day lies there. */
    static void tapDay(View calendar, String day) throws InterruptedException {
        GridView grid = grid(calendar);
        DateTime date = new DateTime(day);
        if (((DateTime) grid.getAdapter().getItem(14)).getMonth() != date.getMonth()) {
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, 100, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
            grid = grid(calendar);
        }
        for (int i = 0; i < grid.getCount(); i++) {
            if (date.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /**
     * Depth-first search that returns the first GridView under v, or null; a leaf that is not a
     * ViewGroup skips the loop.
     */
    static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    /**
     * Finds a stored pin by its description through InviteJobTest.invite.
     */
    static JSONObject pin(String description) {
        return InviteJobTest.invite(description);
    }
}
