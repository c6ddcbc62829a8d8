package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;

/** 众筹: launch a raise on a theme route, find it in the route's raise list, choose it to book, see it under my raises; filter the list. */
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
        // Robolectric's main looper is paused, so the delayed calendar load runs only once the
        // clock is advanced past its delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the calendar loads 200 ms after the views
        assertTrue("a priced day is chosen", StandIns.await(() -> adding.calendarFragment != null));
        ((EditText) adding.findViewById(R.id.et_feature)).setText("一起看湖");
        adding.findViewById(R.id.btn_sure).performClick();
        // The add screen finishes itself only after the backend accepts the raise, so the newest
        // record can be read right after.
        assertTrue(StandIns.await(adding::isFinishing));
        List<JSONObject> raises = Backend.records("raises");
        // New raises are appended, so the last record is the one just launched; its id is used to
        // find the row below.
        assertEquals("一起看湖", raises.get(raises.size() - 1).getString("raiseDes"));
        String raiseId = raises.get(raises.size() - 1).getString("raiseId");

        MRaiseListActivity list = Robolectric.buildActivity(MRaiseListActivity.class,
                new Intent().putExtra("TravelId", "2001")).setup().get();
        // The list fills asynchronously; waiting for a non-empty raiseList keeps the row search
        // from indexing an empty list.
        assertTrue(StandIns.await(() -> !list.raiseList.isEmpty()));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptr_raise)).getRefreshableView();
        // ListView positions count header rows first, so the adapter index is the position minus
        // getHeaderViewsCount().
        int row = rows.getHeaderViewsCount();
        // If the raise is missing, the walk runs past the end and get throws, failing the test.
        while (!raiseId.equals(list.raiseList.get(row - rows.getHeaderViewsCount()).getRaiseId())) {
            row++;
        }
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        // selectedRaise is set by the list's item click handler; the reserve button reads it.
        assertTrue(StandIns.await(() -> list.selectedRaise != null));
        list.findViewById(R.id.btn_reserve).performClick();
        // The reserve button must start MRaiseReserve with the raise id as an int extra, parsed
        // from the backend's string id.
        Intent reserve = shadowOf(list).getNextStartedActivity();
        assertEquals(MRaiseReserve.class.getName(), reserve.getComponent().getClassName());
        assertEquals(Integer.parseInt(raiseId), reserve.getIntExtra("RaiseId", -1));

        MUserRaisesActivity mine = Robolectric.buildActivity(MUserRaisesActivity.class,
                new Intent().putExtra("UserBean", UserCache.getCurrentUser())).setup().get();
        long myRaises = raises.stream().filter(r -> "10004".equals(r.getString("userVid"))).count();
        ListView launched = ((PullToRefreshListView) mine.findViewById(R.id.ptr_listview)).getRefreshableView();
        // The adapter's count includes header and footer rows, so both are subtracted before
        // comparing with the backend's count.
        assertTrue(StandIns.await(() -> launched.getAdapter() != null && launched.getAdapter().getCount()
                - launched.getHeaderViewsCount() - launched.getFooterViewsCount() == myRaises));
    }

    @Test
    public void filterScreenNarrowsTheListToTheDayLauncherAndHeadCount() throws Exception {
        // Two fresh launchers let the filter tell raises apart by launcher name, not only by date.
        String a = Backend.addUser("13904100001", "mitu4101", "湖边甲"), b = Backend.addUser("13904100002", "mitu4102", "湖边乙");
        String day = LocalDate.now().plusDays(7).toString(), later = LocalDate.now().plusDays(14).toString();
        // Four raises: a on the later day, b on the target day, and a twice on the target day.
        // Only the last of these is joined below, so date, launcher and head count together should
        // leave a single raise.
        for (String[] launch : new String[][]{{a, later}, {b, day}, {a, day}, {a, day}}) {
            UserCentreJobTest.call("travel/publishNewTravelRaise.do", launch[0], "travelId", "2001", "launchDate", launch[1],
                    "requireMaleNumber", "2", "requireFemaleNumber", "2");
        }
        List<JSONObject> raises = Backend.records("raises");
        String joined = raises.get(raises.size() - 1).getString("raiseId"); // a's last raise on the day, which b joins with one man
        UserCentreJobTest.call("travel/bookTheTravelRaise.do", b, "travelId", "2001", "raiseId", joined, "applyMaleNumber", "1",
                "tradePrice", "699", "userName", "湖边乙", "userPhone", "13904100002");

        MRaiseListActivity list = Robolectric.buildActivity(MRaiseListActivity.class,
                new Intent().putExtra("TravelId", "2001")).setup().get();
        // At least four, because raises launched by the other test on the same route may also be
        // listed.
        assertTrue(StandIns.await(() -> list.raiseList.size() >= 4));
        // onRightClick ignores its view argument here; it starts the filter screen, whose Intent
        // is captured to feed its result back.
        list.onRightClick(null);
        Intent open = shadowOf(list).getNextStartedActivity();
        MRaiseListFilterActivity filter = Robolectric.buildActivity(MRaiseListFilterActivity.class, open).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the calendar loads 200 ms after the views
        assertTrue(StandIns.await(() -> filter.calendarFragment != null));
        // Picking the date through the listener skips tapping a calendar cell; the date is parsed
        // with the screen's own format so it round-trips.
        filter.calendarListener.onSelectDate(filter.dateFormat.parse(day), null);
        ((EditText) filter.findViewById(R.id.et_id)).setText("湖边甲");
        ((TextView) filter.findViewById(R.id.asv_male)).setText("1");
        filter.findViewById(R.id.btn_sure).performClick();
        // receiveResult delivers the filter's result Intent to the list as its activity result,
        // which makes the list reload with the filter applied.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The expected result is a single remaining row, and it must be the raise b joined.
        assertTrue(StandIns.await(() -> list.raiseList.size() == 1 && joined.equals(list.raiseList.get(0).getRaiseId())));
    }

    @Test
    public void tapTheDateRowBeforeTheCalendarHasLoaded() throws Exception {
        MRaiseListFilterActivity filter = Robolectric.buildActivity(MRaiseListFilterActivity.class,
                new Intent().putExtra("TravelId", "2001")).setup().get();
        // The click comes before the delayed calendar load; the test checks that this does not
        // stop the calendar from arriving afterwards.
        filter.findViewById(R.id.rl_date).performClick(); // the calendar loads 200 ms after the views
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(StandIns.await(() -> filter.calendarFragment != null));
    }
}
