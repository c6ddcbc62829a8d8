// Stand-in for the Easemob IM SDK's com.easemob.chat.EMContactListener: told of changes to the user's contacts.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {

	void onContactAdded(List<String> userNames);

	void onContactDeleted(List<String> userNames);

	void onContactInvited(String userName, String reason);

	void onContactAgreed(String userName);

	void onContactRefused(String userName);
}
