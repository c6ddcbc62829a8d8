/*
 * Tests the friends list, searching for new friends and opening a chat. search() types a keyword
 * into SearchEditText and sends it an Enter key-up directly, so its search runs as it would from
 * the keyboard. shown() flattens every text under a view with texts() from UserCentreJobTest, so
 * empty-state messages can be matched. The first test follows the whole flow: an empty friends
 * list, the add screen started for a result, an empty keyword rejected, a search that misses, a
 * hit added, and the result handed back so the friends list reloads and a row opens MChatActivity.
 * The second opens the add screen as the global search does, with PageType and keyWords extras.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static com.evtafen.mitu.UserCentreJobTest.rows;
import static com.evtafen.mitu.UserCentreJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.views.SearchEditText;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J20: my friends (user centre → 我的好友) and finding new ones. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    private static void search(SearchEditText box, String key) {
        box.setText(key);
        // Only the key-up event is sent. The key-down is skipped because the test calls onKeyUp
        // directly instead of dispatching a key event.
        box.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Collects all texts, not just list rows, so messages shown in place of an empty list also
     * match.
     */
    private static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    @Test
    public void searchAddAFriendAndChat() throws Exception {
        Backend.addUser("13905000401", "pw0401", "找朋友的人");
        String vid = Backend.addUser("13905000402", "pw0402", "山野行者0402");
        assertTrue(UserCentreJobTest.signIn("13905000401", "pw0401"));
        MUserFriendsActivity friends = Robolectric.buildActivity(MUserFriendsActivity.class, new Intent()).setup().get();
        // This view holds the empty-state message first and the friend rows later. It is kept as a
        // plain View here and cast to the list only after the reload.
        View friendsView = friends.findViewById(R.id.lv_message);
        assertTrue(await(() -> shown(friendsView).contains("您还没有添加好友")));

        friends.findViewById(R.id.iv_right).performClick();
        ShadowActivity.IntentForResult add = shadowOf(friends).getNextStartedActivityForResult();
        // The request code is checked because the same started intent is handed back later to
        // deliver the add screen's result.
        assertEquals(513, add.requestCode);
        MUserFriendsAddActivity adding = Robolectric.buildActivity(MUserFriendsAddActivity.class, add.intent).setup().get();
        SearchEditText box = adding.findViewById(R.id.set_query);
        search(box, "");
        // The toast is asserted without waiting, so the empty-keyword check must show it
        // synchronously.
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        search(box, "查无此人0499");
        assertTrue(await(() -> shown(adding.findViewById(R.id.lv_message)).contains("很抱歉，没有搜到相关好友")));
        search(box, "山野行者0402");
        ListView found = ((PullToRefreshListView) adding.findViewById(R.id.lv_message)).getRefreshableView();
        assertTrue(await(() -> rows(found).contains("山野行者0402|")));
        // The add control sits in the first data row, right after the headers.
        View addButton = found.getChildAt(found.getHeaderViewsCount()).findViewById(R.id.iv_state);
        addButton.performClick();
        assertTrue(await(() -> "已添加好友".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // After a successful add, the row's button is disabled so the same user cannot be added
        // twice.
        assertFalse(found.getChildAt(found.getHeaderViewsCount()).findViewById(R.id.iv_state).isEnabled());
        adding.findViewById(R.id.btn_contacts).performClick();
        // The contacts button opens the contacts screen with a plain start, not for a result.
        assertEquals(MUserFriendContactsActivity.class.getName(), shadowOf(adding).getNextStartedActivity().getComponent().getClassName());

        // back on my friends: the list reloads with the new friend, who opens a chat
        adding.finish();
        shadowOf(friends).receiveResult(add.intent, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        ListView mine = ((PullToRefreshListView) friendsView).getRefreshableView();
        assertTrue(await(() -> rows(mine).contains("山野行者0402|")));
        int row = mine.getHeaderViewsCount();
        mine.performItemClick(mine.getChildAt(row), row, mine.getItemIdAtPosition(row));
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(MChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target is the new friend's id with the "mitu" prefix.
        assertEquals("mitu" + vid, chat.getStringExtra("toChatId"));
    }

    @Test
    public void searchResultsFromTheGlobalSearchShowWithoutTheSearchBar() throws Exception {
        Backend.addUser("13905000403", "pw0403", "溪边钓客0403");
        assertTrue(UserCentreJobTest.signIn("13905000401", "pw0401"));
        // The global search passes PageType 0 and the keyword itself, so results load without
        // typing.
        MUserFriendsAddActivity found = Robolectric.buildActivity(MUserFriendsAddActivity.class,
                new Intent().putExtra("PageType", 0).putExtra("keyWords", "溪边钓客")).setup().get();
        // In this mode the search box is hidden and the title changes to the related-users
        // heading.
        assertEquals(View.GONE, found.findViewById(R.id.set_query).getVisibility());
        assertEquals("相关用户", ((TextView) found.findViewById(R.id.tv_title_text)).getText().toString());
        ListView rows = ((PullToRefreshListView) found.findViewById(R.id.lv_message)).getRefreshableView();
        assertTrue(await(() -> rows(rows).contains("溪边钓客0403|")));
    }
}
