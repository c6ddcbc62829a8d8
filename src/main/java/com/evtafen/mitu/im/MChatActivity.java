/*
 * Runs the chat screen for one conversation, either one-to-one (chatType 1) or group, on top of
 * the chat SDK's conversation store. initData reads the chat id and type from the intent and
 * builds the title and popup menu, and initView fetches the conversation, binds it to a
 * pull-to-refresh list and wires the voice, text and emoji inputs. Text, emoji, gallery images,
 * camera photos, map locations and recorded voice each become an outgoing message that carries
 * JSON user attributes and is added to the conversation before the list is redrawn. Activity
 * results, SDK message events and pull-to-refresh history paging feed back into the same list,
 * while one shared parameter map serves the friend, block and report HTTP requests.
 */
package com.evtafen.mitu.im;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtafen.library.app.Logger;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.util.FileUtils;
import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.amap.MAmapLocationActivity;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.adapter.ChatMessageAdapter;
import com.evtafen.mitu.im.adapter.ExpressionAdapter;
import com.evtafen.mitu.adapter.MPageViewAdapter;
import com.evtafen.mitu.im.voice.VoicePlayer;
import com.evtafen.mitu.im.helper.IMEmojUtils;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.im.helper.MessageUtils;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;
import com.easemob.EMNotifierEvent.Event;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the send, image, camera and location buttons and as the
 * pull-to-refresh listener that pages in older history.
 */
public class MChatActivity extends BaseActivity implements OnClickListener, OnRefreshListener<ListView> {
    /**
     * Index into the conversation that resendMessage reads. It is static, so every instance of
     * this activity shares one value; the resend dialog's result sets it before resendMessage
     * reads it.
     */
    public static int position;// 重发消息时的加的消息位置

    public String extraText;

    View sendButton;
    View selectButton;
    EditText messageInput;

    ImageView micImage;
    /**
     * Fourteen microphone frames, loaded in order 01 to 14 by initVoiceViews.
     */
    Drawable[] recordAnimFrames;
    private TextView recordingHint;
    /**
     * Created in initVoiceViews with the handler field, so recorder callbacks are delivered
     * through that handler.
     */
    private VoiceRecorder voiceRecorder;
    private View recordingContainer;
    private View keyboardButton;
    private View voiceModeButton;
    private View pressToSpeakButton;

    /**
     * Outer panel area. switchPanel shows it together with either layoutEmoj or layoutAdd, and
     * switchPanel(0) hides all three.
     */
    private View layoutMore;
    private View layoutAdd;
    private View layoutEmoj;
    private View emojButton;

    private ViewPager emojPager;
    private InputMethodManager inputMethodManager;
    private EMConversation conversation;
    private ClipboardManager clipboardManager;
    private PullToRefreshListView messageList;
    private ChatMessageAdapter messageAdapter;

    private PopMenu popupMenu;

    private IMHelper chatHelper;
    /**
     * Target file for the camera capture. It is written to the saved state and restored in
     * onCreate, so the request-18 result can still find the photo if the activity was recreated
     * while the camera app was open.
     */
    private File cameraFile;

    private EMGroup group;
    /**
     * 1 selects the one-to-one path. Any other value takes the group branches in initData and
     * initView, while only 2 marks outgoing messages as GroupChat and opens the group screen from
     * the right button.
     */
    private int chatType = 1;

    String chatId;
    UserBean chatUser;
    /**
     * Both JSON strings are built once, on the first send, and reused for every later message.
     * otherInfoJson stays empty when chatUser is null, as in group chats.
     */
    private String selfInfoJson = "";
    private String otherInfoJson = "";
    private String title;
    private GroupRemovalListener groupListener;

    private WakeLock wakeLock;

    /**
     * Cleared by onTaskFinish when a history page comes back short or empty. From then on,
     * loadMessages returns null without querying.
     */
    private boolean hasMoreHistory = true;
    private final int pageSize = 20;
    /**
     * Reused by every HTTP call in this class. Each caller clears it first, so it only ever holds
     * the parameters of the latest request.
     */
    private final HashMap<String, String> requestParams = new HashMap<String, String>();
    private Handler handler = new VoiceRecorderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file written by onSaveInstanceState under the same
        // "camera_path" key.
        if (savedInstanceState != null && savedInstanceState.getString("camera_path") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_path"));
        }
        setContainerView(R.layout.act_chat);
        // Loads the groups into the group manager that initView asks for the group with this
        // chatId.
        EMGroupManager.getInstance().loadAllGroups();
    }

    /**
     * Created lazily on first use. onDestroy releases it only if it was ever created.
     */
    public IMHelper getChatHelper() {
        if (chatHelper == null) {
            chatHelper = new IMHelper(this);
        }
        return chatHelper;
    }

    @Override
    protected void initData() {
        super.initData();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acquired while a voice clip is being recorded, and released by every path of
        // RecordTouchListener that ends the recording.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        chatId = getIntent().getStringExtra("toChatId");
        chatType = getIntent().getIntExtra("chatType", 1);

        // In a one-to-one chat, the "admin" id gets no right-hand button or menu. Every other id
        // gets the popup menu and a friend-info request that refreshes chatUser.
        if (chatType == 1) {
            chatUser = (UserBean) getIntent().getSerializableExtra("UserBean");
            if (chatUser != null) {
                title = chatUser.getUserNickname();
            }
            if (!chatId.equalsIgnoreCase("admin")) {
                setRightDrawable(R.drawable.ic_action_more);
                popupMenu = new PopMenu(context).setMargins(DensityUtils.dp2px(this, 8.0F), DensityUtils.dp2px(this, 8.0F));
                buildMenu();
                loadFriendInfo();
            } else {
                setRightDrawable(0);
                getViewById(R.id.iv_right).setVisibility(View.GONE);
            }
        } else {
            // Provisional group title. initView replaces it with the group's name when the group
            // manager knows the group.
            title = MessageUtils.getGroupNick(chatId);
            setRightDrawable(R.drawable.chat_type_group);
        }
        setMTitle(title);
        // Registered here and again in onResume, and released through chatHelper.release in
        // onDestroy.
        getChatHelper().registerAllMessageListeners();
    }

    @Override
    protected void initView() {
        super.initView();
        // 获取当前conversation对象
        conversation = EMChatManager.getInstance().getConversation(chatId);
        // 把此会话的未读数置为0
        conversation.resetUnreadMsgCount();

        if (chatType != 1) {
            // group chat
            group = EMGroupManager.getInstance().getGroup(chatId);
            if (group != null) {
                setMTitle(group.getGroupName());
            }
            // 监听当前会话的群聊解散被T事件
            groupListener = new GroupRemovalListener();
            // Removed again in onDestroy, so the listener does not outlive this screen.
            EMGroupManager.getInstance().addGroupChangeListener(groupListener);
        }

        // adapter
        messageAdapter = new ChatMessageAdapter(this, chatId, chatType);
        messageAdapter.setChatUser(chatUser);
        // 显示消息
        messageList = getViewById(R.id.ptv_messages);
        messageList.getRefreshableView().setAdapter(messageAdapter);
        messageList.setOnRefreshListener(this);
        // Scrolls to the last message so the screen opens at the newest entry.
        refreshMessages(true);

        initVoiceViews();
        initInputViews();
        initEmojiViews();
    }

    private void initVoiceViews() {
        voiceRecorder = new VoiceRecorder(handler);
        voiceModeButton = getViewById(R.id.btn_set_mode_voice);
        pressToSpeakButton = getViewById(R.id.btn_press_to_speak);
        recordingContainer = getViewById(R.id.recording_container);
        micImage = findViewById(R.id.mic_image);
        recordingHint = findViewById(R.id.recording_hint);
        recordAnimFrames = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01), getResources().getDrawable(R.drawable.record_animate_02),
        getResources().getDrawable(R.drawable.record_animate_03), getResources().getDrawable(R.drawable.record_animate_04), getResources().getDrawable(R.drawable.record_animate_05),
        getResources().getDrawable(R.drawable.record_animate_06), getResources().getDrawable(R.drawable.record_animate_07), getResources().getDrawable(R.drawable.record_animate_08),
        getResources().getDrawable(R.drawable.record_animate_09), getResources().getDrawable(R.drawable.record_animate_10), getResources().getDrawable(R.drawable.record_animate_11),
        getResources().getDrawable(R.drawable.record_animate_12), getResources().getDrawable(R.drawable.record_animate_13), getResources().getDrawable(R.drawable.record_animate_14), };
        // Press-to-speak recording is driven entirely by touch events rather than clicks.
        pressToSpeakButton.setOnTouchListener(new RecordTouchListener());
    }

    private void initInputViews() {
        layoutMore = getViewById(R.id.layout_more);
        layoutAdd = getViewById(R.id.layout_add);
        sendButton = getViewById(R.id.btn_send);
        selectButton = getViewById(R.id.iv_select);
        keyboardButton = getViewById(R.id.iv_keyboard);
        messageInput = getViewById(R.id.et_message);
        messageInput.setOnClickListener(new MessageInputClickListener(this));
        messageInput.addTextChangedListener(new MessageTextWatcher(this));
    }

    private void initEmojiViews() {
        layoutEmoj = getViewById(R.id.layout_emoj);
        emojButton = getViewById(R.id.iv_emoj);

        // Builds exactly two emoji pages, numbered 0 and 1, each a grid created by
        // createEmojiPage.
        List<View> views = new ArrayList<View>();
        views.clear();
        for (int i = 0; i < 2; i++) {
            views.add(createEmojiPage(i));
        }

        emojPager = getViewById(R.id.pager_emo);
        emojPager.setFocusable(false);
        emojPager.setAdapter(new MPageViewAdapter(views));
        final ImageView imageView0 = getViewById(R.id.iv_pos0);
        final ImageView imageView1 = getViewById(R.id.iv_pos1);
        // Level 1 on the first indicator and 0 on the second mark page 0 as current. The
        // page-change listener moves the marker as pages are swiped.
        imageView0.setImageLevel(1);
        imageView1.setImageLevel(0);

        // 监听表情页切换，及时设置对应的指引页
        emojPager.setOnPageChangeListener(new EmojiPageChangeListener(this, imageView0, imageView1));
    }

    public View createEmojiPage(int page) {
        GridView gv = (GridView) View.inflate(this, R.layout.row_emoj_gridview, null);// 表情列表
        List<String> datas = new ArrayList<String>(); // 表情列表
        // 表情最后一页不完整，需要单独处理
        if (page == 0) {
            datas.addAll(IMEmojUtils.emoticon_keys.subList(0, 20));
        } else if (page == 1) {
            datas.addAll(IMEmojUtils.emoticon_keys.subList(20, IMEmojUtils.emoticon_keys.size()));
        }
        // Every page ends with a "delete" entry as its last cell, after the emoji. On page 0 that
        // is the 21st cell.
        datas.add("delete");

        ExpressionAdapter gridAdapter = new ExpressionAdapter(this, datas, page);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new EmojiItemClickListener(this, gridAdapter));
        return gv;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts the history task. onTaskLoading and onTaskFinish do not read the
        // request number 256.
        newTask(256);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send:
            String text = messageInput.getText().toString();
            // Blank input is ignored here, and sendText checks the length again.
            if (!TextUtils.isEmpty(text)) {
                sendText(text);
            }
            break;
        case R.id.iv_chat_image:
            // Closes the emoji and add panels before leaving for the picker, camera or map.
            switchPanel(0);
            pickImage();
            break;
        case R.id.iv_chat_camera:
            switchPanel(0);
            takePhoto();
            break;
        case R.id.iv_chat_location:
            switchPanel(0);
            // Request 81 comes back to onActivityResult, which reads the "address", "lat" and
            // "lon" extras from the result.
            ActivityLauncher.startActivityForResultWithCaller(context, MAmapLocationActivity.class, 81);
            break;
        }
    }

    /**
     * Switches between voice mode, where only the press-to-speak button shows, and text mode, and
     * toggles the emoji and add panels. The keyboard is hidden before a panel opens, so the two do
     * not overlap.
     */
    public void changeViewStatus(View button) {
        switch (button.getId()) {
        case R.id.btn_set_mode_voice:
            hideKeyboard();
            switchPanel(0);
            keyboardButton.setVisibility(View.VISIBLE);
            voiceModeButton.setVisibility(View.GONE);
            pressToSpeakButton.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.GONE);
            emojButton.setVisibility(View.GONE);
            break;
        case R.id.iv_keyboard:
            showTextInput();
            messageInput.requestFocus();
            break;
        case R.id.iv_emoj:
            hideKeyboard();
            switchPanel(1);
            break;
        case R.id.iv_select:
            hideKeyboard();
            switchPanel(2);
            break;
        default:
            break;
        }
    }

    /**
     * 切换emoj add more 0: 全部隐藏, 1:emoj, 2:add
     * 
     * @param index
     *            面板序号
     */
    public void switchPanel(final int index) {
        // Index 0 hides layoutMore with GONE and the inner panels with INVISIBLE. The isShown
        // checks below therefore depend on layoutMore being VISIBLE.
        if (index == 0) {
            layoutMore.setVisibility(View.GONE);
            layoutEmoj.setVisibility(View.INVISIBLE);
            layoutAdd.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            // Toggle behavior: when the emoji panel is already open, asking for it again falls to
            // switchPanel(0) and closes everything. When the add panel is open instead, the two
            // are swapped.
            if (!layoutMore.isShown()) {
                messageInput.requestFocus();
                layoutMore.setVisibility(View.VISIBLE);
                layoutEmoj.setVisibility(View.VISIBLE);
                layoutAdd.setVisibility(View.INVISIBLE);
            } else {
                if (layoutMore.isShown() && layoutAdd.isShown()) {
                    layoutEmoj.setVisibility(View.VISIBLE);
                    layoutAdd.setVisibility(View.INVISIBLE);
                } else {
                    switchPanel(0);
                }
            }
        } else if (index == 2) {
            // Mirror of the emoji case: a second request for an open add panel closes all panels,
            // and an open emoji panel is swapped for add.
            if (!layoutMore.isShown()) {
                messageInput.requestFocus();
                layoutMore.setVisibility(View.VISIBLE);
                layoutAdd.setVisibility(View.VISIBLE);
                layoutEmoj.setVisibility(View.INVISIBLE);
            } else {
                if (layoutMore.isShown() && layoutEmoj.isShown()) {
                    layoutAdd.setVisibility(View.VISIBLE);
                    layoutEmoj.setVisibility(View.INVISIBLE);
                } else {
                    switchPanel(0);
                }
            }
        }
    }

    public void showTextInput() {
        switchPanel(0);
        keyboardButton.setVisibility(View.GONE);
        pressToSpeakButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        messageInput.setVisibility(View.VISIBLE);
        emojButton.setVisibility(View.VISIBLE);

        // The send button replaces the select button only while the input holds text. With an
        // empty box the select button shows instead.
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            sendButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.VISIBLE);
        } else {
            selectButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        // The keyboard is only hidden when the window's soft-input mode is not already
        // STATE_HIDDEN and some view holds focus, since the window token comes from that view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void openUserHome(UserBean bean) {
        if (bean != null) {
            Intent intent = new Intent(this, MUserHomeActivity.class);
            intent.putExtra("UserBean", bean);
            startActivity(intent);
        }
    }

    /**
     * Deletes one token before the cursor. If the text from the last "[" up to the cursor is an
     * emoji key, the whole key is removed, otherwise one character. For example, with "ab[cd" and
     * the cursor at 5, i is 2 and cs is "[cd". If that is a key, 2..5 is deleted, otherwise only
     * 4..5.
     */
    final void deleteEmoji() {
        if (!TextUtils.isEmpty(messageInput.getText())) {
            int selectionStart = messageInput.getSelectionStart();// 获取光标的位置
            if (selectionStart > 0) {
                String body = messageInput.getText().toString();
                String tempStr = body.substring(0, selectionStart);
                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                if (i != -1) {
                    CharSequence cs = tempStr.substring(i, selectionStart);
                    if (IMEmojUtils.containsKey(cs.toString()))
                        messageInput.getEditableText().delete(i, selectionStart);
                    else
                        messageInput.getEditableText().delete(selectionStart - 1, selectionStart);
                } else {
                    messageInput.getEditableText().delete(selectionStart - 1, selectionStart);
                }
            }
        }
    }

    public void takePhoto() {
        if (!FileUtils.hasSdCard()) {
            ToastUtil.showLongToast("SD卡不存在，无法拍照");
        } else {
            // The millisecond timestamp gives each capture its own file name. The parent directory
            // is created first so the camera app can write to the EXTRA_OUTPUT location.
            cameraFile = new File(PathUtil.getInstance().getImagePath(), "img_m_" + System.currentTimeMillis() + ".jpg");
            cameraFile.getParentFile().mkdirs();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 18);
        }
    }

    public void pickImage() {
        Intent intent;
        // Below API 19, any image content is requested with ACTION_GET_CONTENT, and otherwise the
        // external images table is picked from directly. Both results return as request 19.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 19);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        hideKeyboard();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Group chats open the group screen with request 513, whose RESULT_OK finishes this chat.
        // One-to-one chats show the popup menu, which is null for the "admin" id.
        if (chatType == 2) {
            Intent intent = new Intent(this, MChatGroupActivity.class);
            intent.putExtra("groupId", chatId);
            startActivityForResult(intent, 513);
        } else if (popupMenu != null) {
            popupMenu.showDropDown(v);
        }
    }

    /**
     * 发送文本消息
     * 
     * @param content
     *            message content
     */
    private void sendText(String content) {
        // Each send method follows the same steps: create the message, flag it as GroupChat when
        // chatType is 2, add the body, address it to chatId, attach the user JSON, add it to the
        // conversation and redraw at the bottom. setResult(RESULT_OK) tells the launching screen
        // that a message was added.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (chatType == 2) {
                message.setChatType(ChatType.GroupChat);
            }
            TextMessageBody txtBody = new TextMessageBody(content);
            message.addBody(txtBody);
            message.setReceipt(chatId);
            attachUserInfo(message);
            conversation.addMessage(message);
            refreshMessages(true);
            // The input is cleared only after the message is queued, which also lets the text
            // watcher switch the buttons back.
            messageInput.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * 发送位置信息
     * 
     * @param lat
     * @param lon
     * @param locationAddress
     */
    private void sendLocation(double lat, double lon, String locationAddress) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        if (chatType == 2) {
            message.setChatType(ChatType.GroupChat);
        }
        // The body takes the address first and then latitude before longitude. onActivityResult
        // passes the values in that same order.
        LocationMessageBody locBody = new LocationMessageBody(locationAddress, lat, lon);
        message.addBody(locBody);
        message.setReceipt(chatId);
        attachUserInfo(message);
        conversation.addMessage(message);
        refreshMessages(true);
        setResult(RESULT_OK);
    }

    /**
     * 根据图库图片uri发送图片
     * 
     * @param selectedImage
     */
    private void sendImageFromUri(Uri selectedImage) {
        // Reads the file path from the first row's DATA column. A null cursor is treated as a
        // direct file URI, and the URI path is then used as the file path.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Both a null value and the literal string "null" count as a missing image, so no
            // message is built.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImage(file.getAbsolutePath());
        }
    }

    /**
     * 发送图片
     * 
     * @param imagePath
     */
    private void sendImage(String imagePath) {
        String toChatUsername = chatId;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        if (chatType == 2) {
            message.setChatType(ChatType.GroupChat);
        }
        message.setReceipt(toChatUsername);
        ImageMessageBody body = new ImageMessageBody(new File(imagePath));
        message.addBody(body);
        attachUserInfo(message);
        conversation.addMessage(message);
        refreshMessages(true);
        setResult(RESULT_OK);
    }

    /**
     * 发送语音
     * 
     * @param filePath
     * @param fileName
     * @param length
     * @param isResend
     */
    private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
        // A missing file ends the call silently. A non-numeric length makes parseInt throw, and
        // the broad catch logs it, so no message is added in that case.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            if (chatType == 2) {
                message.setChatType(ChatType.GroupChat);
            }
            message.setReceipt(chatId);
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
            message.addBody(body);
            attachUserInfo(message);
            conversation.addMessage(message);
            refreshMessages(true);
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the "user" (current account) and "other" (chat partner) JSON attributes, each with the
     * same eight fields. Nothing is attached when no one is logged in. Because both strings are
     * cached in fields, profile changes after the first send do not reach later messages on this
     * screen.
     */
    private void attachUserInfo(EMMessage message) {
        if (message == null) {
            return;
        }
        if (!UserCache.isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(selfInfoJson) && UserCache.isLoggedIn()) {
            JSONObject user = new JSONObject();
            try {
                user.put("userVid", UserCache.getCurrentUser().getUserVid());
                user.put("userChatId", UserCache.getCurrentUser().getUserChatId());
                user.put("userNickname", UserCache.getCurrentUser().getUserNickname());
                user.put("userAge", UserCache.getCurrentUser().getUserAge());
                user.put("userIcon", UserCache.getCurrentUser().getUserIcon());
                user.put("userSex", UserCache.getCurrentUser().getUserSex());
                user.put("userState", UserCache.getCurrentUser().getUserState());
                user.put("blockState", UserCache.getCurrentUser().getBlockState());
            } catch (JSONException e) {
            }
            selfInfoJson = user.toString();
        }
        if (TextUtils.isEmpty(otherInfoJson) && chatUser != null) {
            JSONObject user = new JSONObject();
            try {
                user.put("userVid", chatUser.getUserVid());
                user.put("userChatId", chatUser.getUserChatId());
                user.put("userNickname", chatUser.getUserNickname());
                user.put("userAge", chatUser.getUserAge());
                user.put("userIcon", chatUser.getUserIcon());
                user.put("userSex", chatUser.getUserSex());
                user.put("userState", chatUser.getUserState());
                user.put("blockState", chatUser.getBlockState());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            otherInfoJson = user.toString();
        }
        message.setAttribute("user", selfInfoJson);
        message.setAttribute("other", otherInfoJson);
    }

    /**
     * 刷新界面
     */
    public void refreshMessages(boolean scrollToBottom) {
        // The null guard covers calls that arrive before initView has created the adapter and
        // list. With scrollToBottom, a list of 12 rows selects row 11, and an empty list is left
        // alone.
        if (messageAdapter == null || messageList == null) {
            return;
        }
        messageAdapter.notifyDataSetChanged();
        if (scrollToBottom) {
            int count = messageList.getRefreshableView().getCount();
            if (count > 0) {
                messageList.getRefreshableView().setSelection(count - 1);
            }
        }
    }

    @Override
    public void onMessageEvent(Event event, EMMessage message) {
        super.onMessageEvent(event, message);
        switch (event) {
        case EventNewMessage:
            // 获取到message
            // 获取消息内容，发送方
            String from = message.getFrom();
            String username = null;
            // 群组消息
            if (message.getChatType() == ChatType.GroupChat) {
                username = message.getTo();
            } else {
                // 单聊消息
                username = from;
            }
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(chatId)) {
                refreshMessages(true);
            } else {
                notifyNewMessage(message);
            }
            break;
        case EventReadAck:
            // 更新UI
            refreshMessages(false);
            break;
        case EventDeliveryAck:
            refreshMessages(false);
            break;
        case EventOfflineMessage:
            refreshMessages(false);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera target so onCreate can rebuild cameraFile after a process or
        // configuration restart.
        if (cameraFile != null) {
            outState.putString("camera_path", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK results cover 18 (camera photo), 19 (gallery image), 513 (group screen asks to
        // close), the resend codes 5, 6, 7, 8, 10 and 14, and 81 (map location).
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 18: // 发送照片
                if (cameraFile != null && cameraFile.exists()) {
                    sendImage(cameraFile.getAbsolutePath());
                }
                break;
            case 19: // 发送本地图片
                if (data != null && data.getData() != null) {
                    sendImageFromUri(data.getData());
                }
                break;
            case 513:
                finish();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 14:
                // Falls back to the current static position when the result has no "position"
                // extra, then marks that message for resending.
                position = data.getIntExtra("position", position);
                resendMessage();
                break;
            case 81:
                String address = data.getStringExtra("address");
                // Missing coordinates default to 0, but a location is only sent when an address
                // came back.
                Double longitude = data.getDoubleExtra("lon", 0);
                Double latitude = data.getDoubleExtra("lat", 0);
                if (!TextUtils.isEmpty(address)) {
                    sendLocation(latitude.doubleValue(), longitude.doubleValue(), address);
                }
                break;
            default:
                break;
            }
        } else if (requestCode == 3) {
            EMMessage copyMsg = null;
            switch (resultCode) {
            case 1:// 复制文字
                copyMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
                if (copyMsg != null) {
                    clipboardManager.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
                    ToastUtil.showLongToast("文本已复制");
                }
                break;
            case 2:// 删除消息
                ToastUtil.showLongToast("删除");
                break;
            case 3:// 转发消息
                ToastUtil.showLongToast("转发");
                break;
            case 8:// 加入黑名单
                ToastUtil.showLongToast("黑名单");
                break;
            case 9:// 举报
                ToastUtil.showLongToast("举报");
                break;
            }
        }
    }

    /**
     * Reads the message at the static position in the conversation, resets its status to CREATE
     * and redraws so the adapter shows it in that state.
     */
    private void resendMessage() {
        EMMessage msg = null;
        msg = conversation.getMessage(position);
        msg.status = Status.CREATE;
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only one chat screen is kept. A new intent for another chat id (the "toChatId" extra) finishes
     * this one and starts a fresh activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("toChatId");
        // With the same chat id the intent is only passed to super, so chatId, chatType and
        // chatUser keep their current values.
        if (chatId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws without scrolling on return, in case messages arrived while paused, and
        // registers the helper's listeners again.
        refreshMessages(false);
        getChatHelper().registerAllMessageListeners();
    }

    @Override
    protected void onDestroy() {
        // Cleanup undoes what setup added: the helper's listeners, the group listener, and any
        // voice clip still playing through the static VoicePlayer. A failure while stopping
        // playback is only logged.
        super.onDestroy();
        hideKeyboard();
        if (chatHelper != null) {
            chatHelper.release();
        }
        if (groupListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
        }
        try {
            if (VoicePlayer.isPlaying) {
                VoicePlayer.player.stop();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public Object onTaskLoading(int requestNo) {
        try {
            // The half-second pause holds back each history load, and an interrupt just cuts the
            // wait short.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        // 获取更多消息
        return loadMessages();
    }

    @Override
    public void onTaskFinish(int requestNo, Object extra) {
        super.onTaskFinish(requestNo, extra);
        // The refresh indicator is closed first in every case. A full page of 20 selects index 19
        // and returns with more history still possible. A page of 7 selects index 6, then falls
        // through and clears hasMoreHistory, as do null and empty results.
        messageList.onRefreshComplete();
        if (extra != null) {
            List<EMMessage> new_msgs = (List<EMMessage>) extra;
            if (!CollectionUtils.isEmpty(new_msgs)) {
                // 刷新ui
                messageAdapter.notifyDataSetChanged();
                // 定位到新消息的位置
                messageList.getRefreshableView().setSelection(new_msgs.size() - 1);
                if (new_msgs.size() == pageSize) {
                    return;
                }
            }
        }
        messageAdapter.notifyDataSetChanged();
        // 没有更多历史消息
        hasMoreHistory = false;
    }

    public List<EMMessage> loadMessages() {
        List<EMMessage> moreMsgFromDB = null;
        if (hasMoreHistory) {
            // 获取更多消息
            try {
                // The adapter's first message id is the anchor for the next page of pageSize older
                // messages. One-to-one and group chats use separate loaders. Any exception is
                // logged and null is returned, which onTaskFinish treats as the end of history.
                moreMsgFromDB = (chatType == 1) ? conversation.loadMoreMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pageSize) : conversation.loadMoreGroupMsgFromDB(
                messageAdapter.getMessage(0).getMsgId(), pageSize);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return moreMsgFromDB;
    }

    /**
     * Looks up the partner by their vid. UserInfoCallback receives the response with this activity
     * as its reference.
     */
    public void loadFriendInfo() {
        if (chatUser != null) {
            requestParams.clear();
            requestParams.put("friendVid", chatUser.getUserVid());
            HttpHelper.request(context, ApiUrls.userInfoUrl, requestParams, new UserInfoCallback(this));
        }
    }

    /**
     * Clears and rebuilds the menu so it can be called again after the block state changes. Item 0
     * adds a friend for block state 2 or an unknown partner and deletes one otherwise. Item 1,
     * which only appears for known non-stranger partners, unblocks at state 1 and blocks
     * otherwise. Item 2 always reports.
     */
    public void buildMenu() {
        popupMenu.clearItems();
        if (chatUser != null) {
            if (chatUser.getBlockState() == 2) {// 陌生人
                popupMenu.addItem(new PopMenuItem(0, R.drawable.ic_menu_addfriend, "添加好友"));
            } else {
                popupMenu.addItem(new PopMenuItem(0, R.drawable.ic_menu_delfriend, "删除好友"));
                if (chatUser.getBlockState() == 1) {
                    popupMenu.addItem(new PopMenuItem(1, R.drawable.ic_menu_pingbi, "取消屏蔽"));
                } else {
                    popupMenu.addItem(new PopMenuItem(1, R.drawable.ic_menu_pingbi, "屏蔽消息"));
                }
            }
        } else {
            popupMenu.addItem(new PopMenuItem(0, R.drawable.ic_menu_addfriend, "添加好友"));
        }
        popupMenu.addItem(new PopMenuItem(2, R.drawable.ic_menu_jubao, "举报此人"));
        popupMenu.setOnItemClickListener(new MenuItemListener(this));
        popupMenu.buildItems();
    }

    /**
     * Sends a report on the partner's vid with fixed transaction fields. ReportCallback handles
     * the response.
     */
    public void reportUser() {
        if (chatUser != null) {
            requestParams.clear();
            requestParams.put("transactionId", "0");
            requestParams.put("reportedUserVid", chatUser.getUserVid());
            requestParams.put("transactionType", "7");
            HttpHelper.request(context, ApiUrls.reportRecordUrl, requestParams, new ReportCallback(this));
        }
    }

    /**
     * Block state 2 selects the add-friend URL and any other state the delete URL. Both send the
     * partner's vid and chat id.
     */
    final void changeFriendship() {
        if (chatUser != null) {
            requestParams.clear();
            String url = (chatUser.getBlockState() == 2) ? ApiUrls.addFriendUrl : ApiUrls.deleteFriendUrl;
            requestParams.put("friendVid", chatUser.getUserVid());
            requestParams.put("friendChatId", chatUser.getUserChatId());
            HttpHelper.request(context, url, requestParams, new FriendshipCallback(this));
        }
    }

    /**
     * Block state 1 selects the remove-block URL and any other state the add-block URL, with the
     * same two partner ids as changeFriendship.
     */
    final void toggleBlock() {
        if (chatUser != null) {
            requestParams.clear();
            String url = (chatUser.getBlockState() == 1) ? ApiUrls.deleteBlockUrl : ApiUrls.addBlockUrl;
            requestParams.put("friendVid", chatUser.getUserVid());
            requestParams.put("friendChatId", chatUser.getUserChatId());
            HttpHelper.request(context, url, requestParams, new BlockCallback(this));
        }
    }

    /**
     * Reacts when this user is removed from a group or the group is destroyed. Each callback hands
     * a runnable to runOnUiThread so the view and finish work runs on the main thread. The
     * activity field gives those runnables a reference to this screen.
     */
    class GroupRemovalListener extends GroupReomveListener {
        final MChatActivity activity = MChatActivity.this;

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            MChatActivity.this.runOnUiThread(new FinishIfGroupRunnable(this, groupId));
        }

        @Override
        public void onGroupDestroy(final String groupId, String groupName) {
            MChatActivity.this.runOnUiThread(new GroupDismissedRunnable(this, groupId, groupName));
        }
    }

    /**
     * Press starts recording and dragging above the button's top edge switches the hint to cancel.
     * Releasing above the edge discards the clip, and releasing inside stops it and sends it when
     * it has a positive length. Any other action discards it.
     */
    class RecordTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!FileUtils.hasSdCard()) {
                    ToastUtil.showLongToastRes(R.string.Send_voice_need_sdcard_support);
                    return false;
                }

                try {
                    v.setPressed(true);
                    // The wake lock is taken before recording starts and is released on failure,
                    // release and cancel alike.
                    wakeLock.acquire();
                    // Playback is stopped so an open clip does not keep playing while the
                    // microphone records.
                    if (VoicePlayer.isPlaying)
                        VoicePlayer.player.stop();
                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    voiceRecorder.startRecording(null, chatId, getApplicationContext());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    recordingContainer.setVisibility(View.INVISIBLE);
                    ToastUtil.showLongToastRes(R.string.recoding_fail);
                    return false;
                }
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                recordingContainer.setVisibility(View.INVISIBLE);
                if (wakeLock.isHeld())
                    wakeLock.release();
                // Touch coordinates are relative to the button, so a negative y means the finger
                // was lifted above its top edge.
                if (event.getY() < 0) {
                    // 上滑松开，放弃录音
                    voiceRecorder.discardRecording();
                } else {
                    String noPermissionText = getResources().getString(R.string.Recording_without_permission);
                    String tooShortText = getResources().getString(R.string.The_recording_time_is_too_short);
                    String sendFailureText = getResources().getString(R.string.send_failure_please);
                    try {
                        int length = voiceRecorder.stopRecoding();
                        if (length > 0) {
                            // The length is passed on as a string and parsed back in sendVoice. A
                            // length of 0 falls to the too-short toast.
                            sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(chatId), Integer.toString(length), false);
                        } else if (length == -1011) {
                            // 录音无权限
                            ToastUtil.showLongToast(noPermissionText);
                        } else {
                            ToastUtil.showLongToast(tooShortText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast(sendFailureText);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                    recordingHint.setText(getString(R.string.release_to_cancel));
                    recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            default:
                // Covers ACTION_CANCEL and any other action: the overlay is hidden, the wake lock
                // released and the clip discarded.
                recordingContainer.setVisibility(View.INVISIBLE);
                if (wakeLock.isHeld())
                    wakeLock.release();
                if (voiceRecorder != null)
                    voiceRecorder.discardRecording();
                return false;
            }
        }
    }
}
