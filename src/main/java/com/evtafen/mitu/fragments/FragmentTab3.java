/*
 * Lists chat conversations held in the static conversations list, which also backs the adapter.
 * IMHelper.loadConversations is called on resume, on refresh(), on a new-message event and inside
 * the pull-to-refresh task, and each call is followed by an adapter notify once the adapter
 * exists. Tapping a row opens MChatActivity for that conversation, swiping gives a delete action,
 * and onConnected writes a status line when the chat connection drops.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtafen.library.util.NetworkUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.im.MChatActivity;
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

public class FragmentTab3 extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView>,
		SwipeMenuListView.OnMenuItemClickListener {
	/**
	 * Public and static, so it belongs to the class rather than one fragment instance; the adapter
	 * built in initData reads this same list.
	 */
	public static final List<EMConversation> conversations = new ArrayList<EMConversation>();
	static Drawable itemDrawable = null;
	private EmptyView emptyView;// 空布局
	private TextView stateText;// 聊天状态

	private PullToRefreshSwipeMenuListView listView;
	private ConversationAdapter<EMConversation> adapter;

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_tab3;
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new ConversationAdapter<EMConversation>(context, conversations);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		stateText = getViewById(view, R.id.tv_im_state);
		emptyView = new EmptyView(context);
		listView = getViewById(view,
				R.id.ptrwml_message);
		setPullRefreshView(listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);
		listView.getRefreshableView().setFooterDividersEnabled(true);
		listView.getRefreshableView().setAutoHeight(true);
		listView.setAdapter(adapter);
		setupSwipeMenu();
	}

	/**
	 * 设置左滑菜单显示
	 */
	private void setupSwipeMenu() {
		Tab3SwipeMenuCreator creator = new Tab3SwipeMenuCreator(this);
		listView.getRefreshableView().setMenuCreator(creator);
		listView.getRefreshableView().setOnMenuItemClickListener(this);
	}

	/**
	 * 刷新聊天列表，并未从服务器获取
	 */
	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		newTask(256);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 is the only handled menu action: it removes the row locally, then deletes the
		// conversation by user name through EMChatManager.
		EMConversation conversation = conversations.get(position);
		switch (index) {
		case 0:
			conversations.remove(conversation);
			adapter.notifyDataSetChanged();
			EMChatManager.getInstance().deleteConversation(conversation.getUserName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads conversations by row id rather than position; rows with an id of -1 or less, such
		// as header or footer rows under a header-wrapping adapter, are ignored.
		if (id > -1) {
			EMConversation conversation = conversations.get((int) id);
			Intent chatIntent = new Intent(getActivity(), MChatActivity.class);
			chatIntent.putExtra("toChatId", conversation.getUserName());
			// Group chats pass chatType 2; one-to-one chats pass a user built from the
			// conversation instead.
			if (conversation.isGroup())// 群聊
				chatIntent.putExtra("chatType", 2);
			else
				chatIntent.putExtra("UserBean",
						MessageUtils.userFromConversation(conversation));
			startActivity(chatIntent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
	}

	@Override
	public Object onTaskLoading(int taskId) {
		IMHelper.loadConversations();// 加载聊天会话
		try {
			// Delays the end of the task by 800 ms after the reload; an interrupt only ends the
			// wait early.
			Thread.sleep(800);
		} catch (InterruptedException e) {
		}
		return super.onTaskLoading(taskId);
	}

	@Override
	public void onTaskFinish(int taskId, Object response) {
		super.onTaskFinish(taskId, response);
		// Redraws the rows from the reloaded list and sets the no-conversation text.
		adapter.notifyDataSetChanged();
		if (emptyView != null)
			emptyView.setEmptyView("暂无会话消息", 0);
	}

	@Override
	public void refresh() {
		super.refresh();
		refreshConversations();
	}

	/**
	 * 刷新当前用户的聊天会话列表
	 */
	public void refreshConversations() {
		IMHelper.loadConversations();// 加载聊天会话
		// Before initData has built the adapter, only the reload runs.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			if (emptyView != null)
				emptyView.setEmptyView("暂无会话消息", 0);
		}
	}

	@Override
	public void onConnected(boolean connected, int error) {
		super.onConnected(connected, error);
		if (stateText != null && !connected) {
			// Two error codes get fixed messages; any other drop is reported as a server or
			// network problem, depending on whether a network is available.
			if (error == -1023) {
				stateText.setText("当前帐号已经被移除");
			} else if (error == -1014) {
				stateText.setText("帐号已在其他设备上登陆");
			} else {
				if (NetworkUtils.isNetworkAvailable(context))
					stateText.setText("无法连接到聊天服务器");
				else
					stateText.setText("当前网络不可用，请检查网络设置");
			}
		}
	}

	@Override
	public void onMessageEvent(EMNotifierEvent.Event event, EMMessage message) {
		super.onMessageEvent(event, message);
		// A new message reloads the list; any event then notifies the adapter.
		if (event == EMNotifierEvent.Event.EventNewMessage) {
			refreshConversations();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so conversations changed elsewhere show on return.
		refreshConversations();
	}
}
