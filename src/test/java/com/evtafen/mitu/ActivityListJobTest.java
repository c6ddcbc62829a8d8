/*
 * Drives the activity list through Robolectric. The home page's travel-tab filter opens the list,
 * and the tests sort it, filter it by place and service type, open a service's detail, and switch
 * to another city through the city picker. home and fromHomeFilter are shared with other tests.
 * texts joins every visible text into one string, so presence and order can be checked with
 * contains and indexOf. The second test first creates a merchant's service in the new city, so the
 * city switch has something to list.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.fragments.FragmentTravel;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import backend.Backend;

/** J6: home travel tab → filter → 活动 → the activity list with place, sort and city → a service's detail. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /** The home page with the index content loaded (and cached, as the lists read it) and its start-up calls ended. */
    static MHomePageActivity home() throws Exception {
        // More than two pages are needed because the travel tab is page 2.
        MHomePageActivity home = Robolectric.buildActivity(MHomePageActivity.class).setup().get();
        assertTrue(StandIns.await(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() > 2));
        // Advances the main looper 800 ms so the delayed start-up calls run, then waits until no
        // request is loading, so they don't overlap what the test does next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // update check and daily sign-in
        assertTrue(StandIns.await(() -> !HttpHelper.loading));
        return home;
    }

    /** Home, on the first travel tab, opens the filter dialog and taps the item with this id; answers the Intent. */
    static Intent fromHomeFilter(String subTypeId) throws Exception {
        MHomePageActivity home = home();
        home.viewPager.setCurrentItem(2);
        // The filter items come from the travel tab's sub-theme list, so it must have loaded
        // first.
        assertTrue(StandIns.await(() -> !((FragmentTravel) home.pagerAdapter.getItem(2)).getSubThemeTypeList().isEmpty()));
        home.findViewById(R.id.btn_travel_filter).performClick();
        GridView grid = (GridView) home.filterDialog.findViewById(R.id.gv_filter);
        // Taps every item whose id matches, passing no view; if none matches, nothing is started
        // and null is returned.
        for (int i = 0; i < home.filterItems.size(); i++) {
            if (home.filterItems.get(i).getSubThemeTypeId().equals(subTypeId)) {
                grid.performItemClick(null, i, i);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    static String texts(Activity a) {
        // The list's toString gives one "[a, b, …]" string, so contains and indexOf work across
        // all texts.
        return AppStart.texts(a.getWindow().getDecorView()).toString();
    }

    static void tap(AdapterView<?> list, int i) {
        // Passes the adapter's own id for the position, unlike a tap that reuses the index.
        list.performItemClick(null, i, list.getItemIdAtPosition(i));
    }

    @Test
    public void listFiltersByPlaceSortsChangesCityAndOpensServiceDetail() throws Exception {
        Intent open = fromHomeFilter("-1");
        assertEquals(MActivityListActivity.class.getName(), open.getComponent().getClassName());
        MActivityListActivity list = Robolectric.buildActivity(MActivityListActivity.class, open).setup().get();
        assertTrue(StandIns.await(() -> list.serviceAdapter.getCount() == 2));
        assertTrue(texts(list).contains("户外·活动"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.activity_ptr_list)).getRefreshableView();

        list.findViewById(R.id.activity_auto_rb).performClick();
        tap((ListView) list.findViewById(R.id.activity_auto_lv), 3); // 价格由高到低
        // After sorting by price from high to low, the photo service's title comes before the
        // airport transfer's.
        assertTrue(StandIns.await(() -> texts(list).indexOf("外滩夜景摄影跟拍") < texts(list).indexOf("浦东机场接送")));

        list.findViewById(R.id.activity_place_rb).performClick();
        ListView places = (ListView) list.findViewById(R.id.activity_station_lv);
        assertTrue(StandIns.await(() -> texts(list).contains("朱家角")));
        tap(places, 1); // 朱家角
        // Station 1 has no services, so the empty-result message shows.
        assertTrue(StandIns.await(() -> texts(list).contains("抱歉,没有搜到相关信息")));
        list.findViewById(R.id.activity_place_rb).performClick();
        tap(places, 0); // 外滩
        assertTrue(StandIns.await(() -> list.serviceAdapter.getCount() == 1));
        assertFalse(texts(list).contains("浦东机场接送"));
        list.findViewById(R.id.activity_type_rb).performClick();
        // The last service type, with the confirm button, leaves 外滩 empty; adding type 0
        // afterwards gives one service.
        tap((ListView) list.findViewById(R.id.activity_type_lv), ViewspotCache.getServiceTypes().size() - 1); // 接送包车
        list.findViewById(R.id.activity_type_sure_btn).performClick();
        assertTrue(StandIns.await(() -> list.serviceAdapter.getCount() == 0)); // 外滩 has no transfer
        list.findViewById(R.id.activity_type_rb).performClick();
        tap((ListView) list.findViewById(R.id.activity_type_lv), 0); // and 摄影跟拍
        list.findViewById(R.id.activity_type_sure_btn).performClick();
        assertTrue(StandIns.await(() -> list.serviceAdapter.getCount() == 1));

        // Skips the header views so the tap lands on the first service row, whose detail opens
        // with ServiceId 4001.
        tap(rows, rows.getHeaderViewsCount());
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("ServiceId"));

        chooseHangzhou(list);
        // After the switch, the list is empty, and the place filter lists the new city's stations.
        assertTrue(StandIns.await(() -> texts(list).contains("杭州") && list.serviceAdapter.getCount() == 0));
        list.findViewById(R.id.activity_place_rb).performClick();
        assertTrue(StandIns.await(() -> texts(list).contains("千岛湖")));
    }

    @Test
    public void aStationPickedThenAnotherCityListsThatCitysServices() throws Exception {
        String shop = Backend.addUser("13904000011", "mitu0411", "杭州店主");
        Backend.passMerchant(shop);
        // Adds a service to the passed merchant in place 0571, type 12, price 88, running from
        // today for a week on every weekday.
        UserCentreJobTest.call("service/applyNewService.do", shop, "serviceTheme", "西湖晨跑向导", "servicePlace", "0571",
                "serviceType", "12", "servicePrice", "88", "servicePhone", "13904000011", "serviceStartTime", LocalDate.now().toString(),
                "serviceEndTime", LocalDate.now().plusDays(6).toString(), "serviceTime", "1,2,3,4,5,6,7");
        MActivityListActivity list = Robolectric.buildActivity(MActivityListActivity.class, fromHomeFilter("-1")).setup().get();
        assertTrue(StandIns.await(() -> texts(list).contains("浦东机场接送")));
        list.findViewById(R.id.activity_place_rb).performClick();
        assertTrue(StandIns.await(() -> texts(list).contains("朱家角")));
        tap((ListView) list.findViewById(R.id.activity_station_lv), 0); // 外滩
        assertTrue(StandIns.await(() -> list.serviceAdapter.getCount() > 0 && !texts(list).contains("浦东机场接送")));

        chooseHangzhou(list);
        assertTrue(StandIns.await(() -> texts(list).contains("西湖晨跑向导")));
    }

    /** Opens the city picker from the list's city button and picks 杭州. */
    private static void chooseHangzhou(MActivityListActivity list) {
        list.findViewById(R.id.btn_city).performClick();
        Intent choose = shadowOf(list).getNextStartedActivity();
        MChoiceCityActivity cities = Robolectric.buildActivity(MChoiceCityActivity.class, choose).setup().get();
        List<AreaCitySpotBean> starting = ViewspotCache.getStartingCities();
        // Adds 1 to the city's index in the starting cities, as the grid's positions run one ahead
        // of that list; get() throws if 杭州 is missing.
        int hz = 1 + starting.indexOf(starting.stream().filter(c -> c.getCityName().equals("杭州")).findFirst().get());
        AdapterView<?> grid = (AdapterView<?>) cities.findViewById(R.id.slh_list);
        // Calls the grid's listener directly with no view, then hands the picker's result back to
        // the list as RESULT_OK.
        grid.getOnItemClickListener().onItemClick(grid, null, hz, hz);
        shadowOf(list).receiveResult(choose, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
    }
}
