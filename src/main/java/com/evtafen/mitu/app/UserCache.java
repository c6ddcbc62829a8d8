package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.prefs.PreferenceHelper;
import com.evtafen.library.security.Base64Codec;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.fragments.FragmentTab3;
import com.evtafen.mitu.im.IMContactsFragment;
import com.evtafen.mitu.im.helper.IMHelper;

import java.io.UnsupportedEncodingException;

public class UserCache {


	public static final String KEY_PREF_NAME = "user";

	public static final String KEY_USER_INFO = "UserInfo";

	public static final String KEY_INDEX_CONTENT_VERSION = "IndexContentVersion";

	public static final String KEY_INDEX_INFO = "IndexInfo";

	public static final String KEY_SEARCH_KEYS = "SearchKeys";

	/** 默认城市名称：上海. */
	public static final String DEFAULT_CITY = "上海";
	/** 默认城市代号：021. */
	public static final String DEFAULT_CITY_CODE = "021";
	
	/** 本地保存的当前定位到的城市名称. */
	public static final String KEY_LOCAL_CITY = "UserLocalCity";
	/** 本地保存的当前定位到的城市代号. */
	public static final String KEY_LOCAL_CITY_CODE = "UserLocalCityCode";
	
	/** 当前定位到的城市名称. */
	public static String localCity;
	/** 当前定位到的城市代号. */
	public static String localCityCode;
	/** 当前定位到的城市名称. */
	public static String localCityName;
	/** 当前定位的纬度. */
    public static double latitude;
    /** 当前定位的经度. */
    public static double longitude;
	

	private static UserBean cachedUser = null;
	
	public static void refreshCachedUser() {
		UserBean user = loadUser();
		saveUser(user);
	}
	
	/**
	 * 
	 * Save local city.
	 * 
	 * @param cityName the new city name
	 * @param cityCode the new city code
	 */
	public static void saveLocalCity(String cityName, String cityCode) {
		if(TextUtils.isEmpty(cityName)
				|| TextUtils.isEmpty(cityCode)) {
			return;
		}
		localCity = cityName;
		localCityCode = cityCode;
		putPref(KEY_LOCAL_CITY, cityName.replaceAll("市", ""));
		putPref(KEY_LOCAL_CITY_CODE, cityCode);
	}
	
	public static boolean hasLocalCity() {
		String city = getPref(KEY_LOCAL_CITY);
		String code = getPref(KEY_LOCAL_CITY_CODE);
		if(!TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(code)) {
			return true;
		}
		return false;
	}
	
	public static String getLocalCity() {
		String city = getPref(KEY_LOCAL_CITY);
		if(TextUtils.isEmpty(city)) {
			city = DEFAULT_CITY;
		}
		return city;
	}
	
	public static String getLocalCityCode() {
		String city = getPref(KEY_LOCAL_CITY_CODE);
		if(TextUtils.isEmpty(city)) {
			city = DEFAULT_CITY_CODE;
		}
		return city;
	}
	
	public static UserBean getCurrentUser() {
		if (cachedUser == null) {
			cachedUser = loadUser();
		}
		return cachedUser;
	}

	public static void saveUser(final UserBean user) {
		if (user == null) {
			return;
		}

		cachedUser = user;

		if (user != null) {
			putPref(KEY_USER_INFO, JsonUtils.toJson(user));
		}
	}

	public static UserBean loadUser() {
		String json = getPref(UserCache.KEY_USER_INFO);

		UserBean user = null;

		if (!TextUtils.isEmpty(json)) {
			user = JsonUtils.fromJson(json, UserBean.class);
		}

		return user;
	}

	/**
	 * 
	 * Checks if is logged in.
	 * 
	 * @return true, if is logged in
	 */
	public static boolean isLoggedIn() {
		UserBean user = getCurrentUser();
		if (user != null && !TextUtils.isEmpty(user.getUserVid())) {
			return true;
		}

		return false;
	}

	/**
	 * 判断当前用户的状态值是否为2.
	 * @return isUserStateActive
	 */
	public static boolean isUserStateActive() {
		UserBean user = getCurrentUser();
		if (user != null && user.getUserState() == 2) {
			return true;
		}

		return false;
	}

	/**
	 * 
	 * Checks if is current user.
	 * 
	 * @param user
	 *            the user
	 * @return true, if is current user
	 */
	public static boolean isCurrentUser(UserBean user) {
		return isLoggedIn() && user != null
				&& getCurrentUser().getUserVid()
						.equalsIgnoreCase(user.getUserVid());
	}
	
	
	/**
	 * 
	 * Checks if is acc pwd set.
	 * 
	 * @return true, if is acc pwd set
	 */
	public static boolean isAccPwdSet() {
		return isLoggedIn()
				&& getCurrentUser().getAccPwdState() == 1;
	}
	
	/**
	 * 
	 * Sets the acc pwd state.
	 * 
	 * @param state the new acc pwd state
	 */
	public static void setAccPwdState(int state) {
		if(isLoggedIn()) {
			getCurrentUser().setAccPwdState(state);
			saveUser(getCurrentUser());
		}
	}

	/**
	 * Clear user.
	 */
	public static void logout() {

		// 将暂存数据置空
		cachedUser = null;

		putPref(KEY_USER_INFO, "");
		putPref("key_push", "");
		putPref("LocalPhoneContacts", "");
		clearPrefs();

		// 注销IM登录
		IMHelper.logoutChat();
	}

	/**
	 * 
	 * Clear user caches.
	 */
	public static void clearUserCaches() {

		// 将暂存数据置空
		cachedUser = null;

		// 清空联系人缓存
		IMContactsFragment.contactList.clear();
		
		// 清空会话缓存
		FragmentTab3.conversations.clear();
	}


	/**
	 * Put pref.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void putPref(String key, String value) {
		PreferenceHelper prefs = new PreferenceHelper(
				MApplication.instance, KEY_PREF_NAME);
		try {
			if (TextUtils.isEmpty(value)) {
				prefs.put(key, "");
			} else {
				prefs.put(key,
						Base64Codec.encode(value.getBytes("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the pref.
	 * 
	 * @param key
	 *            the key
	 * @return the pref
	 */
	public static String getPref(String key) {
		String value = null;

		if (TextUtils.isEmpty(key)) {
			value = "";
		} else {
			PreferenceHelper prefs = new PreferenceHelper(
					MApplication.instance, KEY_PREF_NAME);
			value = prefs.get(key);
			if (!TextUtils.isEmpty(value)) {
				// 解码
				try {
					value = new String(Base64Codec.decode(value),
							"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					value = null;
				}
			}
		}

		return value;
	}

	/**
	 * Clear prefs.
	 */
	public static void clearPrefs() {
		PreferenceHelper prefs = new PreferenceHelper(
				MApplication.instance, KEY_PREF_NAME);
		if (prefs != null) {
			try {
				prefs.clear();
				prefs.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
