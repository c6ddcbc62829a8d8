package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

/**
 * 用户登录
 */
public class MUserLoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Platform handlers are registered on this instance in initSocialSdk, and onActivityResult
	 * reads from it, so both must use this same field.
	 */
	private final UMSocialService	socialService			= UMServiceFactory
																	.getUMSocialService("com.umeng.login");
	private EditText				phoneEdit				= null;
	private EditText				passwordEdit;
	private UserBean				user					= null;
	private ApiRequest				loginRequest			= new ApiRequest(ApiUrls.userLoginUrl, HttpMethod.POST);
	private ApiRequest				thirdPartyLoginRequest	= new ApiRequest(ApiUrls.userLoginAuthorizeUrl,
																	HttpMethod.POST);

	/**
	 * Chooses the route in onTaskFinish. True means finish with the "Login" result. False means
	 * check phone binding and advisor status first. onTaskLoading sets it for each task.
	 */
	private boolean					isNormalLogin			= true;
	/**
	 * Stays null for phone login. Once handleAuthResult sets it, onTaskFinish parses it as an
	 * integer, so it must stay a numeric string: "1" QQ, "2" Sina, "3" WeChat.
	 */
	private String					socialType;
	private String					nickname;
	private String					iconUrl;
	String							socialId;
	private String					age;
	private String					sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_login);
		setMTitle("登录");
		setRightText("注册");

		initSocialSdk();
	}

	@Override
	protected void initView() {
		phoneEdit = getViewById(R.id.et_phone);
		passwordEdit = getViewById(R.id.et_pass);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtils.toggleKeyboard(this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				String error = getLoginError();
				if (TextUtils.isEmpty(error)) {
					// Task 256 is phone/password login and 258 is third-party login. onTaskLoading
					// and handleAuthResult use the same ids.
					newTask(256);
				} else {
					ToastUtil.showLongToast(error);
				}
				break;
			case R.id.tv_forget:
				// 忘记密码
				startActivity(new Intent(this, MUserRetrieveActivity.class));
				break;
			case R.id.btn_qq:
				loginWithPlatform(SHARE_MEDIA.QQ);
				break;
			case R.id.btn_weixin:
				loginWithPlatform(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.btn_sina:
				loginWithPlatform(SHARE_MEDIA.SINA);
				break;

			default:
				break;
		}
	}

	@Override
	public void onRightClick(View v) {
		// 注册第一步
		startActivity(new Intent(this, MUserRegister1Activity.class).putExtra("phone", phoneEdit.getText().toString()));
	}

	/**
	 * Returns null when the input passes. Otherwise it returns the first failure, checked in this
	 * order: empty phone, bad phone format, empty password, password under 6 characters.
	 */
	private String getLoginError() {
		String error = null;
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			error = "请输入手机号";
		} else if (!ValidateUtils.isMobileNumber(phone)) {
			error = "手机号格式错误";
		} else {
			String pass = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(pass)) {
				error = getResources().getString(R.string.register_hint_pass);
			} else if (pass.length() < 6) {
				error = "密码至少6位";
			}
		}
		return error;
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		Object obj = null;
		switch (taskId) {
			case 256:
				// 手机号密码登录
				isNormalLogin = true;
				// Cleared first so a retry sends only this attempt's phone and password.
				loginRequest.clearParams();
				loginRequest.addParam("userName", phoneEdit.getText().toString());
				// The password goes through encryptForUrl. The password change and set screens
				// encode it the same way.
				loginRequest.addParam("userPassword", CommonUtils.encryptForUrl(passwordEdit.getText().toString()));
				obj = request(loginRequest);
				break;
			case 258:
				// 第三方登录
				isNormalLogin = false;
				thirdPartyLoginRequest.addParam("userSex", sex);
				thirdPartyLoginRequest.addParam("userAge", age);
				thirdPartyLoginRequest.addParam("userIcon", iconUrl);
				thirdPartyLoginRequest.addParam("userNickname", nickname);
				thirdPartyLoginRequest.addParam("userSocialId", socialId);
				thirdPartyLoginRequest.addParam("userSocialType", socialType);
				obj = request(thirdPartyLoginRequest);
				break;
		}
		return obj;
	}

	@Override
	public void onTaskFinish(int taskId, Object obj) {
		super.onTaskFinish(taskId, obj);
		ApiResult result = new ApiResult(obj);
		if (result.isOk()) {
			user = result.getUser();
			// A successful response that lacks a user vid still counts as a failed login.
			if (user != null && !TextUtils.isEmpty(user.getUserVid())) {// vid有效
				if (!isNormalLogin && !TextUtils.isEmpty(socialType)) {
					// A non-numeric socialType would throw NumberFormatException here.
					user.setUserSocialType(Integer.parseInt(socialType));
				}
				UserCache.saveUser(user);// 保存用户
				IMHelper.loginAndLoadData(this);
				if (isNormalLogin) {
					ActivityLauncher.finishWithResult(context, "Login", true);
				} else {
					// Reads the user just saved. Third-party accounts with no phone bind one
					// first, and those with no advisor vid open the advisor screen. Only the rest
					// finish with "Login".
					if (TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {// 手机号为空
						ActivityLauncher.startActivityWithCaller(this, MUserPhoneBindActivity.class);
					} else if (TextUtils.isEmpty(user.getAdvisorVid())) {// 判断是否为顾问
						ActivityLauncher.startActivityPlain(context, MPersonalGuwenActivity.class);
					} else {
						ActivityLauncher.finishWithResult(context, "Login", true);
					}
				}
			} else {
				ToastUtil.showLongToast("登录失败!");
			}
		} else {
			ToastUtil.showLongToast(result.getErrorMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获得第三方服务回调
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);

		if (ssoHandler != null) {
			// 调用回调函数
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 初始化第三方登录平台 */
	private void initSocialSdk() {
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());

		// 微信平台
		new UMWXHandler((Activity) context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();

		// QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

	}

	private void loginWithPlatform(SHARE_MEDIA platform) {
		socialService.doOauthVerify((Activity) context, platform, new LoginAuthListener(this));
	}

	/**
	 * 获取授权用户信息.
	 * 
	 * @param platform the <code>Platform</code>
	 */
	protected void authorize(SHARE_MEDIA platform) {

		showLoading();
		socialService.getPlatformInfo((Activity) context, platform, new LoginUserInfoListener(this, platform));
	}

	/** 对成功获取授权用户信息进行保存,并完成登录流程的功能 */
	final void handleAuthResult(SHARE_MEDIA platform, Map<String, Object> dataMap) {
		switch (platform) {
			case SINA: // 新浪微博
				socialType = "2";
				// 第三方用户ID
				socialId = String.valueOf(dataMap.get("uid"));
				// 性别 0 为 男性 ， 1 为女性
				sex = String.valueOf(dataMap.get("gender")).equalsIgnoreCase("1") ? "0" : "1";
				// 头像 Icon
				iconUrl = String.valueOf(dataMap.get("profile_image_url"));
				// 昵称
				nickname = String.valueOf(dataMap.get("screen_name"));
				break;
			case QQ: // QQ平台

				socialType = "1";
				// 性别
				String strGender = String.valueOf(dataMap.get("gender"));
				// QQ gives gender as text, and only "男" maps to "0". A missing value arrives as
				// "null" and maps to "1".
				if (!TextUtils.isEmpty(strGender) && strGender.equalsIgnoreCase("男")) {
					sex = "0";
				} else {
					sex = "1";
				}
				// 头像Icon
				iconUrl = String.valueOf(dataMap.get("profile_image_url"));
				// 昵称
				nickname = String.valueOf(dataMap.get("screen_name"));

				break;
			case WEIXIN:
				socialType = "3";
				// 授权用户openID
				socialId = String.valueOf(dataMap.get("openid"));
				// 性别
				sex = String.valueOf(dataMap.get("sex")).equalsIgnoreCase("1") ? "0" : "1";
				// 头像
				iconUrl = String.valueOf(dataMap.get("headimgurl"));

				// 名字
				nickname = String.valueOf(dataMap.get("nickname"));
				break;
			default:
				break;
		}
		// No platform supplies an age, so it is always sent empty.
		age = "";
		// Task 258 sends the fields set above.
		newTask(258);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null phoneEdit means initView has run. Coming back to this screen while already
		// logged in closes it with the "Login" result.
		if (phoneEdit != null && UserCache.isLoggedIn()) {
			ActivityLauncher.finishWithResult(context, "Login", true);
		}
	}
}
