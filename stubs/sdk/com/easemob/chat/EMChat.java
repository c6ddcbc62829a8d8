// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChat: starts the chat SDK in the app.
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.PathUtil;

public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		PathUtil.getInstance().initDirs(context.getApplicationContext());
	}

	public void setDebugMode(boolean debugMode) {
		EMChatConfig.debugMode = debugMode;
	}

	/** There is one chat environment only. */
	public void setEnv(EMChatConfig.EMEnvMode mode) {
	}

	/** The app has registered its listeners; events are never held back here, so nothing waits for this. */
	public void setAppInited() {
	}
}
