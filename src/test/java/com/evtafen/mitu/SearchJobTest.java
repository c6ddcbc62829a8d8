/*
 * Exercises the search screen, opened from the home page's centre button. The test checks the hot
 * keywords, the empty-keyword toast, and a search giving one result row per type, each leading to
 * its list screen with the keyword. The keyword is then saved as history for later instances of
 * the screen, and the test covers searching again from history and clearing it. rows renders
 * adapter items into text for comparison, and openResult opens and checks the screen behind a
 * result row.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.views.SearchEditText;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** J3: the search screen's hot and history keywords, and its results by type to the four list screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @After
    public void quiet() throws InterruptedException {
        // Runs after every test so pending background tasks do not leak into the next test.
        HomeJobTest.noTasks();
    }

    static List<String> rows(AdapterView<?> list) {
        // Each row is rendered with getView(i, null, list), so the check sees freshly bound text,
        // not only on-screen children.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" ", AppStart.texts(((android.widget.Adapter) list.getAdapter()).getView(i, null, list))));
        }
        return out;
    }

    static void search(MQueryActivity query, String keywords) {
        SearchEditText edit = (SearchEditText) query.findViewById(R.id.set_query);
        edit.setText(keywords);
        // Only a key-up Enter is sent; the search edit triggers the search on that event, and an
        // empty text yields a toast instead.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Opens the screen the result row of the type leads to and waits for it to show the text. */
    static Intent openResult(MQueryActivity query, ListView results, String type, String shows) throws Exception {
        // The loop keeps the last matching row. If nothing matches, row stays -1 and the click and
        // Intent read fail.
        int row = -1;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (rows(results).get(i).contains("相关" + type)) {
                row = i;
            }
        }
        results.performItemClick(null, row, results.getAdapter().getItemId(row));
        Intent next = shadowOf(query).getNextStartedActivity();
        // The keyword is fixed to 摄影, so this helper only fits results of that search.
        assertEquals("摄影", next.getStringExtra("keyWords"));
        // The started class is loaded by name and built, so any of the list screens the row leads
        // to can be checked the same way.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity list = Robolectric.buildActivity(screen, next).setup().get();
        // Success means the target screen's views eventually contain the expected item for that
        // keyword.
        assertTrue(type + " shows " + shows, StandIns.await(() -> AppStart.texts(list.getWindow().getDecorView()).toString().contains(shows)));
        return next;
    }

    @Test
    public void hotAndHistoryKeywordsSearchAndResultsOpenTheListsByType() throws Exception {
        Backend.addUser("13901000031", "pw010031", "搜索一号");
        assertTrue(StandIns.signIn("13901000031", "pw010031"));
        // Publishing an invite tagged 摄影 first gives the 约伴 result a row to show.
        HomeJobTest.post(ApiUrls.publishInviteUrl, "tagId", "3", "description", "周六古镇摄影约拍");
        MHomePageActivity home = HomeJobTest.home();
        home.onCenterClick(null);
        Intent open = shadowOf(home).getNextStartedActivity();
        MQueryActivity query = Robolectric.buildActivity(MQueryActivity.class, open).setup().get();
        AdapterView<?> hot = (AdapterView<?>) query.findViewById(R.id.gv_hot_keys);
        // Index 0 of the hot grid is the 热门搜索 header, so the keywords start at index 1 and index 3
        // is 摄影.
        assertTrue(StandIns.await(() -> rows(hot).toString().equals("[热门搜索, 千岛湖, 三亚, 摄影, 徒步]")));
        // With no saved keywords, the history panel stays hidden.
        assertEquals(View.GONE, query.findViewById(R.id.rly_his).getVisibility());

        search(query, "");
        assertTrue(StandIns.await(() -> "请填写搜索关键字".equals(ShadowToast.getTextOfLatestToast())));

        hot.performItemClick(null, 3, 3);
        ListView results = ((PullToRefreshListView) query.findViewById(R.id.ptr_list)).getRefreshableView();
        // Four rows, one for each of 活动, 约伴, 旅行 and 用户; once results show, the keyword panel is
        // hidden.
        assertTrue(StandIns.await(() -> results.isShown() && rows(results).size() == 4));
        assertTrue(rows(results).get(0).startsWith("“摄影”相关活动 "));
        assertEquals(View.GONE, query.findViewById(R.id.sv_keys).getVisibility());

        Intent activities = openResult(query, results, "活动", "外滩夜景摄影跟拍");
        // The activity list opens on its second page, index 1.
        assertEquals(1, activities.getIntExtra("CurrentItem", -1));
        openResult(query, results, "约伴", "周六古镇摄影约拍");
        openResult(query, results, "旅行", "大理人文摄影五日");
        openResult(query, results, "用户", "阿布摄影");

        // The keyword is kept as history, on this screen and the next one; a history row searches again.
        MQueryActivity again = Robolectric.buildActivity(MQueryActivity.class, open).setup().get();
        AdapterView<?> history = (AdapterView<?>) again.findViewById(R.id.lv_his_keys);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rly_his).getVisibility());
        assertEquals("[摄影]", rows(history).toString());
        // Before tapping history, the hot-key answer must have arrived; otherwise it would show
        // the key panels again over the results.
        StandIns.settle(); // the screen's hot keys have come (their answer shows the key panels again)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        history.performItemClick(null, 0, 0);
        ListView results2 = ((PullToRefreshListView) again.findViewById(R.id.ptr_list)).getRefreshableView();
        assertTrue(StandIns.await(() -> results2.isShown() && rows(results2).size() == 4));

        again.findViewById(R.id.btn_clear).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.rly_his).getVisibility());
        // The cleared state must also hold for a fresh instance.
        MQueryActivity third = Robolectric.buildActivity(MQueryActivity.class, open).setup().get();
        assertEquals(View.GONE, third.findViewById(R.id.rly_his).getVisibility());
    }
}
