/*
 * Chat-layer helpers. They build local paths for downloaded images and read profile fields from
 * the JSON held in a message's user or other attribute. They also look up group nicks and groups
 * among those known locally, and build a UserBean from a message or a conversation's last message.
 * The extra getters choose the attribute by sender: the current user's own messages are read from
 * other, everyone else's from user.
 */
package com.evtafen.mitu.im.helper;

import android.text.TextUtils;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

import java.util.List;

import org.json.JSONObject;

public class MessageUtils {

    public static String getImageFilePath(String remoteUrl) {
        // Keeps only the text after the last slash, so a/b/c.jpg gives c.jpg and a name with no
        // slash is kept whole, then puts it in the SDK image directory.
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
        EMLog.d("msg", "image path:" + path);
        return path;
    }

    public static String getThumbnailFilePath(String remoteUrl) {
        String thumbRemoteUrl = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String thumbnailPath = PathUtil.getInstance().getImagePath() + "" + thumbRemoteUrl;
        EMLog.d("msg", "thum image path:" + thumbnailPath);
        return thumbnailPath;

    }

    /**
     * 获取消息扩展属性
     *
     * @param keyString 属性名
     * @return 属性值
     */
    public static String getMessageExtra(String keyString, EMMessage message, String fromId) {
        // Returns an empty string when the key is empty, the message is null, the attribute is
        // missing, empty or not parsable, or the JSON lacks the key. When a user is logged in,
        // fromId must not be null.
        String memberAttributeValue = "";
        if (!TextUtils.isEmpty(keyString) && message != null) {
            String attributeValue = "";
            // Compared ignoring case with the logged-in user's chat id; a match reads other, and
            // anything else reads user.
            if (UserCache.isLoggedIn() && fromId.equalsIgnoreCase(UserCache.getCurrentUser().getUserChatId())) {
                try {
                    // A missing attribute throws, and attributeValue then stays empty.
                    attributeValue = message.getStringAttribute("other");
                } catch (EaseMobException e) {
                }
            } else {
                try {
                    attributeValue = message.getStringAttribute("user");
                } catch (EaseMobException e) {
                }
            }
            if (!TextUtils.isEmpty(attributeValue)) {
                JSONObject json = JsonUtils.parseObject(attributeValue);
                if (json != null && json.has(keyString)) {
                    memberAttributeValue = JsonUtils.getString(json, keyString, "");
                }
            }
        }
        return memberAttributeValue;
    }

    /**
     * 获取int类型的扩展属性，解析失败返回默认值
     *
     * @return
     */
    public static int getIntMessageExtra(String keyString, EMMessage message, String fromId, int defaultValue) {
        // Uses the same lookup as getMessageExtra, but returns defaultValue where that method
        // returns an empty string. For example, openMessageTarget gets -1 when transactionType is
        // absent.
        int memberAttributeValue = defaultValue;
        if (!TextUtils.isEmpty(keyString) && message != null) {
            String attributeValue = "";
            if (UserCache.isLoggedIn() && fromId.equalsIgnoreCase(UserCache.getCurrentUser().getUserChatId())) {
                try {
                    attributeValue = message.getStringAttribute("other");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    attributeValue = message.getStringAttribute("user");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(attributeValue)) {
                JSONObject json = JsonUtils.parseObject(attributeValue);
                if (json != null && json.has(keyString)) {
                    // defaultValue is also passed to JsonUtils.getInt as its fallback for a value
                    // that is present.
                    memberAttributeValue = JsonUtils.getInt(json, keyString, defaultValue);
                }
            }
        }
        return memberAttributeValue;
    }

    /**
     * 获取会话用户的群组昵称
     *
     * @param conversation 会话
     * @return
     */
    public static String getConversationGroupName(EMConversation conversation) {
        String groupName = "";
        // Only group conversations that have a user name get a nick, and that user name is used as
        // the group id.
        if (conversation != null && conversation.isGroup() && !TextUtils.isEmpty(conversation.getUserName())) {
            // 如果是群聊
            groupName = getGroupNick(conversation.getUserName());
        }
        return groupName;
    }

    /**
     * 获取群组昵称，找不到时返回群组id
     */
    public static String getGroupNick(String groupId) {
        String groupNick = "";
        // An empty id gives an empty string. An id not found among the locally known groups comes
        // back unchanged, so id 123 with no match returns 123.
        if (TextUtils.isEmpty(groupId)) {
            return groupNick;
        } else {
            groupNick = groupId;
            final List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
            if (!CollectionUtils.isEmpty(grouplist)) {
                for (EMGroup group : grouplist) {
                    // The first group with an equal id wins.
                    if (group.getGroupId().equals(groupId)) {
                        groupNick = group.getNick();
                        break;
                    }
                }
            }
            return groupNick;
        }
    }

    /**
     * 通过ID 查找群组
     *
     * @param groupId
     * @return
     */
    public static EMGroup findGroupById(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        } else {
            // Searches only the groups the group manager already holds, and returns null for an
            // empty or unknown id.
            final List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
            if (!CollectionUtils.isEmpty(grouplist)) {
                for (EMGroup group : grouplist) {
                    if (group.getGroupId().equals(groupId)) {
                        return group;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 根据会话获得用户信息
     *
     * @param conversation
     * @return
     */
    public static UserBean userFromConversation(EMConversation conversation) {
        // Always returns a UserBean, left unfilled when the conversation is null. Its fields come
        // from the last message's profile JSON, and the nickname falls back to the sender's chat
        // id.
        UserBean user = new UserBean();
        if (conversation != null) {
            user.setUserChatId(conversation.getUserName());
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null) {
                // If the current user sent the last message, getMessageExtra reads the other
                // attribute rather than user.
                String chatId = lastMessage.getFrom();
                user.setUserVid(MessageUtils.getMessageExtra("", lastMessage, chatId));
                String userNickname = MessageUtils.getMessageExtra("userNickname", lastMessage,
                        chatId);
                user.setUserNickname(TextUtils.isEmpty(userNickname) ? chatId : userNickname);
                user.setUserIcon(MessageUtils.getMessageExtra("userIcon", lastMessage, chatId));
                user.setUserAge(MessageUtils.getMessageExtra("userAge", lastMessage, chatId));
                user.setUserSex(MessageUtils.getIntMessageExtra("", lastMessage, chatId, 0));
                user.setUserState(MessageUtils.getIntMessageExtra("", lastMessage, chatId, 1));
                user.setBlockState(MessageUtils.getIntMessageExtra("", lastMessage, chatId, 0));
            }
        }
        return user;
    }

    /**
     * 根据消息获取用户信息
     *
     * @param message
     * @return
     */
    public static UserBean userFromMessage(EMMessage message) {
        // Returns null for a null message, unlike userFromConversation, which always returns a
        // bean.
        UserBean user = null;
        if (message != null) {
            user = new UserBean();
            String chatId = message.getFrom();
            user.setUserVid(MessageUtils.getMessageExtra("", message, chatId));
            String userNickname = MessageUtils.getMessageExtra("userNickname", message, chatId);
            user.setUserNickname(TextUtils.isEmpty(userNickname) ? chatId : userNickname);
            user.setUserIcon(MessageUtils.getMessageExtra("userIcon", message, chatId));
            user.setUserAge(MessageUtils.getMessageExtra("userAge", message, chatId));
            user.setUserSex(MessageUtils.getIntMessageExtra("", message, chatId, 0));
            user.setUserState(MessageUtils.getIntMessageExtra("", message, chatId, 1));
            user.setBlockState(MessageUtils.getIntMessageExtra("", message, chatId, 0));
        }
        return user;
    }



}
