// Stand-in for Alipay's SDK (billing): every payment ends unpaid, as when the user leaves the cashier.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Status 6001 (cancelled by the user), never 9000 (paid) or 8000 (pending). */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
