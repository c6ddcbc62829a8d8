package com.evtafen.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.evtafen.mitu.MCaptureActivity;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for scanning (one for the app): opens it onto the preview surface in portrait,
 * runs the preview and hands single preview frames to a decoding handler. The scan frame is the
 * MCaptureActivity frame size, centred on the preview.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private SurfaceHolder holder;
	private Camera.Size previewSize;
	private boolean previewing;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			return;
		}
		camera = Camera.open();
		if (camera == null) {
			throw new IOException("no back camera");
		}
		this.holder = holder;
		camera.setPreviewDisplay(holder);
		camera.setDisplayOrientation(90);
		Camera.Parameters parameters = camera.getParameters();
		previewSize = bestPreviewSize(parameters.getSupportedPreviewSizes());
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		camera.setParameters(parameters);
	}

	/** The supported size nearest the surface turned on its side (the camera sees landscape). */
	private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
		Rect surface = holder.getSurfaceFrame();
		int longSide = Math.max(surface.width(), surface.height());
		int shortSide = Math.min(surface.width(), surface.height());
		Camera.Size best = sizes.get(0);
		for (Camera.Size size : sizes) {
			if (Math.abs(size.width - longSide) + Math.abs(size.height - shortSide)
					< Math.abs(best.width - longSide) + Math.abs(best.height - shortSide)) {
				best = size;
			}
		}
		return best;
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Asks for the next preview frame; it reaches handler as message what with the frame's width
	 * and height in arg1 and arg2 and its bytes (YUV) in obj.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new FrameCallback(handler, what, previewSize));
		}
	}

	/** The scan frame on the preview surface, or null while the camera is closed. */
	public Rect getFramingRect() {
		if (holder == null) {
			return null;
		}
		Rect surface = holder.getSurfaceFrame();
		int width = Math.min(MCaptureActivity.frameWidth, surface.width());
		int height = Math.min(MCaptureActivity.frameHeight, surface.height());
		int left = (surface.width() - width) / 2;
		int top = (surface.height() - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	/**
	 * The scan frame's part of an upright frame (already turned to portrait, width by height), as
	 * zxing reads it.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect surface = holder.getSurfaceFrame();
		Rect frame = getFramingRect();
		int left = frame.left * width / surface.width();
		int top = frame.top * height / surface.height();
		return new PlanarYUVLuminanceSource(data, width, height, left, top,
				frame.width() * width / surface.width(), frame.height() * height / surface.height(), false);
	}

	private static class FrameCallback implements Camera.PreviewCallback {
		private final Handler handler;
		private final int what;
		private final Camera.Size size;

		FrameCallback(Handler handler, int what, Camera.Size size) {
			this.handler = handler;
			this.what = what;
			this.size = size;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
		}
	}
}
