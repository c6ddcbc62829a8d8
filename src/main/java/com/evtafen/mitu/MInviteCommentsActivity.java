/*
 * Shows all comments of one invite, identified by the "InviteId" extra, with pull-to-refresh,
 * paging when the last item becomes visible, a swipe menu to delete your own comment or report
 * someone else's, and replies sent with the Enter key. Every network action goes through newTask
 * codes: 256 and 257 reload page 1, 258 loads the next page, 261 replies, 264 deletes and 265
 * reports. onTaskLoading builds the request for each code and onTaskFinish applies the result.
 * After a reply, delete or report, refreshDelayWhat is posted to the handler with a 500 ms delay.
 * A global layout listener watches the keyboard and hides the comment box when the keyboard
 * closes.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.evtafen.mitu.adapter.InviteCommentAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteCommentBean;
import com.evtafen.mitu.beans.pagebean.InviteCommentsPageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.mitu.views.PullToRefreshSwipeMenuListView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MInviteCommentsActivity extends BaseActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SwipeMenuListView.OnMenuItemClickListener {

	private PullToRefreshSwipeMenuListView commentListView;
	private InviteCommentAdapter<InviteCommentBean> commentAdapter;
	/**
	 * Hidden again by onGlobalLayout once the keyboard is dismissed.
	 */
	View commentLayout; // 评论输入框

	EditText commentEdit;
	/**
	 * The next page number to request for task 258. It becomes 2 after each reload of page 1.
	 */
	private int page = 1;
	private boolean lastPage = false;
	List<InviteCommentBean> comments = new ArrayList<InviteCommentBean>();
	private String inviteId = null;
	/**
	 * onGlobalLayout reacts only while this is true, and clears it once the keyboard has closed.
	 */
	boolean awaitingKeyboard = false;// 防止键盘误判
	private boolean keyboardVisible = false;
	private View rootView;
	private MessageDialog reportDialog = null;
	private final int refreshDelayWhat = 16;
	@SuppressLint("HandlerLeak")
	private Handler handler = new InviteCommentsMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_invite_comments);
		setMTitle("全部评论");
	}

	@Override
	protected void initView() {
		commentListView = getViewById(R.id.ptr_comments);
		// commentAdapter is created in initData, so initData must have run before this.
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnRefreshListener(this);
		commentListView.setOnLastItemVisibleListener(this);

		commentLayout = getViewById(R.id.ll_comments);
		commentEdit = getViewById(R.id.et_comments);
		
		rootView = findViewById(R.id.rl_mroot);
		// Every layout pass of the root view feeds onGlobalLayout, which is how the keyboard is
		// detected.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		initMenu();
		newTask(256);
		commentListView.setOnItemClickListener(new InviteCommentsItemClickListener(this));
		
		//举报弹框初始化
		reportDialog = MessageDialog.create(context);
		reportDialog.setNegativeButton("取消");
		reportDialog.setPositiveButton("确定");
		reportDialog.setDialogTitle("举报");
		reportDialog.setMessage("您确定要举报吗?");
		reportDialog.setPositiveButtonListener(this);
		reportDialog.setNegativeButtonListener(this);
		
	}
	/**
	 * Converts dp to pixels with the display density, truncated by the cast. For example, 10 dp at
	 * density 2.0 gives 20 px.
	 */
	final int dipToPx(int dip) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	private void initMenu() {
		InviteCommentsSwipeMenuCreator creator = new InviteCommentsSwipeMenuCreator(this);
		commentListView.getRefreshableView().setMenuCreator(creator);
		commentListView.getRefreshableView().setOnMenuItemClickListener(this);
	}

	@Override
	protected void initData() {
		inviteId = this.getIntent().getStringExtra("InviteId");
		commentAdapter = new InviteCommentAdapter<InviteCommentBean>(context, comments);
	}

	ApiRequest loadCommentsTask = new ApiRequest(ApiUrls.listAllCommentsUrl, HttpMethod.POST);
	ApiRequest deleteCommentTask = new ApiRequest(ApiUrls.deleteCommentUrl, HttpMethod.POST);
	ApiRequest reportCommentTask = new ApiRequest(ApiUrls.reportRecordUrl, HttpMethod.POST);
	ApiRequest replyTask = new ApiRequest(ApiUrls.addInviteCommentUrl, HttpMethod.POST);
	/**
	 * Row targeted by delete or report. Set in onMenuItemClick and reset to -1 once the request is
	 * built.
	 */
	private int selectedIndex = -1;

	/**
	 * 开始加载数据
	 */
	@Override
	public void onTaskStart(int taskCode) {
		super.onTaskStart(taskCode);
		showLoading();
	}

	/**
	 * 加载数据中
	 */
	@Override
	public Object onTaskLoading(int taskCode) {
		ApiRequest task = null;
		if (taskCode == 256 || taskCode == 257) {
			loadCommentsTask.clearParams();
			loadCommentsTask.addParam("pageNo", "1");
			loadCommentsTask.addParam("inviteId", inviteId);
			task = loadCommentsTask;
		} else if (taskCode == 258) {
			loadCommentsTask.clearParams();
			loadCommentsTask.addParam("inviteId", inviteId);
			loadCommentsTask.addParam("pageNo", page + "");
			task = loadCommentsTask;
		} else if (taskCode == 264) {
			deleteCommentTask.clearParams();
			// Tasks 264 and 265 read selectedIndex before resetting it, so they must start only
			// after onMenuItemClick has set it.
			deleteCommentTask.addParam("commentId", comments.get(selectedIndex).getCommentId());
			deleteCommentTask.addParam("commentType", "1");
			selectedIndex = -1;
			task = deleteCommentTask;
		} else if (taskCode == 265) {
			reportCommentTask.clearParams();
			reportCommentTask.addParam("transactionId", comments.get(selectedIndex).getCommentId());
			reportCommentTask.addParam("transactionType", "1");
			selectedIndex = -1;
			task = reportCommentTask;
		} else if (taskCode == 261) {
			replyTask.clearParams();
			replyTask.addParam("inviteId", inviteId);
			replyTask.addParam("userVid", UserCache.loadUser().getUserVid());
			replyTask.addParam("commentContent", commentEdit.getText().toString());
			// The comment box's tag must hold the index of the comment being replied to as a
			// number string; parseInt fails on anything else.
			int tmpIndex = Integer.parseInt(commentEdit.getTag().toString());
			replyTask.addParam("relatedCommentId", comments.get(tmpIndex).getCommentId());
			return request(replyTask);
		}

		return request(task);
	}

	/**
	 * 加载数据结束
	 */
	@Override
	public void onTaskFinish(int taskCode, Object data) {
		super.onTaskFinish(taskCode, data);
		// The refresh indicator is stopped for every task, including failed ones.
		commentListView.onRefreshComplete();

		ApiResult res = new ApiResult(data);
		if (!res.isOk()) {
			ToastUtil.showLongToast(res.getErrorMessage());
		} else if (taskCode == 261) {
			commentEdit.setText("");
			ToastUtil.showShortToast(res.getBodyString("msg"));
			handler.sendEmptyMessageDelayed(refreshDelayWhat, 500);
		} else {
			InviteCommentsPageBean pb = res.getInviteCommentsPage();
			if (pb != null) {
				lastPage = pb.isLastPage();
				if (taskCode == 256 || taskCode == 257) {
					// Page 1 was just loaded, so the next scroll load asks for page 2.
					page = 2;
					comments.clear();
					comments.addAll(pb.getInviteCommentsList());
					commentListView.setAdapter(commentAdapter);
					commentAdapter.notifyDataSetChanged();
				} else if (taskCode == 258) {
					// The page number advances from the server's current page only while more
					// pages remain.
					if (!lastPage)
						page = pb.getCurrentPage() + 1;

					comments.addAll(pb.getInviteCommentsList());
					commentAdapter.notifyDataSetChanged();
				}else if(taskCode == 264 || taskCode == 265){
					ToastUtil.showShortToast(res.getBodyString("msg"));
					handler.sendEmptyMessageDelayed(refreshDelayWhat, 500);					
				}
			}
		}
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// Menu item 0's id carries the comment author's userVid. Your own comment is deleted
			// at once; anyone else's opens the report confirmation.
			String userVid = menu.getMenuItem(0).getId();
			selectedIndex = position;
			if (userVid.equals(UserCache.getCurrentUser().getUserVid())) {
				newTask(264);
			} else {
				reportDialog.show();
			}
			break;
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLastItemVisible() {
		// Stops requesting pages once the server has reported the last page.
		if (!lastPage) {
			newTask(258);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		newTask(257);
	}

	/**
	 * 键盘弹出或隐藏
	 */
	@Override
	public void onGlobalLayout() {	
		if (awaitingKeyboard) {
			// The gap between the window height and the root layout height indicates the keyboard.
			// For example, 1920 minus 1200 gives 720, which counts as open. A gap under 500 after
			// the keyboard was seen open means it has closed.
			int heightDiff = rootView.getRootView().getHeight()
					- rootView.getHeight();
			if (keyboardVisible && heightDiff < 500) {// 键盘已经收起，隐藏评论框
				commentLayout.setVisibility(View.GONE);
				commentEdit.clearFocus();
				awaitingKeyboard = false;
				keyboardVisible = false;
			} else {
				keyboardVisible = true;
			}
		}
	}	
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// 发表评论
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& getCurrentFocus() == commentEdit) {
			if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
				newTask(261);
				result = super.onKeyUp(keyCode, event);
			} else {
				ToastUtil.showShortToast("评论内容不能为空");
				result = true;
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button1://取消
			reportDialog.dismiss();
			break;
		// Confirming the report starts task 265 against the row stored in selectedIndex.
		case R.id.button2://举报
			reportDialog.dismiss();
			newTask(265);
			break;
		}
	}

}
