/*
 * Carries one order's details for display and payment: title, ids, signup count, prices, contact,
 * status codes, account balance, voucher data and payment-password flags. Most members are plain
 * storage. The one piece of logic is getOrderStatus, which reads the integer applyStatus and maps
 * it to a Chinese label for display. Prices and the signup count are kept as strings, while the
 * balance is a double and the voucher amount an int.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class RaiseOrderInfoBean extends BaseBean {

	/**
	 * If instances are serialized, changing this value makes copies written earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 标题
	private String title;
	// 订单号
	private String orderId;
	// 已报名人数
	private String applyTickets;
	// 发车时间
	private String launchDate;
	// 拼游数
	private String pinNumber;
	// 拼游总费用
	private String pinTotalPrice;
	// 请求付款的金额
	private String tradePrice;
	// 联系人姓名
	private String userName;
	// 联系人电话
	private String userPhone;
	// 图片URl
	private String summaryPic;
	// 创建时间
	private String createTime;
	// 交易状态
	private int applyStatus;
	// 交易方式
	private String paymentType;
	// 评论状态
	private int commentStatus;
	// travelId,游记id
	private String travelId;
	// transactionId,交易Id
	private String transactionId;
	// 路线类型
	private int routeType;
	// 订单类型
	private int orderType;
	// 账户余额
	private double accountBalance;
	// 余额能否支付
	private boolean ifBalanceEnough;
	// 可用的代金券
	private int usableVoucherCount;
	// 选中的代金券金额
	private int voucherDiscountAmount;
	// 用户是否设置支付密码
	private boolean ifHavePayPass;
	// 交易类型
	private String transactionType;
	// 该用户的拼游信息是否有填写
	private boolean ifHavePinInfo;
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * The signup count is a string, so it must be parsed before any counting or comparison.
	 */
	public String getApplyTickets() {
		return applyTickets;
	}
	public void setApplyTickets(String applyTickets) {
		this.applyTickets = applyTickets;
	}
	public String getLaunchDate() {
		return launchDate;
	}
	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}
	public String getPinNumber() {
		return pinNumber;
	}
	public void setPinNumber(String pinNumber) {
		this.pinNumber = pinNumber;
	}
	public String getPinTotalPrice() {
		return pinTotalPrice;
	}
	public void setPinTotalPrice(String pinTotalPrice) {
		this.pinTotalPrice = pinTotalPrice;
	}
	/**
	 * The amount to pay is a string while the account balance is a double, so comparing the two
	 * means parsing this price first.
	 */
	public String getTradePrice() {
		return tradePrice;
	}
	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getSummaryPic() {
		return summaryPic;
	}
	public void setSummaryPic(String summaryPic) {
		this.summaryPic = summaryPic;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * applyStatus is the input to getOrderStatus: codes 1 to 8 get labels, and any other value
	 * gives an empty label.
	 */
	public int getApplyStatus() {
		return applyStatus;
	}
	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public int getCommentStatus() {
		return commentStatus;
	}
	public void setCommentStatus(int commentStatus) {
		this.commentStatus = commentStatus;
	}
	public String getTravelId() {
		return travelId;
	}
	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public int getRouteType() {
		return routeType;
	}
	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public double getAccountBalance() {
		return accountBalance;
	}
	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}
	/**
	 * This flag is stored as given; nothing here recomputes it from the balance and the trade
	 * price.
	 */
	public boolean isIfBalanceEnough() {
		return ifBalanceEnough;
	}
	public void setIfBalanceEnough(boolean ifBalanceEnough) {
		this.ifBalanceEnough = ifBalanceEnough;
	}
	public int getUsableVoucherCount() {
		return usableVoucherCount;
	}
	public void setUsableVoucherCount(int usableVoucherCount) {
		this.usableVoucherCount = usableVoucherCount;
	}
	/**
	 * The voucher discount is an int, so it can hold whole amounts only.
	 */
	public int getVoucherDiscountAmount() {
		return voucherDiscountAmount;
	}
	public void setVoucherDiscountAmount(int voucherDiscountAmount) {
		this.voucherDiscountAmount = voucherDiscountAmount;
	}
	public boolean isIfHavePayPass() {
		return ifHavePayPass;
	}
	public void setIfHavePayPass(boolean ifHavePayPass) {
		this.ifHavePayPass = ifHavePayPass;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public boolean isIfHavePinInfo() {
		return ifHavePinInfo;
	}
	public void setIfHavePinInfo(boolean ifHavePinInfo) {
		this.ifHavePinInfo = ifHavePinInfo;
	}
	/**
	 * 获取订单的状态
	 */
	public String getOrderStatus(){
		// Starts as an empty string, so a code with no case, such as 0 or 9, returns "" rather
		// than null.
		String result = "";
		// Maps each code to its label; for example, 2 gives 已付款 (paid) and 8 gives 已退款 (refunded).
		// Each case breaks, so a later case never overwrites the label.
		switch (getApplyStatus()) {
			case 1:
				result = "待付款";
				break;
			case 2:
				result = "已付款";
				break;
			case 3:
				result = "已取消";
				break;
			case 4:
				result = "已评价";
				break;
			case 5:
				result = "已提交";
				break;
			case 6:
				result = "处理中";
				break;
			case 7:
				result = "待确认";
				break;
			case 8:
				result = "已退款";
				break;
			default:
				break;
		}
		return result;
	}
}
