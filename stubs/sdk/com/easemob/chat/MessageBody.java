// Stand-in for the Easemob IM SDK's com.easemob.chat.MessageBody: what a chat message carries.
package com.easemob.chat;

public abstract class MessageBody {
}
