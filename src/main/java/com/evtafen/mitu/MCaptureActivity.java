/*
 * QR and barcode scanning screen. The camera opens once a preview surface exists, either at once
 * in onResume or later from surfaceCreated, and CaptureActivityHandler drives decoding. On a
 * decode, handleDecode beeps and vibrates as allowed, passes the format and text to
 * MCaptureResultActivity, and finishes. The frame size is computed from the screen width in
 * initView.
 */
package com.evtafen.mitu;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.zxing.camera.CameraManager;
import com.evtafen.zxing.decoding.CaptureActivityHandler;
import com.evtafen.zxing.decoding.InactivityTimer;
import com.evtafen.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码
 */
public class MCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists; tells onResume whether to open the camera now or wait
	 * for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Public static; set in initView to four fifths of the screen width, with the height equal to
	 * it.
	 */
	public static int frameWidth = 0;// 扫描框宽度
	public static int frameHeight = 0;// 扫描框高度
	/**
	 * Used for both the left and right channel volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.main);
		setMTitle("二维码扫描", R.color.black);
	}



	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surface type, which older Android versions need for camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Both are passed to a new handler as null.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The beep plays only when the ringer mode is normal.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must run after playBeep is decided, because it creates the player only when the beep is
		// allowed.
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Nulled so the next initCamera builds a new handler.
			handler.quitSynchronously();
			handler = null;
		}
		// The camera closes on every pause and reopens in onResume or surfaceCreated.
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// Relies on initView having created the timer.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// On either failure a toast is shown and no decode handler is created.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			ToastUtil.showShortToast("无法打开相机");
			return;
		} catch (RuntimeException e) {
			ToastUtil.showShortToast("无法打开相机");
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second callback from opening the camera again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		Intent intent = new Intent(this, MCaptureResultActivity.class);
		intent.putExtra("format", rawResult.getBarcodeFormat().toString());
		intent.putExtra("code", rawResult.getText());
		startActivity(intent);
		// Finishes after launching the result screen, so going back does not return to the
		// scanner.
		finish();
	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// The descriptor is closed once the player has its data; on IOException the player is
			// dropped and no beep plays.
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new CaptureCompletionListener(this);

	void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}

		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		CameraManager.init(this);
		viewfinderView = findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A 1080 px wide screen gives an 864 by 864 frame.
		frameWidth = metrics.widthPixels * 4 / 5;
		frameHeight = frameWidth;
	}
	

	@Override
	public void onTaskStart(int action) {
		super.onTaskStart(action);
	}

	@Override
	public Object onTaskLoading(int action) {
		// Every action falls through to request(null).
		switch (action) {

		default:
			return request(null);
		}
	}

	@Override
	public void onTaskFinish(int action, Object o) {
		super.onTaskFinish(action, o);

	}
	
}
