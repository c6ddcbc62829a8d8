/*
 * Drives the invite screens end to end under Robolectric against the in-process Backend. Each test
 * signs a user in with as, builds screens with open, taps their views, and then checks both the UI
 * and the records the Backend holds. The seed helper publishes through the app's own ApiClient,
 * while invite, commentsOf and reported search Backend.records by description or invite id. Every
 * wait goes through until, which moves the main looper's clock on before each check so that the
 * screens' delayed work runs. Each test uses its own phone numbers and description text, so
 * lookups by description find that test's invite.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.http.ApiClient;
import com.evtafen.mitu.views.PullToRefreshSwipeMenuListView;
import com.evtafen.ulib.swipemenulistview.SwipeMenuLayout;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** J5 invites: list, publish with photos, detail (apply, comments, praise, report, share), sign-up manager. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once, before the first test; every test relies on the Backend it prepares for
        // addUser, records and uploaded.
        StandIns.backend();
    }

    @Test
    public void publishWithPhotosThenTheListShowsIt() throws Exception {
        // The account is created directly in the Backend, but signing in still goes through the
        // login screen via as.
        Backend.addUser("13903010001", "pw030101", "湖边阿甲");
        assertTrue(as("13903010001", "pw030101"));
        // These location values must be set before publishing, because the checks after the
        // publish expect exactly these latitude, longitude and position on the stored invite.
        UserCache.latitude = 30.25;
        UserCache.longitude = 120.15;
        UserCache.localCityName = "杭州市西湖区";
        // search type 2 opens the list with the keyword
        MInviteListActivity list = open(MInviteListActivity.class,
                new Intent(app(), MInviteListActivity.class).putExtra("keyWords", "甲湖"));
        list.findViewById(R.id.btn_new_invite).performClick();
        // The started intent is kept as adding, because receiveResult further down must be given
        // this same request intent to route the add screen's result back to the list.
        Intent adding = shadowOf(list).getNextStartedActivity();
        MInviteAddActivity add = open(MInviteAddActivity.class, adding);
        GridView labels = add.findViewById(R.id.gv_label);
        // The label grid fills after a request, so the test waits for all four labels before
        // tapping position 0; the published tagName is then expected to be that first label's
        // name.
        assertTrue(until(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 4));
        ((EditText) add.findViewById(R.id.et_desc)).setText("甲湖环湖骑行，周六出发");
        ((EditText) add.findViewById(R.id.et_money)).setText("50");
        // A null view is enough here: the grid's item listener only needs position 0.
        labels.performItemClick(null, 0, 0);
        add.findViewById(R.id.btn_right).performClick();
        // Description, price and label are set but no photo, so publishing is refused with a toast
        // and the screen stays open.
        assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());

        GridView pics = add.findViewById(R.id.mgv_pic);
        // With no photo chosen yet, position 0 is the add tile; tapping it shows a chooser dialog
        // whose button starts the photo picker.
        pics.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_phone).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        // The picker is asked for at most three photos.
        assertEquals(3, picker.getIntExtra("max_select_count", 0));
        // The picker's answer is faked with receiveResult, using real JPEG files from photo so the
        // add screen has readable images to upload.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo("a.jpg"));
        paths.add(photo("b.jpg"));
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Two chosen photos plus the add tile make three grid entries.
        assertEquals("two photos and the add tile", 3, pics.getAdapter().getCount());
        add.findViewById(R.id.btn_right).performClick();
        // The second publish passes the photo check; the screen finishes only after the upload and
        // post are done.
        assertTrue(until(add::isFinishing));

        JSONObject invite = invite("甲湖环湖骑行，周六出发");
        assertEquals("徒步", invite.getString("tagName"));
        assertEquals("杭州市西湖区", invite.getString("position"));
        assertEquals(30.25, invite.getDoubleValue("_lat"), 1e-9);
        assertEquals(120.15, invite.getDoubleValue("_lon"), 1e-9);
        // Pictures are stored as one comma-separated string of upload keys: two photos give two
        // keys, and the second must name an upload the Backend kept.
        String[] keys = invite.getString("pictures").split(",");
        assertEquals(2, keys.length);
        assertNotNull(Backend.uploaded(keys[1]));

        // the published invite comes back to the list, which reloads
        shadowOf(list).receiveResult(adding, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Waits for the single row and also for the loading dialog to close, since a showing
        // dialog would swallow the tap below.
        assertTrue(until(() -> list.adapter.getCount() == 1 && loaded()));
        // the detail opened from the list hands its counts back to the row
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptr_invite)).getRefreshableView();
        // A ListView counts header views before data rows, so the first invite row sits at index
        // getHeaderViewsCount().
        int at = rows.getHeaderViewsCount();
        rows.performItemClick(null, at, rows.getItemIdAtPosition(at));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(invite.getString("inviteId"), opened.getStringExtra("InviteId"));
        MInviteDetailActivity detail = open(MInviteDetailActivity.class, opened);
        // The root container turns visible once the detail has loaded; the images and counts are
        // read only after that.
        assertTrue(until(() -> detail.findViewById(R.id.rl_root_container).getVisibility() == View.VISIBLE));
        ViewGroup images = detail.findViewById(R.id.ngb_group);
        // One child view per uploaded photo.
        assertEquals(2, images.getChildCount());
        // Tapping the second image opens the image browser at index 1 with both images in its
        // list.
        images.getChildAt(1).performClick();
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, browse.getIntExtra("position", -1));
        assertEquals(2, ((ImagePageBean) browse.getSerializableExtra("ImagePageBean")).getImgList().size());
        // Praising the invite raises its count from 0 to 1.
        detail.findViewById(R.id.tv_favorite).performClick();
        assertTrue(until(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_favorite)).getText().toString())));
        // onLeftClick(null) leaves the detail, which sets its result intent; handing that to the
        // list must update row 0's praise count and praised flag.
        detail.onLeftClick(null);
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        InviteBean row = (InviteBean) list.adapter.getItem(0);
        assertEquals("1", row.getAmountPraiseThis());
        assertTrue(row.isIfHavePraised());
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() throws Exception {
        Backend.addUser("13903010002", "pw030102", "乙页");
        assertTrue(as("13903010002", "pw030102"));
        // Thirteen invites match one keyword; the first load stops at 12 rows, so the 13th appears
        // only after onLastItemVisible requests the next page.
        for (int i = 0; i < 13; i++) {
            seed("乙页第" + i + "条");
        }
        MInviteListActivity list = open(MInviteListActivity.class,
                new Intent(app(), MInviteListActivity.class).putExtra("keyWords", "乙页第"));
        assertTrue(until(() -> list.adapter.getCount() == 12));
        list.onLastItemVisible();
        assertTrue(until(() -> list.adapter.getCount() == 13));
    }

    @Test
    public void applyIsConfirmedByTheOwnerAndCancelled() throws Exception {
        Backend.addUser("13903010003", "pw030103", "丙主人");
        Backend.addUser("13903010004", "pw030104", "丁报名");
        assertTrue(as("13903010003", "pw030103"));
        // Seeded while the owner is signed in, so the invite belongs to the owner and not to the
        // applicant.
        String id = seed("丙的约伴");
        assertTrue(as("13903010004", "pw030104"));
        MInviteDetailActivity detail = detail(id);
        Button sign = detail.findViewById(R.id.btn_sign);
        // For a user who is not the owner and has not applied, the button offers to sign up.
        assertEquals("我要报名", sign.getText().toString());
        sign.performClick();
        // Applying asks for confirmation first; only after confirm does the button switch to the
        // withdraw text.
        confirm();
        assertTrue(until(() -> "退出报名".equals(sign.getText().toString())));

        assertTrue(as("13903010003", "pw030103"));
        MInviteDetailActivity mine = detail(id);
        ((Button) mine.findViewById(R.id.btn_sign)).performClick();
        Intent manage = shadowOf(mine).getNextStartedActivity();
        assertEquals(MInviteSignManagerActivity.class.getName(), manage.getComponent().getClassName());
        MInviteSignManagerActivity manager = open(MInviteSignManagerActivity.class, manage);
        ListView rows = ((PullToRefreshListView) manager.findViewById(R.id.ptr_list)).getRefreshableView();
        // Waits until the adapter holds more than its headers and footers, that is, at least one
        // applicant row.
        assertTrue(until(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()));
        int at = rows.getHeaderViewsCount();
        // getView builds a fresh row from the adapter's data, so each later check calls getView
        // again instead of reusing this row.
        View row = rows.getAdapter().getView(at, null, rows);
        assertEquals("丁报名", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The owner confirms the applicant; the row then shows the confirmed state and the
        // applicant's phone number.
        row.findViewById(R.id.tv_sign).performClick();
        assertTrue(until(() -> "已确认".equals(((TextView) rows.getAdapter().getView(at, null, rows)
                .findViewById(R.id.tv_sign)).getText().toString())));
        assertEquals("13903010004", ((TextView) rows.getAdapter().getView(at, null, rows).findViewById(R.id.tv_phone)).getText().toString());

        assertTrue(as("13903010004", "pw030104"));
        MInviteDetailActivity again = detail(id);
        Button sign2 = again.findViewById(R.id.btn_sign);
        // Once confirmed, the applicant's button shows success; tapping it and confirming
        // withdraws, which restores the sign-up text.
        assertEquals("报名成功", sign2.getText().toString());
        sign2.performClick();
        confirm();
        assertTrue(until(() -> "我要报名".equals(sign2.getText().toString())));
    }

    @Test
    public void commentPraiseReportAndShareOnTheDetail() throws Exception {
        Backend.addUser("13903010005", "pw030105", "戊主人");
        // addUser returns the new user's vid, which is used below to check whose comment was
        // replied to.
        String commenter = Backend.addUser("13903010006", "pw030106", "己评论");
        assertTrue(as("13903010005", "pw030105"));
        String id = seed("戊的约伴");
        assertTrue(as("13903010006", "pw030106"));
        MInviteDetailActivity detail = detail(id);
        TextView favorite = detail.findViewById(R.id.tv_favorite);
        // Praise toggles: the first tap takes the count to 1, the second back to 0.
        favorite.performClick();
        assertTrue(until(() -> "1".equals(favorite.getText().toString())));
        favorite.performClick();
        assertTrue(until(() -> "0".equals(favorite.getText().toString())));

        // The comment button opens the input; send posts what was typed, and tv_comment shows the
        // comment count.
        detail.findViewById(R.id.btn_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comments)).setText("算我一个");
        detail.findViewById(R.id.btn_comment_send).performClick();
        ListView comments = detail.findViewById(R.id.mlv_comments);
        assertTrue(until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());
        // a tap on a comment replies to it
        comments.performItemClick(null, 0, 0);
        assertEquals("回复 己评论", ((EditText) detail.findViewById(R.id.et_comments)).getHint().toString());
        ((EditText) detail.findViewById(R.id.et_comments)).setText("周六见");
        detail.findViewById(R.id.btn_comment_send).performClick();
        assertTrue(until(() -> comments.getAdapter().getCount() == 2));
        // The commenter replied to their own comment, so the stored reply's repliedUserVid is the
        // commenter's own vid.
        assertEquals(commenter, commentsOf(id).get(1).getString("repliedUserVid"));
        SwipeMenuLayout row = (SwipeMenuLayout) comments.getAdapter().getView(0, null, comments);
        // The first menu action on row 0 removes a comment; the comment left in the Backend is the
        // first one, so row 0 held the reply.
        row.getMenuView().getChildAt(0).performClick();
        assertTrue(until(() -> comments.getAdapter().getCount() == 1 && loaded()));
        assertEquals("算我一个", commentsOf(id).get(0).getString("commentContent"));

        detail.findViewById(R.id.iv_action_more).performClick();
        // The more button shows a share dialog; share attempts end cancelled in this environment,
        // which the toast reports.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btn_share_weixin).performClick();
        assertTrue(until(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast())));
        detail.findViewById(R.id.iv_action_more).performClick();
        // Reporting goes through the share dialog captured above, then a confirmation; reported
        // looks for an invite report of type 2.
        share.findViewById(R.id.btn_report).performClick();
        confirm();
        assertTrue(until(() -> reported(id)));
    }

    @Test
    public void reportAnotherUsersCommentOnTheCommentsScreen() throws Exception {
        Backend.addUser("13903010007", "pw030107", "庚主人");
        Backend.addUser("13903010008", "pw030108", "辛举报");
        assertTrue(as("13903010007", "pw030107"));
        String id = seed("庚的约伴");
        // The comment is posted straight through ApiClient as the owner, with no UI, and its id is
        // read back from the Backend.
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("inviteId", id);
        p.put("userVid", UserCache.getCurrentUser().getUserVid());
        p.put("commentContent", "谁一起");
        new ApiClient(app()).post(ApiUrls.addInviteCommentUrl, p);
        String commentId = commentsOf(id).get(0).getString("commentId");
        // A different user opens the comments screen, so the row menu's first action on the
        // owner's comment is the report.
        assertTrue(as("13903010008", "pw030108"));
        MInviteCommentsActivity screen = open(MInviteCommentsActivity.class,
                new Intent(app(), MInviteCommentsActivity.class).putExtra("InviteId", id));
        ListView rows = ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.ptr_comments)).getRefreshableView();
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()));
        // The first data row comes right after the list's header views.
        SwipeMenuLayout row = (SwipeMenuLayout) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        row.getMenuView().getChildAt(0).performClick();
        confirm();
        // A comment report is stored with the comment id and type "1", while reported checks
        // invite reports with type "2".
        assertTrue(until(() -> {
            for (JSONObject o : Backend.records("reports")) {
                if (commentId.equals(o.getString("transactionId")) && "1".equals(o.getString("transactionType"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    private static MInviteDetailActivity detail(String id) throws InterruptedException {
        // Opens the detail with the invite id and a ThemeTypeBean, and returns only once the root
        // container is visible; otherwise the assertion fails.
        MInviteDetailActivity d = open(MInviteDetailActivity.class, new Intent(app(), MInviteDetailActivity.class)
                .putExtra("InviteId", id).putExtra("ThemeTypeBean", new ThemeTypeBean("0", "约伴")));
        assertTrue(until(() -> d.findViewById(R.id.rl_root_container).getVisibility() == View.VISIBLE));
        return d;
    }

    /** Presses 确定 on the confirmation dialog showing. */
    private static void confirm() {
        // Acts on whichever dialog was shown last, so it must directly follow the tap that opens
        // the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
    }

    /** Publishes an invite for the signed-in user through the app's client; answers its id. */
    static String seed(String description) throws Exception {
        // Tag 1 and a price of 0 are enough to publish; no photos are sent.
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("description", description);
        p.put("tagId", "1");
        p.put("givenPrice", "0");
        new ApiClient(app()).post(ApiUrls.publishInviteUrl, p);
        // If no invite with this description was stored, invite returns null and getString throws
        // a NullPointerException.
        return invite(description).getString("inviteId");
    }

    static boolean reported(String id) {
        // Matches reports on this invite id with transactionType "2"; comment reports use "1".
        for (JSONObject o : Backend.records("reports")) {
            if (id.equals(o.getString("transactionId")) && "2".equals(o.getString("transactionType"))) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> commentsOf(String id) {
        // Keeps the Backend's record order and returns an empty list when the invite has no
        // comments, so get(0) then throws.
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : Backend.records("comments")) {
            if (id.equals(o.getString("relatedInviteId"))) {
                l.add(o);
            }
        }
        return l;
    }

    /** Signs out whoever is signed in, then in as this user through the login screen. */
    static boolean as(String phone, String password) throws InterruptedException {
        return StandIns.signIn(phone, password);
    }

    /** StandIns.await, with the clock moving on so the screens' delayed reloads run. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        // Each check first advances the main looper by 100 ms, running any posted or delayed tasks
        // due in that window, then evaluates done.
        return StandIns.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** No loading dialog is up: while one is, the screen takes no taps, and its end cancels the screen's tasks. */
    static boolean loaded() {
        // Looks at the latest dialog of any kind; null means none has been shown yet.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and its
        // first load has started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String photo(String name) throws Exception {
        // Writes a blank 40×30 JPEG into the app's cache directory with desktop ImageIO, which
        // works because Robolectric runs on the JVM; the absolute path is what the picker result
        // carries.
        File f = new File(app().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    static JSONObject invite(String description) {
        // Returns the first stored invite whose description matches exactly, or null.
        for (JSONObject o : Backend.records("invites")) {
            if (description.equals(o.getString("description"))) {
                return o;
            }
        }
        return null;
    }
}
