// Stand-in for the Easemob IM SDK's com.easemob.util.PathUtil: where chat files are kept on the device.
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

	private static final PathUtil instance = new PathUtil();

	/** The app's external files folder once EMChat is started, else the temporary folder. */
	private File base = new File(System.getProperty("java.io.tmpdir"));

	public static PathUtil getInstance() {
		return instance;
	}

	/** Called by EMChat.init. */
	public void initDirs(Context context) {
		File dir = context.getExternalFilesDir(null);
		base = dir != null ? dir : context.getFilesDir();
	}

	public File getImagePath() {
		return new File(base, "chat/image");
	}

	File getVoicePath() {
		return new File(base, "chat/voice");
	}
}
