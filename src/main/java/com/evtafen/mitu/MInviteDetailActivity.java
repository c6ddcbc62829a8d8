/*
 * Shows one invite in detail: its author, description, images, counters and sign-up button, and
 * below them a paged, swipe-menu comment list. The flow starts from the invite id in the launching
 * intent. Each network action is started with newTask and an integer id, and onTaskStart,
 * onTaskLoading and onTaskFinish branch on those same ids. onTaskLoading builds the request and
 * onTaskFinish binds the result or shows its message. Several actions then post refreshWhat to
 * refreshHandler after 500 ms. Fields shared between the callbacks (pageNo, lastPage, canLoadMore,
 * selectedCommentIndex, the report flags and the comment-box flags) carry state from one step to
 * the next.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.adapter.InviteCommentAdapter;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.InviteCommentBean;
import com.evtafen.mitu.beans.InviteDetailBean;
import com.evtafen.mitu.beans.PraiseBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.beans.pagebean.InviteCommentsPageBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.GuidePopup;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.mitu.views.NineGridView;
import com.evtafen.ui.views.BorderScrollView;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约伴活动详情
 * 
 */
public class MInviteDetailActivity extends BaseActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		BorderScrollView.OnBorderListener,
		SwipeMenuListView.OnMenuItemClickListener {

	/**
	 * Request code for the login screen; a RESULT_OK with the "Login" extra true triggers a fresh
	 * detail load in onActivityResult.
	 */
	private static final int loginRequestCode = 0x10; // 登录
	private static final int addRequestCode = 0x11; // 添加约伴

	private TextView nicknameView, sexAgeView, createTimeView;
	private TextView locationView, readCountView, commentCountView, noMoreView;
	private MChipsTextView descriptionChips;
	private NineGridView imageGrid;
	private SwipeMenuListView commentListView;
	private InviteCommentAdapter commentAdapter;
	List<InviteCommentBean> comments;
	private TextView favoriteView;// 赞的数量
	ImageView favoriteIcon;

	private View rootView, commentBox, bottomButtons;
	private EditText commentInput;
	private Button sendButton;
	private ImageView headIcon, approveIcon, topButton;;
	private BorderScrollView scrollView = null;

	InviteBean invite = null;
	UserBean chatUser = null;
	private Button signButton = null;
	private MessageDialog confirmDialog = null;
	/**
	 * Set by onReport so that the confirm button of the shared dialog starts the invite report
	 * (task 277) instead of a sign-up action.
	 */
	private boolean reportPending = false;
	private ThemeTypeBean themeType = null;
	ImagePageBean imagePage = new ImagePageBean();
	/**
	 * Next comment page to request. The first page arrives with the detail, so showComments moves
	 * it to 2, and each later page response sets it to currentPage + 1 unless that page was the
	 * last.
	 */
	private int pageNo = 1;
	private boolean lastPage = false;
	/**
	 * keyboardShown is set while the comment box is open. keyboardTall records that onGlobalLayout
	 * has seen the keyboard take more than 500 px. canLoadMore blocks a second page request while
	 * one is in flight. replyMode picks task 278 over 261. commenting blocks a second send until
	 * the first one finishes.
	 */
	private boolean keyboardShown = false, keyboardTall = false,
			canLoadMore = true, replyMode = false, commenting = false;
	private String commentText = null;
	private int browseCount = 0;// 流量加载,每个界面只有在初次加载的时候才需要更新流量
	/**
	 * Set after a successful detail load so that finish() returns RESULT_OK to the caller.
	 */
	private boolean resultChanged = false;

	private Animation favoriteInAnimation = null, favoriteOutAnimation = null;
	private final Animation.AnimationListener animationListener = new FavoriteAnimationListener(
			this);

	private final int refreshWhat = 0x10;// 刷新
	private Handler refreshHandler = new InviteDetailMessageHandler(this);

	// request
	ApiRequest detailRequest = new ApiRequest(ApiUrls.detailInviteInfoUrl,
			HttpMethod.POST);// 详情
	ApiRequest commentRequest = new ApiRequest(ApiUrls.addInviteCommentUrl,
			HttpMethod.POST);// 添加评论
	ApiRequest signUpRequest = new ApiRequest(ApiUrls.applyInviteUrl,
			HttpMethod.POST);// 报名
	ApiRequest cancelSignUpRequest = new ApiRequest(ApiUrls.cancelApplyUrl,
			HttpMethod.POST);// 退出报名
	ApiRequest reportRequest = new ApiRequest(ApiUrls.reportRecordUrl,
			HttpMethod.POST);// 举报
	ApiRequest pagedCommentsRequest = new ApiRequest(
			ApiUrls.listAllCommentsUrl, HttpMethod.POST);// 评论分页
	ApiRequest reportCommentRequest = new ApiRequest(ApiUrls.reportRecordUrl,
			HttpMethod.POST);// 举报评论
	ApiRequest deleteCommentRequest = new ApiRequest(ApiUrls.deleteCommentUrl,
			HttpMethod.POST);// 删除评论
	ApiRequest replyRequest = new ApiRequest(ApiUrls.addInviteCommentUrl,
			HttpMethod.POST);// 回复
	ApiRequest favoriteRequest = new ApiRequest(ApiUrls.praiseTransactionUrl,
			HttpMethod.POST);// 点赞

	ShareDialog shareDialog = null;
	/**
	 * Position in comments chosen from a swipe menu; tasks 264 and 265 read it and reset it to -1
	 * once their request is built.
	 */
	private int selectedCommentIndex = -1;
	/**
	 * Comment-report counterpart of reportPending, set in onMenuItemClick and consumed by the
	 * confirm button as task 265.
	 */
	private boolean pendingReport = false;
	private UserBean originatorUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_invite_detail);
		setMTitle("约伴详情");
		setRightText("我来发");
		setRootVisible(true);
		// Task 256 loads the detail. setRootVisible(true) above hides the content container, and
		// the successful detail result shows it again.
		newTask(256);
	}

	@Override
	protected void initData() {
		// 如果约伴ID为空，则关闭
		invite = new InviteBean();
		invite.setInviteId(getIntent().getStringExtra("InviteId"));
		themeType = (ThemeTypeBean) getIntent().getSerializableExtra(
				"ThemeTypeBean");
		// An invite with no id cannot be requested, so the screen closes before any task uses it.
		if (TextUtils.isEmpty(invite.getInviteId())) {
			this.finish();
		}
	}

	@Override
	protected void initView() {
		scrollView = getViewById(R.id.bsv_content);
		scrollView.setOnBorderListener(this);
		scrollView.setControlScroll(false);
		headIcon = getViewById(R.id.iv_head);
		approveIcon = getViewById(R.id.iv_approve);
		nicknameView = getViewById(R.id.tv_user_nickname);
		sexAgeView = getViewById(R.id.tv_sex_age);
		descriptionChips = getViewById(R.id.tv_desc);
		imageGrid = getViewById(R.id.ngb_group);
		createTimeView = getViewById(R.id.tv_createtime);
		locationView = getViewById(R.id.tv_location);
		readCountView = getViewById(R.id.tv_read);
		commentCountView = getViewById(R.id.tv_comment);
		sendButton = this.getViewById(R.id.btn_comment_send);
		noMoreView = this.getViewById(R.id.tv_no_more);
		commentListView = getViewById(R.id.mlv_comments);
		commentListView.setFocusable(false);
		commentBox = this.getViewById(R.id.lly_bottom_comments);
		commentInput = this.getViewById(R.id.et_comments);
		topButton = this.getViewById(R.id.iv_top);
		bottomButtons = this.getViewById(R.id.lly_bottom_buttons);
		signButton = getViewById(R.id.btn_sign);
		rootView = this.findViewById(R.id.layout_root);
		// Layout changes of the root view drive onGlobalLayout, which detects the soft keyboard
		// closing.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		confirmDialog = MessageDialog.create(context);
		// The same dialog serves sign-up, cancel and both report confirmations. Its title and
		// message are swapped before each show, and the onClick cases button1 and button2 decide
		// which action runs.
		confirmDialog.setPositiveButton("取消");
		confirmDialog.setNegativeButton("确定");
		confirmDialog.setPositiveButtonListener(this);
		confirmDialog.setNegativeButtonListener(this);
		commentListView
				.setOnItemClickListener(new InviteDetailItemClickListener(this));

		// 点赞视图与动画
		favoriteView = getViewById(R.id.tv_favorite);
		favoriteIcon = getViewById(R.id.iv_favorite_center);
		favoriteInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.favorite_in);
		favoriteInAnimation.setAnimationListener(animationListener);
		favoriteOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.favorite_out);
		favoriteOutAnimation.setAnimationListener(animationListener);
	}

	/**
	 * The flag is inverted: true makes the container INVISIBLE and false makes it VISIBLE.
	 */
	private void setRootVisible(boolean value) {
		getViewById(R.id.rl_root_container).setVisibility(
				value ? View.INVISIBLE : View.VISIBLE);
	}

	// 显示评论列表
	private void showComments(InviteDetailBean response) {
		// lastPage changes only when the response carries a non-empty value; a true result shows
		// the "no more" view.
		if (!TextUtils.isEmpty(response.getLastPage())) {
			this.lastPage = response.getLastPage().equalsIgnoreCase("N");
		}
		noMoreView.setVisibility(lastPage ? View.VISIBLE : View.GONE);
		final View commentLayout = this.getViewById(R.id.layout_comment);
		final View commentEmptyLayout = this
				.getViewById(R.id.layout_comment_empty);
		commentLayout.setVisibility(View.GONE);
		commentEmptyLayout.setVisibility(View.GONE);
		if (!CollectionUtils.isEmpty(response.getInviteCommentsList())) {// 实际上有评论
			commentLayout.setVisibility(View.VISIBLE);
			comments = response.getInviteCommentsList();
			// Page 1 came with the detail, so the next page request starts at 2; this happens only
			// when that page had comments.
			pageNo = 2;
			commentAdapter = new InviteCommentAdapter(context, comments);
			commentListView.setAdapter(commentAdapter);
			noMoreView.setText("暂无更多评论");
			// Swipe menus for reporting or deleting need a logged-in user, so they are installed
			// only then.
			if (UserCache.isLoggedIn()) {
				this.initCommentMenu();
			}
		} else {
			commentEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	// 绑定数据到视图
	private void bindInviteDetail(InviteDetailBean result) {
		// Without an invite body only the comment section is refreshed, and invite keeps its
		// previous value.
		final InviteBean detail = result.getInviteDetailInfo();
		if (detail == null) {
			showComments(result);
			return;
		}
		invite = detail;
		ImageLoadHelper.loadAvatar(headIcon, invite.getOriginatorIcon(),
				ImageLoadHelper.LoadAnimation.NONE);
		// Originator state 2 shows the approve badge; any other value hides it.
		approveIcon.setVisibility(invite.getOriginatorState() == 2 ? View.VISIBLE
				: View.GONE);
		nicknameView.setText(invite.getOriginatorNickname());
		sexAgeView.setText(invite.getOriginatorAge());
		// The enabled state of the sex/age view switches its look. It is enabled only when the
		// originator's sex is exactly "女".
		sexAgeView.setEnabled(invite.getOriginatorSex() != null
				&& invite.getOriginatorSex().equals("女"));
		headIcon.setOnClickListener(new InviteDetailUserClickListener(this));

		readCountView.setText(invite.getBrowserNumber() + "");
		commentCountView.setText(invite.getCommentsNumber());
		favoriteView.setText(invite.getAmountPraiseThis());
		String text = invite.getTagName();
		// A price of "0", "0.0" or "0.00" leaves the chip text as the tag alone. Any other
		// non-empty price is appended: tag "旅行" with price "50" becomes "旅行、50元".
		if (!TextUtils.isEmpty(invite.getGivenPrice())) {
			if (invite.getGivenPrice().equals("0")
					|| invite.getGivenPrice().equals("0.0")
					|| invite.getGivenPrice().equals("0.00")) {
				text = text + "";
			} else {
				text = text + "、" + invite.getGivenPrice() + "元";
			}
			descriptionChips.setChipColor(1, 0xffffbb03);
		}
		descriptionChips.setChipsText(text, invite.getDescription());
		descriptionChips.setChipColor(1, 0xffffbb03);
		if (!CollectionUtils.isEmpty(invite.getImageList())) {
			imageGrid.setVisibility(View.VISIBLE);
			imageGrid.setImagesData(invite.getImageList());
			imageGrid
					.setOnItemClickListener(new InviteDetailImageClickListener(
							this));
		}
		createTimeView.setText(invite.getCreateTime());
		locationView.setText(invite.getPosition());
		locationView.setVisibility(TextUtils.isEmpty(invite.getPosition()) ? View.GONE
				: View.VISIBLE);
		readCountView.setText(invite.getBrowserNumber() + "");
		commentCountView.setText(invite.getCommentsNumber());
		favoriteView.setText(invite.getAmountPraiseThis());
		CommonUtils.setCompoundDrawables(
				this,
				favoriteView,
				invite.isIfHavePraised() ? R.drawable.ic_favorite_pressed
						: R.drawable.ic_favorite_normal, 0, 0, 0);
		// 设置报名按钮样式
		switch (invite.getApplyStatus()) {
		case 1:
			signButton.setText("报名管理");
			setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
			break;
		case 2:
			signButton.setText("我要报名");
			setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
			break;
		case 3:
			signButton.setText("退出报名");
			setSignButtonStyle(R.drawable.drawer_btn_white_bg, R.color.green);
			confirmDialog.setDialogTitle("退出报名");
			confirmDialog.setMessage("确认要取消报名吗?");
			break;
		case 4:
			signButton.setText("报名成功");
			setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
			confirmDialog.setDialogTitle("退出报名");
			confirmDialog.setMessage("您已报名成功,确认要取消报名吗?");
			break;
		case 5:
			signButton.setText("约秘过期");
			setSignButtonStyle(R.drawable.drawer_btn_grey, R.color.white);
			signButton.setEnabled(false);
			break;
		case 6:
			signButton.setText("约秘成功");
			setSignButtonStyle(R.drawable.drawer_btn_grey, R.color.white);
			signButton.setEnabled(false);
			break;
		}
		// 显示评论
		showComments(result);
	}

	@Override
	public void onRightClick(View v) {
		if (UserCache.isLoggedIn()) {
			Intent intent = new Intent(MInviteDetailActivity.this,
					MInviteAddActivity.class);
			intent.putExtra("ThemeTypeBean", themeType);
			this.startActivityForResult(intent, addRequestCode);
		} else {
			ActivityLauncher.startLogin(context);
		}

	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		// Praise (279) runs without the loading indicator; every other task shows it.
		if (taskId != 279) {
			showLoading();
		}
	}

	@Override
	public Object onTaskLoading(int taskId) {
		Object data = null;
		if (taskId == 256) {// 详情
			detailRequest.clearParams();
			detailRequest.addParam("inviteId", invite.getInviteId());
			// Only the first detail request of this screen sends "0". For example, browseCount 0
			// becomes 1 and sends "0", and every reload afterwards sends "1".
			if (browseCount <= 0) {
				browseCount++;
				detailRequest.addParam("ifNeedUpdateBrowserCount", "0");// 需要
			} else {
				detailRequest.addParam("ifNeedUpdateBrowserCount", "1");// 不需要
			}
			data = this.request(detailRequest);
		} else if (taskId == 261) {// 评论
			commentRequest.clearParams();
			commentRequest.addParam("inviteId", invite.getInviteId());
			commentRequest.addParam("userVid", UserCache.getCurrentUser().getUserVid());
			commentRequest.addParam("commentContent", commentText);
			data = this.request(commentRequest);
		} else if (taskId == 262) {// 报名
			signUpRequest.clearParams();
			signUpRequest.addParam("inviteId", invite.getInviteId());
			signUpRequest.addParam("userVid", UserCache.getCurrentUser().getUserVid());
			data = this.request(signUpRequest);
		} else if (taskId == 263) {// 取消报名
			cancelSignUpRequest.clearParams();
			cancelSignUpRequest.addParam("inviteId", invite.getInviteId());
			cancelSignUpRequest.addParam("userVid", UserCache.getCurrentUser()
					.getUserVid());
			data = this.request(cancelSignUpRequest);
		} else if (taskId == 277) {// 举报
			reportRequest.clearParams();
			reportRequest.addParam("transactionId", invite.getInviteId());
			reportRequest.addParam("transactionType", "2");
			data = this.request(reportRequest);
		} else if (taskId == 258) {// 评论列表
			pagedCommentsRequest.clearParams();
			pagedCommentsRequest.addParam("inviteId", invite.getInviteId());
			pagedCommentsRequest.addParam("pageNo", pageNo + "");
			data = this.request(pagedCommentsRequest);
		} else if (taskId == 265) {// 举报评论
			reportCommentRequest.clearParams();
			// Requires selectedCommentIndex to have been set by onMenuItemClick and the confirm
			// button. It is reset right after reading so that a stale position is not reused.
			reportCommentRequest.addParam("transactionId",
					comments.get(selectedCommentIndex).getCommentId());
			reportCommentRequest.addParam("transactionType", "1");
			selectedCommentIndex = -1;
			data = this.request(reportCommentRequest);
		} else if (taskId == 264) {// 删除评论
			deleteCommentRequest.clearParams();
			deleteCommentRequest.addParam("commentId",
					comments.get(selectedCommentIndex).getCommentId());
			deleteCommentRequest.addParam("commentType", "1");
			selectedCommentIndex = -1;
			data = this.request(deleteCommentRequest);
		} else if (taskId == 278) {// 回复评论
			replyRequest.clearParams();
			replyRequest.addParam("inviteId", invite.getInviteId());
			replyRequest.addParam("userVid", UserCache.getCurrentUser().getUserVid());
			replyRequest.addParam("commentContent", commentInput.getText()
					.toString());
			// 获取当前所要回复的是哪一条，并生成对应的评论ID
			int currentCommentPosition = Integer.parseInt(commentInput.getTag()
					.toString());// 获取当前对应的评论编号
			replyRequest.addParam("relatedCommentId",
					comments.get(currentCommentPosition).getCommentId());
			data = this.request(replyRequest);
		} else if (taskId == 279) {// 点赞
			favoriteRequest.clearParams();
			favoriteRequest.addParam("transactionId", invite.getInviteId());
			favoriteRequest.addParam("transactionType", "1");
			data = this.request(favoriteRequest);
		} else {
			data = super.onTaskLoading(taskId);
		}
		return data;
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		// The raw task result is wrapped once, and every branch below reads success, message and
		// typed beans from it.
		final ApiResult data = new ApiResult(result);
		// 如果没有成功，则提示错误
		if (!data.isSuccess()) {
			// On failure the guards that block repeat actions are released: commenting for sends
			// and replies, canLoadMore for page loads, both for -1, so the user can try again.
			if (taskId == 261 || taskId == 278 || taskId == -1) {
				commenting = false;
			}
			if (taskId == 258 || taskId == -1) {
				canLoadMore = true;
			}
			ToastUtil.show(data.getMessage());
		} else {
			// 显示对应的成功信息
			if (taskId == 256) {
				InviteDetailBean response = data.getInviteDetail();
				if (response != null) {
					// Only a non-null detail marks the result as changed, binds the views, builds
					// the share dialog and reveals the content. The guide popup for id 4 is shown
					// only if it has not been shown before.
					this.resultChanged = true;
					chatUser = response.getChatUserBean();
					bindInviteDetail(response);
					setupShare(response);
					setRootVisible(false);
					if (!GuidePopup.isGuideShown(context, 4)) {
						GuidePopup.create(context, 4)
								.attachTo(getViewById(R.id.btn_right),
										R.drawable.ic_guide_tip4).show();
					}
				}
			} else if (taskId == 261 || taskId == 278) {// 评论任务
				commentInput.setText("");
				commentText = null;
				ToastUtil.show(data.getString("msg"));// 评论成功
				commenting = false;
				// Clearing the input and commentText before releasing commenting keeps the next
				// send from resending the same text.
				refreshHandler.sendEmptyMessageDelayed(refreshWhat, 500);
			} else if (taskId == 262 || taskId == 263) {// 取消报名及报名任务
				ToastUtil.show(data.getString("msg"));
				refreshHandler.sendEmptyMessageDelayed(refreshWhat, 500);
			} else if (taskId == 277) {// 举报
				ToastUtil.show(data.getString("msg"));
				return;
			} else if (taskId == 258 || taskId == 265 || taskId == 264) {// 评论翻页、举报及删除评论
				InviteCommentsPageBean response = data.getInviteCommentsPage();
				if (response != null) {
					if (taskId == 258) {
						// onBottom clears canLoadMore before it requests a page, and an arrived
						// page response or a failed request sets it again. This keeps page
						// requests to one at a time.
						this.canLoadMore = true;
						// lastPage comes from the page bean here, while the first page's flag was
						// derived from the detail response string in showComments.
						this.lastPage = response.isLastPage();
						if (!lastPage) {
							this.pageNo = response.getCurrentPage() + 1;
						}
						// comments is assigned in showComments when the first page had entries.
						// Otherwise an empty list and adapter are created here before the append.
						if (this.comments == null) {
							this.comments = new ArrayList<InviteCommentBean>();
							commentAdapter = new InviteCommentAdapter(context, comments);
							commentListView.setAdapter(commentAdapter);
						}
						this.comments.addAll(response.getInviteCommentsList());
						commentAdapter.notifyDataSetChanged();
						if (lastPage) {
							noMoreView.setVisibility(View.VISIBLE);
						} else {
							noMoreView.setVisibility(View.GONE);
						}
					} else if (taskId == 264 || taskId == 265) {
						ToastUtil.show(data.getString("msg"));
						refreshHandler.sendEmptyMessageDelayed(refreshWhat, 500);
					}
				}
			}
			// 点赞
			if (taskId == 279) {
				PraiseBean bean = data.getPraise();
				if (bean != null) {
					invite.setAmountPraiseThis(bean.getAmountPraiseThis());
					invite.setIfHavePraised(bean.isIfHavePraised());
					favoriteView.setText(invite.getAmountPraiseThis());
					favoriteIcon.setVisibility(View.VISIBLE);
					if (bean.isIfHavePraised()) {
						CommonUtils.setCompoundDrawables(this, favoriteView,
								R.drawable.ic_favorite_pressed, 0, 0, 0);
						favoriteIcon.startAnimation(favoriteInAnimation);
					} else {
						CommonUtils.setCompoundDrawables(this, favoriteView,
								R.drawable.ic_favorite_normal, 0, 0, 0);
						favoriteIcon.startAnimation(favoriteOutAnimation);
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_action_more:
			this.onShare(v);// 进行分享
			break;
		case R.id.tv_favorite:// 点赞
			if (UserCache.isLoggedIn()) {
				this.newTask(279);
			} else {
				ActivityLauncher.startActivityForResultWithCaller(context,
						MUserLoginActivity.class, loginRequestCode);
			}
			break;
		case R.id.btn_comment_send:// 评论任务
			if (!UserCache.isLoggedIn()) {
				ActivityLauncher.startLogin(context);
				return;
			}
			// commenting stays true until onTaskFinish sees the result, so taps during a pending
			// send are ignored.
			if (!commenting) {
				commentText = commentInput.getText().toString();
				if (TextUtils.isEmpty(commentText)) {
					ToastUtil.show("内容不能为空");
				} else {
					commenting = true;
					if (replyMode) {
						newTask(278);
					} else {
						newTask(261);
					}
					CommonUtils.toggleKeyboard(this, false);
				}
			}

			break;
		case R.id.btn_sign:// 报名
			if (UserCache.isLoggedIn()) {
				switch (invite.getApplyStatus()) {
				case 1:// "报名管理"
					// 跳转到报名管理界面
					Intent intent = new Intent(context,
							MInviteSignManagerActivity.class);
					intent.putExtra("InviteId", invite.getInviteId());
					startActivity(intent);
					break;
				case 2:// "我要报名"
					// Sign-up needs a bound phone number, since the dialog says numbers are
					// exchanged; without one the phone-binding screen opens instead.
					if (TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
						ActivityLauncher.startActivityPlain(context,
								MUserPhoneBindActivity.class);
					} else {
						int checkSex;
						// A one-character invite sex restricts who may apply: "男" maps to 1 and
						// anything else to 2, and this is compared with the user's sex. For
						// example, an invite for "女" gives 2, so a user with sex 1 only gets the
						// toast.
						if (!TextUtils.isEmpty(invite.getInviteSex())
								&& (invite.getInviteSex().length() == 1)) {
							checkSex = (invite.getInviteSex().equals("男") ? 1
									: 2);
							if (UserCache.getCurrentUser().getUserSex() != checkSex) {
								ToastUtil.show("对方只约" + invite.getInviteSex()
										+ "生哦。");
							} else {
								confirmDialog.setDialogTitle("确认报名");
								confirmDialog
										.setMessage("如果对方确定您为约秘对象,您的手机号码将会告知对方,同时您也将获得对方的手机号码");
								confirmDialog.show();
							}
						} else {
							confirmDialog.setDialogTitle("确认报名");
							confirmDialog
									.setMessage("如果对方确定您为约秘对象,您的手机号码将会告知对方,同时您也将获得对方的手机号码");
							confirmDialog.show();
						}
					}
					break;
				case 3:// "退出报名"
					confirmDialog.show();
					break;
				case 4:// "报名成功"
					confirmDialog.show();
					break;
				case 5:// "约秘过期"
					break;
				case 6:// "约秘成功"
					break;
				}

			} else {
				ActivityLauncher.startActivityForResultWithCaller(context,
						MUserLoginActivity.class, loginRequestCode);
			}

			break;
		case R.id.btn_comment:// 评论
			this.setCommentBoxVisible(true, false, 0);
			break;
		case R.id.iv_top:// 回顶部
			scrollView.fullScroll(View.FOCUS_UP);
			topButton.setVisibility(View.GONE);
			break;
		// Cancel path: both report flags are cleared so that a later confirm cannot fire a stale
		// report.
		case R.id.button1:
			reportPending = false;
			pendingReport = false;
			confirmDialog.dismiss();
			break;
		// The invite report is checked first, then the comment report. Only when neither is
		// pending does applyStatus choose sign-up (262) or cancel (263); other statuses do
		// nothing.
		case R.id.button2:// 确定报名，退出报名，举报
			confirmDialog.dismiss();
			if (reportPending) {
				reportPending = false;
				newTask(277);
			} else if (pendingReport) {
				pendingReport = false;
				newTask(265);
			} else {
				switch (invite.getApplyStatus()) {
				case 2:// 我要报名
					newTask(262);
					break;
				case 3:// 退出报名
				case 4:// 报名成功
					newTask(263);
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share dialog sees every result first, before the request codes of this screen are
		// checked.
		if (this.shareDialog != null) {
			this.shareDialog.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			// Login alone does not reload; the returned intent must carry "Login" true.
			if (loginRequestCode == requestCode && data != null) { // 登录
				if (data.getBooleanExtra("Login", false)) {
					this.newTask(256);
				}
			} else if (addRequestCode == requestCode) {// 发布约伴成功
				// 打开首页，新界面[不存在约伴列表界面]
				Intent intent = this.getIntent();
				intent.putExtra("Jump2Home", true);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
		}
	}

	/**
	 * 设置报名按钮样式
	 * 
	 * @param background
	 *            静态背景文件
	 * @param textColor
	 *            文字颜色
	 */
	private void setSignButtonStyle(int background, int textColor) {
		signButton.setBackgroundResource(background);
		signButton.setTextColor(getResources().getColor(textColor));
	}

	public void onReport(View view) {
		if (!UserCache.isLoggedIn()) {
			ActivityLauncher.startLogin(context);
			return;
		}
		reportPending = true;
		confirmDialog.setDialogTitle("举报");
		confirmDialog.setMessage("您确定要举报吗?");
		confirmDialog.show();
	}

	public void onShare(View view) {
		if (shareDialog != null) {
			shareDialog.show();
		}
	}

	public void setupShare(InviteDetailBean response) {
		if (!TextUtils.isEmpty(response.getShareUrl())) {
			final String desc = invite.getDescription();
			shareDialog = ShareDialog.create(context,
					R.layout.dialog_layout_share1).setContent(desc,
					response.getShareUrl(), desc, null);
			shareDialog
					.setOnShareClickListener(new InviteDetailReportClickListener(
							this));
		}
	}

	@Override
	public void finish() {

		// The same launching intent is returned, so extras set earlier by onLeftClick stay on it.
		if (resultChanged) {
			setResult(RESULT_OK, getIntent());
		}
		super.finish();
	}

	@Override
	public void onBottom() {
		// canLoadMore is cleared before the request so repeated bottom events while scrolling
		// start only one page load.
		if (canLoadMore) {
			if (!lastPage) {
				canLoadMore = false;
				newTask(258);
			}
		}
	}

	@Override
	public void onTop() {
		topButton.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(float scale) {
		updateTopButton(false);
	}

	/*
	 * 初始化评论列表的菜单项目
	 */
	private void initCommentMenu() {

		InviteDetailSwipeMenuCreator creator = new InviteDetailSwipeMenuCreator(
				this);
		commentListView.setMenuCreator(creator);
		commentListView.setOnMenuItemClickListener(this);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:// 举报或删除
			// Item 0 of the swipe menu carries an id that is compared with the current user's vid.
			// A match deletes the comment at once (264); otherwise the report confirm is shown
			// first and leads to 265.
			final String authorVid = menu.getMenuItem(0).getId();
			selectedCommentIndex = position;
			if (authorVid.equals(UserCache.getCurrentUser().getUserVid())) {// 自己的评论，删除
				newTask(264);
			} else {
				confirmDialog.setDialogTitle("举报");
				confirmDialog.setMessage("您确定要举报吗?");
				pendingReport = true;
				confirmDialog.show();
			}
			break;
		}
	}

	@Override
	public void onGlobalLayout() {
		// Only a layout change while the comment box is open matters. heightDiff is the screen
		// root height minus the layout root height. For example, 1920 - 1100 = 820 marks the
		// keyboard as up. A later 1920 - 1800 = 120 after that closes the comment box, because the
		// keyboard has gone.
		if (keyboardShown) {
			final int heightDiff = rootView.getRootView().getHeight()
					- rootView.getHeight();
			if (heightDiff > 500) {
				keyboardTall = true;
			} else if (keyboardTall) {
				setCommentBoxVisible(false, false, 0);
				keyboardTall = false;
			}
		}
	}

	// 根据第一条评论是否和标题消息重叠(且评论框不可见的时候)显示或隐藏回顶部按钮
	public void updateTopButton(boolean force) {
		// Overlap means the first comment has scrolled up under the title bar, which is when the
		// back-to-top button is useful.
		final boolean overlap = CommonUtils.isVerticallyOverlapping(
				getViewById(R.id.fl_tbar),
				getViewById(R.id.layout_comment_1));
		// force, or an open comment box, always hides the button so it does not cover the input.
		if (force || commentBox.isShown()) {
			topButton.setVisibility(View.GONE);
		} else {
			if (overlap) {
				topButton.setVisibility(View.VISIBLE);
			} else {
				topButton.setVisibility(View.GONE);
			}
		}

	}

	// 设置评论输入框的显示状态
	public void setCommentBoxVisible(boolean visible, boolean reply, int index) {
		if (visible) {
			if (UserCache.isLoggedIn()) {
				this.keyboardShown = true;
				this.replyMode = reply;
				// A reply needs a loaded comment at index. The index is kept as a string tag on
				// the input for task 278 to parse, and the hint names the related user.
				if (reply && !CollectionUtils.isEmpty(comments)) {
					commentInput.setTag(String.valueOf(index));
					commentInput.setHint("回复 "
							+ comments.get(index).getRelatedUserNickname());
					sendButton.setText("回复");
				} else {
					commentInput.setHint("输入评论内容");
					sendButton.setText("发送");
				}
				commentBox.setVisibility(View.VISIBLE);
				bottomButtons.setVisibility(View.GONE);
				commentInput.requestFocus();
				CommonUtils.toggleKeyboard(this, true);
				updateTopButton(true);
			} else {
				ActivityLauncher.startActivityForResultWithCaller(context,
						MUserLoginActivity.class, loginRequestCode);
			}
		} else {
			// Closing the box clears keyboardShown, so onGlobalLayout stops tracking height until
			// the box opens again.
			commentBox.setVisibility(View.GONE);
			bottomButtons.setVisibility(View.VISIBLE);
			commentInput.clearFocus();
			keyboardShown = false;
			updateTopButton(false);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back is routed through onLeftClick so that the updated counts are always returned to the
		// caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onLeftClick(null);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onLeftClick(View view) {
		// The comment count, praise count and praised flag are put on the launching intent and
		// returned with RESULT_OK.
		final Intent intent = getIntent();
		intent.putExtra("AmountComment", invite.getCommentsNumber());
		intent.putExtra("AmountPraise", invite.getAmountPraiseThis());
		intent.putExtra("IfHavePraised", invite.isIfHavePraised());
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * 将约伴bean转化为用户bean
	 * 
	 * @param invite
	 *            约伴bean
	 * @return 用户bean
	 */
	public UserBean toUserBean(InviteBean invite) {
		originatorUser = new UserBean();
		originatorUser.setUserVid(invite.getOriginatorVid());
		originatorUser.setUserIcon(invite.getOriginatorIcon());
		originatorUser.setUserState(invite.getOriginatorState());
		originatorUser.setUserAge(invite.getOriginatorAge());
		originatorUser.setUserNickname(invite.getOriginatorNickname());
		// Sex is set inside the same try as the type parse. A non-numeric originator type such as
		// "abc" throws before the sex is set, so both stay unset.
		try {
			originatorUser.setUserType(Integer
					.parseInt(invite.getOriginatorType()));
			if (!TextUtils.isEmpty(invite.getOriginatorSex())) {
				originatorUser.setUserSex(invite.getOriginatorSex().equals("男") ? 1 : 2);
			}
		} catch (Exception e) {
		}
		return originatorUser;
	}

}
