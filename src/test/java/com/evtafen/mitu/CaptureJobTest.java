package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evtafen.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** J26: the scan screen decodes a QR code from a camera preview frame; the result screen shows a code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureJobTest.SizedSurfaceView.class)
public class CaptureJobTest {

    /** Robolectric's surface holder has no frame; this one has the view's size, as a created surface does. */
    @Implements(SurfaceView.class)
    public static class SizedSurfaceView extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, realView.getWidth(), realView.getHeight());
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void decodesQrCodeInPreviewFrame() throws Exception {
        // Robolectric's player must be told the beep's length before it prepares it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ActivityController<MCaptureActivity> controller = Robolectric.buildActivity(MCaptureActivity.class,
                new Intent().putExtra("ClassName", MWebActivity.class.getName())).setup();
        MCaptureActivity capture = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((SizedSurfaceView) Shadow.extract(capture.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        // the surface comes up, as on a device: the camera opens and the scan starts
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        View viewfinder = capture.findViewById(R.id.viewfinder_view);
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // a frame without a code: the next frame is asked for and the viewfinder redrawn
        shadowOf(viewfinder).clearWasInvalidated();
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertTrue(StandIns.await(() -> shadowOf(viewfinder).wasInvalidated()));

        // four minutes on, a frame holding a QR code: its text reaches handleDecode, scanning stops
        main.idleFor(Duration.ofMinutes(4));
        shadowOf(viewfinder).clearWasInvalidated();
        shadowOf(camera).invokePreviewCallback(frame(size, "mitu://invite/4242"));
        // the decoding thread's result as it waits on the main queue for the capture handler
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Message decoded = null;
        for (long end = System.currentTimeMillis() + 30000;
                System.currentTimeMillis() < end && (decoded == null || decoded.getTarget() != capture.getHandler()); ) {
            Thread.sleep(25);
            synchronized (queue) {
                decoded = ReflectionHelpers.getField(queue, "mMessages");
            }
        }
        assertEquals("mitu://invite/4242", ((Result) decoded.obj).getText());
        assertEquals(BarcodeFormat.QR_CODE, ((Result) decoded.obj).getBarcodeFormat());
        main.idle();
        assertFalse(shadowOf(viewfinder).wasInvalidated());
        // the code goes to the result screen, which shows its format and text, and the scan screen closes
        Intent result = shadowOf(capture).getNextStartedActivity();
        assertEquals(MCaptureResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(capture.isFinishing());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        Robolectric.buildActivity(MCaptureResultActivity.class, result).setup();
        assertEquals("Format:QR_CODE\nCode:mitu://invite/4242", ShadowToast.getTextOfLatestToast());
    }

    /** An NV21 preview frame of the given size, white, with the code (when given) drawn black in the middle. */
    private static byte[] frame(Camera.Size size, String code) throws Exception {
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        if (code != null) {
            BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 150, 150);
            int left = (size.width - 150) / 2;
            int top = (size.height - 150) / 2;
            for (int y = 0; y < 150; y++) {
                for (int x = 0; x < 150; x++) {
                    if (qr.get(x, y)) {
                        nv21[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
