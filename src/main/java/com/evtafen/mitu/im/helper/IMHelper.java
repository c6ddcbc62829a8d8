/*
 * Connects one activity to the chat SDK. It registers message, contact and connection listeners,
 * and their callbacks reach the activity's onMessageEvent and onConnected on the UI thread through
 * small Runnable classes. Static methods log the cached user into chat, fill
 * FragmentTab3.conversations sorted newest first, and fill IMContactsFragment.contactList with
 * friends. Others build one-line message digests, open a detail screen for a tapped message, and
 * request to join a group. registerListeners must run before release, because release removes the
 * connection listener that registerListeners creates.
 */
package com.evtafen.mitu.im.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evtafen.library.app.Logger;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MInviteDetailActivity;
import com.evtafen.mitu.MPinDetailActivity;
import com.evtafen.mitu.MServiceDetailActivity;
import com.evtafen.mitu.MThemeDetailActivity;
import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.fragments.FragmentTab3;
import com.evtafen.mitu.im.IMContactsFragment;
import com.evtafen.mitu.util.ActivityLauncher;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class IMHelper implements EMEventListener {

    private static final String TAG = "IMHelper";

    /**
     * preview
     */
    public static String[] typePrefixes = new String[] { "", "", "", "",
            "", "" };

    /**
     * Every requestJoinGroup call shares this map and clears it first, so after a call it holds
     * just that request's groupId.
     */
    private static HashMap<String, String> requestParams = new HashMap<String, String>();

    /**
     * The activity given here receives every forwarded message and connection event.
     * ContactListener also uses it as the context when it reloads friends.
     */
    public IMHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Package-private so the Runnable classes in this package can call back into the activity.
     */
    BaseActivity activity;

    /**
     * 初始化
     */
    public void initialize() {
        com.umeng.a.f.d(activity);
        registerListeners(activity);
    }

    public void registerNewMessageListener() {
        // Subscribes to new messages only, so delivery and read acknowledgements are never
        // forwarded.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
                EMNotifierEvent.Event.EventNewMessage, });
    }

    public void registerAllMessageListeners() {
        // Adds delivery and read acknowledgements; onEvent passes them on only when their data is
        // an EMMessage.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventDeliveryAck,
                EMNotifierEvent.Event.EventReadAck, });
    }

    /**
     * 注册联系人监听、连接监听
     * 
     * @param context
     */
    public void registerListeners(Context context) {
        EMContactManager.getInstance().setContactListener(new ContactListener());

        // Kept in a field so that release can remove this same instance.
        connectionListener = new ConnectionListener();

        EMChatManager.getInstance().addConnectionListener(connectionListener);

        EMChat.getInstance().setAppInited();
    }

    /** Set by registerListeners; release removes it again. */
    private ConnectionListener connectionListener;

    public void release() {
        // Removes both the event subscription made by either register method and the connection
        // listener.
        EMChatManager.getInstance().unregisterEventListener(this);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {

        // Events without an EMMessage payload are dropped. The activity's handler runs through
        // runOnUiThread whatever thread delivered the event.
        if (activity != null && event != null
                && event.getData() != null && event.getData() instanceof EMMessage) {
            Log.d(TAG, event.getEvent() + "//");
            activity.runOnUiThread(new MessageEventRunnable(this, event));
        }
    }

    public static void loginAndLoadData(Context context) {
        loginChat(context);
        // This runs right after login starts, not after it finishes; LoginCallback loads
        // conversations a second time once login succeeds.
        loadConversations();
        loadFriends(context);
    }

    /**
     * 登录环信
     */
    public static void loginChat(Context context) {
        // Does nothing when no user is logged in; the cached user's chat id is used as the chat
        // account name.
        if (UserCache.isLoggedIn()) {
            EMChatManager.getInstance().login(UserCache.getCurrentUser().getUserChatId(), "CHAT_PASSWORD_PLACEHOLDER",
                    new LoginCallback());
        }
    }

    /**
     * 加载好友信息
     */
    public static void loadFriends(Context context) {
        if (UserCache.isLoggedIn()) {
            String url = ApiUrls.friendsAndBlocksUrl;
            // Sent with no parameters when a user is logged in; FriendsLoadCallback handles the
            // response.
            HttpHelper.request(context, url, null, new FriendsLoadCallback());
        }
    }

    /**
     * 是否有未读消息
     * 
     * @return
     */
    public static boolean hasUnreadMessages() {
        // Scans the list that loadConversations filled and returns false when that list is empty.
        if (!CollectionUtils.isEmpty(FragmentTab3.conversations)) {
            for (EMConversation conversation : FragmentTab3.conversations) {
                if (conversation.getUnreadMsgCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载环信会话
     */
    public static void loadConversations() {

        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
                .getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();

        for (EMConversation conversation : conversations.values()) {
            // Conversations with no messages are skipped, so every sorted entry has messages for
            // ConversationComparator to compare.
            if (conversation.getAllMessages().size() != 0) {
                list.add(conversation);
            }
        }

        // When no conversation has messages, the shared list is left as it was instead of being
        // cleared.
        if (!CollectionUtils.isEmpty(list)) {
            sortConversations(list);
            FragmentTab3.conversations.clear();
            FragmentTab3.conversations.addAll(list);
        }
    }

    /**
     * 根据最后一条消息的时间排序
     * 
     */
    public static void sortConversations(List<EMConversation> conversationList) {
        Collections.sort(conversationList, new ConversationComparator());
    }

    /**
     * 注销环信
     */
    public static void logoutChat() {
        // The local lists are cleared together with the SDK logout, so no contacts or
        // conversations from the old account remain.
        IMContactsFragment.contactList.clear();
        FragmentTab3.conversations.clear();
        EMChatManager.getInstance().logout();
    }

    /**
     * 获得群组消息前缀 群消息显示成 为群名+ 消息内容
     * 
     * @param message
     * @return
     */
    public static String getGroupPrefix(EMMessage message) {
        String groupPrefix = "";
        if (message != null) {
            // A group message gets the group's nick as its prefix, or the group id when no nick is
            // found through MessageUtils.getGroupNick. Every other message, including those from
            // admin, gets an empty prefix.
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                String groupName = MessageUtils.getGroupNick(message.getTo());
                if (!TextUtils.isEmpty(groupName)) {
                    groupPrefix += groupName;
                }
            } else if (message.getFrom().equalsIgnoreCase("admin")) {
                groupPrefix = "";
            }
        }
        return groupPrefix;
    }

    /**
     * 根据消息内容返回字符串
     * 
     * @param message
     * @return
     */
    public static String getMessageDigest(EMMessage message, boolean isUsePrefix) {
        String digest = "";
        // Each message type gets the typePrefixes entry at a fixed index (0 for voice-call text, 1
        // image, 2 voice, 3 location, 4 video, 5 file) plus the body's text, file name or address.
        // Unknown types return an empty string with no sender name.
        switch (message.getType()) {
            case TXT:
                // Only text messages that carry a true is_voice_call attribute get the index-0
                // prefix.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = typePrefixes[0] + txtBody.getMessage();
                }
                if (isUsePrefix && !TextUtils.isEmpty(digest)) {
                    digest = digest.replaceAll("", "");
                }
                break;

            case IMAGE:
                ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                digest = typePrefixes[1] + imgBody.getFileName();
                break;

            case VOICE:
                VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
                digest = typePrefixes[2] + voiceBody.getFileName();
                break;

            case LOCATION:
                digest = typePrefixes[3];
                LocationMessageBody locationBody = (LocationMessageBody) message.getBody();
                // The address is added only when the body exists and its address is not empty.
                if (locationBody != null && !TextUtils.isEmpty(locationBody.getAddress())) {
                    digest += locationBody.getAddress();
                }
                break;
            case VIDEO:
                digest = typePrefixes[4];
                break;
            case FILE:
                FileMessageBody fileBody = (FileMessageBody) message.getBody();
                digest = typePrefixes[5] + fileBody.getFileName();
                break;
            default:
                return "";
        }

        // With isUsePrefix, or in a group chat, the sender's nickname and a colon go first; for
        // example, nickname Guide and the text hello give Guide:hello. With no nickname the digest
        // stays as it is.
        if (isUsePrefix || message.getChatType() == EMMessage.ChatType.GroupChat) {
            String nickName = MessageUtils.getMessageExtra("userNickname", message,
                    message.getFrom());
            if (!TextUtils.isEmpty(nickName)) {
                nickName = nickName + ":";
            } else {
                nickName = "";
            }
            digest = nickName + digest;
        }
        return digest;
    }

    /**
     * 打开会话消息的目标--从消息中获取消息体的指向，可以为活动该为订单前往对应页面
     * 
     * @param context
     * @param message
     */
    public static void openMessageTarget(Context context, EMMessage message) {
        // Needs a logged-in user, because the current user's chat id is read without a check; the
        // user's own messages open nothing.
        if (!TextUtils.equals(message.getFrom(), UserCache.getCurrentUser().getUserChatId())) {
            String chatId = message.getFrom();
            // When transactionType is missing or unreadable the value is -1, which reaches the
            // default branch, so nothing opens.
            int targetType = MessageUtils.getIntMessageExtra("transactionType",
                    message, chatId, -1);
            String transactionId = MessageUtils.getMessageExtra("transactionId",
                    message, chatId);
            String extendTransactionId = MessageUtils.getMessageExtra(
                    "extendTransactionId", message, chatId);

            Intent intent = new Intent();
            // Types 2, 3, 4 and 7 pass transactionId to a detail screen. Type 5 opens the order
            // info and type 6 a user home, both with extendTransactionId. Any other value does
            // nothing.
            switch (targetType) {
                case 2:
                    intent.setClass(context, MInviteDetailActivity.class);
                    intent.putExtra("InviteId", transactionId);
                    context.startActivity(intent);
                    break;
                case 3:
                    intent.setClass(context, MThemeDetailActivity.class);
                    intent.putExtra("TravelId", transactionId);
                    intent.putExtra("RouteType", "");
                    intent.putExtra("OrderType", "");
                    context.startActivity(intent);
                    break;
                case 4:
                    intent.setClass(context, MServiceDetailActivity.class);
                    intent.putExtra("ServiceId", transactionId);
                    context.startActivity(intent);
                    break;
                case 5:
                    ActivityLauncher.startOrderInfo(context, extendTransactionId, null, -1);
                    break;
                case 6:
                    intent.setClass(context, MUserHomeActivity.class);
                    intent.putExtra("UserBean", new UserBean(extendTransactionId));
                    context.startActivity(intent);
                    break;
                case 7:
                    intent.setClass(context, MPinDetailActivity.class);
                    intent.putExtra("InviteId", transactionId);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 申请加入群
     * 
     * @param activity
     * @param groupId
     */
    public static void requestJoinGroup(final BaseActivity activity, final String groupId) {
        // A null activity or empty group id returns silently, with no toast and no loading state.
        if (activity == null || TextUtils.isEmpty(groupId)) {
            return;
        }

        // A logged-out user is sent to login, and no request goes out.
        if (!UserCache.isLoggedIn()) {
            ActivityLauncher.startLogin(activity);
            return;
        }
        // The loading state stays until GroupJoinCallback ends it on success or failure.
        activity.showLoading();

        // Cleared so that keys from an earlier call are not sent again.
        requestParams.clear();
        requestParams.put("groupId", groupId);
        String url = ApiUrls.joinChatGroupUrl;
        HttpHelper.request(activity, url, requestParams, new GroupJoinCallback(activity, groupId));
    }

    /**
     * Reloads friends when contacts are added or deleted, using the helper's activity as the HTTP
     * context. Invitations, agreements and refusals are only logged.
     */
    private class ContactListener implements EMContactListener {

        @Override
        public void onContactAdded(List<String> usernameList) {
            Logger.debug("IMContactListener", "" + usernameList.size() + "");
            loadFriends(activity);
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
            Logger.debug("IMContactListener", "" + usernameList.size() + "");
            loadFriends(activity);
        }

        @Override
        public void onContactInvited(String username, String reason) {
            Logger.debug("IMContactListener", username + "请求加您为好友，原因：" + reason);
        }

        @Override
        public void onContactAgreed(String username) {
            Logger.debug("IMContactListener", username + "同意了您的好友请求");
        }

        @Override
        public void onContactRefused(String username) {
            Logger.debug("IMContactListener", username + "拒绝了您的好友请求");
        }
    }

    /**
     * 连接状态监听器
     * 
     */
    class ConnectionListener implements EMConnectionListener {

        // outer helper, reached from the UI-thread runnables
        final IMHelper helper = IMHelper.this;

        /**
         * Private, so only IMHelper creates it, in registerListeners.
         */
        private ConnectionListener() {
        }

        @Override
        public void onConnected() {
            // Both callbacks move to the UI thread; the runnables reach the activity through the
            // helper field.
            activity.runOnUiThread(new ConnectedRunnable(this));
        }

        @Override
        public void onDisconnected(final int error) {
            activity.runOnUiThread(new DisconnectedRunnable(this, error));
        }

    }

}
