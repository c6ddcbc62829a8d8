// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChatManager: sign-in, conversations and message events, with the chat server played in memory for every chat user of the process.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.core.f;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks, event and connection listeners are all called on the main thread, after the call that
 * causes them has returned.
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	/** Messages loaded per conversation by loadAllConversations. */
	private static final int LOAD_COUNT = 20;

	private final EMChatOptions chatOptions = new EMChatOptions();
	/** Each chat user's conversations by the other user's chat id or the group id. */
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	/** Event listeners with the events they want; null for all. */
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private boolean connected;

	public static EMChatManager getInstance() {
		return instance;
	}

	static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public synchronized void registerEventListener(EMEventListener listener) {
		eventListeners.put(listener, null);
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/** Tells every listener that wants the event, on the main thread. */
	synchronized void notifyEvent(EMNotifierEvent event) {
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
			if (entry.getValue() == null || entry.getValue().contains(event.getEvent())) {
				EMEventListener listener = entry.getKey();
				runOnMainThread(() -> listener.onEvent(event));
			}
		}
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
			if (connected) {
				runOnMainThread(listener::onConnected);
			}
		}
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Signs in; an empty user name or password is refused. */
	public void login(String userName, String password, EMCallBack callback) {
		ServiceCallback serviceCallback = new ServiceCallback(this, callback);
		runOnMainThread(() -> {
			f.a().setUser(userName);
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				serviceCallback.onError(-1, "用户名或密码为空");
			} else {
				serviceCallback.onSuccess();
			}
		});
	}

	/** The user is signed in: the connection comes up. */
	synchronized void doStartService() {
		connected = true;
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
	}

	synchronized void doStopService() {
		connected = false;
	}

	public void logout() {
		f.a().i();
		doStopService();
	}

	/** The signed-in user's conversations. */
	private Hashtable<String, EMConversation> conversations() {
		return conversations(String.valueOf(f.a().getUser()));
	}

	private synchronized Hashtable<String, EMConversation> conversations(String user) {
		if (!conversations.containsKey(user)) {
			conversations.put(user, new Hashtable<String, EMConversation>());
		}
		return conversations.get(user);
	}

	public void loadAllConversations() {
		for (EMConversation conversation : conversations().values()) {
			conversation.loadLatest(LOAD_COUNT);
		}
	}

	/** A copy of the signed-in user's conversations by user name. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations());
	}

	/** The conversation with a user or group, begun when there is none. */
	public EMConversation getConversation(String userName) {
		return conversation(String.valueOf(f.a().getUser()), userName);
	}

	/** A chat user's conversation with a user or group, begun when there is none. */
	private synchronized EMConversation conversation(String user, String userName) {
		EMConversation conversation = conversations(user).get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName, EMGroupManager.getInstance().getGroup(userName) != null);
			conversations(user).put(userName, conversation);
		}
		return conversation;
	}

	public boolean deleteConversation(String userName) {
		return conversations().remove(userName) != null;
	}

	public boolean deleteConversation(String userName, boolean deleteMessages) {
		return deleteConversation(userName);
	}

	/**
	 * Sends a message to its receipt from the signed-in user: it joins their conversation with status
	 * SUCCESS, the chat server delivers it and the callback's onSuccess follows. Nobody signed in:
	 * status FAIL and onError.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (f.a().getUser() == null) {
			message.status = EMMessage.Status.FAIL;
			runOnMainThread(() -> callback.onError(-1, "未登录"));
			return;
		}
		message.setFrom(f.a().getUser());
		getConversation(message.getTo()).addMessage(message);
		message.progress = 100;
		message.status = EMMessage.Status.SUCCESS;
		deliverMessage(message);
		runOnMainThread(callback::onSuccess);
	}

	/**
	 * The chat server hands a received message to its receipt (tests use it for messages from other
	 * clients): it joins, as unread, the receiver's conversation with the sender, or when its chat type
	 * is GroupChat each other member's conversation of the group; EventNewMessage goes to the listeners
	 * when the receiver is the user signed in.
	 */
	public void deliverMessage(EMMessage message) {
		boolean toGroup = message.getChatType() == EMMessage.ChatType.GroupChat;
		for (String user : toGroup ? EMGroupManager.getInstance().members(message.getTo()) : Arrays.asList(message.getTo())) {
			if (!user.equals(message.getFrom())) {
				EMMessage copy = message.received(); // each receiver's own, read or unread
				conversation(user, toGroup ? message.getTo() : message.getFrom()).addUnread(copy);
				if (user.equals(f.a().getUser())) {
					notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, copy));
				}
			}
		}
	}

	/** Marks a received message as read; its sender would be told. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (f.a().getUser() == null) {
			throw new EaseMobException("未登录");
		}
		EMConversation conversation = conversations().get(from);
		EMMessage message = conversation == null ? null : conversation.findMessage(msgId);
		if (message != null) {
			message.isAcked = true;
		}
	}

	/** Fetches a received message's file: with no chat file server, only one already on the device is there. */
	public void asyncFetchMessage(EMMessage message) {
		MessageBody body = message.getBody();
		boolean present = body instanceof FileMessageBody && ((FileMessageBody) body).file.exists();
		message.status = present ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
	}

	/** The app came to the front; this stand-in posts no notifications of its own to clear. */
	public void activityResumed() {
	}
}
