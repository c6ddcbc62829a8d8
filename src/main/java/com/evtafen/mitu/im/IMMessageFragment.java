/*
 * Shows the user's chat conversations in a pull-to-refresh list with a swipe menu, drawn from the
 * static conversations list. refreshConversations calls IMHelper.loadConversations, redraws the
 * list and updates the main activity's message tip. It runs on resume, when the fragment becomes
 * visible and on each new message. Pulling down runs the same load as a background task before
 * redrawing. A row tap opens MChatActivity for that conversation, the swipe menu's first item
 * deletes it, and a status line reports connection loss.
 */
package com.evtafen.mitu.im;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtafen.library.util.NetworkUtils;
import com.evtafen.mitu.MainActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.BaseFragmentChild;
import com.evtafen.mitu.im.adapter.ConversationAdapter;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.im.helper.MessageUtils;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.PullToRefreshSwipeMenuListView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class IMMessageFragment extends BaseFragmentChild implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView>,
		SwipeMenuListView.OnMenuItemClickListener {
	private PullToRefreshSwipeMenuListView listView;

	private TextView stateText;
	/**
	 * Public and static, so every instance and any other class share one list. The adapter reads
	 * it directly, so changes show only after notifyDataSetChanged.
	 */
	public static final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter<EMConversation> conversationAdapter;
	private EmptyView emptyView;

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_immessage;
	}

	@Override
	protected void initData() {
		super.initData();

		conversationAdapter = new ConversationAdapter<EMConversation>(context,
				conversations);
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		stateText = getViewById(v, R.id.tv_im_state);

		emptyView = new EmptyView(context);
		listView = getViewById(v, R.id.ptrwml_message);
		
		setPullRefreshView(listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);

		listView.getRefreshableView().setFooterDividersEnabled(true);
		listView.getRefreshableView().setAutoHeight(true);
		listView.setAdapter(conversationAdapter);
		setupMenu();
	}

	private void setupMenu() {
		// step 1. create a MenuCreator
		ConversationMenuCreator creator = new ConversationMenuCreator(this);

		// set creator
		listView.getRefreshableView().setMenuCreator(creator);

		// step 2. listener item click event
		listView.getRefreshableView().setOnMenuItemClickListener(this);

	}

	@Override
	public void onRefresh(
			PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Starts task 256: onTaskLoading runs the load, and onTaskFinish redraws the list and sets
		// its empty text.
		newTask(256);
	}

	/**
	 * 
	 * 滑动菜单菜单项被点击事件
	 */
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu,
			int index) {
		// The menu position is used directly as the index into conversations, with no header
		// offset.
		EMConversation conversation = conversations.get(position);
		switch (index) {
		case 0:
			// delete
			conversations.remove(conversation);
			// The row leaves the shared list and the screen first; the chat manager then deletes
			// the stored conversation by its user name. Other menu indexes do nothing.
			conversationAdapter.notifyDataSetChanged();
			EMChatManager.getInstance().deleteConversation(conversation.getUserName());
			break;
		}
	}

	/**
	 * 列表项被点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows with no adapter item, such as list headers or footers, report an id of -1 and are
		// ignored. For the rest, the id, not the position, is the index into conversations.
		if (id <= -1) {
			return;
		}

		// 正常的会话
		EMConversation cd = conversations.get((int) id);

		Intent intent = new Intent(getActivity(), MChatActivity.class);
		intent.putExtra("toChatId", cd.getUserName());
		// Group chats pass chatType 2 and no user; one-to-one chats pass a UserBean built from the
		// conversation instead.
		if (cd.isGroup())
			intent.putExtra("chatType", 2);
		else {
			intent.putExtra("UserBean",
					MessageUtils.userFromConversation(cd));
		}

		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onTaskStart(int TaskId) {
		super.onTaskStart(TaskId);
	}

	@Override
	public Object onTaskLoading(int TaskId) {
		IMHelper.loadConversations();
		try {
			// Holds the task 800 ms longer after the load; an interruption just ends the wait
			// early.
			Thread.sleep(800);
		} catch (InterruptedException e) {

		}
		return super.onTaskLoading(TaskId);
	}

	@Override
	public void onTaskFinish(int TaskId, Object Result) {
		super.onTaskFinish(TaskId, Result);
		conversationAdapter.notifyDataSetChanged();
		if (emptyView != null)
			emptyView.setEmptyView("暂无会话消息", 0);
	}

	@Override
	public void onVisible() {
		super.onVisible();
		refreshConversations();
	}

	static Drawable placeholderIcon = null;

	/**
	 * 
	 * 刷新会话列表
	 */
	public void refreshConversations() {
		// Loading runs before the adapter check, so the shared list is refreshed even before
		// initData has built the adapter. The cast below needs the host activity to be
		// MainActivity.
		IMHelper.loadConversations();
		if (conversationAdapter == null) {
			return;
		}
		conversationAdapter.notifyDataSetChanged();

		((MainActivity) context).updateMsgTip();

		if (emptyView != null)
			emptyView.setEmptyView("暂无会话消息", 0);

	}

	@Override
	public void onConnected(boolean connect, int errorCode) {
		super.onConnected(connect, errorCode);

		// stateText is set only in initView, so connection events before then change nothing.
		if (stateText == null)
			return;

		// On reconnect the last message is cleared. On a drop, the two codes below get their
		// own text; otherwise the text depends on the network state.
		if (!connect) {
			if (errorCode == -1023)
				stateText.setText("当前帐号已经被移除");
			else if (errorCode == -1014)
				stateText.setText("帐号已在其他设备上登陆");
			else if (NetworkUtils.isNetworkAvailable(context))
				stateText.setText("无法连接到聊天服务器");
			else
				stateText.setText("当前网络不可用，请检查网络设置");
		} else {
			stateText.setText("");
		}

	}

	@Override
	public void onMessageEvent(
			EMNotifierEvent.Event event, EMMessage msg) {
		super.onMessageEvent(event, msg);
		
		//有新消息则刷新消息列表
		if(event==EMNotifierEvent.Event.EventNewMessage){
			// Only new messages reload the list; the block below redraws it and updates the tip
			// for every event type.
			refreshConversations();
		}
		
		if (conversationAdapter != null) {
			conversationAdapter.notifyDataSetChanged();
			((MainActivity) context).updateMsgTip();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshConversations();
	}
}
