// Stand-in for the Easemob IM SDK's com.easemob.util.EMLog: the SDK's log, written in debug mode only.
package com.easemob.util;

import android.util.Log;

import com.easemob.chat.EMChatConfig;

public class EMLog {

	public static void d(String tag, String message) {
		if (EMChatConfig.debugMode) {
			Log.d(tag, message);
		}
	}
}
