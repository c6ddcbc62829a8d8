/*
 * Serializable request object that holds a web API address, the HttpMethod callback that receives
 * the server response, and a map of string parameters. Callers build it with the address and
 * callback, then fill the map with addParam or addParams.
 */
package com.evtafen.mitu.app;

import com.evtafen.library.bean.BaseBean;
import com.evtafen.mitu.http.HttpMethod;

import java.util.HashMap;

/**
 * API请求.
 */
public class ApiRequest extends BaseBean {

	private static final long serialVersionUID = 1L;
	/** 请求的服务器web api地址. */
	private String url;
	/** 获得服务器响应的回调接口. */
	private HttpMethod callback;
	/** 请求参数. */
	private HashMap<String, String> params = new HashMap<String, String>();

	public ApiRequest(String url, HttpMethod callback) {
		setUrl(url);
		setCallback(callback);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setCallback(HttpMethod callback) {
		this.callback = callback;
	}

	public HttpMethod getCallback() {
		return callback;
	}

	/**
	 * Merges the given map into the current parameters. A null or empty map changes nothing, and
	 * keys that are already present take the new values.
	 */
	public void addParams(HashMap<String, String> params) {
		if (params != null && !params.isEmpty()) {
			this.params.putAll(params);
		}
	}

	public void addParam(String key, String value) {
		this.params.put(key, value);
	}

	public void clearParams() {
		params.clear();
	}

	/**
	 * Returns the field itself rather than a copy, so changes the caller makes to the map change
	 * this request.
	 */
	public HashMap<String, String> getParams() {
		return this.params;
	}
}
