// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChatConfig: the SDK's settings.
package com.easemob.chat;

public class EMChatConfig {

	public enum EMEnvMode {
		EMProductMode
	}

	/** Whether EMLog writes to the log. */
	public static boolean debugMode = false;

	private static final EMChatConfig instance = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return instance;
	}

	/** Base of relative file paths; there is no chat file server, so files are named by full URLs. */
	public String getStorageUrl() {
		return "";
	}
}
