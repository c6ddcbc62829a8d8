/*
 * Passes the chosen pay type and WeChat pay helper straight to the order activity's onPaid.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.pay.MPayTypeView;
import com.evtafen.mitu.pay.WxPayHelper;

class PayTypeSelectListener implements MPayTypeView.OnPayListener{
	
	final MUserOrderInfoActivity activity;
	
	PayTypeSelectListener(MUserOrderInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPay(int payType, WxPayHelper payHelper) {
		activity.onPaid(payType, payHelper);
	}

}
