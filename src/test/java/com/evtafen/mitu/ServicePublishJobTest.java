package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evtafen.mitu.util.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** Publishing a service (MServiceAddActivity, opened by class name from a web page): who may, and the days MServiceBook offers. */
@RunWith(RobolectricTestRunner.class)
public class ServicePublishJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /** Fills the form (苍山, today to 13 days on, 周二 and 周日, ¥120, one photo) and submits it. */
    static MServiceAddActivity publish(String theme) throws Exception {
        // setup() carries the activity through create, start and resume, so its views exist before
        // any field is filled.
        MServiceAddActivity add = Robolectric.buildActivity(MServiceAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_mer_theme)).setText(theme);
        add.findViewById(R.id.btn_mer_place).performClick();
        // The place button starts a picker. The test pops that started intent and answers it
        // directly with a place name and id, as the picker would.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("PLACE", "苍山").putExtra("PLACEID", "3008"));
        add.findViewById(R.id.btn_mer_type).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("ServiceNames", "接送包车").putExtra("ServiceIds", "21"));
        // Thirteen presses on ▲ in the end-date picker set the end that the fourteen-day window
        // below expects: today plus 0 to 13 days.
        add.findViewById(R.id.btn_mer_timeend).performClick();
        for (int i = 0; i < 13; i++) { // the day picker's ▲
            ((ViewGroup) ServiceJobTest.shown(R.id.day)).getChildAt(0).performClick();
        }
        ServiceJobTest.shown(R.id.btn_complete).performClick();
        add.findViewById(R.id.btn_mer_timeweek).performClick();
        ListView week = (ListView) ServiceJobTest.shown(R.id.lv_date);
        ((CheckBox) week.getAdapter().getView(1, null, week)).setChecked(true); // 周二
        ((CheckBox) week.getAdapter().getView(6, null, week)).setChecked(true); // 周日
        // tv_complete confirms the two checked weekdays and closes the list.
        ServiceJobTest.shown(R.id.tv_complete).performClick();
        ((EditText) add.findViewById(R.id.et_mer_price)).setText("120");
        ((EditText) add.findViewById(R.id.et_mer_contact)).setText("13800000002");
        ((EditText) add.findViewById(R.id.et_mer_address)).setText("大理苍山索道");
        ((EditText) add.findViewById(R.id.et_mer_baseinfo)).setText("索道站往返古城");
        ((EditText) add.findViewById(R.id.et_mer_notice)).setText("请提前一天预约");
        ((GridView) add.findViewById(R.id.mgv_pic)).performItemClick(null, 0, 0);
        // Tapping the first grid cell opens a dialog, and its take-photo button starts a picker.
        // Its result is faked with one photo path under "select_result".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_phone).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(InviteJobTest.photo("s.jpg")))));
        // The commit sends the form in the background, so callers wait for its outcome rather than
        // checking at once.
        add.findViewById(R.id.btn_commit).performClick();
        return add;
    }

    @Test
    public void onlyAnAuthenticatedMerchantPublishesAndBookingOffersTheDaysOnThePickedWeekdays() throws Exception {
        // addUser returns the new user's vid, so the refusal can be checked by the absence of any
        // service record owned by it.
        String vid = Backend.addUser("13905001401", "pw1401", "未认证");
        assertTrue(StandIns.signIn("13905001401", "pw1401"));
        MServiceAddActivity refused = publish("苍山索道接送");
        assertTrue(StandIns.await(() -> "您还未通过商户认证，认证后才能发布服务".equals(ShadowToast.getTextOfLatestToast())));
        // A refused publish must leave the form open and store nothing.
        assertTrue(!refused.isFinishing() && Backend.records("services").stream().noneMatch(s -> vid.equals(s.getString("userVid"))));

        assertTrue(StandIns.signIn("13800000002", "mitu1002"));
        // The method reference binds to the activity that publish returns, so await polls that
        // same form until it finishes.
        assertTrue(StandIns.await(publish("苍山索道接送")::isFinishing));
        MServiceBook book = ServiceJobTest.bookScreen(UserHomeJobTest.service("苍山索道接送").getString("serviceId"), "苍山索道接送");
        List<String> offered = new ArrayList<>(), picked = new ArrayList<>();
        // Twenty-one days are checked, a week past the publishing range, so days after the end
        // date must offer nothing.
        for (LocalDate d = LocalDate.now(); d.isBefore(LocalDate.now().plusDays(21)); d = d.plusDays(1)) {
            book.caldroidListener.onSelectDate(CommonUtils.dateFormat.parse(d.toString()), null);
            // A non-null travelCalendar after selecting a date counts as an offered day, recorded
            // with its trade price.
            if (book.travelCalendar != null) {
                offered.add(d + " ¥" + book.travelCalendar.getTradePrice());
            }
            // Expected days fall inside today to today+13 and land on a Tuesday or Sunday, each at
            // the entered ¥120. If today is a Monday, they are today+1, +6, +8 and +13.
            if (d.isBefore(LocalDate.now().plusDays(14)) && (d.getDayOfWeek() == DayOfWeek.TUESDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)) {
                picked.add(d + " ¥120");
            }
        }
        // Comparing ordered lists checks both which days are offered and their prices, in date
        // order.
        assertEquals(picked, offered);
    }
}
