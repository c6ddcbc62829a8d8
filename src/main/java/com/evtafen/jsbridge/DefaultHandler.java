package com.evtafen.jsbridge;

/**
 * Takes what the page sends without naming a handler, and answers it with an empty string so the
 * page's callback still runs.
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handle(String data, CallBackFunction function) {
		function.onCallBack("");
	}
}
