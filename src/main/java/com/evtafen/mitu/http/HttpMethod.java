/*
 * Lists the two request verbs a caller can name, POST and GET.
 */
package com.evtafen.mitu.http;

public enum HttpMethod {

	/**
	 * post请求
	 */
	POST,
	/**
	 * get请求
	 */
	GET

}
