// Stand-in for the Easemob IM SDK's com.easemob.chat.FileMessageBody: a file sent in a chat.
package com.easemob.chat;

import java.io.File;

public class FileMessageBody extends MessageBody {

	final File file;

	public FileMessageBody(File file) {
		this.file = file;
	}

	public String getFileName() {
		return file.getName();
	}

	/** The file's path on the device. */
	public String getLocalUrl() {
		return file.getAbsolutePath();
	}
}
