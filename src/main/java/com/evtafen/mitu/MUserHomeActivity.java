/*
 * Shows a user's profile page: a zoomable header with cover image, avatar, nickname, sex/age and
 * signature, above a paged list of that user's recent activity items. onCreate runs initData
 * before initView because initData creates the adapter that initView attaches, then starts task
 * 256, whose loading step builds the page request and whose finish step merges results into the
 * trends list shared with the adapter. For another user's profile a drop-down menu offers adding
 * or deleting the friend and reporting the user, and these requests go out through HttpHelper with
 * callback objects that hold this activity. loadFriendInfo, reportUser and changeFriendship all
 * clear and refill one shared parameter map before each request.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.Logger;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.adapter.UserTrendAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.UserTrendBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.beans.pagebean.UserTrendPageBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;
import com.evtafen.ulib.pulltozoomview.PullToZoomListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户主页
 *
 */
public class MUserHomeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View emptyView;
	private TextView sexAgeText, descText, nicknameText, serviceButton;
	private ImageView headImage, approveImage, wallImage;
	private PullToZoomListViewEx listView;
	private UserTrendAdapter<UserTrendBean> trendAdapter;
	/**
	 * Backs trendAdapter; onTaskFinish mutates it and then notifies the adapter, and onItemClick
	 * indexes it by row id.
	 */
	private List<UserTrendBean> trends = new ArrayList<UserTrendBean>();
	UserBean user;
	MessageDialog reportDialog = null;
	/**
	 * Page requested by any task other than 256; set to 2 after a first-page load and to
	 * currentPage + 1 after a load-more page that is not the last.
	 */
	private int pageNo = 1;
	boolean lastPage = false, openAlbumOnRelease = false;
	/**
	 * Makes onTaskFinish apply the status-bar padding to the title only once.
	 */
	private boolean statusPadded = false;
	/**
	 * Reused for the avatar preview; onClick clears imageItems first, so the page always holds
	 * exactly one image.
	 */
	private ImagePageBean imagePage = new ImagePageBean();
	List<ImageItemBean> imageItems = new ArrayList<ImageItemBean>();

	/**
	 * Reused by every list task; onTaskLoading clears its parameters before adding new ones.
	 */
	private final ApiRequest userRequest = new ApiRequest(
			ApiUrls.myRecentActivityUrl, HttpMethod.POST);// 近期行程
	/**
	 * Cached pixel heights; a value of 0 or less means not yet measured, so the getters keep
	 * re-measuring until layout yields a positive height.
	 */
	private int headerHeight = 0, toolsHeight = 0;
	private final HashMap<String, String> requestParams = new HashMap<String, String>();
	private PopMenu moreMenu;

	/**
	 * Cover URL last loaded into wallImage; refreshHeader loads the cover only while this is
	 * empty, and onResume reloads when the current user's cover differs.
	 */
	private String albumCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_home);
		setRightDrawable(R.drawable.ic_action_more);
		initData();
		initView();
		// Task 256 is the first-page load, the only task for which onTaskStart shows the loading
		// indicator.
		newTask(256);
	}

	@Override
	protected void initData() {
		super.initData();
		user = (UserBean) getIntent().getSerializableExtra("UserBean");
		// A missing bean or empty user vid leaves nothing to load, so the page closes.
		if (user == null || TextUtils.isEmpty(user.getUserVid())) {
			ToastUtil.show("很抱歉，该用户不存在");
			finish();
		} else {
			// The own profile takes the cached current-user object and hides the more icon;
			// moreMenu stays null, so onRightClick then does nothing.
			if (UserCache.isCurrentUser(user)) {
				user = UserCache.getCurrentUser();
				setMTitle("我的主页");
				getViewById(R.id.iv_right).setVisibility(View.GONE);
			} else {
				setMTitle("个人主页");
				moreMenu = new PopMenu(context).setMargins(DensityUtils.dp2px(this, 8.0F),
						DensityUtils.dp2px(this, 8.0F));
				buildMoreMenu();
				loadFriendInfo();
			}
			// The adapter shares the trends list, so changes there appear after
			// notifyDataSetChanged.
			trendAdapter = new UserTrendAdapter<UserTrendBean>(this, trends);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		listView = getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(trendAdapter);
		// 因为头部区域要放大, 所以拿到ZoomView, 获取外面放大的背景视图空间
		wallImage = listView.getZoomView().findViewById(
				R.id.iv_user_wall);
		headImage = listView.getHeaderView().findViewById(
				R.id.iv_user_head);
		approveImage = listView.getHeaderView().findViewById(
				R.id.iv_approve);
		nicknameText = listView.getHeaderView().findViewById(
				R.id.tv_user_nickname);
		sexAgeText = listView.getHeaderView().findViewById(
				R.id.tv_sex_age);
		descText = listView.getHeaderView().findViewById(
				R.id.tv_user_desc);

		// 设置ZoomView放大范围
		float zoomHeight = AppInfo.screenWidth
				* 0.42F
				+ DensityUtils.getDimensionPixelSize(this,
						R.dimen.user_home_tools_height);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AppInfo.screenWidth, (int) zoomHeight);
		listView.setHeaderLayoutParams(lp);
		// 默认禁止图片视差滚动
		listView.setParallax(false);
		listView.setOnPullZoomListener(new HomePullZoomListener(this));

		TextView inviteButton = (TextView) listView.getHeaderView()
				.findViewById(R.id.btn_invite);
		serviceButton = listView.getHeaderView().findViewById(
				R.id.btn_service);
		TextView pinThemeButton = (TextView) listView.getHeaderView()
				.findViewById(R.id.btn_pin_theme);
		TextView pinServiceButton = (TextView) listView.getHeaderView()
				.findViewById(R.id.btn_pin_service);
		inviteButton.setText(CommonUtils.insertImageSpan(this, "* 约伴",
				R.drawable.ic_user_invite, 0, 1));
		serviceButton.setText(CommonUtils.insertImageSpan(this, "* 服务",
				R.drawable.ic_user_service, 0, 1));
		pinThemeButton.setText(CommonUtils.insertImageSpan(this, "* 一起游",
				R.drawable.ic_user_pintheme, 0, 1));
		pinServiceButton.setText(CommonUtils.insertImageSpan(this, "* 拼优惠",
				R.drawable.ic_user_pinservice, 0, 1));
		refreshHeader();

		emptyView = getViewById(R.id.tv_empty_status);
		// Keeps the empty-state view at half the screen height.
		CommonUtils.setViewHeight(emptyView, AppInfo.screenHeight / 2);
		wallImage.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		pinThemeButton.setOnClickListener(this);
		pinServiceButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		// onClick treats R.id.button1 as dismiss only and R.id.button2 as dismiss plus reportUser.
		reportDialog = MessageDialog.create(context);
		reportDialog.setPositiveButton("取消");
		reportDialog.setNegativeButton("确定");
		reportDialog.setDialogTitle("举报");
		reportDialog.setMessage("您确定要举报吗?");
		reportDialog.setPositiveButtonListener(this);
		reportDialog.setNegativeButtonListener(this);

	}

	/**
	 * Does nothing until initView has set wallImage. A user state of 2 shows both the service
	 * button and the approve badge, and a sex value of 2 sets sexAgeText enabled.
	 */
	final void refreshHeader() {
		if (wallImage != null && user != null) {
			serviceButton
					.setVisibility(user.getUserState() == 2 ? View.VISIBLE
							: View.GONE);
			nicknameText.setText(user.getUserNickname());
			sexAgeText.setEnabled(user.getUserSex() == 2);

			sexAgeText.setText(user.getUserAge());
			if (TextUtils.isEmpty(user.getUserSign())) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setVisibility(View.VISIBLE);
				descText.setText(user.getUserSign());
			}
			ImageLoadHelper.loadAvatar(headImage, user.getUserIcon(),
					ImageLoadHelper.LoadAnimation.NONE);
			approveImage.setVisibility(user.getUserState() == 2 ? View.VISIBLE
					: View.GONE);
			if (TextUtils.isEmpty(albumCover)) {
				albumCover = user.getUserAlbumCover();
				ImageLoadHelper.loadImage(wallImage, user.getUserAlbumCover());
			}
		}
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		if (moreMenu != null) {
			moreMenu.showDropDown(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, indexes trends, and negative ids are ignored. Types 1 and
		// 2 open invite detail, 3 and 5 open service detail, 4 and 6 open theme detail with the
		// route type, 7 and 8 open pin detail, and any other type does nothing.
		if (id >= 0) {
			UserTrendBean trend = trends.get((int) id);
			if (trend != null && !TextUtils.isEmpty(trend.getTransactionId())) {
				final Intent intent = new Intent();
				int transactionType = trend.getTransactionType();
				if (transactionType == 1 || transactionType == 2) {
					intent.setClass(this, MInviteDetailActivity.class);
					intent.putExtra("InviteId", trend.getTransactionId());
					startActivity(intent);
				} else if (transactionType == 3) {
					intent.setClass(this, MServiceDetailActivity.class);
					intent.putExtra("ServiceId", trend.getTransactionId());
					startActivity(intent);
				} else if (transactionType == 4) {
					intent.setClass(this, MThemeDetailActivity.class);
					intent.putExtra("TravelId", trend.getTransactionId());
					intent.putExtra("RouteType", trend.getRouteType());
					startActivity(intent);
				} else if (transactionType == 5) {
					intent.setClass(this, MServiceDetailActivity.class);
					intent.putExtra("ServiceId", trend.getTransactionId());
					startActivity(intent);
				} else if (transactionType == 6) {
					intent.setClass(this, MThemeDetailActivity.class);
					intent.putExtra("TravelId", trend.getTransactionId());
					intent.putExtra("RouteType", trend.getRouteType());
					startActivity(intent);
				} else if (transactionType == 7 || transactionType == 8) {
					intent.setClass(this, MPinDetailActivity.class);
					intent.putExtra("InviteId", trend.getTransactionId());
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every case receives an intent already carrying the user; the three invite-list buttons
		// differ only in InviteType 1, 2 or 3.
		final Intent intent = new Intent();
		intent.putExtra("UserBean", user);
		switch (v.getId()) {
		case R.id.iv_user_head:
			if (user != null) {
				// Builds a one-image page from the avatar URL, used as both the small and the big
				// image, and opens the browser at index 0.
				imageItems.clear();
				ImageItemBean item = new ImageItemBean();
				item.setSmallImgUrl(user.getUserIcon());
				item.setBigImgUrl(user.getUserIcon());
				imageItems.add(item);
				imagePage.setImgList(imageItems);
				ActivityLauncher.startAlbumBrowser(context, user, imagePage, 0, true, -1);
			}
			break;
		case R.id.button1:
			reportDialog.dismiss();
			break;
		case R.id.button2:
			reportDialog.dismiss();
			reportUser();
			break;
		case R.id.btn_invite:
			intent.setClass(this, MUserInvitesActivity.class);
			intent.putExtra("InviteType", 1);
			intent.putExtra("UserBean", user);
			startActivity(intent);
			break;
		case R.id.btn_service:
			intent.setClass(this, MUserServicesActivity.class);
			intent.putExtra("UserBean", user);
			startActivity(intent);
			break;
		case R.id.btn_pin_theme:
			intent.setClass(this, MUserInvitesActivity.class);
			intent.putExtra("InviteType", 2);
			intent.putExtra("UserBean", user);
			startActivity(intent);
			break;
		case R.id.btn_pin_service:
			intent.setClass(this, MUserInvitesActivity.class);
			intent.putExtra("InviteType", 3);
			intent.putExtra("UserBean", user);
			startActivity(intent);
			break;
		case R.id.iv_user_wall:
			if (user != null) {
				final Intent albumIntent = new Intent(context,
						MUserAlbumActivity.class);
				albumIntent.putExtra("UserBean", user);
				startActivity(albumIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		if (taskId == 256) {
			showLoading();
		}
	}

	@Override
	public Object onTaskLoading(int taskId) {
		userRequest.clearParams();
		if (taskId == 256) { // 初次加载
			userRequest.addParam("pageNo", "1");
		} else {
			userRequest.addParam("pageNo", "" + pageNo);
		}
		userRequest.addParam("pageSize", "12");
		userRequest.addParam("userVid", user.getUserVid());
		return request(userRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object data) {
		super.onTaskFinish(taskId, data);
		if (!statusPadded) {
			statusPadded = true;
			setViewPaddingStatusHeight(getViewById(R.id.tv_title));
		}
		ApiResult result = new ApiResult(data);
		if (!result.isSuccess()) {
			ToastUtil.show(result.getMessage());
		} else {
			UserTrendPageBean dataPager = result.getUserTrendPage();
			// A successful response with no items leaves pageNo and lastPage unchanged; on a
			// page-1 load it also clears the old trends.
			if (dataPager != null
					&& !CollectionUtils.isEmpty(dataPager
							.getMyRecentActivityList())) {
				lastPage = dataPager.isLastPage();
				if (taskId == 256 || taskId == 257) {// 初次加载
					pageNo = 2;
					trends.clear();
				} else if (taskId == 258) { // 加载更多
					if (!lastPage) {
						pageNo = dataPager.getCurrentPage() + 1;
					}
				}
				trends.addAll(dataPager.getMyRecentActivityList());
				trendAdapter.notifyDataSetChanged();
			} else if (taskId == 256 || taskId == 257) {
				trends.clear();
				trendAdapter.notifyDataSetChanged();
			}
			// Shown after any successful response that leaves trends empty.
			emptyView
					.setVisibility(CollectionUtils.isEmpty(trends) ? View.VISIBLE
							: View.GONE);
		}
	}

	/**
	 * Header height minus the tools strip; e.g. a 603 px header with a 150 px strip gives 453. The
	 * result is cached once it is positive.
	 */
	final int getZoomHeight() {
		if (headerHeight <= 0) {
			headerHeight = listView.getHeaderView().getHeight()
					- getToolsHeight();
		}
		return headerHeight;
	}

	private int getToolsHeight() {
		if (toolsHeight <= 0) {
			toolsHeight = listView.getHeaderView()
					.findViewById(R.id.layout_tool).getHeight();
		}
		return toolsHeight;
	}

	/**
	 * Estimates scrolled pixels from the first visible child, assuming equal row heights. Example:
	 * first visible position 2, child top -30, header 600 and child height 200 give top = -630, so
	 * the offset is 630 + 400 = 1030. With position 0 and child top -120, it is 120.
	 */
	public int getScrollOffset() {
		final View child = listView.getPullRootView().getChildAt(0);
		if (child == null) {
			return 0;
		}
		final int firstVisiblePosition = listView.getPullRootView()
				.getFirstVisiblePosition();
		int top = child.getTop();
		if (firstVisiblePosition != 0) {
			top = child.getTop() - listView.getHeaderView().getHeight();
		}

		return -top + firstVisiblePosition * child.getHeight();
	}

	public void loadFriendInfo() {
		// Skipped for an empty vid; the request sends only friendVid.
		if (!TextUtils.isEmpty(user.getUserVid())) {
			requestParams.clear();
			requestParams.put("friendVid", user.getUserVid());
			HttpHelper.request(context, ApiUrls.userInfoUrl, requestParams,
					new UserInfoCallback(this));
		}
	}

	public void buildMoreMenu() {
		// Clearing first lets a rebuild after login avoid duplicate items. Item 0 toggles
		// friendship, reading "add" when blockState is 2 or the user is null and "delete"
		// otherwise; item 1 is report.
		moreMenu.clearItems();
		if (user != null) {
			if (user.getBlockState() == 2) {
				moreMenu.addItem(new PopMenuItem(0, R.drawable.ic_menu_addfriend,
						"添加好友"));
			} else {
				moreMenu.addItem(new PopMenuItem(0, R.drawable.ic_menu_delfriend,
						"删除好友"));
			}
		} else {
			moreMenu.addItem(new PopMenuItem(0, R.drawable.ic_menu_addfriend, "添加好友"));
		}
		moreMenu.addItem(new PopMenuItem(1, R.drawable.ic_menu_jubao, "举报此人"));
		moreMenu.setOnItemClickListener(new HomeMenuListener(this));
		moreMenu.buildItems();
	}

	// 举报此人
	public void reportUser() {
		// Sends a fixed transactionId of "0" and transactionType of "7" together with the reported
		// user's vid.
		if (user != null) {
			requestParams.clear();
			requestParams.put("transactionId", "0");
			requestParams.put("reportedUserVid", user.getUserVid());
			requestParams.put("transactionType", "7");
			HttpHelper.request(context, ApiUrls.reportRecordUrl,
					requestParams, new HomeActionCallback(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Only the own profile is checked, and only after albumCover has been set; any
			// exception is logged rather than thrown.
			if (UserCache.isCurrentUser(user)) {
				if (albumCover != null && !albumCover.equalsIgnoreCase(UserCache.getCurrentUser().getUserAlbumCover())) {
					albumCover = UserCache.getCurrentUser().getUserAlbumCover();
					ImageLoadHelper.loadImage(wallImage, UserCache
							.getCurrentUser().getUserAlbumCover());
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	final void changeFriendship() {
		if (user != null) {
			requestParams.clear();
			String apiUrl = ApiUrls.deleteFriendUrl;
			// Chooses the URL by the same blockState test as buildMoreMenu, so the request matches
			// the menu label: 2 adds, anything else deletes.
			if (user.getBlockState() == 2) {
				apiUrl = ApiUrls.addFriendUrl;
			}
			requestParams.put("friendVid", user.getUserVid());
			requestParams.put("friendChatId", user.getUserChatId());
			HttpHelper.request(context, apiUrl, requestParams,
					new HomeFriendshipCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 0 with a true Login extra counts. It re-checks whether the viewed user
		// is now the current user and either switches to own-profile mode or rebuilds the menu and
		// refetches the friend info.
		if (resultCode == RESULT_OK) { // 用户登录回来
			if (intent != null && requestCode == 0) {
				if (intent.getBooleanExtra("Login", false)) {
					if (UserCache.isCurrentUser(user)) {
						user = UserCache.getCurrentUser();
						((TextView) getViewById(R.id.tv_title)).setText("我的主页");
						getViewById(R.id.iv_right).setVisibility(View.GONE);
					} else {
						buildMoreMenu();
						loadFriendInfo();
					}
				}
			}
		}
	}

	/**
	 * When true, finish returns RESULT_OK with isAdded set to true to the caller.
	 */
	boolean addedResult = false;

	@Override
	public void finish() {
		if (addedResult) {
			setResult(RESULT_OK, new Intent().putExtra("isAdded", true));
		}
		super.finish();
	}

}
