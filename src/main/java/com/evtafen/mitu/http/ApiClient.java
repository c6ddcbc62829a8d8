/*
 * Sends GET and POST requests through one HttpHelper with a 15-second timeout. The two HashMap
 * overloads check connectivity when a Context was given, merge in common device, app, user and
 * token parameters via addCommonParams, log the URL, parameters and reply, and turn a null or
 * empty reply into an empty string. The RequestParams overload posts its parameters as given, with
 * no common parameters, logging or reply normalization. The token comes from a NativeEncrypt
 * instance shared by all clients and keyed to the current time.
 */
package com.evtafen.mitu.http;

import android.content.Context;
import android.text.TextUtils;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.Logger;
import com.evtafen.library.exception.BusinessException;
import com.evtafen.library.http.HttpHelper;
import com.evtafen.library.http.RequestParams;
import com.evtafen.library.security.NativeEncrypt;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.util.NetworkUtils;
import com.evtafen.mitu.app.MApplication;
import com.evtafen.mitu.app.UserCache;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

/**
 * API客户端 向服务器发送请求
 */
public class ApiClient {

    private HttpHelper httpClient = null;

    private static final int TIMEOUT_MS = 15000;


    private Context context = null;

    public ApiClient(Context context) {
        httpClient = new HttpHelper();
        httpClient.setTimeout(TIMEOUT_MS);
        this.context = context;
    }

    /**
     * Without a Context the connectivity check is skipped and requests are attempted directly.
     */
    public ApiClient() {
        httpClient = new HttpHelper();
        httpClient.setTimeout(TIMEOUT_MS);
    }

    public HttpHelper getHttpClient() {
        return httpClient;
    }

    private static final NativeEncrypt encryptor = new NativeEncrypt();


    public Object get(String url) throws Exception {

        // The cast picks the HashMap overload; a bare null would match both it and the
        // RequestParams overload and not compile.
        return get(url, (HashMap<String, String>) null);
    }


    public Object get(String url, HashMap<String, String> params)
            throws ClientProtocolException, IOException, BusinessException, Exception {
        if (context != null) {
            if (NetworkUtils.isNetworkAvailable(context) == false) {
                // Thrown with an empty message before any parameters are built, when the device
                // reports no network.
                throw new BusinessException("");
            }
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Writes into the caller's map, so a map passed in comes back holding the common keys too.
        addCommonParams(url, params);
        RequestParams _params = new RequestParams(params);
        Logger.info("--get--url--", url);
        Logger.info("--get--param--", _params.toString());
        Object o = httpClient.get(url, _params);
        // Callers never receive null here: a null or empty string reply becomes "", while
        // non-string replies pass through.
        if (o == null) {
            o = "";
        } else if (o instanceof String) {
            if (TextUtils.isEmpty(String.valueOf(o))) {
                o = "";
            }
        }
        Logger.info("--get--return--", o == null ? "返回空" : String.valueOf(o));
        return o;
    }


    public Object post(String url)
            throws BusinessException, ClientProtocolException, IOException, Exception {

        // Passes a fresh map, so this POST carries only the common parameters.
        return post(url, new HashMap<String, String>());
    }


    public Object post(String url, HashMap<String, String> params)
            throws ClientProtocolException, IOException, BusinessException, Exception {
        if (context != null) {
            if (NetworkUtils.isNetworkAvailable(context) == false) {
                throw new BusinessException("");
            }
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        addCommonParams(url, params);
        RequestParams _params = new RequestParams(params);
        Logger.info("--post--url--", url);
        Logger.info("--post--param--", _params.toString());
        Object o = httpClient.post(url, _params);
        if (o == null) {
            o = "";
        } else if (o instanceof String) {
            if (TextUtils.isEmpty(String.valueOf(o))) {
                o = "";
            }
        }
        Logger.info("--post--return--", o == null ? "返回空" : String.valueOf(o));
        return o;
    }


    /**
     * 以原始参数发送POST请求，不附加公共参数
     */
    public Object get(String url, RequestParams
            params)
            throws ClientProtocolException, IOException, BusinessException, Exception {
        if (context != null) {
            if (NetworkUtils.isNetworkAvailable(context) == false) {
                throw new BusinessException("");
            }
        }
        // A null parameter set is replaced by an empty one before posting.
        params = params == null ? new RequestParams()
                : params;
        return httpClient.post(url, params);
    }

    public void addCommonParams(String url, HashMap<String, String> params) {

        // These five keys are always written, overwriting any caller value under the same names.
        params.put("version", AppInfo.versionName);
        params.put("platform", "2");
        params.put("sysVersion", AppInfo.osVersion);
        params.put("deviceId", AppInfo.deviceId);
        params.put("deviceType", AppInfo.model);
        // Read through DensityUtils.getMetaData under the key UMENG_CHANNEL and sent as ch only
        // when non-empty.
        String channelId = DensityUtils.getMetaData(MApplication.instance, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channelId))
            params.put("ch", channelId);
        // User ids are added only for a logged-in user and only when the caller has not supplied
        // them, so explicit values win.
        if (UserCache.isLoggedIn()) {
            if (!params.containsKey("userVid"))
                params.put("userVid", UserCache.getCurrentUser().getUserVid());
            if (!params.containsKey("userChatId"))
                params.put("userChatId", UserCache.getCurrentUser().getUserChatId());
        }
        // token and timestamp are added together or not at all: the token is generated from the
        // millisecond timestamp, and an empty token drops both.
        if (!TextUtils.isEmpty(url)) {
            String timestamp = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
            String token = encryptor.getEncryptToken(timestamp);
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
                params.put("timestamp", timestamp);
            }
        }
    }
}
