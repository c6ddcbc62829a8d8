/*
 * Decodes preview frames on the decoding thread's looper, one per DECODE message. Each frame's
 * luminance plane is turned a quarter turn, then read by a zxing reader configured once with the
 * hints from the constructor. The outcome goes back to the capture handler as DECODE_FAILED, or as
 * DECODE_SUCCEEDED carrying the Result and a thumbnail under BARCODE_BITMAP. The capture handler
 * answers a failure by requesting the next frame, so frames are decoded one after another rather
 * than queued.
 */
package com.evtafen.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtafen.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes preview frames on the decoding thread and reports each outcome to the capture handler.
 */
final class DecodeHandler extends Handler {

	private final CaptureActivityHandler captureHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(Looper looper, CaptureActivityHandler captureHandler, Map<DecodeHintType, Object> hints) {
		super(looper);
		this.captureHandler = captureHandler;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == CaptureActivityHandler.DECODE) {
			// The frame arrives as the message object, with its width in arg1 and its height in
			// arg2.
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	private void decode(byte[] data, int width, int height) {
		// the camera gives landscape frames; turn the luminance plane upright like the screen
		byte[] upright = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) moves to row x, column height-1-y of a picture that is height wide.
				// With width 4 and height 2, (0,0) lands at index 1 and (3,1) at 3*2+2-1-1 = 6.
				upright[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Result result = null;
		// Width and height are passed swapped because the turned picture is height wide and width
		// tall.
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(upright, height, width);
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Reset runs whether decoding returned or threw, so state from one frame never carries
			// into the next.
			reader.reset();
		}
		if (result == null) {
			captureHandler.sendEmptyMessage(CaptureActivityHandler.DECODE_FAILED);
			return;
		}
		Message message = captureHandler.obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED, result);
		Bundle bundle = new Bundle();
		// The thumbnail comes from the turned source, so the bitmap shows the code upright.
		bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		message.setData(bundle);
		message.sendToTarget();
	}
}
