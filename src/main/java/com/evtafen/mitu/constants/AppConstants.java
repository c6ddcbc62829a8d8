/*
 * Holds shared constants: order state codes with the action codes listed next to them, message and
 * event codes, request codes, empty-list prompt texts and a few keys and tags. It also keeps two
 * mutable static fields, selectedDay and selectedDateString, which serve as app-wide selected-date
 * state written by the travel calendar adapter and read back when it colours cells. Those two must
 * be changed together, since the calendar matches cells by the string but orders dates by the
 * DateTime.
 */
package com.evtafen.mitu.constants;

import hirondelle.date4j.DateTime;

/**
 * 常用的一些常量。
 *
 */
public class AppConstants {

	public static final String APP_TAG = "evtafen_mitu";

	public static final int DEFAULT_MODE = 1;

	public static final String KEY_IS_VOICE_CALL = "is_voice_call";

	// 数据库中trans_state值
	// 刚下单成功，未支付
	public static final int STATE_256 = 256;
	public static final int ACTION_4096 = 4096; // 确认支付
	public static final int ACTION_4097 = 4097; // 取消订单
	public static final int ACTION_4098 = 4098; // 申请退款
	public static final int ACTION_4099 = 4099; // 申请报价退款
	// 未支付报价金额，正常流程
	public static final int STATE_257 = 257;;
	public static final int ACTION_4112 = 4112; // 确认完成体验
	public static final int ACTION_4113 = 4113; // 申请退款
	public static final int ACTION_4114 = 4114; // 获取体验码
	public static final int STATE_258 = 258; // 未支付报价金额，服务方申请退报价金额

	public static final int ACTION_4128 = 4128; // 支付
	public static final int ACTION_4129 = 4129; // 取消
	public static final int ACTION_4130 = 4130; // 申请报价退款

	public static final int STATE_259 = 259; // 未支付报价金额，用户或后台取消订单
	public static final int STATE_260 = 260; // 已支付报价金额，用户申请报价退款

	public static final int STATE_261 = 261; // 用户申请退报价金额被同意
	public static final int STATE_262 = 262; // 用户申请退报价金额被拒绝

	public static final int STATE_263 = 263; // 报价金额退款成功
	public static final int STATE_264 = 264; // 已完成体验（等待评价）
	public static final int STATE_265 = 265; // 完成体验并评价

	public static final int STATE_272 = 272; // 用户申请退款被拒绝

	public static final int STATE_273 = 273; // 用户申请退款被同意

	public static final int STATE_274 = 274; // 用户申请退款成功

	/** 提现 */
	/** 申请成功 */
	public static final int MSG_TYPE_275 = 275;
	/** 转账成功 */
	public static final int MSG_TYPE_276 = 276;
	/** 转账失败 */
	public static final int MSG_TYPE_277 = 277;

	// 报价状态
	public static final int MSG_TYPE_278 = 278; // 提交报价成功
	public static final int MSG_TYPE_279 = 279; // 接受报价
	public static final int MSG_TYPE_280 = 280; // 拒绝报价
	public static final int MSG_TYPE_281 = 281; // 取消报价

	/** 确认体验码 */
	public static final int MSG_TYPE_288 = 288;

	/** 体验完成 */
	public static final int MSG_TYPE_289 = 289;

	/** 云信订单和红点状态 */
	public static final int EVENT_CODE_513 = 513; // 交易成功
	public static final int EVENT_CODE_514 = 514; // 交易失败
	public static final int EVENT_CODE_515 = 515;
	public static final int EVENT_CODE_516 = 516;
	public static final int EVENT_CODE_517 = 517;

	public static final int REQUEST_CODE_9162 = 9162;

	public static final int REQUEST_CODE_6709 = 6709;

	/**
	 * Null means no date is chosen, and the calendar then selects the first priced cell it draws;
	 * being static, the value outlives any single calendar adapter.
	 */
	public static DateTime selectedDay;

	/**
	 * Must be year, month and day joined by dashes with two-digit month and day, since the
	 * calendar splits it on "-" and compares each part as text.
	 */
	public static String selectedDateString;

	public static final String NO_ORDER_TIP = "暂无订单";

	public static final String NO_PHOTO_UPLOADED_TIP = "还没有上传照片";

	public static final String NO_CHAT_MESSAGE_TIP = "暂无会话消息";

	public static final String NO_FRIEND_TIP = "您还没有添加好友";

	public static final String SEARCH_ADD_FRIEND_HINT = "搜索、添加好友";

	public static final String NO_FRIEND_FOUND_TIP = "很抱歉，没有搜到相关好友";

	public static final String NO_REVIEW_TIP = "您还没有发表评价";

	public static final String NO_SERVICE_INFO_TIP = "还没有发布服务信息";

	/**  还没有发布约秘 */
	public static final String NO_APPOINTMENT_POSTED_TIP = "还没有发布约秘";

	/**  还没有参与约秘 */
	public static final String NO_APPOINTMENT_JOINED_TIP = "还没有参与约秘";

	/**  抱歉,没有搜到相关信息 */
	public static final String NO_SEARCH_RESULT_TIP = "抱歉,没有搜到相关信息";

	/**  暂无账户明细 */
	public static final String NO_ACCOUNT_DETAIL_TIP = "暂无账户明细";

	/**  暂无交易记录 */
	public static final String NO_TRANSACTION_TIP = "暂无交易记录";
	
	/**  这里空空如也,快来抢沙发吧 */
	public static final String EMPTY_PLACE_TIP = "这里空空如也,快来抢沙发吧";

	/**  您还没有定制过任何内容 */
	public static final String NO_CUSTOM_CONTENT_TIP = "您还没有定制过任何内容";

	/** 暂无附近约伴信息 */
	public static final String NO_NEARBY_COMPANION_TIP = "暂无附近约伴信息";

	public static final String KEY_PUSH = "key_push";

	public static final int PAGE_SIZE_LIMIT = 500;

	public static final int DEFAULT_STATE = 1;

	public static final String TWELVE_HOUR_TAG = "12";

	public static final String TWENTY_FOUR_HOUR_TAG = "24";

}
