// Stand-in for the Easemob IM SDK's com.easemob.chat.EMConversation: the messages with one user or group, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private boolean group;
	/** Every message of the conversation, oldest first: what the SDK keeps in its database. */
	private final List<EMMessage> stored = new ArrayList<EMMessage>();
	/** The newest of them, loaded into memory; older ones come in by loadMoreMsgFromDB. */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String userName, boolean group) {
		this.userName = userName;
		this.group = group;
	}

	/** The other user's chat id, or the group id. */
	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		return group;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	synchronized void addUnread(EMMessage message) {
		addMessage(message);
		unreadMsgCount++;
	}

	public synchronized int getMsgCount() {
		return stored.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** The loaded messages, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public synchronized void addMessage(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			group = true;
		}
		if (!stored.contains(message)) {
			stored.add(message);
			messages.add(message);
		}
	}

	synchronized EMMessage findMessage(String msgId) {
		for (EMMessage message : stored) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	/** Loads up to pageSize messages older than the one with startMsgId in front of the loaded ones and returns them, oldest first. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = stored.indexOf(findMessage(startMsgId));
		List<EMMessage> older = new ArrayList<EMMessage>(stored.subList(Math.max(0, end - pageSize), Math.max(0, end)));
		older.removeAll(messages);
		messages.addAll(0, older);
		return older;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}

	/** Keeps only the newest count messages loaded, as after reading the conversation afresh from the database. */
	synchronized void loadLatest(int count) {
		messages.clear();
		messages.addAll(stored.subList(Math.max(0, stored.size() - count), stored.size()));
	}
}
