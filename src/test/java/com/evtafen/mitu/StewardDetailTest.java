/*
 * Opens the steward detail screen for steward 10003. From the texts under its window, it checks
 * that the name, skill tags and products appear, and that only the routes this steward looks after
 * are listed.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evtafen.mitu.beans.UserTravelSteward;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 旅行管家详情: the steward's name, skills and own products come from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StewardDetailTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void showsStewardSkillsAndProducts() throws Exception {
        MUserTravelStewardDetail detail = Robolectric.buildActivity(MUserTravelStewardDetail.class,
                new Intent().putExtra("UserTravelSteward", new UserTravelSteward("10003"))).setup().get();
        // One product title appearing is taken as the sign that the loaded data is bound; all
        // texts are then read once.
        assertTrue(StandIns.await(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("千岛湖环湖徒步两日")));
        List<String> texts = AppStart.texts(detail.getWindow().getDecorView());
        // The list's string form is the failure message, so a failing run prints everything that
        // was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("老王户外", "走过三十座山", "徒步", "露营", "登山")));
        // only the routes this steward looks after
        assertTrue(texts.toString(), texts.contains("西湖骑行一日") && !texts.contains("三亚亲子四日游") && !texts.contains("大理人文摄影五日"));
    }
}
