/*
 * Exercises adding friends from the phone's contacts. AddressBook is a ContentProvider registered
 * under the contacts authority, and it answers every query with the same three name/number rows,
 * whatever URI, selection or sort is asked. The test signs in as the account whose number is the
 * third entry, then opens MUserFriendContactsActivity. The grid is expected to split the contacts
 * into those with an account, offered for adding, and those without, offered an invitation. Adding
 * removes the first group, inviting starts an SMS intent, and a fresh screen no longer offers the
 * new friend.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.StandIns.await;
import static com.evtafen.mitu.UserCentreJobTest.rows;
import static com.evtafen.mitu.UserCentreJobTest.signIn;
import static com.evtafen.mitu.UserCentreJobTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J14: friends from the phone's contacts (my friends → 添加 → 从通讯录添加). */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    /** The phone's address book: a contacts provider holding name/number pairs. */
    public static class AddressBook extends ContentProvider {
        /**
         * The numbers come in three formats: spaced, with a country prefix and dashes, and plain.
         * The second one must be reduced to bare digits in the SMS URI. The third matches the
         * signed-in user's own phone, so it must not be listed at all.
         */
        static final String[][] ENTRIES = {{"老同学", "139 0500 0205"}, {"表哥", "+86 139-0500-0299"}, {"自己", "13905000204"}};

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded so queries can reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns come from the caller's projection, and each entry is added by
            // position. The projection must therefore ask for exactly two columns, name then
            // number. A projection of any other length makes addRow throw, and a null one leaves
            // no columns to build.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] e : ENTRIES) {
                c.addRow(e);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The screen only reads contacts. Type and all write operations answer null or zero
            // rows affected.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsBecomeFriendsOrInvitations() throws Exception {
        Backend.addUser("13905000204", "pw0204", "通讯录主人");
        Backend.addUser("13905000205", "pw0205", "老同学阿明");
        assertTrue(signIn("13905000204", "pw0204"));
        // This must happen before the activity is built, so its contacts query reaches this
        // provider rather than an empty one.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        MUserFriendContactsActivity book = Robolectric.buildActivity(MUserFriendContactsActivity.class, new Intent()).setup().get();
        GridView grid = book.findViewById(R.id.sgv_contacts);
        // The invite row comes last, so waiting for it means the whole list has loaded before the
        // exact comparison below.
        assertTrue(await(() -> rows(grid).contains("表哥|")));
        // Each row's texts are joined with bars. A section header is followed by its rows, and the
        // contact with an account also shows that account's nickname. The user's own number is
        // absent.
        assertEquals("待添加好友联系人|\n老同学|老同学阿明|添加|\n待邀请联系人|\n表哥|邀请|\n", rows(grid));
        tapText(grid, "添加");
        // Once the only addable contact has been added, its whole section, header included,
        // disappears.
        assertTrue(await(() -> "待邀请联系人|\n表哥|邀请|\n".equals(rows(grid))));
        assertEquals("已添加好友", String.valueOf(ShadowToast.getTextOfLatestToast()));
        tapText(grid, "邀请");
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The prefixed, dashed number arrives as bare digits without the country prefix.
        assertEquals("smsto:13905000299", sms.getDataString());
        // the new friend is no longer offered
        GridView again = Robolectric.buildActivity(MUserFriendContactsActivity.class, new Intent()).setup().get().findViewById(R.id.sgv_contacts);
        assertTrue(await(() -> rows(again).contains("表哥|")));
        assertFalse(rows(again).contains("老同学"));
    }
}
