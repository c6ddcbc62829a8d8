package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;

/** 众筹: launch a raise on a theme route, find it in the route's raise list, choose it to book, see it under my raises. */
@RunWith(RobolectricTestRunner.class)
public class RaiseScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void launchedRaiseIsListedChosenForBookingAndInMyRaises() throws Exception {
        assertTrue(StandIns.signIn("13800000004", "mitu1004"));
        Intent add = new Intent().putExtra("TravelId", "2001").putExtra("MaleLimit", "2").putExtra("FemaleLimit", "2");
        MRaiseAddActivity adding = Robolectric.buildActivity(MRaiseAddActivity.class, add).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the calendar loads 200 ms after the views
        assertTrue("a priced day is chosen", StandIns.await(() -> adding.calendarFragment != null));
        ((EditText) adding.findViewById(R.id.et_feature)).setText("一起看湖");
        adding.findViewById(R.id.btn_sure).performClick();
        assertTrue(StandIns.await(adding::isFinishing));
        List<JSONObject> raises = Backend.records("raises");
        assertEquals("一起看湖", raises.get(raises.size() - 1).getString("raiseDes"));
        String raiseId = raises.get(raises.size() - 1).getString("raiseId");

        MRaiseListActivity list = Robolectric.buildActivity(MRaiseListActivity.class,
                new Intent().putExtra("TravelId", "2001")).setup().get();
        assertTrue(StandIns.await(() -> !list.raiseList.isEmpty()));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptr_raise)).getRefreshableView();
        int row = rows.getHeaderViewsCount();
        while (!raiseId.equals(list.raiseList.get(row - rows.getHeaderViewsCount()).getRaiseId())) {
            row++;
        }
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        assertTrue(StandIns.await(() -> list.selectedRaise != null));
        list.findViewById(R.id.btn_reserve).performClick();
        Intent reserve = shadowOf(list).getNextStartedActivity();
        assertEquals(MRaiseReserve.class.getName(), reserve.getComponent().getClassName());
        assertEquals(Integer.parseInt(raiseId), reserve.getIntExtra("RaiseId", -1));

        MUserRaisesActivity mine = Robolectric.buildActivity(MUserRaisesActivity.class,
                new Intent().putExtra("UserBean", UserCache.getCurrentUser())).setup().get();
        long myRaises = raises.stream().filter(r -> "10004".equals(r.getString("userVid"))).count();
        ListView launched = ((PullToRefreshListView) mine.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(StandIns.await(() -> launched.getAdapter() != null && launched.getAdapter().getCount()
                - launched.getHeaderViewsCount() - launched.getFooterViewsCount() == myRaises));
    }
}
