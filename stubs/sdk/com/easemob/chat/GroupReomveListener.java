// Stand-in for the Easemob IM SDK's com.easemob.chat.GroupReomveListener (sic): told when the user is put out of a group or the group is dissolved.
package com.easemob.chat;

public abstract class GroupReomveListener {

	public abstract void onUserRemoved(String groupId, String groupName);

	public abstract void onGroupDestroy(String groupId, String groupName);
}
