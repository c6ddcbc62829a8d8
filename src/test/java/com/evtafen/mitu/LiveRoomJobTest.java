/*
 * Tests the expert live room screen. It covers the login gate, the countdown text, the group chat
 * entry, the remind-me button and video playback over the cover, plus the past-sessions screen and
 * the countdown after the room reloads. Pages are found by their head title through page rather
 * than by position. Media is simulated by ShadowMediaPlayer, so idling the main looper for set
 * times moves a clip through preparing, playing and completion.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.MChatActivity;

import java.time.Duration;
import com.evtafen.ulib.viewpager.VerticalViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J11: the expert live room, home → recommend item type 1. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Before
    public void videos() {
        // the media server's part: every stream is a 3 s video, ready after 0.1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
    }

    /** The pager page whose head title reads title. */
    private static View page(VerticalViewPager pager, String title) {
        // Only the pages the pager currently has as children are searched; null means that page is
        // not built yet, which callers treat as "not loaded".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (title.equals(((TextView) p.findViewById(R.id.tv_doren_headtitle)).getText().toString())) {
                return p;
            }
        }
        return null;
    }

    private static MDoRenListActivity open() throws InterruptedException {
        MDoRenListActivity room = Robolectric.buildActivity(MDoRenListActivity.class, new Intent()).setup().get();
        VerticalViewPager pager = room.findViewById(R.id.dvp_star);
        // Waits until both the upcoming and the live session pages exist.
        assertTrue(await(() -> page(pager, "外滩夜拍教学") != null && page(pager, "苍山日出直播") != null));
        return room;
    }

    @Test
    public void liveRoomCountsDownRemindsAndJoinsTheGroupChat() throws Exception {
        // signed out, entering the live room asks for a login first
        UserCache.logout();
        MDoRenListActivity out = open();
        page(out.findViewById(R.id.dvp_star), "苍山日出直播").findViewById(R.id.btn_issue_pin).performClick();
        assertEquals(MUserLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        Backend.addUser("13905000101", "pw0101", "直播观众");
        assertTrue(UserCentreJobTest.signIn("13905000101", "pw0101"));
        MDoRenListActivity room = open();
        VerticalViewPager pager = room.findViewById(R.id.dvp_star);

        // live now: counts down to the end, the button enters the group chat
        View live = page(pager, "苍山日出直播");
        // The live session's countdown targets its end, which falls 1 to 2 hours away.
        assertTrue(((TextView) live.findViewById(R.id.tv_daren_endtime)).getText().toString().startsWith("距离直播结束还有0天1时"));
        Button enter = live.findViewById(R.id.btn_issue_pin);
        assertEquals("进入直播室", enter.getText().toString());
        enter.performClick();
        // Joining is confirmed by a toast; the chat screen then opens with group id g7001 and
        // chatType 2.
        assertTrue(await(() -> "已加入群聊".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        Intent chat = shadowOf(room).getNextStartedActivity();
        assertEquals(MChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g7001", chat.getStringExtra("toChatId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
        // video: plays over the cover, then the cover and play button come back
        View play = live.findViewById(R.id.iv_play);
        play.performClick();
        // 200 ms covers the 100 ms preparation, so the video is playing: the video view is shown
        // and the play button hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        // Four seconds pass the clip's 3 s end, so completion brings back the cover and play
        // button and hides the video view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.video_view).getVisibility());

        // upcoming: counts down to the start; "remind me" is asked for once and stays done
        View next = page(pager, "外滩夜拍教学");
        assertTrue(((TextView) next.findViewById(R.id.tv_daren_endtime)).getText().toString().startsWith("距离直播时间还有1天"));
        Button remind = next.findViewById(R.id.btn_issue_pin);
        assertEquals("到时通知我", remind.getText().toString());
        remind.performClick();
        // The button is disabled right at the tap, before the confirming toast arrives.
        assertFalse(remind.isEnabled());
        assertTrue(await(() -> "已设置提醒，开播前将通知您".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // A freshly built room still shows the reminder as set, so that state outlives the
        // activity instance.
        VerticalViewPager reopened = open().findViewById(R.id.dvp_star);
        Button again = page(reopened, "外滩夜拍教学").findViewById(R.id.btn_issue_pin);
        assertFalse(again.isEnabled());
        // once in the group, the live button goes straight to the chat
        page(reopened, "苍山日出直播").findViewById(R.id.btn_issue_pin).performClick();
        // reopened's context is the new room activity; being in the group already, its live button
        // starts the chat at once.
        assertEquals("g7001", shadowOf((MDoRenListActivity) reopened.getContext()).getNextStartedActivity().getStringExtra("toChatId"));

        // past sessions behind the right button
        room.findViewById(R.id.btn_right).performClick();
        assertEquals(MDoRenPastListActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // The past screen is built from an empty intent, like the room; its pager must hold the
        // past session and not the live one.
        MDoRenPastListActivity past = Robolectric.buildActivity(MDoRenPastListActivity.class, new Intent()).setup().get();
        VerticalViewPager pastPager = past.findViewById(R.id.dvp_star);
        assertTrue(await(() -> page(pastPager, "千岛湖徒步回顾") != null));
        assertTrue(page(pastPager, "苍山日出直播") == null);
        View replay = page(pastPager, "千岛湖徒步回顾");
        replay.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, replay.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, replay.findViewById(R.id.iv_play).getVisibility());
        // Tapping the head picture opens that expert's user home with a UserBean whose vid is
        // 10003.
        replay.findViewById(R.id.iv_doren_head).performClick();
        Intent doyen = shadowOf(past).getNextStartedActivity();
        assertEquals(MUserHomeActivity.class.getName(), doyen.getComponent().getClassName());
        assertEquals("10003", ((UserBean) doyen.getSerializableExtra("UserBean")).getUserVid());
    }

    /** Seconds left on a countdown text (…%d天%d时%d分%d秒). */
    private static long seconds(TextView countdown) {
        // Turns each run of characters other than digits and minus signs into a space and splits,
        // then folds days, hours, minutes and seconds; for example "…0天1时5分7秒" gives 0 1 5 7 and
        // ((0·24+1)·60+5)·60+7 = 3907. It expects exactly four numbers in the text.
        String[] n = countdown.getText().toString().replaceAll("[^0-9-]+", " ").trim().split(" ");
        return ((Long.parseLong(n[0]) * 24 + Long.parseLong(n[1])) * 60 + Long.parseLong(n[2])) * 60 + Long.parseLong(n[3]);
    }

    @Test
    public void countdownKeepsRealTimeAfterReturningToTheRoom() throws Exception {
        // The controller is kept so the test can drive pause and resume on the same activity.
        ActivityController<MDoRenListActivity> room = Robolectric.buildActivity(MDoRenListActivity.class, new Intent()).setup();
        VerticalViewPager pager = room.get().findViewById(R.id.dvp_star);
        assertTrue(await(() -> page(pager, "苍山日出直播") != null));
        View first = page(pager, "苍山日出直播");
        room.pause().resume(); // back from another screen: the room reloads
        // Waits for a different View for the live session, which shows the reload rebuilt the
        // page.
        assertTrue(await(() -> page(pager, "苍山日出直播") != null && page(pager, "苍山日出直播") != first));
        TextView end = page(pager, "苍山日出直播").findViewById(R.id.tv_daren_endtime);
        long before = seconds(end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of idling must reduce the countdown by 10, with a margin of 1; a countdown
        // that stopped or ticked more than once a second would fail.
        assertEquals(10, before - seconds(end), 1);
    }
}
