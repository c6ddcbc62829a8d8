/*
 * Shows the logged-in user's profile card (avatar, verified mark, nickname, age, coin and cash
 * balances) and sends taps on it and on the menu rows to other screens. initView binds the widgets
 * and fills them through updateUserInfo, which reads everything from UserCache. refresh either
 * asks the server for fresh user info or just repaints from the cache. When the profile screen,
 * opened with request code 513, returns an ExitLogin flag, onActivityResult logs out, switches the
 * host to the first tab and blanks the card through clearUserInfo. The share dialog is kept
 * between share calls and also receives activity results.
 */
package com.evtafen.mitu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.util.NetworkUtils;
import com.evtafen.mitu.MAppAboutActivity;
import com.evtafen.mitu.MServiceManagerActivity;
import com.evtafen.mitu.MUserAccountActivity;
import com.evtafen.mitu.MUserCollectionActivity;
import com.evtafen.mitu.MUserCommentsActivity;
import com.evtafen.mitu.MUserCouponActivity;
import com.evtafen.mitu.MUserCustomizedActivity;
import com.evtafen.mitu.MUserFriendsActivity;
import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.MUserInfoActivity;
import com.evtafen.mitu.MUserOrdersActivity;
import com.evtafen.mitu.MainActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 个人界面
 * 
 */
public class FragmentTab4 extends BaseFragment implements OnClickListener {

	/**
	 * 商家管理
	 */
	private View btnMer;
	private ImageView userHead; // 头像
	private ImageView approveIcon; // 认证图标
	private TextView nickname; // 昵称
	private TextView sexAge; // 年龄
	private TextView mcoin; // 秘币
	private TextView balance; // 账户现金
	/**
	 * Guards refresh against overlapping user-info requests: it is set just before the request is
	 * sent, and while it is true refresh returns at once; nothing in this class sets it back to
	 * false.
	 */
	public boolean requesting = false; // 请求中
	/**
	 * Built on the first share() and reused until clearUserInfo(), so its title, url and content
	 * stay those of the user at that moment.
	 */
	private ShareDialog shareHelper = null;

	@Override
	protected void initData() {}


	@Override
	protected void initView(View view) {
		CommonUtils.setHeightByRatio(getViewById(view, R.id.layout_user), 0.42f);
		
		btnMer = getViewById(view, R.id.btn_mer);
		userHead = getViewById(view, R.id.iv_user_head);
		approveIcon = getViewById(view, R.id.iv_approve);
		nickname = getViewById(view, R.id.tv_user_nickname);
		sexAge = getViewById(view, R.id.tv_sex_age);
		mcoin = getViewById(view, R.id.tv_acc_mcoin);
		balance = getViewById(view, R.id.tv_acc_balance);

		// The widgets must be bound before this call, since updateUserInfo writes to all of them.
		updateUserInfo();

		//监听
		btnMer.setOnClickListener(this);
		nickname.setOnClickListener(this);
		userHead.setOnClickListener(this);
		mcoin.setOnClickListener(this);
		balance.setOnClickListener(this);
		getViewById(view, R.id.btn_user_custom).setOnClickListener(this);
		getViewById(view, R.id.btn_user_coupon).setOnClickListener(this);
		getViewById(view, R.id.btn_user_order).setOnClickListener(this);
		getViewById(view, R.id.btn_user_comment).setOnClickListener(this);
		getViewById(view, R.id.btn_user_home).setOnClickListener(this);
		getViewById(view, R.id.btn_user_friend).setOnClickListener(this);
		getViewById(view, R.id.btn_user_collect).setOnClickListener(this);
		getViewById(view, R.id.btn_about).setOnClickListener(this);
	}


	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_tab4;
	}


	/**
	 * 页面初始化，根据用户信息填充控件
	 */
	final void updateUserInfo() {
		// nickname is bound in initView, so a null here means the view is not built yet and there
		// is nothing to fill.
		if (nickname == null) {
			return;
		}

		// When nobody is logged in the widgets are left as they are; blanking them is done by
		// clearUserInfo.
		if (UserCache.isLoggedIn()) {
			ImageLoadHelper.loadAvatar(userHead, UserCache.getCurrentUser()
					.getUserIcon(), ImageLoadHelper.LoadAnimation.NONE);
			// The verified mark and the merchant-management entry both show only when the user
			// state equals 2 and are hidden for any other value.
			approveIcon
					.setVisibility(UserCache.getCurrentUser().getUserState() == 2 ? View.VISIBLE
							: View.GONE);
			btnMer.setVisibility(UserCache.getCurrentUser().getUserState() == 2 ? View.VISIBLE
					: View.GONE);
			nickname.setText(UserCache.getCurrentUser().getUserNickname());
			// Only the enabled flag depends on sex, true just for sex value 2; the text written
			// next is the age.
			sexAge.setEnabled(UserCache.getCurrentUser().getUserSex() == 2);

			sexAge.setText(UserCache.getCurrentUser().getUserAge());

			// The leading asterisk fills positions 0 to 1 of the string, the range handed to
			// insertImageSpan with the coin icon; for example, 150 points builds "* 秘币：150" before
			// the span is applied.
			mcoin.setText(CommonUtils.insertImageSpan(context, "* 秘币："
					+ UserCache.getCurrentUser().getPointsBalance(),
					R.drawable.ic_icon_coin, 0, 1));
			balance.setText(CommonUtils.insertImageSpan(context, "* 现金账户：¥ "
					+ UserCache.getCurrentUser().getAccBalance(),
					R.drawable.ic_icon_acc, 0, 1));

			// 更新主页的顾问图标
			if (context != null && context instanceof MainActivity) {
				// This runs only when hosted by MainActivity. The referral banner shows when a
				// share-code URL exists and the advisor banner when an advisor vid exists; for
				// example, a share URL with an empty advisor vid gives showSpread true and
				// showAdvisor false.
				boolean showSpread = !TextUtils.isEmpty(UserCache.getCurrentUser().getShareCodeUrl());
				boolean showAdvisor =!TextUtils.isEmpty(UserCache.getCurrentUser().getAdvisorVid());				
				((MainActivity) context).updateGuwenBanner(showSpread, showAdvisor, UserCache.getCurrentUser().getAdvisorIcon());
			}
		}
	}
	

	/**开启私聊**/
	public void openChat() {
		// Expects a cached user, since both extras are read from UserCache.getCurrentUser().
		Intent intent = new Intent(getActivity(), MChatActivity.class);
		intent.putExtra("toChatId", UserCache.getCurrentUser().getAdvisorChatId());
		intent.putExtra("UserBean", UserCache.getCurrentUser().getUserGuwen());
		startActivity(intent);
	}

		
	/**分享**/
	public void onShareClick() {
		// Sharing is skipped silently when nobody is logged in.
		if (UserCache.isLoggedIn()) {
			share();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_head:
		case R.id.rly_nick:
		case R.id.tv_user_nickname:
			// The avatar, the nickname row and the nickname text all lead here; onActivityResult
			// checks request code 513 for the ExitLogin flag coming back.
			ActivityLauncher.startActivityForResultWithCaller(context,
					MUserInfoActivity.class, 513);
			break;

		case R.id.tv_acc_mcoin:
			// With a cached user, the user vid is appended directly onto the gift-list URL; with
			// none, the bare URL is opened.
			String url = ApiUrls.giftListUrl;
			if (UserCache.getCurrentUser() != null) {
				url += UserCache.getCurrentUser().getUserVid();
			}
			ActivityLauncher.startWebPage(context, "秘币商城", url);
			break;

		case R.id.tv_acc_balance:
			ActivityLauncher.startActivityPlain(context,
					MUserAccountActivity.class);
			break;

		// 商家管理
		case R.id.btn_mer:
			if (UserCache.isLoggedIn()) {
				ActivityLauncher.startActivityPlain(context, MServiceManagerActivity.class);
			}
			break;

		// 定制
		case R.id.btn_user_custom:
			ActivityLauncher.startActivityPlain(context,
					MUserCustomizedActivity.class);
			break;

		// 优惠券
		case R.id.btn_user_coupon:
			ActivityLauncher.startActivityPlain(context,
					MUserCouponActivity.class);

			break;

		// 订单
		case R.id.btn_user_order:
			ActivityLauncher.startActivityPlain(context,
					MUserOrdersActivity.class);
			break;

		// 评价
		case R.id.btn_user_comment:
			ActivityLauncher.startActivityPlain(context,
					MUserCommentsActivity.class);
			break;

		// 个人主页
		case R.id.btn_user_home:
			// The whole cached user object is passed as the UserBean extra.
			Intent i = new Intent(context, MUserHomeActivity.class);
			i.putExtra("UserBean", UserCache.getCurrentUser());
			startActivity(i);
			break;

		// 秘友
		case R.id.btn_user_friend:
			ActivityLauncher.startActivityPlain(context,
					MUserFriendsActivity.class);
			break;

		// 收藏
		case R.id.btn_user_collect:
			ActivityLauncher.startActivityPlain(context,
					MUserCollectionActivity.class);
			break;

		// 关于App
		case R.id.btn_about:
			ActivityLauncher.startActivityPlain(context,
					MAppAboutActivity.class);
			break;
		}
	}

	@Override
	public void refresh() {
		// Drops the call while an earlier user-info request is still marked in flight.
		if (requesting) {
			return;
		}

		// When logged in and attached, this fetches from the server if the network is up,
		// otherwise it shows a toast and leaves the card unchanged. When logged out, it repaints
		// from the cache, which for a logged-out user changes nothing.
		if (UserCache.isLoggedIn() && context != null) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				requesting = true;
				HttpHelper.request(context, ApiUrls.userInfoUrl, null,
						new Tab4RequestCallback(this));
			} else {
				ToastUtil.showLongToastRes(R.string.http_no_net);
			}

		} else {
			updateUserInfo();
		}
	}

	/**退出登录**/
	public void clearUserInfo() {
		// Dropping the dialog makes the next share build a new one from the share fields of
		// whoever is cached then.
		shareHelper = null;
		// Any exception from the widget updates, for example when they were never bound, is
		// swallowed, so logout carries on.
		try {
			userHead.setImageResource(R.drawable.ic_head_default);
			approveIcon.setVisibility(View.GONE);
			btnMer.setVisibility(View.GONE);
			nickname.setText("");
			sexAge.setText("");
			mcoin.setText("");
			balance.setText("");

			// 隐藏主页图标
			if (context != null && context instanceof MainActivity) {
				((MainActivity) context).hideGuwenBanner();
			}

		} catch (Exception e) {
		}
	}

	/**推广用户**/
	public void share() {
		// Nothing is shown when the user has no share URL.
		String url = UserCache.getCurrentUser().getShareCodeUrl();
		if (!TextUtils.isEmpty(url)) {
			String title = UserCache.getCurrentUser().getShareCodeTitle();
			String content = UserCache.getCurrentUser().getShareCodeContent();
			// Title, URL and content are fixed when the dialog is first built; later calls only
			// show the same dialog again.
			if (shareHelper == null) {
				shareHelper = ShareDialog.create(context).setContent(title,
						url, content, null);
			}
			shareHelper.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The dialog gets every result first, whatever the request code, before this fragment
		// looks at it.
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
		// Only a successful result carrying data is examined, and only for request code 513.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 513:
				if (data.getBooleanExtra("ExitLogin", false)) {
					UserCache.logout();
					((MainActivity) context).checkTab(R.id.rb_tab1, true);
					clearUserInfo();
				}
				break;
			}
		}
	}

}
