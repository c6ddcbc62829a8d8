package com.evtafen.mitu.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.im.helper.IMEmojUtils;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.im.helper.MessageUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 会话列表适配器
 */
public class ConversationAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * Items must be EMConversation instances; bindView casts each one.
	 */
	public ConversationAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		ImageView ivHead = holder.findView(view, R.id.iv_head);
		TextView tvName = holder.findView(view, R.id.tv_name);
		TextView unreadLabel = holder.findView(view, R.id.tv_unread_msg_numer);
		TextView timeText = holder.findView(view, R.id.tv_time);
		TextView tvRecontent = holder.findView(view, R.id.tv_msg);
		EMConversation conversation = ((EMConversation) items.get(position));
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row layout stable when the unread count drops
			// to zero.
			unreadLabel.setVisibility(View.INVISIBLE);
		}
		String username = null;
		// An empty conversation has no last message, so the time, text and avatar are left
		// untouched.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			username = MessageUtils.getMessageExtra("userNickname", lastMessage, lastMessage.getFrom());
			String content = IMHelper.getMessageDigest(lastMessage, false);
			// Group rows override the sender nickname with the group name and use a fixed group
			// icon.
			if (conversation.isGroup()) {
				ivHead.setImageResource(R.drawable.chat_to_group_details_normal);
				username = MessageUtils.getConversationGroupName(conversation);
			} else {
				ImageLoadHelper.loadAvatar(ivHead, MessageUtils.getMessageExtra("userIcon", lastMessage, lastMessage.getFrom()), ImageLoadHelper.LoadAnimation.NONE);
			}
			timeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			Spannable span = IMEmojUtils.getSmiledText(getContext(), content);
			tvRecontent.setText(span, TextView.BufferType.SPANNABLE);
			// Failed outgoing messages replace the text set just above with a prefixed version.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				tvRecontent.setText("[发送失败]" + span, TextView.BufferType.SPANNABLE);
			}
		} else {
			// An empty name makes the title fall back to the conversation user name below.
			username = "";
		}
		tvName.setText(TextUtils.isEmpty(username) ? conversation.getUserName() : username);
		return view;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_message_item;
	}
}
