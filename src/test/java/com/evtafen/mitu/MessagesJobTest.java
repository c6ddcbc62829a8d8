package com.evtafen.mitu;

import static com.evtafen.mitu.ChatJobTest.idle;
import static com.evtafen.mitu.ChatJobTest.signIn;
import static com.evtafen.mitu.ChatJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.MIMMessageActivity;
import com.evtafen.mitu.views.PullToRefreshSwipeMenuListView;
import com.evtafen.ulib.swipemenulistview.SwipeMenuLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import backend.Backend;

/** J21: the messages screen (MIMMessageActivity, FragmentTab3) and the new-message notification (Notifier). */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void conversationsShowUnreadOpenTheChatAndDeleteBySwipe() throws Exception {
        String a = Backend.addUser("13906000032", "pass1234", "阿");
        String b = Backend.addUser("13906000033", "pass1234", "贝");
        Backend.addUser("13906000031", "pass1234", "我");
        signIn("13906000031");
        EMChatManager.getInstance().deliverMessage(from(a, "阿", "你好"));
        EMChatManager.getInstance().deliverMessage(from(a, "阿", "在吗"));
        EMChatManager.getInstance().deliverMessage(from(b, "贝", "明天见"));
        idle();

        ActivityController<MIMMessageActivity> screen = Robolectric.buildActivity(MIMMessageActivity.class).setup();
        idle();
        ListView list = list(screen.get());
        assertEquals("newest first", "[贝, 明天见, 1]", texts(list.getChildAt(0)).toString());
        assertEquals("[阿, 在吗, 2]", texts(list.getChildAt(1)).toString());

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("mitu" + a, open.getStringExtra("toChatId"));
        assertEquals("阿", ((UserBean) open.getSerializableExtra("UserBean")).getUserNickname());
        Robolectric.buildActivity(MChatActivity.class, open).setup();
        screen.pause().resume();
        idle();
        assertEquals("read in the chat", View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tv_unread_msg_numer).getVisibility());

        ((SwipeMenuLayout) list.getChildAt(0)).getMenuView().getChildAt(0).performClick();
        idle();
        assertEquals(1, list.getCount());
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("mitu" + b));
    }

    @Test
    public void newMessageNotifiesOnlyInTheBackgroundAndOpensHome() throws Exception {
        String a = Backend.addUser("13906000035", "pass1234", "艾");
        Backend.addUser("13906000034", "pass1234", "我");
        signIn("13906000034");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        EMChatManager.getInstance().deliverMessage(from(a, "艾", "前台"));
        idle();
        assertTrue("in the foreground the screen tells", shadowOf(notifications).getAllNotifications().isEmpty());

        inBackground();
        EMChatManager.getInstance().deliverMessage(from(a, "艾", "晚上见"));
        idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("艾:晚上见", shown.get(0).tickerText.toString());
        Intent home = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("type", 0));
    }

    @Test
    public void aNoticeFromAdminOpensWhatItPointsTo() throws Exception {
        Backend.addUser("13906000036", "pass1234", "我");
        signIn("13906000036");
        EMMessage notice = text("admin", "有人报名了您的约伴");
        notice.setAttribute("user", "{\"userNickname\":\"秘途小助手\",\"transactionType\":2,\"transactionId\":\"3001\"}");
        EMChatManager.getInstance().deliverMessage(notice);
        idle();
        MIMMessageActivity screen = Robolectric.buildActivity(MIMMessageActivity.class).setup().get();
        idle();
        ListView list = list(screen);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        MChatActivity chat = Robolectric.buildActivity(MChatActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("no friend menu for admin", View.GONE, chat.findViewById(R.id.iv_right).getVisibility());
        ChatJobTest.row(chat, "有人报名了您的约伴").findViewById(R.id.ll_bubble).performClick();
        Intent target = shadowOf(chat).getNextStartedActivity();
        assertEquals(MInviteDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("3001", target.getStringExtra("InviteId"));
    }

    static void inBackground() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo("com.evtafen.mitu", Process.myPid(), null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(app));
    }

    static EMMessage from(String vid, String nick, String words) {
        EMMessage message = text("mitu" + vid, words);
        message.setAttribute("user", "{\"userVid\":\"" + vid + "\",\"userNickname\":\"" + nick + "\"}");
        return message;
    }

    static ListView list(MIMMessageActivity screen) {
        return ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.ptrwml_message)).getRefreshableView();
    }

    /** A conversation row's name, last message and unread count, without the time or the swipe menu. */
    static List<String> texts(View row) {
        View content = ((SwipeMenuLayout) row).getContentView();
        List<String> out = AppStart.texts(content);
        out.remove(((android.widget.TextView) content.findViewById(R.id.tv_time)).getText().toString());
        return out;
    }
}
