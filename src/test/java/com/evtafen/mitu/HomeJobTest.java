/*
 * Tests the home page: recommend rows opening their screens, the nearby tab with its floating menu
 * filter, the travel tab with its filter dialog, and the daily sign-in. homeController builds
 * MHomePageActivity through setup and waits until the recommend page holds at least five rows.
 * rows() and list() reach into the pager adapter's fragments, tap() clicks a row and returns the
 * next started intent, and row() finds a row by its rendered text. post() calls the app's
 * HttpHelper as the signed-in user and waits for its reply. Tests seed their data before building
 * home, because home loads its lists when it is set up. After each test, quiet() drains
 * outstanding work so no reply lands in the next test.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;
import com.evtafen.ulib.circularfloatingactionmenu.SubActionButton;

import org.junit.After;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

/** J1: the home page's recommend, nearby and travel tabs, its two filters and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class. Users are then added per test under their own phone numbers.
        StandIns.backend();
    }

    /** Home as the splash opens it, with the recommend content loaded. */
    static MHomePageActivity home() throws InterruptedException {
        return homeController().get();
    }

    static ActivityController<MHomePageActivity> homeController() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MHomePageActivity.class);
        // setup() drives the activity through create, start and resume, so loading begins before
        // the wait below.
        ActivityController<MHomePageActivity> controller = Robolectric.buildActivity(MHomePageActivity.class, intent).setup();
        MHomePageActivity home = controller.get();
        // rows() answers -1 until the first page's fragment has a view, so the wait just keeps
        // polling until content arrives. The first test expects exactly five recommend entries.
        assertTrue(StandIns.await(() -> rows(home, 0) >= 5));
        return controller;
    }

    /** The rows the page's list holds, or -1 before its fragment has a view. */
    static int rows(MHomePageActivity home, int page) {
        // The count comes from the ListView's adapter, so it includes any header rows. A missing
        // pager adapter or fragment view yields -1 instead of throwing.
        return home.pagerAdapter == null || home.pagerAdapter.getFragments().get(page).getView() == null ? -1
                : list(home, page).getAdapter().getCount();
    }

    static ListView list(MHomePageActivity home, int page) {
        return ((PullToRefreshListView) home.pagerAdapter.getFragments().get(page).getView()
                .findViewById(R.id.ptr_listview)).getRefreshableView();
    }

    /** Taps the row (header rows counted) and answers what it opened. */
    static Intent tap(MHomePageActivity home, ListView list, int row) {
        // No row view is passed. The item id comes from the list's own adapter, which wraps
        // headers, so row indexes count headers as the comment above says.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        // This consumes the recorded intent. It answers null if the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The row whose view shows the text (in any of its texts), or -1. */
    static int row(ListView list, String text) {
        // Each item is rendered into a fresh view with a null convertView, so rows scrolled out of
        // sight are searched too, unlike helpers that read only on-screen children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppStart.texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** A call of the app's own HTTP helper, as the signed-in user; answers the raw reply. */
    static String post(String url, String... kv) throws InterruptedException {
        // Arguments pair up as key, value. For example "a","1","b","2" gives {a=1, b=2}, while an
        // odd count throws on the last key.
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        // A one-element array lets the anonymous callback store the reply, because a captured
        // local must be effectively final.
        String[] out = new String[1];
        HttpHelper.request(RuntimeEnvironment.getApplication(), url, p, new HttpHelper.Callback() {
            public void onSuccess(String result) {
                out[0] = result;
            }

            public void onFailure(String message) {
                // A failure is also stored, as text beginning with "failed ". The wait then ends,
                // and the check below fails showing the message.
                out[0] = "failed " + message;
            }
        });
        StandIns.await(() -> out[0] != null);
        // Every seeding call must report status ok. The raw reply serves as the assertion message.
        assertTrue(out[0], out[0].contains("\"status\":\"ok\""));
        return out[0];
    }

    /** Lets the app's tasks and calls under way finish (after a test too: none may finish in the next one). */
    @After
    public void quiet() throws InterruptedException {
        noTasks();
    }

    static void noTasks() throws InterruptedException {
        // StandIns.settle does the draining. noTasks exists so tests can also call it mid-test
        // before checking that nothing more happened.
        StandIns.settle();
    }

    static String opened(Intent intent) {
        // The short class name is relative to the package, so the expected values start with a
        // dot, for example ".MThemeDetailActivity".
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void recommendItemsOpenTheirScreensByType() throws Exception {
        // Signed out, the right-hand button leads to login and no daily sign-in runs.
        UserCache.logout();
        MHomePageActivity home = home();
        ListView recommend = list(home, 0);
        List<String> opened = new ArrayList<String>();
        // Every row is tapped, headers included. The expected string has five entries, so each row
        // must open something.
        for (int i = 0; i < recommend.getAdapter().getCount(); i++) {
            Intent next = tap(home, recommend, i);
            // Extras a screen was not given print as null. That is how the expected string shows
            // which identifier each screen received.
            opened.add(opened(next) + " " + next.getStringExtra("TravelId") + " " + next.getStringExtra("ServiceId")
                    + " " + next.getStringExtra("url"));
        }
        // The help page URL is built from the backend's service base URL, so it follows whichever
        // backend is current.
        String help = Backend.current().serviceBaseUrl() + "protocol/mitu_help.html";
        assertEquals("[.MThemeDetailActivity 2001 null null, .MServiceDetailActivity null 4001 null, "
                + ".MDoRenListActivity null null null, .MWebActivity null null " + help + ", "
                + ".MPersonalTailorAdd null null null]", opened.toString());

        // With no user signed in, the right-hand button opens login rather than the user centre.
        home.onRightClick(null);
        assertEquals(".MUserLoginActivity", opened(shadowOf(home).getNextStartedActivity()));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only shows the exit toast and keeps home open. A second press,
        // tested below, finishes it.
        assertEquals(home.getString(R.string.app_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void nearbyCategoriesFollowTheFloatingFilterAndOpenTheirDetails() throws Exception {
        Backend.addUser("13901000001", "pw010001", "近邻一号");
        assertTrue(StandIns.signIn("13901000001", "pw010001"));
        // The location cached after sign-in is used as the position of each published item, so all
        // three count as nearby.
        String lat = String.valueOf(UserCache.latitude), lon = String.valueOf(UserCache.longitude);
        // Publishes an invite with tag 1 and no price. The later filter checks look for its
        // description.
        post(ApiUrls.publishInviteUrl, "tagId", "1", "description", "周末环湖徒步找同伴", "givenPrice", "0",
                "myPositionLatitude", lat, "myPositionLongitude", lon);
        // A date five days ahead: 5 × 86,400,000 ms = 432,000,000 ms past now, formatted
        // yyyy-MM-dd and used as both launch and deadline date.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 5 * 86400000L));
        // A pin on theme 2001, which the menu's together-travel item should show.
        post(ApiUrls.confirmPinOperationUrl, "transactionType", "1", "transactionId", "2001", "pinFavorableId", "1",
                "launchDate", day, "deadlineDate", day, "totalPrice", "2007", "username", "近邻", "userPhone", "13901000001",
                "description", "千岛湖一起游", "myPositionLatitude", lat, "myPositionLongitude", lon);
        // A pin on service 4001, which the menu's group-discount item should show.
        post(ApiUrls.confirmPinOperationUrl, "transactionType", "2", "transactionId", "4001", "pinFavorableId", "11",
                "launchDate", day, "deadlineDate", day, "totalPrice", "747", "username", "近邻", "userPhone", "13901000001",
                "description", "外滩拼拍", "myPositionLatitude", lat, "myPositionLongitude", lon);

        // Home is built only after the seeding, so the nearby load includes all three items.
        ActivityController<MHomePageActivity> controller = homeController();
        MHomePageActivity home = controller.get();
        home.setCurrentPage(1);
        // On the nearby page the floating filter shows and the travel filter button is hidden.
        assertEquals(View.VISIBLE, home.floatingButton.getVisibility());
        assertEquals(View.GONE, home.filterButton.getVisibility());
        ListView nearby = list(home, 1);
        assertTrue(StandIns.await(() -> row(nearby, "周末环湖徒步找同伴") >= 0 && row(nearby, "外滩拼拍") >= 0));

        // The floating menu's items, in the order they fan out: 附近活动, 约伴, 拼优惠, 一起游.
        home.floatingButton.performClick();
        // Opening the menu also shows its background layer.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fb_menu_bg).getVisibility());
        List<View> items = new ArrayList<View>();
        collectMenuItems(home.findViewById(android.R.id.content), items);
        // Exactly four menu items, gathered depth-first from the content view, which is the
        // fan-out order the indexes below rely on.
        assertEquals(4, items.size());

        // Index 1 keeps only invites: the invite stays and the service pin goes. Choosing an item
        // also closes the menu.
        items.get(1).performClick();
        assertFalse(home.floatingMenu.isOpen());
        assertTrue(StandIns.await(() -> row(nearby, "周末环湖徒步找同伴") >= 0));
        assertEquals(-1, row(nearby, "外滩拼拍"));
        Intent invite = tap(home, nearby, row(nearby, "周末环湖徒步找同伴"));
        assertEquals(".MInviteDetailActivity", opened(invite));

        home.floatingButton.performClick();
        // Index 3 shows theme pins only, so the theme pin appears while both the service pin and
        // the invite drop out.
        items.get(3).performClick();
        assertTrue(StandIns.await(() -> row(nearby, "千岛湖环湖徒步两日") >= 0 && row(nearby, "外滩夜景摄影跟拍") < 0));
        assertEquals(-1, row(nearby, "周末环湖徒步找同伴"));

        home.floatingButton.performClick();
        // Index 2 shows service pins only, and a pin row opens the pin detail screen.
        items.get(2).performClick();
        assertTrue(StandIns.await(() -> row(nearby, "外滩夜景摄影跟拍") >= 0 && row(nearby, "千岛湖环湖徒步两日") < 0));
        assertEquals(".MPinDetailActivity", opened(tap(home, nearby, row(nearby, "外滩夜景摄影跟拍"))));

        home.setCurrentPage(0);
        // Back on the recommend page, the floating button hides again.
        assertEquals(View.GONE, home.floatingButton.getVisibility());

        // Publishing a pin brings the one home back (it is the task's root) on its kind of pins.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(home.getComponentName(), 0).launchMode);
        // The extras select page 1 and transaction type "2". The expected result is the theme pin
        // shown without the service pin.
        controller.newIntent(new Intent(home, MHomePageActivity.class).putExtra("CurrentIndex", 1).putExtra("TransactionType", "2"));
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(StandIns.await(() -> row(nearby, "千岛湖环湖徒步两日") >= 0 && row(nearby, "外滩夜景摄影跟拍") < 0));

        // An invite list opened from the travel filter can send the user back to the nearby invites.
        home.setCurrentPage(2);
        home.filterButton.performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_filter);
        // The last filter cell opens the invite list. Its position is computed from the grid's
        // count rather than fixed.
        grid.performItemClick(null, grid.getCount() - 1, grid.getCount() - 1);
        Intent invites = shadowOf(home).getNextStartedActivity();
        // Answering with Jump2Home true sends home back to page 1, filtered to invites.
        shadowOf(home).receiveResult(invites, android.app.Activity.RESULT_OK, new Intent().putExtra("Jump2Home", true));
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(StandIns.await(() -> row(nearby, "周末环湖徒步找同伴") >= 0 && row(nearby, "千岛湖环湖徒步两日") < 0));
    }

    private static void collectMenuItems(View view, List<View> out) {
        // The first child of each sub-action button is the view that takes the click, so that
        // child is what gets collected.
        if (view instanceof SubActionButton) {
            out.add(((ViewGroup) view).getChildAt(0));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectMenuItems(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void travelTabsListTheirThemeAndTheFilterOpensTheLists() throws Exception {
        UserCache.logout();
        MHomePageActivity home = home();
        // The travel filter button only appears on the travel page.
        assertEquals(View.GONE, home.filterButton.getVisibility());
        // Five category tabs, with the fourth labelled as the island category.
        assertEquals(5, home.slidingTabs.getTabCount());
        assertEquals("海岛", home.slidingTabs.getTabAt(3).getText().toString());
        home.setCurrentPage(2);
        assertEquals(View.VISIBLE, home.filterButton.getVisibility());
        ListView travel = list(home, 2);
        assertTrue(StandIns.await(() -> row(travel, "千岛湖环湖徒步两日") >= 0));
        // A route of another theme is not listed on this tab.
        assertEquals(-1, row(travel, "三亚亲子四日游"));
        Intent theme = tap(home, travel, row(travel, "千岛湖环湖徒步两日"));
        assertEquals(".MThemeDetailActivity", opened(theme));
        assertEquals("2001", theme.getStringExtra("TravelId"));

        home.filterButton.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) filter.findViewById(R.id.gv_filter);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // texts() returns a collection here, so each cell's texts are appended in grid order.
            names.addAll(AppStart.texts(grid.getAdapter().getView(i, null, grid)));
        }
        assertEquals("[湖畔, 登山, 活动, 约伴]", names.toString());
        // Cell 1 opens the travel list for subtheme 12, and choosing a cell dismisses the dialog.
        grid.performItemClick(null, 1, 1);
        Intent sub = shadowOf(home).getNextStartedActivity();
        assertEquals(".MTravelListActivity", opened(sub));
        assertEquals("12", ((com.evtafen.mitu.beans.ThemeSubTypeBean) sub.getSerializableExtra("ThemeSubType")).getSubThemeTypeId());
        assertFalse(filter.isShowing());

        home.filterButton.performClick();
        // Clicks go through the grid captured at the first opening. Cell 2 opens the activity list
        // and cell 3 the invite list of theme type 1.
        grid.performItemClick(null, 2, 2);
        assertEquals(".MActivityListActivity", opened(shadowOf(home).getNextStartedActivity()));
        home.filterButton.performClick();
        grid.performItemClick(null, 3, 3);
        Intent invites = shadowOf(home).getNextStartedActivity();
        assertEquals(".MInviteListActivity", opened(invites));
        assertEquals("1", ((com.evtafen.mitu.beans.ThemeTypeBean) invites.getSerializableExtra("ThemeType")).getTypeId());
    }

    @Test
    public void dailySignInOncePerDayWhenSignedIn() throws Exception {
        Backend.addUser("13901000002", "pw010002", "签到一号");
        assertTrue(StandIns.signIn("13901000002", "pw010002"));
        // Toasts are cleared so only this home's sign-in toast can match.
        ShadowToast.reset();
        MHomePageActivity signedIn = home();
        // The main looper clock moves on 900 ms before waiting, so work posted with a delay up to
        // then can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // The toast reports five points, and the backend balance below must show the same 5.
        assertTrue(StandIns.await(() -> "签到成功，秘币+5".equals(ShadowToast.getTextOfLatestToast())));
        signedIn.onRightClick(null);
        assertEquals(".MUserCenterActivity", opened(shadowOf(signedIn).getNextStartedActivity()));
        assertEquals("5", Backend.user("13901000002").getString("pointsBalance"));

        ShadowToast.reset();
        // A second home on the same day must not sign in again.
        home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Outstanding calls are drained first, so a late sign-in reply would already have shown
        // its toast before the null check.
        noTasks();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("5", Backend.user("13901000002").getString("pointsBalance"));
    }
}
