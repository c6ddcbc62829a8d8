// Stand-in for the Easemob IM SDK's com.easemob.util.VoiceRecorder: records a voice message with MediaRecorder.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * While recording, the handler gets a message every 100 ms whose what is the loudness, 0 to 13
 * (one of 14 microphone pictures).
 */
public class VoiceRecorder {

	/** What stopRecoding returns when nothing was recorded: the app has no leave to use the microphone. */
	static final int NO_PERMISSION = -1011;

	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording to a new file in folder (null: the chat voice folder) and returns its path. */
	public String startRecording(String folder, String chatId, Context context) {
		discardRecording();
		File dir = folder != null ? new File(folder) : PathUtil.getInstance().getVoicePath();
		dir.mkdirs();
		file = new File(dir, getVoiceFileName(chatId));
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		try {
			recorder.prepare();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		recorder.start();
		startTime = System.currentTimeMillis();
		new Thread(new LevelPoller(recorder)).start();
		return file.getAbsolutePath();
	}

	/** Stops and returns the length in seconds, 0 when too short to keep, NO_PERMISSION when nothing was recorded. */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		MediaRecorder stopped = recorder;
		recorder = null;
		try {
			stopped.stop();
		} finally {
			stopped.release();
		}
		if (!file.exists() || file.length() == 0) {
			return NO_PERMISSION;
		}
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (seconds == 0) {
			file.delete();
		}
		return seconds;
	}

	/** Stops recording, if it is, and throws the file away. */
	public void discardRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before anything was recorded
			}
			recorder.release();
			recorder = null;
		}
		if (file != null) {
			file.delete();
		}
	}

	public String getVoiceFilePath() {
		return file.getAbsolutePath();
	}

	/** A new voice file's name for a chat: the chat id and the time. */
	public String getVoiceFileName(String chatId) {
		return chatId + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".amr";
	}

	/** Tells the handler the loudness until the recorder it watches is stopped. */
	private class LevelPoller implements Runnable {

		private final MediaRecorder watched;

		LevelPoller(MediaRecorder watched) {
			this.watched = watched;
		}

		@Override
		public void run() {
			while (recorder == watched) {
				try {
					handler.sendEmptyMessage(watched.getMaxAmplitude() * 13 / 32767);
					Thread.sleep(100);
				} catch (Exception e) {
					return;
				}
			}
		}
	}
}
