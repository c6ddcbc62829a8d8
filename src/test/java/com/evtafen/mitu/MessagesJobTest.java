/*
 * Tests the conversation list and the new-message notification with users created on the backend.
 * Messages from other users are sent through ChatJobTest's chat helpers after signing in as them,
 * or are injected with EMChatManager.deliverMessage using messages built by from and text. idle()
 * runs pending work before views or notifications are read. inBackground rewrites the process list
 * so the app counts as running in the background, which decides whether an incoming message raises
 * a notification.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.ChatJobTest.idle;
import static com.evtafen.mitu.ChatJobTest.send;
import static com.evtafen.mitu.ChatJobTest.signIn;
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
import com.easemob.chat.TextMessageBody;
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
        // The two senders send first, and the user signed in last is the one whose conversation
        // list is checked.
        String a = Backend.addUser("13906000032", "pass1234", "阿");
        String b = Backend.addUser("13906000033", "pass1234", "贝");
        String me = Backend.addUser("13906000031", "pass1234", "我");
        signIn("13906000032");
        MChatActivity chat = ChatJobTest.open(me);
        send(chat, "你好");
        send(chat, "在吗");
        signIn("13906000033");
        send(ChatJobTest.open(me), "明天见");
        signIn("13906000031");

        ActivityController<MIMMessageActivity> screen = Robolectric.buildActivity(MIMMessageActivity.class).setup();
        idle();
        ListView list = list(screen.get());
        // 贝 wrote last, so its row is at the top with one unread message; 阿's row shows its later
        // message 在吗 and the count 2.
        assertEquals("newest first", "[贝, 明天见, 1]", texts(list.getChildAt(0)).toString());
        assertEquals("[阿, 在吗, 2]", texts(list.getChildAt(1)).toString());

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        // The chat id is the user's vid prefixed with "mitu", the same form that from and text use
        // for senders and receivers.
        assertEquals("mitu" + a, open.getStringExtra("toChatId"));
        assertEquals("阿", ((UserBean) open.getSerializableExtra("UserBean")).getUserNickname());
        // Opening the chat marks 阿's messages as read; pausing and resuming the list makes it
        // reload so the unread badge is hidden.
        Robolectric.buildActivity(MChatActivity.class, open).setup();
        screen.pause().resume();
        idle();
        assertEquals("read in the chat", View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tv_unread_msg_numer).getVisibility());

        ((SwipeMenuLayout) list.getChildAt(0)).getMenuView().getChildAt(0).performClick();
        // The first swipe-menu button deletes 贝's conversation, both from the list and from the
        // chat manager's stored conversations.
        idle();
        assertEquals(1, list.getCount());
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("mitu" + b));
    }

    @Test
    public void newMessageNotifiesOnlyInTheBackgroundAndOpensHome() throws Exception {
        String a = Backend.addUser("13906000035", "pass1234", "艾");
        String me = Backend.addUser("13906000034", "pass1234", "我");
        signIn("13906000034");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With the app in the foreground, the message appears on screen and no notification is
        // raised.
        EMChatManager.getInstance().deliverMessage(from(a, "艾", "前台", me)); // sent from 艾's phone
        idle();
        assertTrue("in the foreground the screen tells", shadowOf(notifications).getAllNotifications().isEmpty());

        inBackground();
        EMChatManager.getInstance().deliverMessage(from(a, "艾", "晚上见", me));
        idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // The ticker joins the sender's nickname and the text with a colon, as in 艾:晚上见.
        assertEquals("艾:晚上见", shown.get(0).tickerText.toString());
        // The notification's pending intent opens the home page with type 1.
        Intent home = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("type", 0));
    }

    @Test
    public void aNoticeFromAdminOpensWhatItPointsTo() throws Exception {
        String me = Backend.addUser("13906000036", "pass1234", "我");
        signIn("13906000036");
        EMMessage notice = text("admin", me, "有人报名了您的约伴"); // the service sends it through the chat server
        // The "user" attribute carries the nickname together with transactionType 2 and
        // transactionId 3001; tapping the bubble then opens MInviteDetailActivity with InviteId
        // 3001.
        notice.setAttribute("user", "{\"userNickname\":\"秘途小助手\",\"transactionType\":2,\"transactionId\":\"3001\"}");
        EMChatManager.getInstance().deliverMessage(notice);
        idle();
        MIMMessageActivity screen = Robolectric.buildActivity(MIMMessageActivity.class).setup().get();
        idle();
        ListView list = list(screen);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        MChatActivity chat = Robolectric.buildActivity(MChatActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        idle();
        // Chats with admin hide the top-right friend menu.
        assertEquals("no friend menu for admin", View.GONE, chat.findViewById(R.id.iv_right).getVisibility());
        ChatJobTest.row(chat, "有人报名了您的约伴").findViewById(R.id.ll_bubble).performClick();
        Intent target = shadowOf(chat).getNextStartedActivity();
        assertEquals(MInviteDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("3001", target.getStringExtra("InviteId"));
    }

    /**
     * Replaces the process list with a single entry for this package and this pid, marked
     * IMPORTANCE_BACKGROUND, so the app reads itself as not in the foreground.
     */
    static void inBackground() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo("com.evtafen.mitu", Process.myPid(), null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(app));
    }

    /**
     * Builds a message from "mitu"+vid whose "user" attribute is JSON assembled by string
     * concatenation, so the nickname must not contain quotes or backslashes.
     */
    static EMMessage from(String vid, String nick, String words, String toVid) {
        EMMessage message = text("mitu" + vid, toVid, words);
        message.setAttribute("user", "{\"userVid\":\"" + vid + "\",\"userNickname\":\"" + nick + "\"}");
        return message;
    }

    /** A text from another client of the chat server to the user toVid. */
    static EMMessage text(String from, String toVid, String text) {
        // createReceiveMessage marks the message as incoming; the receipt gets the "mitu" prefix,
        // but from is used as given, so callers add the prefix themselves (admin has none).
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setReceipt("mitu" + toVid);
        message.addBody(new TextMessageBody(text));
        return message;
    }

    static ListView list(MIMMessageActivity screen) {
        // The conversation rows live in the refreshable ListView inside the pull-to-refresh swipe
        // list.
        return ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.ptrwml_message)).getRefreshableView();
    }

    /** A conversation row's name, last message and unread count, without the time or the swipe menu. */
    static List<String> texts(View row) {
        View content = ((SwipeMenuLayout) row).getContentView();
        List<String> out = AppStart.texts(content);
        // List.remove(Object) drops only the first entry equal to the time text, which leaves the
        // name, the last message and the unread count.
        out.remove(((android.widget.TextView) content.findViewById(R.id.tv_time)).getText().toString());
        return out;
    }
}
