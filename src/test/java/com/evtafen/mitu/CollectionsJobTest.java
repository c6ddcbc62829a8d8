/*
 * Exercises the collections screen under Robolectric. It registers and signs in a user, collects
 * one theme and one service through the backend call helper, then opens MUserCollectionActivity
 * and checks what each tab lists. list() finds the requested tab's fragment and returns its
 * pull-to-refresh list, and rows() renders that list as text. A service row must start the detail
 * screen for a result, and handing RESULT_OK back after an uncollect must make the service tab
 * reload without that service.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static com.evtafen.mitu.UserCentreJobTest.call;
import static com.evtafen.mitu.UserCentreJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evtafen.mitu.fragments.MUserCollectionServiceFragment;
import com.evtafen.mitu.fragments.MUserCollectionThemeFragment;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** J19: my collections (user centre → 我的收藏), theme and service tabs. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the whole class, so every test here shares the backend that StandIns sets
        // up.
        StandIns.backend();
    }

    /**
     * Scans the fragments the support manager holds right now and returns the inner list of the
     * first fragment of the given class. It answers null when no such fragment exists yet, for
     * example just after a tab switch. A matching fragment must already have a view, or the lookup
     * chain throws.
     */
    private static ListView list(MUserCollectionActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.ptr_service_list)).getRefreshableView();
            }
        }
        return null;
    }

    @Test
    public void collectedRoutesAndServicesAreListedByTab() throws Exception {
        String vid = Backend.addUser("13905000301", "pw0301", "收藏用户");
        assertTrue(UserCentreJobTest.signIn("13905000301", "pw0301"));
        // Transaction type 2 with id 2001 adds the theme, and type 1 with id 4001 adds the
        // service. These two titles are the ones later expected on the theme tab and the service
        // tab.
        call("common/collectThisRecord.do", vid, "transactionType", "2", "transactionId", "2001");
        call("common/collectThisRecord.do", vid, "transactionType", "1", "transactionId", "4001");
        MUserCollectionActivity col = Robolectric.buildActivity(MUserCollectionActivity.class, new Intent()).setup().get();
        assertTrue(await(() -> rows(list(col, MUserCollectionThemeFragment.class)).contains("千岛湖环湖徒步两日|")));
        // This check runs straight after the wait above, so the theme list has loaded and the
        // other route is truly absent rather than still loading.
        assertTrue(!rows(list(col, MUserCollectionThemeFragment.class)).contains("三亚亲子四日游"));

        ((RadioButton) col.findViewById(R.id.rb_col_service)).setChecked(true);
        // The service fragment may not exist right after the radio button is checked. The wait
        // therefore checks list() for null before it renders any rows.
        assertTrue(await(() -> list(col, MUserCollectionServiceFragment.class) != null
                && rows(list(col, MUserCollectionServiceFragment.class)).contains("外滩夜景摄影跟拍|")));
        ListView services = list(col, MUserCollectionServiceFragment.class);
        // Positions count header rows, so the first data row sits at the header count. With no
        // headers it is position 0.
        int row = services.getHeaderViewsCount();
        services.performItemClick(services.getChildAt(row), row, services.getItemIdAtPosition(row));
        // The row click must start the detail screen for a result. That result is what triggers
        // the reload later, so a plain start would not reload the tab.
        ShadowActivity.IntentForResult detail = shadowOf(col).getNextStartedActivityForResult();
        assertEquals(MServiceDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("4001", detail.intent.getStringExtra("ServiceId"));

        // uncollected on the detail screen: coming back reloads the tab
        call("common/collectThisRecord.do", vid, "transactionType", "1", "transactionId", "4001");
        // Robolectric delivers the result only when asked. This hands the detail intent back with
        // RESULT_OK so the activity's result handling reloads the tab.
        shadowOf(col).receiveResult(detail.intent, Activity.RESULT_OK, new Intent());
        assertTrue(await(() -> !rows(list(col, MUserCollectionServiceFragment.class)).contains("外滩夜景摄影跟拍")));
    }
}
