/*
 * Wraps one server response shaped as {"header":{"status","msg"},"body":...}: the constructor
 * parses it, and the other methods read the stored status, message and body. isOk and isSuccess
 * report success only when header.status equals "ok" in any letter case, and getErrorMessage and
 * getMessage fall back to the http_error string resource when no message was parsed. The body
 * getters either pull one field out of a JSONObject body or turn the body back into JSON text and
 * map it onto a bean class through JsonUtils.fromJson. LoadingCallback and SimpleCallback build
 * one per response to choose between onSuccess and onFailure.
 */
package com.evtafen.mitu.http;

import android.text.TextUtils;

import com.evtafen.library.app.Logger;
import com.evtafen.library.bean.BaseBean;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.MApplication;
import com.evtafen.mitu.beans.AppUpdateBean;
import com.evtafen.mitu.beans.InviteDetailBean;
import com.evtafen.mitu.beans.PhoneContactBean;
import com.evtafen.mitu.beans.PinDetailBean;
import com.evtafen.mitu.beans.PinIssueDataBean;
import com.evtafen.mitu.beans.PraiseBean;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.beans.RaiseReserveBean;
import com.evtafen.mitu.beans.ServiceBookBean;
import com.evtafen.mitu.beans.ServiceDetailBean;
import com.evtafen.mitu.beans.ThemeTravelCalendarBean;
import com.evtafen.mitu.beans.TravelDetailBean;
import com.evtafen.mitu.beans.TravelItineraryListBean;
import com.evtafen.mitu.beans.TravelNoticeListBean;
import com.evtafen.mitu.beans.TravelReferenceListBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.AccountRecordPageBean;
import com.evtafen.mitu.beans.pagebean.CommentPageBean;
import com.evtafen.mitu.beans.pagebean.DoRenPageBean;
import com.evtafen.mitu.beans.pagebean.HomeTravelPageBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.beans.pagebean.InviteCommentsPageBean;
import com.evtafen.mitu.beans.pagebean.InviteLabelBeans;
import com.evtafen.mitu.beans.pagebean.InvitePageBean;
import com.evtafen.mitu.beans.pagebean.InviteTabBean;
import com.evtafen.mitu.beans.pagebean.PartnerPageBean;
import com.evtafen.mitu.beans.pagebean.PinPartnerPageBean;
import com.evtafen.mitu.beans.pagebean.ProvincePageBean;
import com.evtafen.mitu.beans.pagebean.QueryPageBean;
import com.evtafen.mitu.beans.pagebean.RelatePageBean;
import com.evtafen.mitu.beans.pagebean.ServicePageBean;
import com.evtafen.mitu.beans.pagebean.ThemePageBean;
import com.evtafen.mitu.beans.pagebean.TraderPageBean;
import com.evtafen.mitu.beans.pagebean.UserComentPageBean;
import com.evtafen.mitu.beans.pagebean.UserFriendPageBean;
import com.evtafen.mitu.beans.pagebean.UserOrderPageBean;
import com.evtafen.mitu.beans.pagebean.UserTrendPageBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
	/**
	 * Header msg text; getErrorMessage is the reader that substitutes a default when it is null or
	 * empty.
	 */
	public String message;
	/**
	 * Header status; stays null when the response was not a String or parsing stopped first, which
	 * makes isOk false.
	 */
	private String status;
	/**
	 * Whatever org.json returned for "body": a JSONObject, JSONArray, String, number, Boolean or
	 * JSONObject.NULL; null if parsing stopped before it.
	 */
	private Object body;

	/**
	 * Only String responses are parsed; any other type, including null, leaves every field null,
	 * so isOk() is false and getErrorMessage() gives the default text.
	 */
	public ApiResult(Object result) {
		if (result != null && result instanceof String) {
			this.parse(String.valueOf(result));
		}
	}

	/**
	 * 解析返回结果JSON
	 */
	public void parse(String result) {
		// The header is read before the body, so one JSONException aborts the rest. Example:
		// {"header":{"status":"ok"},"body":{}} sets status, then getString("msg") throws, leaving
		// message and body null; a response without "header" sets nothing.
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject header = jsonResult.getJSONObject("header");
			if (header != null) {
				status = header.getString("status");
				message = header.getString("msg");
			}
			body = jsonResult.get("body");
		} catch (JSONException e) {
			// The error is only logged; callers learn of the failure through isOk() rather than an
			// exception.
			Logger.debug(getClass().getName() + ":parserResult", e.toString());
		}
	}

	/**
	 * 请求是否成功
	 * @return true成功 false失败
	 */
	public boolean isOk() {
		// Case-insensitive, so "OK" and "Ok" both count; a null, empty or any other status means
		// failure.
		return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("ok");
	}
	
	/**
	 * Alias of isOk().
	 */
	public boolean isSuccess() {
		return isOk();
	}

	/**
	 * Delegates to getErrorMessage(), so it gets the same default-text fallback.
	 */
	public String getMessage() {
		return getErrorMessage();
	}

	public String getString(String key) {
		return getBodyString(key);
	}

	/***
	 * 获取错误信息
	 * */
	public String getErrorMessage() {
		// A null or empty message is replaced by the http_error string resource, read through
		// MApplication.instance.
		return TextUtils.isEmpty(message) ? DensityUtils.getString(MApplication.instance, R.string.http_error) : message;
	}

	/**
	 * 获取实体（数据）
	 */
	public Object getBody() {
		return body;
	}

	/**
	 * 获取实体中的字符串值
	 */
	public String getBodyString(String key) {
		// Returns null when the body is not a JSONObject, for example a JSONArray, or when the key
		// is missing; the exception is printed first.
		if (body != null && body instanceof JSONObject) {
			try {
				return ((JSONObject) body).getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取实体中的布尔值
	 */
	public boolean getBodyBoolean(String key, boolean def) {
		// Falls back to def when the body is not a JSONObject or the key is missing or not
		// boolean-valued.
		if (body != null && body instanceof JSONObject) {
			try {
				return ((JSONObject) body).getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return def;
	}

	/**
	 * 获取实体中的整数值
	 */
	public int getBodyInt(String key) {
		// 0 also stands for a missing key or a non-object body, so a real 0 and an absent value
		// look the same.
		if (body != null && body instanceof JSONObject) {
			try {
				return ((JSONObject) body).getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 通用获取bean
	 */
	public BaseBean getBean(Class<?> beanCLass) {
		// Serializes the body back to JSON text and maps it onto beanCLass; a null body is passed
		// as the text "null", and the cast throws ClassCastException if the mapped object is not a
		// BaseBean.
		return (BaseBean) JsonUtils.fromJson(String.valueOf(getBody()), beanCLass);
	}
	
	public UserBean getUser(){
		// Maps only the body's "user" field; if it is absent, getBodyString gives null and
		// String.valueOf turns that into the text "null".
		return JsonUtils.fromJson(String.valueOf(getBodyString("user")), UserBean.class);
	}
	
	/**
	 * 获取用户信息实体
	 */
	public UserBean getUserBean() {
		// Unlike getUser, maps the whole body onto UserBean.
		return JsonUtils.fromJson(String.valueOf(getBody()), UserBean.class);
	}
	
	/**
	 * This getter and the page getters after it re-serialize the whole body with String.valueOf
	 * before mapping; reading the body field directly or through getBody() gives the same value.
	 */
	public ProvincePageBean getProvincePage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), ProvincePageBean.class);
	}
	
	/**
	 * 获取账户记录列表pagebean信息实体
	 */
	public AccountRecordPageBean getAccountRecordPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), AccountRecordPageBean.class);
	}
	
	/**
	 * 获取用户评论列表pagebean信息实体
	 */
	public UserComentPageBean getUserCommentPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), UserComentPageBean.class);
	}
	
	/**
	 * 获取用户订单列表pagebean信息实体
	 */
	public UserOrderPageBean getUserOrderPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), UserOrderPageBean.class);
	}
	
	/**
	 * 用户动态列表pagebean信息实体
	 */
	public UserTrendPageBean getUserTrendPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), UserTrendPageBean.class);
	}
	
	/**
	 * 图片列表pagebean信息实体
	 */
	public ImagePageBean getImagePage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), ImagePageBean.class);
	}
	
	/**
	 * 用户好友列表pagebean信息实体
	 */
	public UserFriendPageBean getUserFriendPage() {
		return JsonUtils.fromJson(String.valueOf(body), UserFriendPageBean.class);
	}
	
	/***
	 * 获取手机通讯录
	 * */
	public PhoneContactBean getPhoneContact() {
		return JsonUtils.fromJson(String.valueOf(body), PhoneContactBean.class);
	}
	
	/***
	 * 获取app升级版本信息
	 * */
	public AppUpdateBean getAppUpdate(String version) {
		// A non-empty version string is parsed itself as AppUpdateBean JSON and the stored body is
		// ignored; only a null or empty version falls back to the body.
		if (TextUtils.isEmpty(version)) {
			return JsonUtils.fromJson(String.valueOf(getBody()), AppUpdateBean.class);
		}
		return JsonUtils.fromJson(version, AppUpdateBean.class);
	}
	
	/**
	 * 获取约伴列表pagebean信息实体
	 */
	public InvitePageBean getInvitePage() {
		return JsonUtils.fromJson(String.valueOf(body), InvitePageBean.class);
	}
	
	/**
	 * 获取约伴详情信息实体
	 */
	public InviteDetailBean getInviteDetail() {
		return JsonUtils.fromJson(String.valueOf(body), InviteDetailBean.class);
	}
	
	/**
	 * 获取约伴评论列表信息实体
	 */
	public InviteCommentsPageBean getInviteCommentsPage() {
		return JsonUtils.fromJson(String.valueOf(body), InviteCommentsPageBean.class);
	}
	
	/***
	 * 相关推荐列表
	 * */
	public RelatePageBean getRelatePage() {
		return JsonUtils.fromJson(String.valueOf(body), RelatePageBean.class);
	}
	
	/**
	 * 获取服务列表pagebean信息实体
	 */
	public ServicePageBean getServicePage() {
		return JsonUtils.fromJson(String.valueOf(body), ServicePageBean.class);
	}
	
	/**
	 * 获取服务详情实体
	 */
	public ServiceDetailBean getServiceDetail() {
		return JsonUtils.fromJson(String.valueOf(body), ServiceDetailBean.class);
	}
	
	/**
	 * 获取供应商home列表pagebean信息实体
	 */
	public TraderPageBean getTraderPage() {
		return JsonUtils.fromJson(String.valueOf(body), TraderPageBean.class);
	}
	
	/**
	 * 获取评论列表pagebean信息实体
	 */
	public CommentPageBean getCommentPage() {
		return JsonUtils.fromJson(String.valueOf(body), CommentPageBean.class);
	}
	
	/**
	 * 获取主题游列表pagebean信息实体
	 */
	public ThemePageBean getThemePage() {
		return JsonUtils.fromJson(String.valueOf(body), ThemePageBean.class);
	}
	
	/**
	 * 获取旅程详情信息实体
	 */
	public TravelDetailBean getTravelDetail() {
		return JsonUtils.fromJson(String.valueOf(body), TravelDetailBean.class);
	}
	
	/**
	 * 获取主题游日历信息实体
	 */
	public ThemeTravelCalendarBean getThemeTravelCalendar() {
		return JsonUtils.fromJson(String.valueOf(body), ThemeTravelCalendarBean.class);
	}
	
	/**
	 * 获取预约项目的状态
	 */
	public RaiseReserveBean getRaiseReserve() {
		return JsonUtils.fromJson(String.valueOf(body), RaiseReserveBean.class);
	}
	
	/**
	 * 获取下单信息
	 */
	public RaiseOrderInfoBean getRaiseOrderInfo(String key) {
		// Parses the text of the body field named by key; unlike the other getters it passes
		// getBodyString's result straight through, so a missing key hands fromJson a null.
		return JsonUtils.fromJson(getBodyString(key), RaiseOrderInfoBean.class);
	}
	
	/**
	 * 获取旅行行程列表信息实体
	 */
	public TravelItineraryListBean getTravelItineraryList() {
		return JsonUtils.fromJson(String.valueOf(body), TravelItineraryListBean.class);
	}
	
	/**
	 * 获取旅行参考行程列表信息实体
	 */
	public TravelReferenceListBean getTravelReferenceList() {
		return JsonUtils.fromJson(String.valueOf(body), TravelReferenceListBean.class);
	}
	
	/**
	 * 获取主题游提示信息列表
	 */
	public TravelNoticeListBean getTravelNoticeList() {
		return JsonUtils.fromJson(String.valueOf(body), TravelNoticeListBean.class);
	}

	/**
	 * 获取服务行程pagebean信息实体
	 */
	public QueryPageBean getQueryPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), QueryPageBean.class);
	}
	
	/**
	 * Ignores this instance's stored body and parses the given text instead.
	 */
	public QueryPageBean getQueryPageFromString(String responseBody) {
		return JsonUtils.fromJson(responseBody, QueryPageBean.class);
	}
	
	/**
	 * 获取伙伴列表pagebean信息实体
	 */
	public PartnerPageBean getPartnerPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), PartnerPageBean.class);
	}
	
	/***
	 * 实体赞
	 * */
	public PraiseBean getPraise() {
		return JsonUtils.fromJson(String.valueOf(getBody()), PraiseBean.class);
	}
	
	/***
	 * 约伴顶部
	 * */
	public InviteTabBean getInviteTab() {
		return JsonUtils.fromJson(String.valueOf(getBody()), InviteTabBean.class);
	}
	
	/**
	 * 获取拼车详情信息实体
	 */
	public PinDetailBean getPinDetail() {
		return JsonUtils.fromJson(String.valueOf(getBody()), PinDetailBean.class);
	}
	
	/**
	 * 获取发起拼车数据
	 */
	public PinIssueDataBean getPinIssueData() {
		return JsonUtils.fromJson(String.valueOf(getBody()), PinIssueDataBean.class);
	}
	
	/**
	 * 拼车伙伴列表
	 */
	public PinPartnerPageBean getPinPartnerPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), PinPartnerPageBean.class);
	}
	
	/**
	 * 获取do人列表pagebean信息实体
	 */
	public DoRenPageBean getDoRenPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), DoRenPageBean.class);
	}
	
	/**
	 * 获取预定提交的返回结果
	 */
	public ServiceBookBean getServiceBook() {
		return JsonUtils.fromJson(String.valueOf(getBody()), ServiceBookBean.class);
	}
	
	/**
	 * 发布约伴params获取标签
	 */
	public InviteLabelBeans getInviteLabels() {
		return JsonUtils.fromJson(String.valueOf(getBody()), InviteLabelBeans.class);
	}
	
	/**
	 * 最新旅程
	 */
	public HomeTravelPageBean getHomeTravelPage() {
		return JsonUtils.fromJson(String.valueOf(getBody()), HomeTravelPageBean.class);
	}
	
}
