// Stand-in for the Easemob IM SDK's com.easemob.chat.ImageMessageBody: a picture sent in a chat.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(File file) {
		super(file);
	}

	/** The key a chat file server hands out for the uploaded picture; there is no such server, so none. */
	public String getSecret() {
		return null;
	}
}
