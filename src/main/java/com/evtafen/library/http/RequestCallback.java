package com.evtafen.library.http;

/**
 * 异步请求回调，在主线程调用
 */
public abstract class RequestCallback<T> {

    /**
     * 请求开始
     */
    public void onStart() {
    }

    /**
     * 请求成功，result为响应正文
     */
    public void handleResult(Object result) {
    }

    /**
     * 请求失败，errorCode为HTTP状态码（未收到响应时为0）
     */
    public void handleError(Throwable error, int errorCode, String errorMessage) {
    }
}
