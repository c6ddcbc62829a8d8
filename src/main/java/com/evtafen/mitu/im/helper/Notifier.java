/*
 * Posts a status-bar notification for each chat message that arrives while the app is in the
 * background. The NotifyProvider supplies the ticker, title, body, id and tap intent. Both
 * setContext and setNotifyProvider must be called before handleMessage. The class keeps counts of
 * messages and of distinct conversations since the app was last seen in the foreground, and passes
 * both to the body text.
 */
package com.evtafen.mitu.im.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 新消息通知：应用在后台时，在通知栏提示收到的消息；文字和点击后打开的页面由 NotifyProvider 提供
 */
public class Notifier {

	private Context				context;
	private NotificationManager	notificationManager;
	private NotifyProvider		notifyProvider;
	// 上次回到前台后发来消息的会话和消息数
	private final Set<String>	fromUsers	= new HashSet<String>();
	private int					notifyCount;

	public void setContext(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setNotifyProvider(NotifyProvider provider) {
		notifyProvider = provider;
	}

	/**
	 * 应用在前台时由当前页面提示，这里只清零计数
	 */
	public void handleMessage(EMMessage message) {
		// A message that arrives while the app is in the foreground shows nothing here. It does
		// restart both counts for the next stretch in the background.
		if (EasyUtils.isAppRunningForeground(context)) {
			fromUsers.clear();
			notifyCount = 0;
			return;
		}
		// A group message is counted under its group (the recipient), and any other message under
		// its sender. For example, two messages from one user and one in a group give 2
		// conversations and 3 messages.
		fromUsers.add(message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom());
		notifyCount++;
		String title = notifyProvider.getDigest(message);
		if (TextUtils.isEmpty(title)) {
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		Intent intent = notifyProvider.createIntent(message);
		int notifyId = notifyProvider.getNotifyId(message);
		// The notify id is also the PendingIntent request code. FLAG_UPDATE_CURRENT replaces the
		// extras of an earlier intent that has the same code.
		Notification notification = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon).setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setTicker(notifyProvider.getDisplayText(message)).setContentTitle(title)
				.setContentText(notifyProvider.getDisplayTextWithIndex(message, fromUsers.size(), notifyCount))
				.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();
		notificationManager.notify(notifyId, notification);
	}

	/**
	 * 通知的内容
	 */
	public interface NotifyProvider {
		/**
		 * 状态栏滚动显示的文字
		 */
		String getDisplayText(EMMessage message);

		/**
		 * 通知正文；index 为发来消息的会话数，totalCount 为消息数
		 */
		String getDisplayTextWithIndex(EMMessage message, int index, int totalCount);

		/**
		 * 通知标题，为空时用应用名
		 */
		String getDigest(EMMessage message);

		/**
		 * 同一 id 的通知相互替换
		 */
		int getNotifyId(EMMessage message);

		/**
		 * 点击通知打开的页面
		 */
		Intent createIntent(EMMessage message);
	}
}
