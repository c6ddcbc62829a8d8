// Stand-in for the Easemob IM SDK's com.easemob.chat.EMGroupManager: the chat groups of the signed-in user, kept in memory.
package com.easemob.chat;

import com.easemob.chat.core.f_2;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Groups come in by the app's backend (joinChatGroup): who plays it tells this manager with createOrUpdateLocalGroup. */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	/** Each chat user's groups by id. */
	private final Map<String, Map<String, EMGroup>> groups = new HashMap<String, Map<String, EMGroup>>();
	private final List<GroupReomveListener> listeners = new ArrayList<GroupReomveListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	private Map<String, EMGroup> groups() {
		String user = String.valueOf(f_2.a().getUser());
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
		if (f_2.a().getUser() == null) {
			throw new EaseMobException("未登录");
		}
		return getAllGroups();
	}

	/** The signed-in user has joined the group, or its name changed. */
	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups().put(group.getGroupId(), group);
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
