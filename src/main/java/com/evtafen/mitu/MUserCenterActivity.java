/*
 * Shows the logged-in user's profile summary (avatar, nickname, coin and cash balances, advisor
 * and invite entries) and routes taps to related screens. Views are filled from UserCache first. A
 * user-info request started at creation then refreshes the cache and the views when it succeeds.
 * The screen finishes with RESULT_OK once the user is logged out, whether that is noticed on
 * resume or reported by the profile screen. The invite share dialog is built lazily and receives
 * the activity results forwarded here.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.MIMMessageActivity;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

public class MUserCenterActivity extends BaseActivity {

	private View merButton;
	private ImageView headImage;	
	private ImageView approveIcon;
	private TextView nicknameText;
	private TextView sexAgeText;
	private TextView mcoinText;
	private TextView balanceText;
	private ImageView guwenIcon;
	private View inviteFriendView;
	private View guwenLayout;

	private ShareDialog shareHelper = null;
	/**
	 * The current user's info request, sent by POST from onTaskLoading.
	 */
	ApiRequest userTask = new ApiRequest(ApiUrls.userInfoUrl, HttpMethod.POST);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_center);
		adjustTopBar(getViewById(R.id.fly_title_bar));
		
		initData();
		initView();
		updateMessageTip();
		
		// onTaskLoading does not check the id 256; it issues userTask for any id, and onTaskFinish
		// applies the result.
		newTask(256);
	}

	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initView() {
		CommonUtils.setHeightByRatio(getViewById(R.id.layout_user), 0.42f);
		
		merButton = getViewById(R.id.btn_mer);
		headImage = this.getViewById(R.id.iv_user_head);
		approveIcon = this.getViewById(R.id.iv_approve);				
		nicknameText = this.getViewById(R.id.tv_user_nickname);
		sexAgeText = this.getViewById(R.id.tv_sex_age);
		mcoinText = this.getViewById(R.id.tv_acc_mcoin);
		balanceText = this.getViewById(R.id.tv_acc_balance);
		guwenIcon = this.getViewById(R.id.iv_user_guwen);
		guwenLayout = getViewById(R.id.layout_user_guwen);
		inviteFriendView = getViewById(R.id.iv_user_invite_friend);
		
		// Runs after the views are bound, because updateUserInfo returns early while nicknameText
		// is still null.
		updateUserInfo();
	}
	
	private void updateUserInfo() {
		// Does nothing before the views exist or when nobody is logged in.
		if(nicknameText == null || !UserCache.isLoggedIn()) return;

		ImageLoadHelper.loadAvatar(headImage, 
				UserCache.getCurrentUser().getUserIcon(), LoadAnimation.NONE);
				
		// A user state of 2 shows both the approve icon and the merchant button; any other value
		// hides both.
		approveIcon.setVisibility(
				UserCache.getCurrentUser().getUserState() == 2 ? View.VISIBLE : View.GONE);
		merButton.setVisibility(
				UserCache.getCurrentUser().getUserState() == 2 ? View.VISIBLE : View.GONE);
		nicknameText.setText(UserCache.getCurrentUser().getUserNickname());
		sexAgeText.setEnabled(UserCache.getCurrentUser().getUserSex() == 2);
		sexAgeText.setText(UserCache.getCurrentUser().getUserAge());				
		// The leading "*" sits in the 0–1 range that is passed to insertImageSpan together with
		// the coin or account icon.
		mcoinText.setText(CommonUtils.insertImageSpan(context, "* 秘币：" + UserCache.getCurrentUser().getPointsBalance(), 
				R.drawable.ic_icon_coin, 0, 1));
		balanceText.setText(CommonUtils.insertImageSpan(context, "* 现金账户：¥ " + UserCache.getCurrentUser().getAccBalance(), 
				R.drawable.ic_icon_acc, 0, 1));
		
		// The invite entry needs a share-code URL; the advisor layout and avatar need an advisor
		// vid.
		boolean isShared = !TextUtils.isEmpty(UserCache.getCurrentUser().getShareCodeUrl());
		boolean isGuwen = !TextUtils.isEmpty(UserCache.getCurrentUser().getAdvisorVid());

		if(inviteFriendView != null) {
			inviteFriendView.setVisibility(isShared ? View.VISIBLE : View.GONE);
		}
		
		if(guwenLayout != null) {
			guwenLayout.setVisibility(!isGuwen ? View.GONE : View.VISIBLE);
			
			if(isGuwen && guwenIcon != null) {
				ImageLoadHelper.loadAvatar(guwenIcon, 
						UserCache.getCurrentUser().getAdvisorIcon(), LoadAnimation.NONE);
			}			
		}
	}
	
	public void updateMessageTip() {
		ImageView ivMsgtip = getViewById(R.id.iv_msgtip);
		if(ivMsgtip != null) {
			// INVISIBLE rather than GONE keeps the tip's space in the layout.
			ivMsgtip.setVisibility(IMHelper.hasUnreadMessages() ? View.VISIBLE : View.INVISIBLE);			
		}				
	}
	
	@Override
	public void onRightClick(View v) {
		// The advisor layout opens a chat with the advisor's chat id and bean; the invite view
		// shares only while logged in.
		if(v.getId() == R.id.layout_user_guwen) {
			Intent intent = new Intent(this, MChatActivity.class);
            intent.putExtra("toChatId", UserCache.getCurrentUser().getAdvisorChatId());
            intent.putExtra("UserBean", UserCache.getCurrentUser().getUserGuwen());
			startActivity(intent);
		} else if(v.getId() == R.id.iv_user_invite_friend) {
			if(UserCache.isLoggedIn()) {
				shareInviteCode();
			}			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateMessageTip();
		// A return here after logging out elsewhere closes the screen with RESULT_OK so the caller
		// can react.
		if(!UserCache.isLoggedIn()) {
			setResult(RESULT_OK);
			finish();
		}
	}
		
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.iv_user_head:
			case R.id.rly_nick:
				// Request code 513 is matched in onActivityResult to detect a logout from the
				// profile screen.
				ActivityLauncher.startActivityForResultWithCaller(context, MUserInfoActivity.class, 513);				
				break;
			case R.id.tv_acc_mcoin:
				String urlMcoin = ApiUrls.giftListUrl;
				// The user's vid is appended to the gift-list URL when a user is cached; otherwise
				// the base URL opens.
				if(UserCache.getCurrentUser() != null) {
					urlMcoin += UserCache.getCurrentUser().getUserVid();
				}
				ActivityLauncher.startWebPage(context, "秘币商城", urlMcoin);
				break;
			case R.id.tv_acc_balance:
				ActivityLauncher.startActivityPlain(context, MUserAccountActivity.class);
				break;
			case R.id.btn_mer:
				if(UserCache.isLoggedIn()) {
					ActivityLauncher.startActivityPlain(context, MServiceManagerActivity.class);
				}
				break;
			case R.id.btn_messages:
				ActivityLauncher.startActivityPlain(context, MIMMessageActivity.class);
				break;		
			case R.id.btn_user_custom:
				ActivityLauncher.startActivityPlain(context, MUserCustomizedActivity.class);
				break;
			case R.id.btn_user_coupon:
				ActivityLauncher.startActivityPlain(context, MUserCouponActivity.class);
				break;
			case R.id.btn_user_order:
				ActivityLauncher.startActivityPlain(context, MUserOrdersActivity.class);
				break;
			case R.id.btn_user_comment:
				ActivityLauncher.startActivityPlain(context, MUserCommentsActivity.class);
				break;	
			// Braces scope the local intent, which carries the current user as "UserBean".
			case R.id.btn_user_home: {
				Intent intent = new Intent(context, MUserHomeActivity.class);
				intent.putExtra("UserBean", UserCache.getCurrentUser());
				startActivity(intent);
				break;
			}
			case R.id.btn_user_friend:
				ActivityLauncher.startActivityPlain(context, MUserFriendsActivity.class);
				break;
			case R.id.btn_user_collect:
				ActivityLauncher.startActivityPlain(context, MUserCollectionActivity.class);
				break;
			case R.id.btn_about:
				ActivityLauncher.startActivityPlain(context, MAppAboutActivity.class);
				break;
		}		
	}	
	
	/**
	 * Returns when there is no share URL. The dialog is created on the first call and reused, so
	 * its title, link and content are those read at that first call.
	 */
	public void shareInviteCode() {		
		String urlShare = UserCache.getCurrentUser().getShareCodeUrl();
		if(TextUtils.isEmpty(urlShare)) {
			return;
		}
		
		String titleShare = UserCache.getCurrentUser().getShareCodeTitle();
		String contentShare = UserCache.getCurrentUser().getShareCodeContent();
		if(shareHelper == null) {
			shareHelper = ShareDialog.create(context)				
				.setContent(titleShare, urlShare, contentShare, null);
		}
		shareHelper.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are forwarded before the result-code check, so the dialog also sees
		// cancelled results.
		if(shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
		
		if(resultCode != RESULT_OK || data == null) return;
		switch(requestCode) {
			case 513:
				// On ExitLogin the cache is cleared, and the same data is passed to this screen's
				// caller before it finishes.
				if(data.getBooleanExtra("ExitLogin", false)) {
					UserCache.logout();
					setResult(RESULT_OK, data);
					finish();
				}
				break;
		}
	}
	
	@Override
	public Object onTaskLoading(int taskId) {
		// Ignores taskId; every task sends the same user-info request.
		return request(userTask);
	}

	@Override
	public void onTaskFinish(int taskId, Object rt) {
		super.onTaskFinish(taskId, rt);
		ApiResult result = new ApiResult(rt);
		// A failure shows a long toast. On success the cache and views update only while still
		// logged in and only for a bean with a non-empty vid.
		if(!result.isOk()) {
			ToastUtil.showLongToast(result.getErrorMessage());
		} else if(result.isOk() && UserCache.isLoggedIn()) {
			UserBean user = result.getUserBean();
			if(user != null && !TextUtils.isEmpty(user.getUserVid())) {
				UserCache.saveUser(user);
				updateUserInfo();
			}
		}
	}
}
