package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.views.AddSubView;
import com.evtafen.mitu.views.DateEditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.Backend;

/** J12: 私人定制: the request form (MPersonalTailorAdd / FragmentPersonalTailor) → MPersonalTailorSuccess; its plan's order → pay. */
@RunWith(RobolectricTestRunner.class)
public class TailorJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void requestIsNotSentWithoutDayCountThenSubmittedListedAndItsPlanGoesToPay() throws Exception {
        Backend.addUser("13904000007", "mitu0407", "定制测试");
        assertTrue(StandIns.signIn("13904000007", "mitu0407"));
        ActivityListJobTest.home(); // the form's themes and destinations come from the home page's content
        UserCache.saveLocalCity("上海市", "021"); // located, as the splash does: the form's place
        MPersonalTailorAdd add = Robolectric.buildActivity(MPersonalTailorAdd.class).setup().get();
        // await polls until the theme grid exists before it is tapped.
        assertTrue(StandIns.await(() -> add.findViewById(R.id.gv_theme) != null));
        ActivityListJobTest.tap((AdapterView<?>) add.findViewById(R.id.gv_theme), 0);
        // Tapping the first theme copies its text into the theme field.
        assertEquals("海", ((EditText) add.findViewById(R.id.et_theme)).getText().toString());
        ((DateEditText) add.findViewById(R.id.det_date)).showDatePicker();
        // Completing the date picker without changes is expected to keep today, matching
        // LocalDate.now() in the success summary.
        ServiceJobTest.shown(R.id.btn_complete).performClick();
        ((EditText) add.findViewById(R.id.et_price)).setText("800");
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        // One press of plus on the adult counter is expected to give the 成人1人 in the summary.
        RouteBookingJobTest.plus((AddSubView) add.findViewById(R.id.asv_adult));
        ActivityListJobTest.tap((AdapterView<?>) add.findViewById(R.id.gv_destination), 0);
        assertEquals("杭州", ((EditText) add.findViewById(R.id.et_destination)).getText().toString());
        add.findViewById(R.id.btn_complete).performClick();
        // no day count: nothing is sent, the focus goes to the day count
        StandIns.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(add.findViewById(R.id.et_days).isFocused());

        ((EditText) add.findViewById(R.id.et_days)).setText("2");
        add.findViewById(R.id.btn_complete).performClick();
        // peek leaves the intent queued, so the next line can pop that same intent.
        assertTrue(StandIns.await(() -> shadowOf(add).peekNextStartedActivity() != null));
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(MPersonalTailorSuccess.class.getName(), next.getComponent().getClassName());
        MPersonalTailorSuccess done = Robolectric.buildActivity(MPersonalTailorSuccess.class, next).setup().get();
        assertTrue(StandIns.await(() -> ActivityListJobTest.texts(done).contains("已为您匹配到方案：千岛湖环湖徒步两日")
                && ActivityListJobTest.texts(done).contains("上海→杭州，" + LocalDate.now() + "出发，2天，成人1人")));
        // No empty-content placeholder may be shown beside the plan.
        assertFalse(ActivityListJobTest.texts(done).contains("暂无内容"));

        // 我的定制 (user centre) lists it 待付款; tapping that opens the plan's order for payment
        MUserCustomizedActivity mine = Robolectric.buildActivity(MUserCustomizedActivity.class).setup().get();
        assertTrue(StandIns.await(() -> ActivityListJobTest.texts(mine).contains("待付款")));
        mine.findViewById(R.id.tv_customized_status).performClick();
        // The order screen is built from the intent that the status tap started.
        MOrderPayActivity pay = Robolectric.buildActivity(MOrderPayActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue(StandIns.await(() -> ActivityListJobTest.texts(pay).contains("千岛湖环湖徒步两日")));
        assertTrue(ActivityListJobTest.texts(pay).contains("¥699"));
        assertEquals("张三", RouteBookingJobTest.orders("13904000007").get(0).getString("userName"));
    }
}
