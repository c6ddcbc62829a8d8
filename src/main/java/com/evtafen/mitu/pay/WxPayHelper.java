/*
 * Launches the Alipay and WeChat payment SDKs for one activity and keeps per-payment state. The
 * constructor registers the WeChat API. payWithAlipay runs AliPayRunnable on a new thread, while
 * payWithWechat builds a PayReq from the server's response body and sends it to WeChat. Each pay
 * call records payType, which submitOrderPayment later reports to the server. voucherAmount is set
 * by PayRequestCallback for onPay listeners to read.
 */
package com.evtafen.mitu.pay;

import android.app.Activity;
import android.os.Handler;

import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信、支付宝支付帮助类
 */
public class WxPayHelper
{
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * These are the codes submitOrderPayment sends as paymentType. They are numbered differently
	 * from MPayTypeView.requestPayment's payType (1 wallet, 2 Alipay, 3 WeChat).
	 */
	public static final int PAY_TYPE_ALIPAY = 1; // 支付宝支付
	public static final int PAY_TYPE_WECHAT = 2; // 微信支付
	public static final int PAY_TYPE_BALANCE = 3; // 账户余额支付
	public final static int SIGN_TYPE_ALIPAY = 1; // 支付宝签名
	public final static int SIGN_TYPE_WECHAT = 2; // 微信签名
	public static boolean wxRegistered = false; // 微信是否已注册
	private IWXAPI wxApi; // 微信api

	/**
	 * Stays -1 until payWithAlipay or payWithWechat runs, and submitOrderPayment sends whatever
	 * value it holds.
	 */
	private int payType = -1; // 支付类型

	final HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * 所用优惠券的金额，请求失败时为0
	 */
	private int voucherAmount = 0;

	public int getVoucherAmount()
	{
		return voucherAmount;
	}

	public void setVoucherAmount(int voucherAmount)
	{
		this.voucherAmount = voucherAmount;
	}

	Activity activity;

	public WxPayHelper(Activity activity)
	{
		this.activity = activity;
		initWxApi();
	}

	public IWXAPI getWxApi()
	{
		return wxApi;
	}

	private void initWxApi()
	{
		// Static, so every new helper resets this flag for all instances.
		wxRegistered = false;
		wxApi = WXAPIFactory.createWXAPI(activity, null);
		wxApi.registerApp(WX_APP_ID); // 注册微信
	}

	public int getPayType()
	{
		return payType;
	}

	/**
	 * 启动支付宝支付
	 * 
	 * @param orderInfo 签名后的订单信息
	 * @param handler 接收支付结果
	 */
	public void payWithAlipay(String orderInfo, Handler handler)
	{
		// Set before the thread starts, so getPayType already reports Alipay while the payment is
		// in progress.
		payType = PAY_TYPE_ALIPAY; // 支付方式：支付宝
		Runnable payRunnable = new AliPayRunnable(this, orderInfo, handler);
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 启动微信支付
	 * 
	 * @param orderInfo 服务端返回的支付参数
	 */
	public void payWithWechat(String orderInfo)
	{
		// Recorded even when the version check below rejects the payment.
		payType = PAY_TYPE_WECHAT; // 支付方式：微信
		// 支付功能所需的最低微信版本
		if (wxApi.getWXAppSupportAPI() < 570425345)
		{
			ToastUtil.showLongToast("本设备上的微信版本不支持支付功能");
		}
		else
		{
			// Fills each PayReq field from the response body; some keys differ from the field
			// names, such as noncestr for nonceStr and weixinPackage for packageValue.
			ApiResult apiResult = new ApiResult(orderInfo);
			PayReq requestMobile = new PayReq();
			requestMobile.appId = apiResult.getBodyString("appId");
			requestMobile.partnerId = apiResult.getBodyString("partnerId"); // 微信支付分配的商户号
			requestMobile.prepayId = apiResult.getBodyString("prepayId"); // 微信返回的支付交易会话ID
			requestMobile.nonceStr = apiResult.getBodyString("noncestr"); // 随机字符串，不长于32位
			requestMobile.timeStamp = apiResult.getBodyString("timestamp"); // 时间戳
			requestMobile.packageValue = apiResult.getBodyString("weixinPackage");
			requestMobile.sign = apiResult.getBodyString("sign");
			requestMobile.extData = apiResult.getBodyString("extData");

			wxApi.sendReq(requestMobile);
		}
	}

	/**
	 * 微信、支付宝支付结束后提交订单支付信息
	 * 
	 * @param orderId 订单号
	 */
	public void submitOrderPayment(String orderId)
	{
		// The map is shared across calls, so clearing it drops keys from an earlier submission.
		params.clear();
		params.put("orderId", orderId);
		params.put("paymentType", getPayType() + "");
		HttpHelper.request(activity, ApiUrls.alipayOrderCompletedUrl, params, new WxPayCallback(this));
	}
}
