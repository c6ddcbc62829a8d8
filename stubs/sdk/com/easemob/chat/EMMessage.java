// Stand-in for the Easemob IM SDK's com.easemob.chat.EMMessage: one chat message, sent or received.
package com.easemob.chat;

import com.easemob.chat.core.f;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VOICE, LOCATION, VIDEO, FILE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	private static final AtomicLong lastId = new AtomicLong();

	public Status status;
	public Direct direct;
	/** A received message: its read ack has been sent. */
	public boolean isAcked;
	/** Percent of the message's file sent or fetched. */
	public int progress;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String from, to;
	private final String msgId;
	private final long msgTime;
	private MessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type, Direct direct, Status status, long msgTime) {
		this(type, direct, status, Long.toString(lastId.updateAndGet(last -> Math.max(last + 1, msgTime * 1000))), msgTime);
	}

	private EMMessage(Type type, Direct direct, Status status, String msgId, long msgTime) {
		this.type = type;
		this.direct = direct;
		this.status = status;
		this.msgId = msgId;
		this.msgTime = msgTime;
	}

	/** A message from the signed-in user, not sent yet. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND, Status.CREATE, System.currentTimeMillis());
		message.from = f.a().getUser();
		return message;
	}

	/** A message from another client of the chat server, as it hands it over (see EMChatManager.deliverMessage). */
	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE, Status.SUCCESS, System.currentTimeMillis());
	}

	/** The sent message as its receivers get it from the chat server: the same id, time, body and attributes. */
	EMMessage received() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE, Status.SUCCESS, msgId, msgTime);
		copy.chatType = chatType;
		copy.from = from;
		copy.to = to;
		copy.body = body;
		copy.attributes.putAll(attributes);
		return copy;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	/** Who gets the message: a user's chat id, or a group id. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		String value = attributes.get(key);
		if (value == null) {
			throw new EaseMobException("no attribute " + key);
		}
		return value;
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		String value = attributes.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
}
