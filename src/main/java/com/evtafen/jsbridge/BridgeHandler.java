package com.evtafen.jsbridge;

/**
 * Answers a page's call made by name: data is what the page passed, function takes the answer
 * back to the page's callback.
 */
public interface BridgeHandler {

	void handle(String data, CallBackFunction function);
}
