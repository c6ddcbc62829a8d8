/*
 * Covers chat messages other than text: a location picked on the map screen, a picture from the
 * gallery, a voice recording, and a file received from the peer. Each flow presses the chat
 * screen's own buttons, then plays the started activity's result back into the chat with
 * receiveResult, as Android would. open, row, conversation and idle come from ChatJobTest, and
 * conversation(peer).getLastMessage() gives the message just sent or received.
 */
package com.evtafen.mitu;

import static com.evtafen.mitu.ChatJobTest.conversation;
import static com.evtafen.mitu.ChatJobTest.idle;
import static com.evtafen.mitu.ChatJobTest.open;
import static com.evtafen.mitu.ChatJobTest.row;
import static com.evtafen.mitu.ChatJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.util.TextFormater;
import com.evtafen.mitu.amap.MAmapLocationActivity;
import com.evtafen.mitu.im.IMShowbigImageActivity;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.voice.VoicePlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import backend.Backend;

/** J21: what else a chat sends: the location picked on MAmapLocationActivity, a picture, a voice recording; a received file. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobTest {

    /**
     * Prepared once for both tests, before the first.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void locationFromTheMapIsSent() throws Exception {
        String peer = Backend.addUser("13906000022", "pass1234", "乙");
        Backend.addUser("13906000021", "pass1234", "甲");
        signIn("13906000021");
        MChatActivity chat = open(peer);
        // iv_select opens the panel holding the location and picture buttons.
        chat.findViewById(R.id.iv_select).performClick();
        chat.findViewById(R.id.iv_chat_location).performClick();
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        MAmapLocationActivity map = Robolectric.buildActivity(MAmapLocationActivity.class, pick.intent).setup().get();
        View send = map.findViewById(R.id.btn_right);
        // The send button stays disabled until a location is known.
        assertFalse("no fix yet", send.isEnabled());

        EditText query = map.findViewById(R.id.set_query);
        // Enter on an empty query only warns instead of searching.
        query.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        query.setText("饭店");
        query.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Advances the main looper 100 ms past LocationManagerProxy.FIX_DELAY_MS, so the delayed
        // fix and the search results both arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationManagerProxy.FIX_DELAY_MS + 100));
        assertTrue(AppStart.texts(map.findViewById(R.id.ptr_location)).contains("南京东路20号"));

        // The fix enables sending and fills in the current address shown above the results.
        assertTrue(send.isEnabled());
        assertEquals("上海市黄浦区南京东路", ((TextView) map.findViewById(R.id.tv_myLocation)).getText().toString());
        send.performClick();
        // The map screen's result carries the location, and the chat sends it on receiving that
        // result.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
        EMMessage sent = conversation(peer).getLastMessage();
        assertEquals(EMMessage.Type.LOCATION, sent.getType());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        assertEquals("上海市黄浦区南京东路", ((LocationMessageBody) sent.getBody()).getAddress());
        assertNotNull(row(chat, "上海市黄浦区南京东路"));
    }

    @Test
    public void pictureVoiceAndFileMessages() throws Exception {
        // Media reports 1000 ms so voice playback can start, and external storage is reported
        // mounted for the chat's files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String peer = Backend.addUser("13906000024", "pass1234", "丁");
        String me = Backend.addUser("13906000023", "pass1234", "丙");
        signIn("13906000023");
        MChatActivity chat = open(peer);

        chat.findViewById(R.id.iv_select).performClick();
        chat.findViewById(R.id.iv_chat_image).performClick();
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // A 40 by 30 PNG is written to a temp file and returned as the picked picture's Uri; the
        // width 40 is checked on the full-size view.
        File picture = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        EMMessage image = conversation(peer).getLastMessage();
        // Waits until the send succeeds and the first row's picture has a click listener, since
        // the tap below needs one.
        assertTrue(StandIns.await(() -> image.status == EMMessage.Status.SUCCESS && ChatJobTest.list(chat).getChildAt(0).findViewById(R.id.iv_chat_picture).hasOnClickListeners()));
        assertEquals(EMMessage.Type.IMAGE, image.getType());
        ChatJobTest.list(chat).getChildAt(0).findViewById(R.id.iv_chat_picture).performClick();
        // The tap starts the full-size viewer; building it from that Intent lets the test check
        // the loaded bitmap.
        IMShowbigImageActivity big = Robolectric.buildActivity(IMShowbigImageActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ImageView full = big.findViewById(R.id.image);
        assertTrue("the picture, full size", StandIns.await(() -> full.getDrawable() != null && full.getDrawable().getIntrinsicWidth() == 40));

        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View talk = chat.findViewById(R.id.btn_press_to_speak);
        // A press with no recording file behind it must end in the failure toast.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_container).getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("nothing recorded", "录音失败，请检查是否允许录音", ShadowToast.getTextOfLatestToast());

        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        File voices = new File(chat.getExternalFilesDir(null), "chat/voice");
        // The file name is the chat id plus a seconds timestamp, so writing 64 bytes under the
        // stamps one second before, now and after covers whichever second the press began in.
        for (int second = -1; second <= 1; second++) { // the microphone fills the file the recorder named
            String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() + second * 1000L));
            Files.write(new File(voices, "mitu" + peer + stamp + ".amr").toPath(), new byte[64]);
        }
        // Holding for 1.1 seconds gives a one-second recording, which its row shows as 1".
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(EMMessage.Type.VOICE, conversation(peer).getLastMessage().getType());
        row(chat, "1\"").findViewById(R.id.ll_bubble).performClick();
        // Tapping the voice bubble starts playback, seen through VoicePlayer.isPlaying.
        assertTrue(VoicePlayer.isPlaying);

        EMMessage file = EMMessage.createReceiveMessage(EMMessage.Type.FILE);
        file.setFrom("mitu" + peer); // from 丁's other client: the app sends no files
        file.setReceipt("mitu" + me);
        file.addBody(new FileMessageBody(picture));
        // deliverMessage hands the message to the chat client as if it had arrived, so the open
        // chat lists it.
        EMChatManager.getInstance().deliverMessage(file);
        idle();
        View fileRow = row(chat, picture.getName());
        // The size label must match TextFormater.getDataSize for the file's length.
        assertEquals(TextFormater.getDataSize(picture.length()), ((TextView) fileRow.findViewById(R.id.tv_file_size)).getText().toString());
        fileRow.findViewById(R.id.ll_bubble).performClick();
        // Tapping a file opens it with an ACTION_VIEW Intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(chat).getNextStartedActivity().getAction());
        // Opening the received file sends its read ack, visible as isAcked on the message.
        assertTrue("read ack sent", conversation(peer).getLastMessage().isAcked);
    }
}
