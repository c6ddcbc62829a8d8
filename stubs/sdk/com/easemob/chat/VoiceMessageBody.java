// Stand-in for the Easemob IM SDK's com.easemob.chat.VoiceMessageBody: a voice recording sent in a chat.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

	final int length;

	public VoiceMessageBody(File file, int length) {
		super(file);
		this.length = length;
	}

	/** The recording's length in seconds. */
	public int getLength() {
		return length;
	}
}
