/*
 * Sends form POST requests. request and upload both stop with a long no-network toast and
 * onFailure("") when no network is available; otherwise they pass the params map, created if null,
 * through ApiClient.addCommonParams, log the URL and params, and post. request reports through
 * LoadingCallback, which toggles the shared static loading flag; upload adds the file under "file"
 * and reports through SimpleCallback, which leaves the flag alone.
 */
package com.evtafen.mitu.http;

import android.content.Context;

import com.evtafen.library.app.Logger;
import com.evtafen.library.http.RequestParams;
import com.evtafen.library.util.NetworkUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class HttpHelper {

	/**
	 * Raised when a request() call starts and lowered when it ends or is refused offline; upload()
	 * never changes it.
	 */
	public static boolean loading = false;
	public static void request(Context context, String url, HashMap<String, String> params, Callback callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			loading = false;
			ToastUtil.showLongToastRes(R.string.http_no_net);
			if (callback != null) callback.onFailure("");
			return ;
		}
		
		ApiClient client = new ApiClient();
		if (params == null) params = new HashMap<String, String>();
		client.addCommonParams(url, params);
		RequestParams rp = new RequestParams(params);
		Logger.info("--url--", url);
		Logger.info("--param--", rp.toString());
		client.getHttpClient().post(url, rp, new LoadingCallback(callback));
	}
	
	/***
	 * 上传文件 图片等等
	 * */
	public static void upload(Context context, String url, HashMap<String, String> params, File file, Callback callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showLongToastRes(R.string.http_no_net);
			if (callback != null) callback.onFailure("");
			return ;
		}
		
		ApiClient client = new ApiClient();
		if (params == null) params = new HashMap<String, String>();
		client.addCommonParams(url, params);
		RequestParams rp = new RequestParams(params);
		try {
			// A missing file is reported as onFailure("") and nothing is sent.
			rp.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (callback != null) callback.onFailure("");
			return ;
		}
		Logger.info("--url--", url);
		Logger.info("--param--", rp.toString());
		client.getHttpClient().post(url, rp, new SimpleCallback(callback));
	}
	
	public interface Callback {
		/**
		 * 成功
		 */
		public void onSuccess(String result);
		/**
		 * 失败
		 */
		public void onFailure(String message);
	}

}
