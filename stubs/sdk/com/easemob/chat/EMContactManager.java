// Stand-in for the Easemob IM SDK's com.easemob.chat.EMContactManager: holds the listener for contact changes.
package com.easemob.chat;

/** Friends are the app backend's business; no chat server tells of contact changes, so the listener is only kept. */
public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	EMContactListener contactListener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}
}
