/*
 * Binds each message of one chat conversation to a row view, reading the messages straight from
 * the chat SDK's conversation, so the row count follows it. Each row's view type combines the
 * message kind from kindOf with its direction and picks a layout from the matching array. getView
 * shows a timestamp when there is a gap, sets the avatar through bindUser and fills the parts for
 * that kind of message. For sent messages it also runs bindSendStatus, which starts sending new
 * ones through sendMessage. The send callbacks report back through updateSendStatus, which moves
 * the row update onto the UI thread.
 */
package com.evtafen.mitu.im.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.helper.BitmapCache;
import com.evtafen.mitu.im.helper.IMEmojUtils;
import com.evtafen.mitu.im.helper.MessageUtils;
import com.evtafen.mitu.im.image.ChatImageLoadTask;
import com.evtafen.mitu.im.voice.VoicePlayer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;

import java.io.File;
import java.util.Date;
import java.util.Timer;

/**
 * 聊天消息列表适配器：收发的文字（含表情）、图片、语音、位置和文件消息；发送中的进度，失败后点图标重发
 */
public class ChatMessageAdapter extends BaseAdapter {
	// 行布局，按消息种类排列（文字、图片、语音、位置、文件），收发各一套
	private static final int[]	RECEIVED_LAYOUTS	= { R.layout.im_row_text_received, R.layout.im_row_image_received, R.layout.im_row_voice_received,
			R.layout.im_row_location_received, R.layout.im_row_file_received };
	/**
	 * Must keep the same order as RECEIVED_LAYOUTS and the numbers kindOf returns, since both
	 * arrays are indexed by viewType / 2.
	 */
	private static final int[]	SENT_LAYOUTS		= { R.layout.im_row_text_sent, R.layout.im_row_image_sent, R.layout.im_row_voice_sent,
			R.layout.im_row_location_sent, R.layout.im_row_file_sent };
	// 与上一条消息相隔超过一分钟时显示时间
	private static final long	TIME_GAP			= 60 * 1000;

	final Activity				activity;
	private final LayoutInflater	inflater;
	/**
	 * A value of 2 makes received rows show the sender's nickname; any other value hides it.
	 */
	private final int			chatType;
	private final EMConversation	conversation;
	// 单聊的对方，消息里没有头像时用它的
	private UserBean			chatUser;

	public ChatMessageAdapter(MChatActivity activity, String chatId, int chatType) {
		this.activity = activity;
		this.chatType = chatType;
		inflater = LayoutInflater.from(activity);
		// Looked up once. getCount and getMessage read it live, so messages the SDK adds appear
		// after notifyDataSetChanged without any copying here.
		conversation = EMChatManager.getInstance().getConversation(chatId);
	}

	public void setChatUser(UserBean user) {
		chatUser = user;
	}

	/**
	 * 位置之外返回 null
	 */
	public EMMessage getMessage(int position) {
		// The bounds check lets callers pass a position outside the list and get null back instead
		// of reaching into the conversation.
		return position >= 0 && position < getCount() ? conversation.getMessage(position) : null;
	}

	@Override
	public int getCount() {
		return conversation.getAllMessages().size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Five kinds times two directions gives 10 types, so rows are only recycled between
		// messages of the same kind and direction.
		return RECEIVED_LAYOUTS.length * 2;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage(position);
		// Example: a sent voice message is 2 * 2 + 1 = 5, and a received image is 1 * 2 + 0 = 2.
		// Even numbers are received messages and odd numbers are sent ones.
		return kindOf(message) * 2 + (message.direct == EMMessage.Direct.SEND ? 1 : 0);
	}

	/**
	 * Text and every type not listed below map to 0, so they use the text layouts.
	 */
	private static int kindOf(EMMessage message) {
		switch (message.getType()) {
		case IMAGE:
			return 1;
		case VOICE:
			return 2;
		case LOCATION:
			return 3;
		case FILE:
			return 4;
		default:
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getMessage(position);
		MessageViewHolder holder;
		if (convertView == null) {
			int viewType = getItemViewType(position);
			// Example: viewType 5 is odd, so the row comes from SENT_LAYOUTS, at index 5 / 2 = 2,
			// the sent voice layout.
			convertView = inflater.inflate((viewType % 2 == 1 ? SENT_LAYOUTS : RECEIVED_LAYOUTS)[viewType / 2], parent, false);
			holder = new MessageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// Position 0 always shows a time. Otherwise the gap must be strictly over 60000 ms: with
		// messages at 45000 ms apart the time is hidden, and exactly 60000 also hides it. Recycled
		// rows need the GONE branch too.
		if (position == 0 || message.getMsgTime() - getMessage(position - 1).getMsgTime() > TIME_GAP) {
			holder.timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timeText.setVisibility(View.VISIBLE);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
		bindUser(message, holder);
		switch (kindOf(message)) {
		case 1:
			bindImage(message, holder);
			break;
		case 2:
			// Shows the voice length with a trailing quote mark, for example 7 becomes 7".
			holder.lengthText.setText(((VoiceMessageBody) message.getBody()).getLength() + "\"");
			holder.bubble.setOnClickListener(new VoicePlayer(message));
			break;
		case 3:
			holder.locationText.setText(((LocationMessageBody) message.getBody()).getAddress());
			break;
		case 4:
			FileMessageBody fileBody = (FileMessageBody) message.getBody();
			holder.fileNameText.setText(fileBody.getFileName());
			// The size shown is the local file's current length; java.io.File.length gives 0 when
			// no file exists at that path.
			holder.fileSizeText.setText(TextFormater.getDataSize(new File(fileBody.getLocalUrl()).length()));
			holder.bubble.setOnClickListener(new FileOpenClickListener(this, fileBody.getLocalUrl(), message));
			break;
		default:
			// A text-kind message whose body is not a TextMessageBody is shown as an empty string.
			String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
			holder.contentText.setText(IMEmojUtils.getSmiledText(activity, text), TextView.BufferType.SPANNABLE);
			// 长按复制（菜单按文字消息打开）；收到的消息可打开其指向的活动、订单等
			holder.bubble.setOnLongClickListener(new MessageLongClickListener(this, position));
			// Because the view types separate directions, a sent text row never reuses a received
			// row's bubble, so sent bubbles never keep this click listener.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.bubble.setOnClickListener(new MessageActionClickListener(this, message));
			}
			break;
		}
		// Only sent rows have send state; received rows skip the progress and failure widgets
		// entirely.
		if (message.direct == EMMessage.Direct.SEND) {
			bindSendStatus(message, holder, position);
		}
		return convertView;
	}

	/**
	 * 头像；收到的消息点头像打开对方主页，群聊时显示昵称
	 */
	private void bindUser(EMMessage message, MessageViewHolder holder) {
		if (message.direct == EMMessage.Direct.SEND) {
			// When no user is logged in the avatar loader gets null in place of the user's icon.
			ImageLoadHelper.loadAvatar(holder.headImage, UserCache.isLoggedIn() ? UserCache.getCurrentUser().getUserIcon() : null, ImageLoadHelper.LoadAnimation.NONE);
			return;
		}
		// The sender's icon comes from the message's userIcon extra. When that is empty, a
		// single-chat partner set through setChatUser supplies it instead.
		String icon = MessageUtils.getMessageExtra("userIcon", message, message.getFrom());
		if (TextUtils.isEmpty(icon) && chatUser != null) {
			icon = chatUser.getUserIcon();
		}
		ImageLoadHelper.loadAvatar(holder.headImage, icon, ImageLoadHelper.LoadAnimation.NONE);
		holder.headImage.setOnClickListener(new MessageClickListener(this, message));
		if (chatType == 2) {
			String nick = MessageUtils.getMessageExtra("userNickname", message, message.getFrom());
			// Falls back to the sender's id when the message carries no nickname.
			holder.nickText.setText(TextUtils.isEmpty(nick) ? message.getFrom() : nick);
			holder.nickText.setVisibility(View.VISIBLE);
		} else {
			holder.nickText.setVisibility(View.GONE);
		}
	}

	/**
	 * 图片：缓存里有就直接显示，否则在后台解码
	 */
	private void bindImage(EMMessage message, MessageViewHolder holder) {
		String localPath = ((FileMessageBody) message.getBody()).getLocalUrl();
		// The cache is keyed by the thumbnail path derived from the local file path, not by the
		// full image path.
		String thumbnailPath = MessageUtils.getThumbnailFilePath(localPath);
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(thumbnailPath);
		if (bitmap != null) {
			holder.image.setImageBitmap(bitmap);
			holder.image.setOnClickListener(new ImageClickListener(this, localPath, message, null));
		} else {
			// The placeholder and the null listener keep a recycled row from showing or opening
			// the previous message's image while the load task runs.
			holder.image.setImageResource(R.drawable.default_image);
			holder.image.setOnClickListener(null);
			new ChatImageLoadTask().execute(thumbnailPath, localPath, null, message.getChatType(), holder.image, activity, message);
		}
	}

	/**
	 * 发出的消息：新建（或重发）的在这里发送，失败的显示重发图标
	 */
	private void bindSendStatus(EMMessage message, MessageViewHolder holder, int position) {
		// The resend listener is rebuilt on every bind, so it always carries this row's current
		// position and message.
		holder.failIcon.setOnClickListener(new ResendClickListener(this, position, message));
		// INPROGRESS leaves progressText as it was, so the percentage keeps updating. Sending
		// itself starts from binding: a message still in CREATE state is handed to sendMessage
		// when its row is drawn.
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.GONE);
			if (holder.progressText != null) {
				holder.progressText.setVisibility(View.GONE);
			}
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.VISIBLE);
			if (holder.progressText != null) {
				holder.progressText.setVisibility(View.GONE);
			}
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.failIcon.setVisibility(View.GONE);
			break;
		case CREATE:
			sendMessage(message, holder);
			break;
		}
	}

	private void sendMessage(EMMessage message, MessageViewHolder holder) {
		// Resets the row to a sending state first, showing progress at 0% where the layout has a
		// percentage view.
		holder.failIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		if (holder.progressText != null) {
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressText.setText("0%");
		}
		if (message.getType() == EMMessage.Type.IMAGE) {
			EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(this, message, holder));
			// 图片发送的回调不报失败，由定时查看消息状态来显示
			Timer timer = new Timer();
			// Polls every 500 ms starting at once, and the timer is passed to the task along with
			// the row holder and the message.
			timer.schedule(new ProgressPollTask(this, holder, message, timer), 0, 500);
		} else if (message.getType() == EMMessage.Type.FILE) {
			// Files and every other message type rely on their own callbacks to report the result.
			EMChatManager.getInstance().sendMessage(message, new FileSendCallback(this, holder));
		} else {
			EMChatManager.getInstance().sendMessage(message, new MessageSendCallback(this, message, holder));
		}
	}

	/**
	 * 发送结束后（成功或失败）在界面线程更新这一行
	 */
	public void updateSendStatus(EMMessage message, MessageViewHolder holder) {
		// Views may only be changed on the UI thread; runOnUiThread posts the task, or runs it at
		// once when already on that thread.
		activity.runOnUiThread(new MessageStatusTask(this, message, holder));
	}

	/**
	 * 一行的控件，该种消息没有的为 null
	 */
	public static class MessageViewHolder {
		TextView	timeText, nickText, contentText, lengthText, locationText, fileNameText, fileSizeText, progressText;
		ImageView	headImage, image, failIcon;
		ProgressBar	progressBar;
		View		bubble;

		/**
		 * Each id is looked up once per inflated row, and getView reuses the holder from the
		 * view's tag on later binds.
		 */
		MessageViewHolder(View view) {
			timeText = view.findViewById(R.id.tv_chat_time);
			nickText = view.findViewById(R.id.tv_chat_nick);
			headImage = view.findViewById(R.id.iv_chat_head);
			bubble = view.findViewById(R.id.ll_bubble);
			contentText = view.findViewById(R.id.tv_chat_content);
			image = view.findViewById(R.id.iv_chat_picture);
			lengthText = view.findViewById(R.id.tv_voice_length);
			locationText = view.findViewById(R.id.tv_location);
			fileNameText = view.findViewById(R.id.tv_file_name);
			fileSizeText = view.findViewById(R.id.tv_file_size);
			progressBar = view.findViewById(R.id.pb_sending);
			progressText = view.findViewById(R.id.tv_percentage);
			failIcon = view.findViewById(R.id.iv_send_fail);
		}
	}
}
