// Stand-in for the Easemob IM SDK's com.easemob.cloud.HttpFileManager: downloads a chat file over HTTP.
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {

	private final String storageUrl;

	/** storageUrl: the base of relative remote paths. */
	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl;
	}

	/**
	 * Downloads remote to the file localPath on the calling thread, sending headers; the callback
	 * hears the percent done, then onSuccess(localPath) or onError (no file is left then).
	 */
	public void downloadFile(String remote, String localPath, Map<String, String> headers, CloudOperationCallback callback) {
		File file = new File(localPath);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(remote.contains("://") ? remote : storageUrl + remote).openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			long total = connection.getContentLengthLong();
			file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = -1;
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0 && done * 100 / total != percent) {
						percent = (int) (done * 100 / total);
						callback.onProgress(percent);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			file.delete();
			callback.onError(String.valueOf(e.getMessage()));
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		callback.onSuccess(localPath);
	}
}
