/*
 * Tests the city choosers. The home page's city button opens MChoiceCityActivity with the located
 * city first, the splash hands the located city on to home, and the travel list's keyword search
 * opens its own chooser. cities reads the chooser's adapter rows, and choose taps one and returns
 * its AreaCitySpotBean. Each caller then feeds that result back to the screen that started the
 * chooser with receiveResult. Location is steered through UserCache coordinates and the
 * mitu.location system properties, which the splash tests clear in finally blocks.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.AreaCitySpotBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J2: choosing the city, from home (with the current location) and from a keyword list (plain list). */
@RunWith(RobolectricTestRunner.class)
public class CityJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @After
    public void quiet() throws InterruptedException {
        HomeJobTest.noTasks();
    }

    /** The cities the chooser lists, in order. */
    static List<String> cities(AdapterView<?> list) {
        // Builds each row's view from the adapter, skipping rows with a negative item id; every
        // text in a row is added, so a row with two texts gives two entries.
        List<String> out = new ArrayList<String>();
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItemId(i) >= 0) {
                out.addAll(AppStart.texts(a.getView(i, null, list)));
            }
        }
        return out;
    }

    /** Taps the city and answers the one the chooser gave back. */
    static AreaCitySpotBean choose(Activity chooser, AdapterView<?> list, String city) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Uses the same negative-id rule as cities, passes the row's own id to the click, and
            // stops at the first match.
            if (a.getItemId(i) >= 0 && AppStart.texts(a.getView(i, null, list)).contains(city)) {
                list.performItemClick(null, i, a.getItemId(i));
                break;
            }
        }
        // A pick must finish the chooser with RESULT_OK and put the bean under the
        // AreaCitySpotBean extra.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return (AreaCitySpotBean) shadowOf(chooser).getResultIntent().getSerializableExtra("AreaCitySpotBean");
    }

    @Test
    public void homeCityButtonLocatesThenPicksAStartingCity() throws Exception {
        MHomePageActivity home = HomeJobTest.home();
        home.findViewById(R.id.btn_city).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // From home the chooser gets IsTheme true; the plain chooser at the end is opened without
        // it.
        assertTrue(pick.getBooleanExtra("IsTheme", false));

        // Clearing the coordinates before building the chooser makes it start locating, shown by
        // the 正在定位.. placeholder in the first row.
        UserCache.latitude = 0;
        UserCache.longitude = 0;
        MChoiceCityActivity chooser = Robolectric.buildActivity(MChoiceCityActivity.class, pick).setup().get();
        AdapterView<?> grid = (AdapterView<?>) chooser.findViewById(R.id.slh_list);
        assertEquals("[正在定位.., 上海, 杭州]", cities(grid).toString());
        // 400 ms of main-looper time lets the fix arrive, replace the placeholder with 上海, and
        // store its coordinates and city code 021 in UserCache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("上海", cities(grid).get(0));
        assertEquals(31.235529, UserCache.latitude, 1e-6);
        assertEquals(121.475187, UserCache.longitude, 1e-6);
        assertEquals("021", UserCache.getLocalCityCode());

        AreaCitySpotBean city = choose(chooser, grid, "杭州");
        // The chooser's result goes back to home as its activity result, which sets the button
        // text and city code 0571.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("杭州", ((TextView) home.findViewById(R.id.btn_city)).getText().toString());
        assertEquals("0571", home.getCityCode());
        assertEquals("0571", city.getCityCode());
        // The recommend tab reloads for the city and the home rebuilds its tabs.
        Object before = home.pagerAdapter;
        assertTrue(StandIns.await(() -> home.pagerAdapter != before && HomeJobTest.rows(home, 0) >= 5));
        assertEquals(5, home.slidingTabs.getTabCount());
        assertEquals("推荐", home.slidingTabs.getTabAt(0).getText().toString());
        // Home shows 杭州's routes, not 上海's: in the recommend list and in the travel tab 户外.
        ListView recommend = HomeJobTest.list(home, 0);
        assertTrue(HomeJobTest.row(recommend, "西湖骑行一日") >= 0 && HomeJobTest.row(recommend, "南宋御街寻味漫游") >= 0);
        assertEquals(-1, HomeJobTest.row(recommend, "千岛湖环湖徒步两日"));
        // Switching to page 2 starts its load, so the test waits for its rows before looking for
        // 杭州's route.
        home.setCurrentPage(2);
        assertTrue(StandIns.await(() -> HomeJobTest.rows(home, 2) > 0 && HomeJobTest.row(HomeJobTest.list(home, 2), "西湖骑行一日") >= 0));
        assertEquals(-1, HomeJobTest.row(HomeJobTest.list(home, 2), "千岛湖环湖徒步两日"));

        // The located city is kept: the next chooser shows it at once, and a plain list (no theme) has every city.
        MChoiceCityActivity again = Robolectric.buildActivity(MChoiceCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MChoiceCityActivity.class)).setup().get();
        // Without IsTheme the list has every city and puts the kept located city first, which is
        // why 上海 appears twice.
        assertEquals("[上海, 上海, 杭州, 三亚, 大理]", cities((AdapterView<?>) again.findViewById(R.id.slh_list)).toString());
    }

    @Test
    public void homeCityButtonShowsTheLocatedCityHomeLoads() throws Exception {
        // The splash is given a fix in 杭州 through these properties; home, built from the Intent
        // the splash starts, must carry that city.
        System.setProperty("mitu.location.city", "杭州市");
        System.setProperty("mitu.location.citycode", "0571");
        try {
            MSplashActivity splash = Robolectric.buildActivity(MSplashActivity.class).setup().get();
            // Half a second of looper time is enough for the splash to get its fix and start home.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            MHomePageActivity home = Robolectric.buildActivity(MHomePageActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            assertEquals("0571", home.getCityCode());
            assertEquals("杭州", ((TextView) home.findViewById(R.id.btn_city)).getText().toString());
        } finally {
            System.clearProperty("mitu.location.city");
            System.clearProperty("mitu.location.citycode");
        }
    }

    @Test
    public void fixWithoutACityGoesHomeAfterTheWait() {
        // An empty city gives a fix without a city, and the splash must still start home once its
        // wait runs out, within 7 seconds of looper time.
        System.setProperty("mitu.location.city", "");
        try {
            MSplashActivity splash = Robolectric.buildActivity(MSplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertEquals(MHomePageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("mitu.location.city");
        }
    }

    @Test
    public void keywordListPicksItsCityFromThePlainList() throws Exception {
        HomeJobTest.home();
        // Opens the travel list as a search for the keyword 千岛湖, as a keyword list would be
        // started.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), MTravelListActivity.class)
                .putExtra("PageType", 0).putExtra("CurrentItem", 0).putExtra("keyWords", "千岛湖");
        MTravelListActivity travels = Robolectric.buildActivity(MTravelListActivity.class, search).setup().get();
        travels.findViewById(R.id.btn_city).performClick();
        Intent pick = shadowOf(travels).getNextStartedActivity();
        // From a keyword list the city button opens the query chooser, not MChoiceCityActivity.
        assertEquals(MChoiceCityByQueryActivity.class.getName(), pick.getComponent().getClassName());

        MChoiceCityByQueryActivity chooser = Robolectric.buildActivity(MChoiceCityByQueryActivity.class, pick).setup().get();
        AdapterView<?> list = (AdapterView<?>) chooser.findViewById(R.id.lv_city);
        // The query chooser lists just these two cities, with no located row.
        assertEquals("[上海, 杭州]", cities(list).toString());
        choose(chooser, list, "杭州");
        // Returning the chooser's result updates the travel list's city button.
        shadowOf(travels).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("杭州", ((TextView) travels.findViewById(R.id.btn_city)).getText().toString());
    }
}
