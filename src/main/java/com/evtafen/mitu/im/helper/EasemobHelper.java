/*
 * Performs one-time setup of the Easemob chat SDK, but only inside the app's main process. init
 * stores the context and asks getProcessName for the current process name. On a match it
 * initializes the SDK in production mode, applies the chat and notification options, builds the
 * Notifier with its provider, and registers the MessageEventListener held in eventListener. Each
 * constructor call replaces the static instance that getInstance returns, and getInstance gives
 * null until a helper has been built. The initialized flag is read and written only inside the
 * synchronized init, so once setup has succeeded every later call does nothing.
 */
package com.evtafen.mitu.im.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.evtafen.library.app.Logger;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import java.util.Iterator;
import java.util.List;

/**
 * 对IM SDK再封装，提高易用性
 */
public class EasemobHelper {

	private final String TAG = "MHXHelper";

	protected Context context = null;

	private boolean initialized = false;

	protected Notifier notifier = null;

	// EventListener
	protected EMEventListener eventListener = new MessageEventListener(this);
	
	public EasemobHelper() {
		instance = this;
	}

	private static EasemobHelper instance = null;

	public static EasemobHelper getInstance() {
		return instance;
	}

	/**
	 * Repeat calls after a successful run return true without doing anything. Returns false,
	 * leaving initialized unset, when not running in the process named "com.evtafen.mitu", so a
	 * later call from that process can still initialize.
	 */
	public synchronized boolean init(Context context) {
		if (initialized) {
			return true;
		}

		// Stored before the process check because getProcessName reads it, and it stays stored
		// even when init then returns false.
		this.context = context;

		String currentProcessName = getProcessName(android.os.Process.myPid());
		// The name must equal com.evtafen.mitu, ignoring case, so a secondary process whose name
		// carries a colon suffix fails this check.
		if (currentProcessName == null || !currentProcessName.equalsIgnoreCase("com.evtafen.mitu")) {
			return false;
		}
		Logger.error("initEasemob", "环信服务初始化");

		EMChat.getInstance().init(context);

		// 设置是否是debug模式
		EMChat.getInstance().setDebugMode(false);
		EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMProductMode);
		EMChatConfig.debugMode = false;

		configureChatOptions();

		registerEventListener();

		initialized = true;
		Logger.error("initEasemob", "环信服务初始化成功");
		return true;
	}

	private void configureChatOptions() {
		EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();

		chatOptions.setAcceptInvitationAlways(true);

		// 选择写消息上行消息状态(发没发送过去)
		chatOptions.setRequireAck(true);

		// 设定接收方写消息上行消息状态（读没读）
		chatOptions.setRequireDeliveryAck(true);

		// 启用通知
		chatOptions.setNotificationEnable(true);
		chatOptions.setNoticeBySound(true);
		chatOptions.setNoticedByVibrate(false);
		chatOptions.setUseSpeaker(false);

		// createNotifier and createNotifyProvider are protected, so a subclass can supply its own
		// notifier or provider.
		notifier = createNotifier();
		notifier.setContext(context);
		notifier.setNotifyProvider(createNotifyProvider());
	}

	private void registerEventListener() {
		EMChatManager.getInstance().registerEventListener(eventListener);
	}

	protected Notifier createNotifier() {
		return new Notifier();
	}

	protected Notifier.NotifyProvider createNotifyProvider() {
		return new NotifyInfoProvider(this);
	}

	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pid)
					return info.processName;
			} catch (Exception e) {
			}
		}
		// If no running process has this pid, the result is null and init returns false.
		return null;
	}

}
