/*
 * Tests the live room's group chat by driving the real screens: one user joins from the live list
 * and sends a group message, then the owner reads it and answers, and in the second test one
 * member leaves and the owner removes another. The helpers chain together. join returns the chat
 * Intent the live screen started, and members opens the members screen from any Intent and waits
 * for grid rows. longPress, grid and nicks then act on that screen's member grid. Sign-in, send,
 * row and idle come from ChatJobTest, and each test adds its own phone numbers so their members
 * never overlap.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.ChatJobTest.idle;
import static com.evtafen.mitu.ChatJobTest.row;
import static com.evtafen.mitu.ChatJobTest.send;
import static com.evtafen.mitu.ChatJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.MChatGroupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J21: the live room's group chat: joining it, group messages, the members screen, leaving, the owner removing a member. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupJobTest {
    /** The live room on air in the stand-in's data, owned by seeded user 3 (老王户外). */
    static final String GROUP = "g7001";

    /**
     * Runs StandIns.backend once, before the first test, so both tests share one backend and its
     * seeded live room.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void joiningTheLiveRoomOpensItsGroupChat() throws Exception {
        // A fresh user for this test keeps its join apart from the members the other test adds and
        // removes.
        Backend.addUser("13906100001", "pass1234", "丁");
        Intent chatIntent = join("13906100001");
        assertEquals("已加入群聊", ShadowToast.getTextOfLatestToast());
        // The Intent names chat type 2 and the group id as chat target; the GroupChat type
        // asserted below ties this pairing to a group conversation.
        assertEquals(2, chatIntent.getIntExtra("chatType", 0));
        assertEquals(GROUP, chatIntent.getStringExtra("toChatId"));

        // The title shows the room's name rather than the group id, so the chat screen must have
        // looked the group up.
        MChatActivity chat = Robolectric.buildActivity(MChatActivity.class, chatIntent).setup().get();
        assertEquals("苍山日出直播", ((TextView) chat.findViewById(R.id.tv_title_text)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_message)).setText("大家好");
        chat.findViewById(R.id.btn_send).performClick();
        // idle drains the main looper so the send callback has set the status before it is read.
        idle();
        // Group conversations are keyed by the bare group id, unlike the mitu-prefixed ids of
        // one-to-one chats.
        EMMessage sent = EMChatManager.getInstance().getConversation(GROUP).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);

        // StandIns.signIn is called directly because the owner's password is not the pass1234 that
        // ChatJobTest.signIn assumes.
        assertTrue(StandIns.signIn("13800000003", "mitu1003")); // the owner, another member
        idle();
        MChatActivity owners = Robolectric.buildActivity(MChatActivity.class, chatIntent).setup().get();
        // The owner, opening the same Intent, finds the first user's message in the group history.
        assertNotNull(row(owners, "大家好"));
        send(owners, "欢迎");
        // Back as the first user, a new chat screen must show the reply with the owner's nickname
        // on its row.
        signIn("13906100001");
        MChatActivity again = Robolectric.buildActivity(MChatActivity.class, chatIntent).setup().get();
        assertEquals("老王户外", ((TextView) row(again, "欢迎").findViewById(R.id.tv_chat_nick)).getText().toString());
    }

    @Test
    public void membersLeaveAndTheOwnerRemoves() throws Exception {
        // 己 joins first only so the owner has someone to remove later; 戊 is the member who leaves.
        Backend.addUser("13906100002", "pass1234", "戊");
        Backend.addUser("13906100003", "pass1234", "己");
        join("13906100003");
        Intent chatIntent = join("13906100002");
        MChatActivity chat = Robolectric.buildActivity(MChatActivity.class, chatIntent).setup().get();
        // The title bar's right icon starts the members screen for a result, which is how the chat
        // later learns the member left.
        chat.findViewById(R.id.iv_right).performClick();
        IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        MChatGroupActivity members = members(open.intent);
        assertTrue(nicks(members).contains("戊"));
        // A non-owner's long press must leave the grid out of edit mode.
        longPress(grid(members));
        assertFalse("only the owner edits", ((com.evtafen.mitu.im.adapter.GroupMemberAdapter<?>) grid(members).getAdapter()).isEditable());
        members.findViewById(R.id.btn_exit_group).performClick();
        // Leaving completes asynchronously, so the test waits until the members screen is
        // finishing.
        assertTrue(StandIns.await(members::isFinishing));
        assertEquals("已退出群聊", ShadowToast.getTextOfLatestToast());
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(GROUP));
        // Only after the members screen's result reaches the chat does the chat finish, so this
        // hand-back is what the next check depends on.
        shadowOf(chat).receiveResult(open.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertTrue("the chat closes with the group", chat.isFinishing());

        assertTrue(StandIns.signIn("13800000003", "mitu1003"));
        idle();
        // An Intent with just the groupId extra is enough, as members sets the component itself.
        MChatGroupActivity owned = members(new Intent().putExtra("groupId", GROUP));
        assertFalse("the member who left is gone", nicks(owned).contains("戊"));
        // The owner's long press turns on edit mode, showing delete icons on the cells.
        longPress(grid(owned));
        idle();
        View remove = null;
        // Every cell except the owner's must show its delete icon; the loop also keeps 己's icon,
        // and if 己 were absent remove stays null and the click below throws.
        for (int i = 0; i < grid(owned).getChildCount(); i++) {
            View cell = grid(owned).getChildAt(i);
            String nick = ((TextView) cell.findViewById(R.id.tv_nick)).getText().toString();
            assertEquals(nick, nick.equals("老王户外") ? View.GONE : View.VISIBLE, cell.findViewById(R.id.iv_del).getVisibility());
            remove = nick.equals("己") ? cell.findViewById(R.id.iv_del) : remove;
        }
        remove.performClick();
        // Removal goes to the server, so the test waits for the confirming toast.
        assertTrue(StandIns.await(() -> "已移出群聊".equals(ShadowToast.getTextOfLatestToast())));
        idle();
        assertFalse(nicks(owned).contains("己"));
        // A freshly opened members screen reloads the list, so the removal is checked beyond the
        // owner's own grid.
        assertFalse("the stand-in let 己 go", nicks(members(new Intent().putExtra("groupId", GROUP))).contains("己"));

        signIn("13906100003");
        // Built without members(), whose wait for grid rows would never end for a user no longer
        // in the group.
        MChatGroupActivity gone = Robolectric.buildActivity(MChatGroupActivity.class, new Intent().putExtra("groupId", GROUP)).setup().get();
        assertEquals("群组不存在或已解散", ShadowToast.getTextOfLatestToast());
        assertTrue("己 is out of the group on the chat server too", gone.isFinishing());
    }

    /** Signs in and joins the live room's group with its button, as a user does; answers the chat the app opens. */
    static Intent join(String phone) throws Exception {
        signIn(phone);
        // Every media source reports a 1000 ms duration and no preparation delay, so the live
        // room's video player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the room's video
        MDoRenListActivity live = Robolectric.buildActivity(MDoRenListActivity.class).setup().get();
        // The enter button exists only once the live list has loaded, so the test waits before
        // looking it up.
        assertTrue(StandIns.await(() -> live.findViewById(R.id.btn_issue_pin) != null));
        Button enter = live.findViewById(R.id.btn_issue_pin);
        assertEquals("进入直播室", enter.getText().toString());
        enter.performClick();
        // The chat starts some time after the click, so the test waits until an activity has been
        // started, then takes it off the queue.
        assertTrue(StandIns.await(() -> shadowOf(live).peekNextStartedActivity() != null));
        return shadowOf(live).getNextStartedActivity();
    }

    static MChatGroupActivity members(Intent intent) throws Exception {
        // setClass points the Intent at the members screen whatever it named before, so the chat's
        // own started Intent can be reused.
        intent.setClass(RuntimeEnvironment.getApplication(), MChatGroupActivity.class);
        MChatGroupActivity members = Robolectric.buildActivity(MChatGroupActivity.class, intent).setup().get();
        // Waits for at least one member row, then idles so the grid's child views exist for the
        // caller's checks.
        assertTrue(StandIns.await(() -> grid(members).getCount() > 0));
        idle();
        return members;
    }

    static void longPress(GridView grid) {
        // Calls the grid's long-click listener directly with the first cell at position 0, as a
        // long press on that cell would.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
    }

    static GridView grid(Activity members) {
        return members.findViewById(R.id.gv_group_member);
    }

    static java.util.List<String> nicks(Activity members) {
        // All texts under the grid, in order, via AppStart.texts; the nickname checks rely on each
        // cell showing its nick as text.
        return AppStart.texts(grid(members));
    }
}
