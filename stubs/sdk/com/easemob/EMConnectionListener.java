// Stand-in for the Easemob IM SDK's com.easemob.EMConnectionListener: told when the chat connection comes up or drops.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
