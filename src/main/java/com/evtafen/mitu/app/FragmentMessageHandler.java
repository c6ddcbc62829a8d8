package com.evtafen.mitu.app;

import android.os.Handler;
import android.os.Message;

import com.evtafen.mitu.R;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 
 * BaseFragment的消息处理器.
 */
class FragmentMessageHandler extends Handler {

	/** The fragment. */
	final BaseFragment fragment;

	/**
	 * Instantiates a new base fragment message handler.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	FragmentMessageHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			ToastUtil.showLongToast(fragment
					.getString(R.string.http_no_net));
			fragment.endLoading();
			break;
		case 2:
			ToastUtil.showLongToastRes(R.string.http_lose_msg);
			fragment.endLoading();
			break;
		default:
			break;
		}
	}
}
