/*
 * Hosts four bottom tabs, each a fragment that is created on first selection and afterwards only
 * hidden or shown, along with the title bar, the city picker and the unread-message marker. Launch
 * extras and saved state decide the first tab. Tabs 3 and 4 need a logged-in user; otherwise the
 * user is sent to login, and onActivityResult switches to the requested tab once login returns.
 * Tab changes made in code go through checkTab, which checks a radio button and so fires the
 * group's MainTabCheckListener. IMHelper is set up in initData once a user is logged in, and chat
 * events go either to the message fragment or to refreshing the unread marker.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.Logger;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.fragments.FragmentNearby;
import com.evtafen.mitu.fragments.FragmentTab1;
import com.evtafen.mitu.fragments.FragmentTab3;
import com.evtafen.mitu.fragments.FragmentTab4;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

/**
 * 应用主界面 包含首页和其他功能tab导航栏
 */
public class MainActivity extends BaseActivity{

	private FragmentTab1 tab1Fragment;
	private FragmentNearby nearbyFragment;
	private FragmentTab3 tab3Fragment;
	private FragmentTab4 tab4Fragment;
	/**
	 * Holds the resource id of the selected tab's RadioButton, not an index; it is saved under
	 * "currentIndex" and reset by initData from the intent.
	 */
	private int currentTab = R.id.rb_tab1; // 当前标签
	private ImageView msgTipView;
	private IMHelper imHelper;
	private ImageView guwenIcon;
	private View guwenLayout,inviteFriendView;
	/**
	 * Set while a login started by showTab is open; onActivityResult switches tabs only when it is
	 * set, and clears it after every result.
	 */
	private boolean awaitingLogin = false;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none is pending.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Launch extra that picks the nearby fragment's category when that fragment is first created.
	 */
	private String transactionType;
	
	/**
	 * Reused for each sign-in request and cleared first.
	 */
	private final HashMap<String, String> requestParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adjustTopBar(getViewById(R.id.fl_title_bar));
		initData();
		initView();
		// A saved tab overrides the one that initData read from the launch intent.
		if(savedInstanceState!=null)currentTab = savedInstanceState.getInt("currentIndex");
		showTab(currentTab);
		updateMsgTip();
		// Runs the launch intent through the same handling as later intents, so a launch intent
		// carrying type 1 opens the message tab too.
		onNewIntent(getIntent());
		// Further setup is posted to run one second after onCreate.
		new Handler().postDelayed(new MainInitRunnable(this), 1000);
	}

	@Override
	protected void initView() {
		((Button)getViewById(R.id.btn_main_city)).setText(UserCache.getLocalCity());
		((RadioGroup)getViewById(R.id.rg_bottoms)).setOnCheckedChangeListener(new MainTabCheckListener(this));
		msgTipView = getViewById(R.id.iv_msgtip);
		updateMsgTip();
		guwenIcon = getViewById(R.id.iv_user_guwen);
		guwenLayout = getViewById(R.id.layout_user_guwen);
		inviteFriendView = getViewById(R.id.iv_user_invite_friend);
	}

	@Override
	public void initData() {
		// The chat helper is created and logged in only once, and only for a logged-in user; later
		// calls skip this block.
		if (null == imHelper && UserCache.isLoggedIn()) {
			imHelper = new IMHelper(this);
			imHelper.initialize();
			imHelper.registerNewMessageListener();
			IMHelper.loginChat(this);//登录聊天
		}
		
		//初始化会话列表
		IMHelper.loadConversations();
		if (getIntent() != null) {
			// Resets currentTab from the intent on every call, which is why onResume saves and
			// restores it around initData.
			currentTab = getIntent().getIntExtra("CurrentIndex", R.id.rb_tab1);
			transactionType = getIntent().getStringExtra("TransactionType");
		}
	}
	
	/**
	 * 显示或隐藏邀请好友和guwen视图
	 */
	public void updateGuwenBanner(boolean showInvite,boolean showGuwen,String url){
		if(inviteFriendView!=null)inviteFriendView.setVisibility(showInvite?View.VISIBLE:View.GONE);
		if(guwenLayout!=null){
			guwenLayout.setVisibility(showGuwen?View.VISIBLE:View.GONE);
			// The avatar is fetched only when the guwen view is shown.
			if(showGuwen&&guwenIcon!=null)ImageLoadHelper.loadAvatar(guwenIcon, url, ImageLoadHelper.LoadAnimation.NONE);
		}
	}
	
	/**
	 * 隐藏邀请好友和guwen视图
	 */
	public void hideGuwenBanner(){
		if(inviteFriendView!=null)inviteFriendView.setVisibility(View.GONE);
		if(guwenLayout!=null)guwenLayout.setVisibility(View.GONE);
		// Resource 0 clears the image.
		if(guwenIcon!=null)guwenIcon.setImageResource(0);
	}

	@Override
	public void onRightClick(View v) {
		switch (v.getId()) {
		case R.id.set_query:
			ActivityLauncher.startActivityWithCaller(context, MQueryActivity.class);
			break;
		case R.id.iv_scan: {
			final MessageDialog dialog = MessageDialog.create(this);
			// Cancel is the positive button and closes through MainCloseClickListener; the dial
			// button gets MainCallClickListener.
			dialog.setDialogTitle("拨打示例公司客服热线")
					.setMessage("400-000-0000")
					.setPositiveButton("取消")
					.setNegativeButton("拨打")
					.setPositiveButtonListener(new MainCloseClickListener(this, dialog))
					.setNegativeButtonListener(new MainCallClickListener(this, dialog))
					.show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onLeftClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_user_invite_friend://邀请好友
			if(tab4Fragment!=null)tab4Fragment.onShareClick();
			break;
		case R.id.layout_user_guwen:
			if(tab4Fragment!=null)tab4Fragment.openChat();
			break;
		case R.id.btn_main_city://主界面选择城市
			Intent intent = new Intent(context, MChoiceCityActivity.class);
			intent.putExtra("IsTheme", true);
			// Request code 17 is the one onActivityResult treats as a city pick.
			startActivityForResult(intent, 17);
			break;
		default:
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////

	public void showTab(int checkedId) {
		// The message and fourth tabs need login. The check goes back to the tab still shown, and
		// login starts with request code 1 for tab 3 or 2 for tab 4, so the result can open the
		// right tab.
		if (checkedId == R.id.rb_tab3 || checkedId == R.id.rb_tab4) {
			if (!UserCache.isLoggedIn()) {
				((RadioButton) getViewById(currentTab)).setChecked(true);
				awaitingLogin = true;
				if (checkedId == R.id.rb_tab3)
					ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, 1);
				else
					ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, 2);
				return;// 需先登录
			}
		}
		showTitleForTab(checkedId);
		// Hiding runs in its own committed transaction before the show transaction;
		// commitAllowingStateLoss lets both run even after state has been saved.
		FragmentTransaction ft = fgManager.beginTransaction();
		hideAllFragments(ft);
		ft.commitAllowingStateLoss();
		ft = fgManager.beginTransaction();
		currentTab = checkedId;
		BaseFragment show = null;
		switch (checkedId) {
		case R.id.rb_tab1:
			if (tab1Fragment == null) {
				tab1Fragment = new FragmentTab1();
				ft.add(R.id.fly_container, tab1Fragment);
			}
			show = tab1Fragment;
			break;
		case R.id.rb_tab2:
			if (nearbyFragment == null) {
				nearbyFragment = new FragmentNearby();
				// Set only at creation: transactionType "2" gives category 1, any other non-empty
				// value gives 3, and an empty one keeps the fragment's default.
				if (!TextUtils.isEmpty(transactionType)) nearbyFragment.category = transactionType.equals("2")?1:3;
				ft.add(R.id.fly_container, nearbyFragment);
			}
			show = nearbyFragment;
			break;
		case R.id.rb_tab3://消息
			if (tab3Fragment == null) {
				tab3Fragment = new FragmentTab3();
				ft.add(R.id.fly_container, tab3Fragment);
			}
			show = tab3Fragment;
			break;
		case R.id.rb_tab4:
			if (tab4Fragment == null) {
				tab4Fragment = new FragmentTab4();
				ft.add(R.id.fly_container, tab4Fragment);
			}
			show = tab4Fragment;
			break;
		default:
			break;
		}
		if (show != null) {
			// The chosen fragment is refreshed every time it is shown, not only when it is
			// created.
			show.refresh();
			ft.show(show).commitAllowingStateLoss();
		}
	}

	// 根据点击的RadioButton显示不同的title
	private void showTitleForTab(int checkedId) {
		// Exactly one of the four title views stays visible; an id outside the four changes none
		// of them.
		if (checkedId == R.id.rb_tab1) {
			findViewById(R.id.title_tab1).setVisibility(View.VISIBLE);
			findViewById(R.id.title_tab2).setVisibility(View.GONE);
			findViewById(R.id.title_tab3).setVisibility(View.GONE);
			findViewById(R.id.title_tab4).setVisibility(View.GONE);
		} else if (checkedId == R.id.rb_tab2) {
			findViewById(R.id.title_tab2).setVisibility(View.VISIBLE);
			findViewById(R.id.title_tab1).setVisibility(View.GONE);
			findViewById(R.id.title_tab3).setVisibility(View.GONE);
			findViewById(R.id.title_tab4).setVisibility(View.GONE);
		} else if (checkedId == R.id.rb_tab3) {
			findViewById(R.id.title_tab3).setVisibility(View.VISIBLE);
			findViewById(R.id.title_tab1).setVisibility(View.GONE);
			findViewById(R.id.title_tab2).setVisibility(View.GONE);
			findViewById(R.id.title_tab4).setVisibility(View.GONE);
		} else if (checkedId == R.id.rb_tab4) {
			findViewById(R.id.title_tab4).setVisibility(View.VISIBLE);
			findViewById(R.id.title_tab1).setVisibility(View.GONE);
			findViewById(R.id.title_tab2).setVisibility(View.GONE);
			findViewById(R.id.title_tab3).setVisibility(View.GONE);
		}
	}

	private void hideAllFragments(FragmentTransaction fragmentTransaction) {
		if (tab1Fragment != null)
			fragmentTransaction.hide(tab1Fragment);
		if (nearbyFragment != null)
			fragmentTransaction.hide(nearbyFragment);
		if (tab3Fragment != null)
			fragmentTransaction.hide(tab3Fragment);
		if (tab4Fragment != null)
			fragmentTransaction.hide(tab4Fragment);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt("currentIndex", currentTab);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int index = savedInstanceState.getInt("currentIndex");
			// getInt returns 0 when the key is missing, so 0 means there is nothing to restore.
			if (index > 0)
				showTab(index);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents without CLEAR_TOP but with NEW_TASK are examined, and only type 1 acts,
		// switching to the message tab; a missing type reads as -1.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
				if (intent != null) {
					switch (intent.getIntExtra("type", -1)) {
					case 1://消息信息
						checkTab(R.id.rb_tab3, true);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tab switches happen only for RESULT_OK with data, while the login flag reset and the
		// social sign-on callback below run for every result.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:// 登录返回
				boolean login = data.getBooleanExtra("Login", false);
				// Switches only if showTab started this login, the cache now has a user, and the
				// login screen reported success; initData then sets up chat for the new user.
				if (awaitingLogin && UserCache.isLoggedIn() && login) {
					checkTab(R.id.rb_tab3, true);
					initData();
				}
				break;
			case 2:// 登录返回
				login = data.getBooleanExtra("Login", false);
				if (awaitingLogin && UserCache.isLoggedIn() && login) {
					checkTab(R.id.rb_tab4, true);
					initData();
				}
				break;
			case 3:
				// Type 2 shows the first tab and 3 the second; other values do nothing.
				int kind = data.getIntExtra("type", -1);
				if(kind == 2)checkTab(R.id.rb_tab1, true);//主界面切换
				else if(kind == 3)checkTab(R.id.rb_tab2, true);//主界面切换
				break;
			case 513:// 退出登录
				boolean exit = data.getBooleanExtra("ExitLogin", false);
				// After logout the first tab is shown and refreshed, and the fourth tab's user
				// info is cleared.
				if (exit) {
					((MainActivity) context).checkTab(R.id.rb_tab1, true);
					if (tab1Fragment != null)
						tab1Fragment.onRefresh(null);
					if (tab4Fragment != null)
						tab4Fragment.clearUserInfo();
				}
				break;
			case 17:// 选择城市
			case 16:
				AreaCitySpotBean bean = (AreaCitySpotBean) data.getSerializableExtra("AreaCitySpotBean");
				// Both codes read the bean, but only 17, from the main city button, updates the
				// city.
				if (null != bean && requestCode == 17) {
					updateCity(bean);
				} 
				break;
			default:
				break;
			}
		}
		awaitingLogin = false;
		// Passes every result to the social sign-on handler configured for this request code, if
		// there is one.
		UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.evtafen.mitu", RequestType.SOCIAL)
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * 当前显示第四个Tab时刷新它
	 */
	public boolean refreshTab4IfShown() {
		// Returns true only when the fourth tab exists and is the current one.
		if (tab4Fragment != null && currentTab == R.id.rb_tab4) {
			tab4Fragment.refresh();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checking a button fires the RadioGroup's MainTabCheckListener; passing false just unchecks
	 * it.
	 */
	public void checkTab(int tabId, boolean checked) {
		((RadioButton) getViewById(tabId)).setChecked(checked);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isUp = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long nowTime = System.currentTimeMillis();
			// A second back within 2000 ms exits: presses at 10000 and 11500 exit, while 10000 and
			// 13000 show the toast again. Starting from 0, the first press always shows the toast.
			if (nowTime - lastBackPressTime > 2000) {
				ToastUtil.showLongToastRes(R.string.app_back_exit);
				lastBackPressTime = nowTime;
			} else {
				lastBackPressTime = 0;
				exitApp();
			}
		} else {
			isUp = super.onKeyDown(keyCode, event);
		}
		// Returns true for every back press, so the base class never handles the back key.
		return isUp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != imHelper)
			imHelper.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData runs when a user is logged in or chat was never set up, and currentTab is kept
		// because initData would reset it from the intent.
		if (UserCache.isLoggedIn() || null == imHelper) {
			int shownTab = currentTab;
			initData();
			currentTab = shownTab;
		}
		if (null != imHelper)
			imHelper.registerNewMessageListener();
		EMChatManager.getInstance().activityResumed();
		updateMsgTip();
		refreshTab4IfShown();
	}

	@Override
	public void onConnected(boolean connected, int connectioncause) {
		super.onConnected(connected, connectioncause);
		if (null != tab3Fragment)
			tab3Fragment.onConnected(connected, connectioncause);
	}

	@Override
	public void onMessageEvent(EMNotifierEvent.Event event, EMMessage message) {
		super.onMessageEvent(event, message);
		if (null != tab3Fragment) {
			// Without the message fragment, the unread marker is refreshed here from reloaded
			// conversations.
			tab3Fragment.onMessageEvent(event, message);
		} else {
			IMHelper.loadConversations();
			updateMsgTip();// 刷新未读聊天条数
		}
	}

	// ////////////////////////////////////////////////////////
	public void updateCity(AreaCitySpotBean bean) {
		((Button)getViewById(R.id.btn_main_city)).setText(bean.getCityName());
		// The city code is passed on only if the first tab exists.
		if (tab1Fragment != null)
			tab1Fragment.setCityCode(bean.getCityCode());
	}

	public void updateMsgTip() {
		if (null != msgTipView) {
			try {
				// The marker's left margin is 2.67 quarter screen widths: a 1080 px screen gives
				// 270 per quarter and a margin of 720 after truncation.
				float screenWidth = AppInfo.screenWidth/4;//四等分
				int tempLeft = (int) (2.67d*screenWidth);//间距
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msgTipView.getLayoutParams();
				params.leftMargin = tempLeft;
				msgTipView.requestLayout();
			} catch (Exception e) {
				// A layout failure is only logged, and visibility is still updated below.
				Logger.printStackTrace(e);
			}
			// INVISIBLE keeps the marker's space when there are no unread messages.
			msgTipView.setVisibility(IMHelper.hasUnreadMessages() ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	/**
	 * 已登录时发起请求
	 */
	public void dailySignIn() {
		// Does nothing when logged out; the parameter map is sent empty and the reply goes to
		// MainRequestCallback.
		if (UserCache.isLoggedIn()) {//用户登录
			requestParams.clear();
			HttpHelper.request(this, ApiUrls.dailySignInUrl, requestParams,new MainRequestCallback(this));
		} 
	}
}
