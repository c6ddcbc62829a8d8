/*
 * Drives the one-to-one chat screen: sending text and emoji, a failed send and its resend, the
 * long-press copy menu, the friend menu, and paging older messages by pulling down. The static
 * helpers at the bottom are shared with the group and media chat tests. signIn switches the
 * current user, open builds a chat for a peer's vid, and send types and sends. row finds a message
 * view by its text, and idle runs the main looper. Chat ids are the peer's vid with the mitu
 * prefix, so conversation and open agree on one key.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.IMContextMenu;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.MIMMessageActivity;
import com.evtafen.mitu.im.helper.IMAlertDialog;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J21: the 1:1 chat (MChatActivity): text with emoji read by the receiver, failed send and resend, long-press menu, friend menu, history paging. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Runs once before the first test; all tests share this backend, and each adds its own phone
     * numbers to stay apart.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void textWithEmojiIsSentAndIncomingShown() throws Exception {
        // addUser answers the new user's vid, which open and conversation turn into the chat id.
        String peer = Backend.addUser("13906000002", "pass1234", "乙");
        String me = Backend.addUser("13906000001", "pass1234", "甲");
        signIn("13906000001");
        MChatActivity chat = open(peer);
        EditText input = chat.findViewById(R.id.et_message);

        // Opens the emoji panel; its pager's first child is a GridView of emoji cells.
        chat.findViewById(R.id.iv_emoj).performClick();
        idle();
        GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.pager_emo)).getChildAt(0);
        // Position 0 is the first emoji, which must land in the input as its bracketed code.
        page.performItemClick(null, 0, 0);
        assertEquals("[微笑]", input.getText().toString());
        // The last cell is the delete key, and one press must remove the whole bracketed code, not
        // its last character.
        page.performItemClick(null, page.getCount() - 1, 0);
        assertEquals("the delete key takes the whole emoji", "", input.getText().toString());

        input.setText("你好[微笑]");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        EMMessage sent = conversation(peer).getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        // The message goes to the mitu-prefixed vid and carries a user attribute holding the
        // sender's nickname.
        assertEquals("mitu" + peer, sent.getTo());
        assertTrue(sent.getStringAttribute("user").contains("甲"));
        assertNotNull(row(chat, "你好[微笑]"));
        // A successful send empties the input box.
        assertEquals("", input.getText().toString());

        signIn("13906000002"); // the receiver, signed in later, reads it
        // Received rows have no iv_send_fail view, so findViewById answers null on them.
        assertNull("乙 has it as received", row(open(me), "你好[微笑]").findViewById(R.id.iv_send_fail));
    }

    @Test
    public void failedSendShowsFailIconAndResendsAfterSignIn() throws Exception {
        String peer = Backend.addUser("13906000004", "pass1234", "丁");
        Backend.addUser("13906000003", "pass1234", "丙");
        signIn("13906000003");
        MChatActivity chat = open(peer);
        EMConversation conversation = conversation(peer);
        // Logging the chat client out while the screen stays open makes the next send fail.
        EMChatManager.getInstance().logout();
        ((EditText) chat.findViewById(R.id.et_message)).setText("没发出去");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        EMMessage failed = conversation.getLastMessage();
        assertEquals(EMMessage.Status.FAIL, failed.status);
        assertEquals("发送失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // The failed row shows its fail icon, and that icon is also the way into resending.
        View failIcon = row(chat, "没发出去").findViewById(R.id.iv_send_fail);
        assertEquals(View.VISIBLE, failIcon.getVisibility());

        failIcon.performClick();
        // The tap asks for confirmation through IMAlertDialog, started for a result.
        IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(IMAlertDialog.class.getName(), ask.intent.getComponent().getClassName());
        IMAlertDialog dialog = Robolectric.buildActivity(IMAlertDialog.class, ask.intent).setup().get();
        assertEquals("确定重发该消息？", ((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString());
        dialog.findViewById(R.id.btn_alert_ok).performClick();

        // The sign-in must come before the dialog's result is delivered, since the resend runs
        // when the chat receives that result.
        signIn("13906000003");
        idle();
        shadowOf(chat).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
        // The resend updates the very message object that failed.
        assertEquals(EMMessage.Status.SUCCESS, failed.status);
        assertEquals(View.GONE, row(chat, "没发出去").findViewById(R.id.iv_send_fail).getVisibility());
        MIMMessageActivity messages = Robolectric.buildActivity(MIMMessageActivity.class).setup().get();
        // The conversation list built afterwards shows the resent text as the latest message.
        assertTrue("listed as the last message", AppStart.texts(messages.getWindow().getDecorView()).contains("没发出去"));
    }

    @Test
    public void longPressMenuCopiesText() throws Exception {
        String peer = Backend.addUser("13906000006", "pass1234", "己");
        String me = Backend.addUser("13906000005", "pass1234", "戊");
        // The peer signs in and sends first, so the message reaches 戊 as an incoming one.
        signIn("13906000006");
        send(open(me), "明天八点集合");
        signIn("13906000005");
        MChatActivity chat = open(peer);
        row(chat, "明天八点集合").findViewById(R.id.ll_bubble).performLongClick();
        IntentForResult menu = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(IMContextMenu.class.getName(), menu.intent.getComponent().getClassName());
        IMContextMenu context = Robolectric.buildActivity(IMContextMenu.class, menu.intent).setup().get();
        // Calls the copy handler directly with a null view; the toast is checked only after its
        // result reaches the chat.
        context.copy(null);
        shadowOf(chat).receiveResult(menu.intent, shadowOf(context).getResultCode(), shadowOf(context).getResultIntent());
        assertEquals("文本已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天八点集合", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void menuAddsFriendBlocksAndReports() throws Exception {
        String peer = Backend.addUser("13906000008", "pass1234", "辛");
        Backend.addUser("13906000007", "pass1234", "庚");
        signIn("13906000007");
        MChatActivity chat = open(peer);
        // A stranger's menu has just two items; 屏蔽消息 shows up only after 添加好友, which is why the
        // picks below run in this order.
        assertEquals("[添加好友, 举报此人]", menu(chat).toString());
        pick(chat, "添加好友", "已添加好友");
        pick(chat, "屏蔽消息", "已加入黑名单");
        pick(chat, "举报此人", "举报成功");
        // The report is stored with the reported user's vid.
        assertTrue(Backend.records("reports").stream().anyMatch(r -> peer.equals(r.getString("reportedUserVid"))));

        MChatActivity again = open(peer);
        // A new chat screen reads the state back, offering to undo both the friendship and the
        // block.
        assertEquals("the stand-in holds the friend, blocked", "[删除好友, 取消屏蔽, 举报此人]", menu(again).toString());
    }

    @Test
    public void olderMessagesLoadAPageAtATimeByPullingDown() throws Exception {
        String peer = Backend.addUser("13906000010", "pass1234", "癸");
        String me = Backend.addUser("13906000009", "pass1234", "壬");
        signIn("13906000010");
        MChatActivity sender = open(me);
        // 45 messages make two full pages of 20 and a last page of 5.
        for (int i = 1; i <= 45; i++) {
            send(sender, "第" + i + "条");
        }
        signIn("13906000009"); // signing in loads the newest 20 of each conversation
        MChatActivity chat = open(peer);
        ListView list = list(chat);
        // At first only the 20 loaded at sign-in are listed.
        assertEquals(20, list.getCount());
        pullDown(chat);
        assertEquals("a full page: more may follow", 40, list.getCount());
        pullDown(chat);
        // The second pull brings the last 5, so 20 + 20 + 5 = 45, down to the first message.
        assertEquals(45, list.getCount());
        assertNotNull(row(chat, "第1条"));
    }

    /** Scrolls to the top and pulls the list down, then waits for the page the app loads. */
    static void pullDown(MChatActivity chat) throws Exception {
        ListView list = list(chat);
        // The count before the pull is how the wait below tells that a page arrived.
        int before = list.getCount();
        // Scrolls to the top first so the downward drag acts as a pull to refresh.
        list.setSelection(0);
        idle();
        View pull = chat.findViewById(R.id.ptv_messages);
        // A touch down at y 10, moves to 60 and 600, and up at 600, all at x 50: one long drag
        // down.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
        }
        // Loading is asynchronous, so the test waits until the list has grown.
        assertTrue(StandIns.await(() -> list.getCount() > before));
        idle();
    }

    /** Signs in afresh (the app keeps the last user), chat included. */
    static void signIn(String phone) throws Exception {
        // Every user the tests add has the password pass1234, so a phone number is enough; idle
        // lets the sign-in's main-thread work finish.
        assertTrue(StandIns.signIn(phone, "pass1234"));
        idle();
    }

    /** Opens the chat as the friends list does; waits for the user info the screen loads. */
    static MChatActivity open(String peerVid) throws Exception {
        // The UserBean and toChatId extras are both built from the vid with the mitu prefix, the
        // same key conversation uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MChatActivity.class)
                .putExtra("UserBean", new UserBean(peerVid, "mitu" + peerVid, "")).putExtra("toChatId", "mitu" + peerVid);
        MChatActivity chat = Robolectric.buildActivity(MChatActivity.class, intent).setup().get();
        // Waits until HttpHelper.loading clears, the user info request having finished; the wait's
        // answer is not asserted.
        StandIns.await(() -> !com.evtafen.mitu.http.HttpHelper.loading);
        idle();
        return chat;
    }

    static java.util.List<String> menu(MChatActivity chat) {
        chat.findViewById(R.id.iv_right).performClick();
        // The menu is a PopupWindow taken from the application shadow; its content view can still
        // be read after dismissal.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss();
        return AppStart.texts(popup.getContentView());
    }

    static void pick(MChatActivity chat, String item, String toast) throws Exception {
        chat.findViewById(R.id.iv_right).performClick();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks every item whose text matches, then waits for a toast containing the expected
        // text, with the item name as the failure message.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        // String.valueOf turns a missing toast into the text null, so contains is never called on
        // null.
        assertTrue(item, StandIns.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(toast)));
    }

    /** Types the text and sends it, as the user does. */
    static void send(MChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        idle();
    }

    static EMConversation conversation(String peerVid) {
        return EMChatManager.getInstance().getConversation("mitu" + peerVid);
    }

    static ListView list(Activity chat) {
        return ((PullToRefreshListView) chat.findViewById(R.id.ptv_messages)).getRefreshableView();
    }

    /** The message row that shows this text, or null. */
    static View row(Activity chat, String text) {
        // Looks only at the list's child views, the rows laid out now, so a message scrolled out
        // of view is not found.
        ListView list = list(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void idle() throws InterruptedException {
        // Four rounds of idling the main looper, with a 10 ms sleep between, let work posted from
        // other threads reach the looper and run.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
