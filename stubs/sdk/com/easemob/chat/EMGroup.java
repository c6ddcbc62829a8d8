// Stand-in for the Easemob IM SDK's com.easemob.chat.EMGroup: a chat group the user belongs to.
package com.easemob.chat;

public class EMGroup {

	private final String groupId;
	private final String groupName;

	public EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	/** The name the group is shown by. */
	public String getNick() {
		return groupName;
	}
}
