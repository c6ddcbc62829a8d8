/*
 * Drives the user home, album, album browser, invite and pin list, and services screens under
 * Robolectric, checking both what each screen shows and what Backend records afterwards. Each test
 * registers its own users with Backend.addUser and signs in with as before opening a screen, so
 * the signed-in account decides between the own-page view and the visitor view. Screens are
 * chained by reading the intent a screen started from its shadow and opening it. Results flow back
 * through receiveResult with that same started intent. The static helpers find popup menu items,
 * walk view trees, filter Backend records and send a drag gesture.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.InviteJobTest.app;
import static com.evtafen.mitu.InviteJobTest.as;
import static com.evtafen.mitu.InviteJobTest.open;
import static com.evtafen.mitu.InviteJobTest.photo;
import static com.evtafen.mitu.InviteJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.ApiClient;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshGridView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;
import com.evtafen.mitu.views.PullToRefreshSwipeMenuListView;
import com.evtafen.ulib.pulltozoomview.PullToZoomListViewEx;
import com.evtafen.ulib.swipemenulistview.SwipeMenuLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** J16: a user's home page, album (upload, cover, delete), their invites and pins, their services. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeJobTest {

    /**
     * Runs once for the whole class, not before each test; each test registers distinct phone
     * numbers, so accounts never collide even if Backend keeps records from earlier tests.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void aUsersHomeShowsTheirDoingsAndOpensTheirInvitesPinsAndAlbum() throws Exception {
        String a = Backend.addUser("13903030001", "pw030301", "主页阿甲");
        Backend.addUser("13903030002", "pw030302", "访客阿乙");
        // The owner signs in first so the seeded invite and pin are published under that account.
        assertTrue(as("13903030001", "pw030301"));
        String invite = InviteJobTest.seed("阿甲的周末约伴");
        PinJobTest.seedPin("阿甲的拼优惠", "2");
        // Switching to the second account before opening the page makes it a visitor's view, which
        // the title check below relies on.
        assertTrue(as("13903030002", "pw030302"));
        MUserHomeActivity home = open(MUserHomeActivity.class, new Intent(app(), MUserHomeActivity.class)
                .putExtra("UserBean", new UserBean(a)));
        PullToZoomListViewEx list = home.findViewById(R.id.listview);
        TextView nickname = list.getHeaderView().findViewById(R.id.tv_user_nickname);
        assertTrue(until(() -> "主页阿甲".equals(nickname.getText().toString())));
        ListView trends = list.getPullRootView();
        // Header views are subtracted, so 2 is exactly the one seeded invite plus the one seeded
        // pin.
        assertTrue(until(() -> trends.getAdapter().getCount() - trends.getHeaderViewsCount() == 2));
        assertEquals("个人主页", ((TextView) home.findViewById(R.id.tv_title_text)).getText().toString());
        // The first data row sits right after the header views; since the pin was seeded after the
        // invite, that row must open the pin detail.
        int first = trends.getHeaderViewsCount();
        trends.performItemClick(null, first, trends.getItemIdAtPosition(first));
        assertEquals("the newest doing is the pin", MPinDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        list.getHeaderView().findViewById(R.id.btn_invite).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is followed by
        // exactly one read of the next started activity.
        MUserInvitesActivity invites = open(MUserInvitesActivity.class, shadowOf(home).getNextStartedActivity());
        ListView published = ((PullToRefreshListView) invites.findViewById(R.id.ptr_listview)).getRefreshableView();
        // Both header and footer rows are subtracted, so a count of 1 is the seeded invite alone.
        assertTrue(until(() -> published.getAdapter().getCount() - published.getHeaderViewsCount() - published.getFooterViewsCount() == 1));
        int at = published.getHeaderViewsCount();
        published.performItemClick(null, at, published.getItemIdAtPosition(at));
        assertEquals(invite, shadowOf(invites).getNextStartedActivity().getStringExtra("InviteId"));

        list.getHeaderView().findViewById(R.id.btn_pin_service).performClick();
        // The pin button starts the same activity class as the invite button, here listing the
        // pins the owner started, with the one seeded pin as its only row.
        MUserInvitesActivity pins = open(MUserInvitesActivity.class, shadowOf(home).getNextStartedActivity());
        ListView started = ((PullToRefreshListView) pins.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(until(() -> started.getAdapter().getCount() - started.getHeaderViewsCount() - started.getFooterViewsCount() == 1));
        // The participate tab has no rows for this owner, so the check looks for its empty-state
        // text among the container's visible texts rather than counting rows.
        pins.findViewById(R.id.rb_participate).performClick();
        assertTrue(until(() -> texts(pins.findViewById(R.id.fly_container)).contains("他还没有参与拼团")));

        // pulling the header down past half its height opens the album
        pull(list, 1200);
        // A 1200-pixel drag sent by pull goes well past half the header, so the next started
        // intent must target the album.
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(MUserAlbumActivity.class.getName(), album.getComponent().getClassName());
    }

    @Test
    public void myAlbumUploadsThenTheBrowserSetsTheCoverAndDeletes() throws Exception {
        String a = Backend.addUser("13903030003", "pw030303", "相册阿丙");
        assertTrue(as("13903030003", "pw030303"));
        MUserHomeActivity home = open(MUserHomeActivity.class, new Intent(app(), MUserHomeActivity.class)
                .putExtra("UserBean", new UserBean(a)));
        // On one's own page the title is 我的主页, against 个人主页 for the visitor in the first test.
        assertEquals("我的主页", ((TextView) home.findViewById(R.id.tv_title_text)).getText().toString());
        ((PullToZoomListViewEx) home.findViewById(R.id.listview)).getZoomView().performClick();
        // On one's own page, clicking the zoom view starts the album; the started intent is opened
        // as a real activity.
        MUserAlbumActivity album = open(MUserAlbumActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(until(InviteJobTest::loaded));
        album.findViewById(R.id.btn_right).performClick();
        Intent picker = shadowOf(album).getNextStartedActivity();
        // The picker is asked for up to 9 pictures; the test answers it directly with two photo
        // paths under select_result instead of running a picker.
        assertEquals(9, picker.getIntExtra("max_select_count", 0));
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo("c.jpg"));
        paths.add(photo("d.jpg"));
        // receiveResult needs the very intent the album started, so picker is kept rather than
        // read again.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.ptr_gridview)).getRefreshableView();
        assertTrue(until(() -> grid.getAdapter().getCount() == 2));
        // The upload is also checked in Backend: two picture records owned by this user, and a
        // stored file for the first record's _key.
        assertEquals(2, pictures(a).size());
        assertNotNull(Backend.uploaded(pictures(a).get(0).getString("_key")));

        // The row view for position 1, the second picture, is built fresh for the click; the
        // browser then shows that index plus one over the count, 2/2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent browse = shadowOf(album).getNextStartedActivity();
        MUserAlbumBrowserActivity browser = open(MUserAlbumBrowserActivity.class, browse);
        TextView page = browser.findViewById(R.id.tv_page);
        assertEquals("2/2", page.getText().toString());
        // The second picture's big image URL is captured before the menu runs, as the value the
        // cover must take.
        String second = ((ImageItemBean) grid.getAdapter().getItem(1)).getBigImgUrl();
        menu(browser, "设置封面");
        // Setting the cover has to reach both the cached current user and the user's Backend
        // record.
        assertTrue(until(() -> second.equals(UserCache.getCurrentUser().getUserAlbumCover())));
        assertEquals(second, Backend.user(a).getString("userAlbumCover"));
        menu(browser, "删除图片");
        // Deleting the shown picture leaves one, so the pager text drops from 2/2 to 1/1.
        assertTrue(until(() -> "1/1".equals(page.getText().toString())));
        assertEquals(1, pictures(a).size());
        // Leaving the browser sets its result intent; passing that to the album under the browse
        // intent makes the grid drop the deleted picture.
        browser.onLeftClick(null);
        shadowOf(album).receiveResult(browse, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        assertTrue(until(() -> grid.getAdapter().getCount() == 1));

        // a new invite takes its photo from the album
        MInviteAddActivity add = open(MInviteAddActivity.class, new Intent(app(), MInviteAddActivity.class)
                .putExtra("ThemeTypeBean", new ThemeTypeBean("1", "户外")));
        assertTrue(until(InviteJobTest::loaded));
        ((GridView) add.findViewById(R.id.mgv_pic)).performItemClick(null, 0, 0);
        // The picture dialog's btn_take_self button starts the album as a chooser; that intent is
        // opened as an album activity so its selection can be sent back to the invite screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_self).performClick();
        Intent choose = shadowOf(add).getNextStartedActivity();
        MUserAlbumActivity pick = open(MUserAlbumActivity.class, choose);
        GridView mine = ((PullToRefreshGridView) pick.findViewById(R.id.ptr_gridview)).getRefreshableView();
        assertTrue(until(() -> mine.getAdapter().getCount() == 1 && InviteJobTest.loaded()));
        // Selects the one remaining picture, and btn_right confirms it, setting the result that
        // the invite screen then receives.
        mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
        pick.findViewById(R.id.btn_right).performClick();
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        ((android.widget.EditText) add.findViewById(R.id.et_desc)).setText("阿丙用相册照片约伴");
        ((android.widget.EditText) add.findViewById(R.id.et_money)).setText("0");
        // Submitting with a description and money 0 must finish the screen, and the stored
        // invite's pictures field must equal the remaining album picture's _key.
        add.findViewById(R.id.btn_right).performClick();
        assertTrue(until(add::isFinishing));
        assertEquals(pictures(a).get(0).getString("_key"), InviteJobTest.invite("阿丙用相册照片约伴").getString("pictures"));
    }

    @Test
    public void deleteTheSecondImageThenSwipeToTheFirstKeepsTheFirst() throws Exception {
        String a = Backend.addUser("13903030007", "pw030307", "相册阿庚");
        assertTrue(as("13903030007", "pw030307"));
        // The album is opened directly for the signed-in user from UserCache, without going
        // through the home page.
        MUserAlbumActivity album = open(MUserAlbumActivity.class, new Intent(app(), MUserAlbumActivity.class)
                .putExtra("UserBean", UserCache.getCurrentUser()));
        assertTrue(until(InviteJobTest::loaded));
        album.findViewById(R.id.btn_right).performClick();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo("e.jpg"));
        paths.add(photo("f.jpg"));
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.ptr_gridview)).getRefreshableView();
        assertTrue(until(() -> grid.getAdapter().getCount() == 2));
        // The first picture's URL is taken before any delete so the shown image can be compared
        // with it afterwards.
        String first = ((ImageItemBean) grid.getAdapter().getItem(0)).getBigImgUrl();

        // Opening the browser on position 1 puts it on the second picture, the one the delete
        // targets.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MUserAlbumBrowserActivity browser = open(MUserAlbumBrowserActivity.class, shadowOf(album).getNextStartedActivity());
        menu(browser, "删除图片");
        ((ViewPager) browser.findViewById(R.id.pager)).setCurrentItem(0); // swiped back before the answer
        // The pager moved to the first picture before the delete answered, yet the test requires
        // one picture left and the first still shown, so the second is the one removed.
        assertTrue(until(() -> "1/1".equals(((TextView) browser.findViewById(R.id.tv_page)).getText().toString())));
        assertEquals(1, pictures(a).size());
        assertEquals(first, browser.getCurrentImage().getBigImgUrl());
    }

    @Test
    public void theMoreMenuAddsAndDeletesTheFriendAndReportsTheUser() throws Exception {
        String a = Backend.addUser("13903030004", "pw030304", "被加阿丁");
        Backend.addUser("13903030005", "pw030305", "加友阿戊");
        assertTrue(as("13903030005", "pw030305"));
        MUserHomeActivity home = open(MUserHomeActivity.class, new Intent(app(), MUserHomeActivity.class)
                .putExtra("UserBean", new UserBean(a)));
        TextView nickname = ((PullToZoomListViewEx) home.findViewById(R.id.listview)).getHeaderView().findViewById(R.id.tv_user_nickname);
        // Waiting for the nickname makes sure the profile has loaded before the more menu is used.
        assertTrue(until(() -> "被加阿丁".equals(nickname.getText().toString()) && InviteJobTest.loaded()));
        homeMenu(home, "添加好友");
        // Adding and deleting the friend are checked only by their toast texts.
        assertTrue(until(() -> "已添加好友".equals(ShadowToast.getTextOfLatestToast())));
        homeMenu(home, "删除好友");
        assertTrue(until(() -> "已删除好友".equals(ShadowToast.getTextOfLatestToast())));
        homeMenu(home, "举报此人");
        // button2 of the report dialog confirms the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(until(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));
        // Any report record naming this user with transaction type 7 sets the flag, and the OR
        // keeps it set, so other records in Backend do not change the outcome.
        boolean reported = false;
        for (JSONObject r : Backend.records("reports")) {
            reported |= a.equals(r.getString("reportedUserVid")) && "7".equals(r.getString("transactionType"));
        }
        assertTrue(reported);
    }

    @Test
    public void myServicesSwitchOffAndOnAgain() throws Exception {
        String a = Backend.addUser("13903030006", "pw030306", "服务阿己");
        // The user is passed as a merchant, then the service is posted directly through ApiClient
        // to applyNewServiceUrl without any form screen.
        Backend.passMerchant(a);
        assertTrue(as("13903030006", "pw030306"));
        java.util.HashMap<String, String> p = new java.util.HashMap<String, String>();
        p.put("serviceTheme", "阿己的西湖导览");
        p.put("servicePlace", "0571");
        p.put("serviceType", "11");
        p.put("servicePrice", "99");
        p.put("servicePhone", "13903030006");
        p.put("serviceStartTime", "2030-01-01");
        p.put("serviceEndTime", "2030-01-07");
        p.put("serviceTime", "1");
        new ApiClient(app()).post(ApiUrls.applyNewServiceUrl, p);
        MUserServicesActivity services = open(MUserServicesActivity.class, new Intent(app(), MUserServicesActivity.class)
                .putExtra("UserBean", UserCache.getCurrentUser()));
        ListView rows = ((PullToRefreshSwipeMenuListView) services.findViewById(R.id.ptrwml_services)).getRefreshableView();
        // services.services is the activity's own list, and one entry means the posted service has
        // loaded.
        assertTrue(until(() -> services.services.size() == 1 && InviteJobTest.loaded()));
        assertEquals("我的服务", ((TextView) services.findViewById(R.id.tv_title_text)).getText().toString());
        // Each pass clicks the first swipe-menu button of the first data row and expects the
        // status to become 2, then 1 again.
        for (int status : new int[]{2, 1}) {
            ((SwipeMenuLayout) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).getMenuView().getChildAt(0).performClick();
            // Both the activity's copy of the service and its Backend record must show the new
            // status.
            assertTrue(until(() -> services.services.get(0).getServiceStatus() == status && InviteJobTest.loaded()));
            assertEquals(status, service("阿己的西湖导览").getIntValue("serviceStatus"));
        }
    }

    /**
     * Scans the services records for the first whose serviceTheme matches, returning null when
     * none does.
     */
    static JSONObject service(String theme) {
        for (JSONObject o : Backend.records("services")) {
            if (theme.equals(o.getString("serviceTheme"))) {
                return o;
            }
        }
        return null;
    }

    /** Opens the home page's more menu and taps the item. */
    static void homeMenu(MUserHomeActivity home, String item) {
        // The more button shows a popup window, and the application shadow's latest popup is taken
        // as that menu.
        home.findViewById(R.id.iv_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // views walks the content root first and depth first, so the first TextView whose text
        // equals the item is clicked and the search stops there.
        for (View v : views(menu)) {
            if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        // With no match, the failure lists the menu's visible texts to show what it offered.
        throw new AssertionError("no menu item " + item + " in " + texts(menu));
    }

    /** Opens the browser's 更多 menu and taps the item. */
    static void menu(MUserAlbumBrowserActivity browser, String item) {
        // Same search as homeMenu, started from the browser's iv_right button; its failure message
        // names only the missing item.
        browser.findViewById(R.id.iv_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (View v : views(menu)) {
            if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Collects a view and all its descendants in pre-order, root first, whatever their visibility;
     * a view that is not a ViewGroup yields a list holding only itself.
     */
    static List<View> views(View v) {
        List<View> out = new ArrayList<View>();
        out.add(v);
        // The instanceof test is part of the loop condition, so the loop runs zero times for views
        // that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The stand-in's pictures of this user. */
    static List<JSONObject> pictures(String vid) {
        // Keeps the pictures records whose _owner equals vid, in the order Backend.records returns
        // them; callers read index 0 as the first stored picture.
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : Backend.records("pictures")) {
            if (vid.equals(o.getString("_owner"))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Sends one gesture at x 100: down at y 10, moves every 100 pixels from y 40 while y stays at
     * most by, then up at by, with event times offset by y. For by 1200 there are twelve moves, at
     * 40, 140 up to 1140, and the up lands at 1200 at time t plus 1210.
     */
    static void pull(View v, int by) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= by; y += 100) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + by + 10, MotionEvent.ACTION_UP, 100, by, 0));
    }

    /**
     * Collects the texts of visible TextViews in pre-order; an INVISIBLE or GONE view drops its
     * whole subtree, so hidden labels are never reported.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
