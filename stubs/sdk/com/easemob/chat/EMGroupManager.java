// Stand-in for the Easemob IM SDK's com.easemob.chat.EMGroupManager: every chat user's groups as the chat server holds them, in memory; the app sees the signed-in user's.
package com.easemob.chat;

import com.easemob.chat.core.f;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Users join and leave groups by the app's backend, which tells the chat server: addMember, removeMember. */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	/** Each chat user's groups by id. */
	private final Map<String, Map<String, EMGroup>> groups = new HashMap<String, Map<String, EMGroup>>();
	private final List<GroupReomveListener> listeners = new ArrayList<GroupReomveListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	private Map<String, EMGroup> groups() {
		return groups(String.valueOf(f.a().getUser()));
	}

	private Map<String, EMGroup> groups(String user) {
		if (!groups.containsKey(user)) {
			groups.put(user, new LinkedHashMap<String, EMGroup>());
		}
		return groups.get(user);
	}

	/** The groups are in memory already. */
	public void loadAllGroups() {
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups().get(groupId);
	}

	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups().values());
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		if (f.a().getUser() == null) {
			throw new EaseMobException("未登录");
		}
		return getAllGroups();
	}

	/** The chat server's side, called by the backend stand-in: the chat user is in the group now. */
	public synchronized void addMember(String user, EMGroup group) {
		groups(user).put(group.getGroupId(), group);
	}

	/** The chat server's side, called by the backend stand-in: the chat user has left the group or was put out. */
	public synchronized void removeMember(String user, String groupId) {
		groups(user).remove(groupId);
	}

	/** The chat users in the group. */
	synchronized List<String> members(String groupId) {
		List<String> members = new ArrayList<String>();
		for (Map.Entry<String, Map<String, EMGroup>> entry : groups.entrySet()) {
			if (entry.getValue().containsKey(groupId)) {
				members.add(entry.getKey());
			}
		}
		return members;
	}

	/** The group was dissolved: it is gone, and the listeners hear of it on the main thread. */
	public synchronized void deleteLocalGroup(String groupId) {
		EMGroup group = groups().remove(groupId);
		if (group != null) {
			for (GroupReomveListener listener : listeners) {
				EMChatManager.runOnMainThread(() -> listener.onGroupDestroy(groupId, group.getGroupName()));
			}
		}
	}

	public synchronized void addGroupChangeListener(GroupReomveListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeGroupChangeListener(GroupReomveListener listener) {
		listeners.remove(listener);
	}
}
