package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.views.AutoScrollViewPager;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

import org.junit.BeforeClass;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J7: theme routes: the list from the home filter with place, sort and the filter screen; the detail. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRouteJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    static String texts(Activity a) {
        return ActivityListJobTest.texts(a);
    }

    /**
     * Opens the place choice and taps every row whose reality name equals name; with no match
     * nothing is tapped and the list stays as it was.
     */
    static void pickSpot(MTravelListActivity list, String name) {
        list.findViewById(R.id.rb_place).performClick();
        for (int i = 0; i < list.spotList.size(); i++) {
            if (name.equals(list.spotList.get(i).getRealityName())) {
                ActivityListJobTest.tap(list.spotListView, i);
            }
        }
    }

    /** Opens the filter screen from the list, types the low price, picks the days item, taps 完成; hands the result back. */
    static void filter(MTravelListActivity list, String lowPrice, int daysItem) {
        list.findViewById(R.id.rb_screening).performClick();
        // The popped intent serves twice: it builds the filter screen, and it is answered, so the
        // list receives the result as it would for its own request.
        Intent open = shadowOf(list).getNextStartedActivity();
        MThemeFilterActivity f = Robolectric.buildActivity(MThemeFilterActivity.class, open).setup().get();
        ((EditText) f.findViewById(R.id.et_low_price)).setText(lowPrice);
        ActivityListJobTest.tap((GridView) f.findViewById(R.id.gv_itinerary), daysItem);
        // onRightClick with a null view acts as the filter screen's 完成 and sets its result intent,
        // which is then handed back.
        f.onRightClick(null);
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(f).getResultIntent());
    }

    @Test
    public void themeListFiltersByPlacePriceAndDays() throws Exception {
        Intent open = ActivityListJobTest.fromHomeFilter("11");
        MTravelListActivity list = Robolectric.buildActivity(MTravelListActivity.class, open).setup().get();
        assertTrue(StandIns.await(() -> list.travelList.size() == 1));
        assertTrue(texts(list).contains("户外·湖畔") && texts(list).contains("千岛湖环湖徒步两日"));

        // A spot with no routes shows the empty message; picking 千岛湖 brings the single route back.
        pickSpot(list, "西湖");
        assertTrue(StandIns.await(() -> texts(list).contains("抱歉,没有搜到相关信息")));
        pickSpot(list, "千岛湖");
        assertTrue(StandIns.await(() -> list.travelList.size() == 1));

        // A low price of 700 removes the route, and a blank price with days item 0 restores it.
        filter(list, "700", 0);
        assertTrue(StandIns.await(() -> list.travelList.isEmpty()));
        filter(list, "", 0); // 全部
        assertTrue(StandIns.await(() -> list.travelList.size() == 1));
    }

    @Test
    public void plainThemeListWithoutItsThemeCloses() {
        // Built with no extras, the screen is expected to finish during setup.
        assertTrue(Robolectric.buildActivity(MThemeListActivity.class).setup().get().isFinishing());
    }

    @Test
    public void searchedRoutesSortChangeCityAndOpenDetail() throws Exception {
        ActivityListJobTest.home();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MTravelListActivity.class)
                .putExtra("PageType", 0).putExtra("CurrentItem", 0).putExtra("keyWords", "日");
        MTravelListActivity list = Robolectric.buildActivity(MTravelListActivity.class, open).setup().get();
        assertTrue(StandIns.await(() -> list.travelList.size() == 4));
        assertTrue(texts(list).contains("线路"));

        list.findViewById(R.id.rb_order).performClick();
        ActivityListJobTest.tap((ListView) list.findViewById(R.id.lv_order), 4); // 价格由低到高
        // After the low-to-high price sort, route 2004 comes first and 2003 last of the four.
        assertTrue(StandIns.await(() -> "2004".equals(list.travelList.get(0).getTravelId())));
        assertEquals("2003", list.travelList.get(3).getTravelId());

        list.findViewById(R.id.btn_city).performClick();
        Intent choose = shadowOf(list).getNextStartedActivity();
        assertEquals(MChoiceCityByQueryActivity.class.getName(), choose.getComponent().getClassName());
        MChoiceCityByQueryActivity cities = Robolectric.buildActivity(MChoiceCityByQueryActivity.class, choose).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
        // Every city row is scanned, and the one whose bean names 杭州 is tapped; the chooser's
        // result intent then goes back to the list.
        for (int i = 0; i < cityList.getCount(); i++) {
            if (((AreaCitySpotBean) cityList.getItemAtPosition(i)).getCityName().equals("杭州")) {
                ActivityListJobTest.tap(cityList, i);
            }
        }
        shadowOf(list).receiveResult(choose, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(StandIns.await(() -> list.travelList.size() == 1 && texts(list).contains("杭州")));

        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptr_tourist_list)).getRefreshableView();
        // Header rows precede the data rows, so position getHeaderViewsCount() is the first route.
        ActivityListJobTest.tap(rows, rows.getHeaderViewsCount());
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2004", detail.getStringExtra("TravelId"));
        // Opened from the list, the detail carries OrderType 3, while its own book button later
        // sends 2.
        assertEquals(3, detail.getIntExtra("OrderType", 0));
    }

    static Intent detailIntent(String travelId) {
        return new Intent(RuntimeEnvironment.getApplication(), MThemeDetailActivity.class).putExtra("TravelId", travelId);
    }

    @Test
    public void detailShowsTabsCollectsReportsSharesAndOpensPinAndBook() throws Exception {
        Backend.addUser("13904000001", "mitu0401", "线路测试");
        assertTrue(StandIns.signIn("13904000001", "mitu0401"));
        String me = Backend.user("13904000001").getString("userVid");
        MThemeDetailActivity detail = Robolectric.buildActivity(MThemeDetailActivity.class, detailIntent("2001")).setup().get();
        assertTrue(InviteJobTest.until(() -> texts(detail).contains("东岸徒步12公里"))); // the itinerary binds 100 ms after the detail
        assertTrue(texts(detail).contains("千岛湖环湖徒步两日"));
        // Each tab loads its own content, and each await waits for a line only that tab shows.
        detail.findViewById(R.id.rb_reference).performClick();
        assertTrue(StandIns.await(() -> texts(detail).contains("登山鞋、防晒、雨衣")));
        detail.findViewById(R.id.rb_notice).performClick();
        assertTrue(StandIns.await(() -> texts(detail).contains("出发前一天发送集合短信")));
        detail.findViewById(R.id.rb_comment).performClick();
        assertTrue(StandIns.await(() -> texts(detail).contains("风景太美了，向导很专业")));

        // 举报 on another user's review, confirmed in the dialog
        View menu = find(detail.findViewById(R.id.ptr_comments), SwipeMenuView.class);
        ((ViewGroup) menu).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(StandIns.await(() -> Backend.records("reports").stream().anyMatch(r -> me.equals(r.getString("reporterVid"))
                && "6".equals(r.getString("transactionType")))));

        ImageView collect = (ImageView) detail.findViewById(R.id.iv_collection);
        collect.performClick();
        // The collected state shows as the drawable level turning 1.
        assertTrue(StandIns.await(() -> collect.getDrawable().getLevel() == 1));

        // onRightClick opens the share panel, recognised by its 朋友圈 text.
        detail.onRightClick(null);
        assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("朋友圈"));

        detail.findViewById(R.id.btn_issue_pin).performClick();
        Intent pin = shadowOf(detail).getNextStartedActivity();
        assertEquals(MPinAddActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("2001", pin.getStringExtra("TransactionId"));
        detail.findViewById(R.id.btn_book).performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(MRaiseReserve.class.getName(), book.getComponent().getClassName());
        assertEquals(2, book.getIntExtra("OrderType", 0));
    }

    @Test
    public void detailBannerTurnsPageAfterPage() throws Exception {
        MThemeDetailActivity detail = Robolectric.buildActivity(MThemeDetailActivity.class, detailIntent("2001")).setup().get();
        AutoScrollViewPager banner = (AutoScrollViewPager) detail.findViewById(R.id.pages);
        assertTrue(StandIns.await(() -> banner.getAdapter() != null));
        for (int page = 1; page <= 4; page++) {
            // idleFor advances the main looper's clock by 3000 ms, so the banner should reach
            // pages 1, 2, 3 and 4 in turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // one scroll interval
            assertEquals(page, banner.getCurrentItem());
        }
    }

    @Test
    public void followOnlyRouteAsksLoginThenFollowsAndUnfollows() throws Exception {
        UserCache.logout();
        MThemeDetailActivity guest = Robolectric.buildActivity(MThemeDetailActivity.class, detailIntent("2004")).setup().get();
        // For route 2004 a guest sees the follow bar and not the button row.
        assertTrue(StandIns.await(() -> guest.findViewById(R.id.ll_favorite).isShown()));
        assertFalse(guest.findViewById(R.id.ll_btn).isShown());
        // A guest tap starts the login screen instead of following.
        guest.findViewById(R.id.rl_favorite).performClick();
        assertEquals(MUserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Backend.addUser("13904000002", "mitu0402", "关注测试");
        assertTrue(StandIns.signIn("13904000002", "mitu0402"));
        MThemeDetailActivity detail = Robolectric.buildActivity(MThemeDetailActivity.class, detailIntent("2004")).setup().get();
        TextView count = (TextView) detail.findViewById(R.id.tv_favorite);
        // Waiting for text before parsing matters, since parseInt throws on an empty string.
        assertTrue(StandIns.await(() -> count.getText().length() > 0));
        int before = Integer.parseInt(count.getText().toString());
        detail.findViewById(R.id.rl_favorite).performClick();
        // One tap raises the count by one and sets the icon level to 1; a second tap returns the
        // count to its starting value.
        assertTrue(StandIns.await(() -> count.getText().toString().equals(String.valueOf(before + 1))));
        assertEquals(1, ((ImageView) detail.findViewById(R.id.iv_favorite)).getDrawable().getLevel());
        detail.findViewById(R.id.rl_favorite).performClick();
        assertTrue(StandIns.await(() -> count.getText().toString().equals(String.valueOf(before))));
    }

    /**
     * Depth-first search: v itself when it is of the type, else the first match among its children
     * in order, else null. The instanceof test in the loop condition ends at once for a view that
     * is not a group.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
