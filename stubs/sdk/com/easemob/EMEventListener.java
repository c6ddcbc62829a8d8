// Stand-in for the Easemob IM SDK's com.easemob.EMEventListener: receives chat events (new messages, acks).
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
