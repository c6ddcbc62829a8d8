package com.evtafen.mitu.im.helper;

import android.content.Intent;

import com.evtafen.mitu.MHomePageActivity;
import com.easemob.chat.EMMessage;

class NotifyInfoProvider implements Notifier.NotifyProvider {

	final EasemobHelper helper;

	NotifyInfoProvider(EasemobHelper helper) {
		this.helper = helper;
	}

	@Override
	public String getDisplayText(EMMessage message) {
		return IMHelper.getMessageDigest(message, true);
	}

	@Override
	public String getDigest(EMMessage message) {
		return IMHelper.getGroupPrefix(message);
	}

	@Override
	public int getNotifyId(EMMessage message) {
		// 默认情况下，所有通知都聚合到0
		return 0;
	}

	/**
	 * index and totalCount are ignored; the text is the same as getDisplayText.
	 */
	@Override
	public String getDisplayTextWithIndex(EMMessage message, int index, int totalCount) {
		return IMHelper.getMessageDigest(message, true);
	}

	@Override
	public Intent createIntent(EMMessage message) {
		// Needs helper.context, which init sets. CLEAR_TOP reuses an existing home page in the
		// back stack instead of stacking another one.
		Intent intent = new Intent(helper.context, MHomePageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 1);
		return intent;
	}

}
