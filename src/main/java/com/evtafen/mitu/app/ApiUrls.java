package com.evtafen.mitu.app;

public class ApiUrls {
    public static final String siteHost = "http://trip.example";
    public static String serviceBaseUrl = System.getProperty("mitu.serviceBaseUrl", "http://service.example/travel-service/");

    public static final String registerDisclaimerUrl = serviceBaseUrl + "protocol/mitu_register_disclaimer.html";
    public static final String authenticateDisclaimerUrl = serviceBaseUrl + "protocol/mitu_authenticate_disclaimer.html";
    public static final String reservationDisclaimerUrl = serviceBaseUrl + "protocol/mitu_reservation_disclaimer.html";
    public static final String helpUrl = serviceBaseUrl + "protocol/mitu_help.html";
    public static final String profileUrl = serviceBaseUrl + "protocol/mitu_profile.html ";
    public static final String giftListUrl = serviceBaseUrl + "points/giftList.do?userVid=";// 礼品列表

    // 发送消息
    public static String sendMsgUrl = serviceBaseUrl + "common/sendMsg.do";
    // 上传图片获取token
    public static final String uploadTokenUrl = serviceBaseUrl + "common/uptoken.do";
    // 获取全用户共用内容
    public static final String indexContentUrl = serviceBaseUrl + "index/indexLoadContent.do";
    // 获取全用户共用内容（新首页数据接口）
    public static final String loadIndexContentUrl = serviceBaseUrl + "index/loadIndexContent.do";
    // 获取首页旅行流水数据
    public static final String travelSummaryPageUrl = serviceBaseUrl + "index/loadTravelSummaryPage.do";
    // 版本升级
    public static final String versionUpdateUrl = serviceBaseUrl + "common/versionUpdate.do";
    // 添加反馈意见
    public static final String addFeedbackUrl = serviceBaseUrl + "user/addFeedback.do";
    // 举报本条记录
    public static final String reportRecordUrl = serviceBaseUrl + "common/reportThisRecord.do";
    // 收藏本条记录
    public static final String collectRecordUrl = serviceBaseUrl + "common/collectThisRecord.do";
    // 删除本条评论
    public static final String deleteCommentUrl = serviceBaseUrl + "common/deleteComment.do";
    // 每日签到
    public static final String dailySignInUrl = serviceBaseUrl + "common/dailySignIn.do";
    // 用户登录
    public static final String userLoginUrl = serviceBaseUrl + "user/userLogin.do";
    // 授权登录
    public static final String userLoginAuthorizeUrl = serviceBaseUrl + "user/userLoginWithAuthorize.do";
    // 用户注册
    public static final String userRegisterUrl = serviceBaseUrl + "user/userRegister.do";
    // 找回密码第一步
    public static final String retrievePassFirstUrl = serviceBaseUrl + "user/retrievePassFirst.do";
    // 找回密码最终提交
    public static final String retrievePassUrl = serviceBaseUrl + "user/retrievePass.do";
    // 根据关键字搜索用户
    public static final String searchUserUrl = serviceBaseUrl + "user/searchUserByKey.do";
    // 通讯录映射
    public static final String contactsMappingUrl = serviceBaseUrl + "user/contactsMapping.do";
    // 获取好友和黑名单
    public static final String friendsAndBlocksUrl = serviceBaseUrl + "imUser/getFriendsAndBlocks.do";
    // 添加好友
    public static final String addFriendUrl = serviceBaseUrl + "imUser/addFriend.do";
    // 移除好友
    public static final String deleteFriendUrl = serviceBaseUrl + "imUser/deleteFriend.do";
    // 添加黑名单
    public static final String addBlockUrl = serviceBaseUrl + "imUser/addBlock.do";
    // 移除黑名单
    public static final String deleteBlockUrl = serviceBaseUrl + "imUser/deleteBlock.do";
    // IM用户登录
    public static final String imLoginUrl = serviceBaseUrl + "imUser/login.do";

    // 个人信息
    public static final String userInfoUrl = serviceBaseUrl + "user/userInfo.do";
    // 修改用户头像
    public static final String updateUserIconUrl = serviceBaseUrl + "user/updateUserIcon.do";
    // 绑定新号码第一步
    public static final String updatePhoneFirstUrl = serviceBaseUrl + "user/updatePhoneFirst.do";
    // 绑定最终提交
    public static final String updatePhoneUrl = serviceBaseUrl + "user/updatePhone.do";
    // 重新绑定手机号最终提交
    public static final String bindNewPhoneUrl = serviceBaseUrl + "user/bindNewPhone.do";
    // 修改用户信息
    public static final String updateUserInfoUrl = serviceBaseUrl + "user/updateUserInfo.do";
    // 修改密码
    public static final String updatePassWordUrl = serviceBaseUrl + "user/updatePassWord.do";
    // 设置支付密码
    public static final String setPayPassUrl = serviceBaseUrl + "account/setPayPass.do";
    // 修改支付密码
    public static final String modifyPayPassUrl = serviceBaseUrl + "account/modifyPayPass.do";
    // 账户提现密码验证第一步
    public static final String accEnchashFirstUrl = serviceBaseUrl + "enchash/accEnchashFirst.do";
    // 账户提现提交
    public static final String accEnchashUrl = serviceBaseUrl + "enchash/accEnchash.do";
    // 用户获取自己的评论列表
    public static final String myCommentsListUrl = serviceBaseUrl + "user/loadMyCommentsList.do";
    // 获取我的最近动态
    public static final String myRecentActivityUrl = serviceBaseUrl + "user/loadMyRecentActivity.do";
    // 获取我的相册图片列表
    public static final String myPicturesUrl = serviceBaseUrl + "user/loadMyPictures.do";
    // 上传新照片
    public static final String uploadPictureUrl = serviceBaseUrl + "user/uploadNewPicture.do";
    // 删除相册照片
    public static final String deletePictureUrl = serviceBaseUrl + "user/deleteThisPicture.do";
    // 更新相册封面
    public static final String updateAlbumCoverUrl = serviceBaseUrl + "user/updateAlbumCover.do";
    // 获取我的订单列表
    public static final String myOrderListUrl = serviceBaseUrl + "user/loadMyOrderList.do";
    // 查看我的订单详情
    public static final String myOrderDetailUrl = serviceBaseUrl + "user/loadMyOrderDetail.do";
    // 支付宝获取本地订单信息
    public static final String alipayOrderUrl = serviceBaseUrl + "alipay/getOrderForAlipayment.do";
    // 财付通获取本地订单信息
    public static final String tenpayOrderUrl = serviceBaseUrl + "tenpay/getOrderForTenpayment.do";
    // 客户端告知支付宝支付成功
    public static final String alipayOrderCompletedUrl = serviceBaseUrl + "alipay/clientOrderPayCompleted.do";
    // 我发布的召集列表
    public static final String myPublishInviteListUrl = serviceBaseUrl + "user/loadMyPublishInviteList.do";
    // 我申请的召集列表
    public static final String myApplyInviteListUrl = serviceBaseUrl + "user/loadMyApplyInviteList.do";
    // 我发起的寻游侣列表
    public static final String myLaunchTravelRaiseListUrl = serviceBaseUrl + "user/loadMyLaunchTravelRaiseList.do";
    // 我申请的寻游侣列表
    public static final String myApplyTravelRaiseListUrl = serviceBaseUrl + "user/loadMyApplyTravelRaiseList.do";
    // 获取我发布的服务列表
    public static final String myServiceListUrl = serviceBaseUrl + "user/loadMyServiceList.do";
    // 开关某个服务的启用禁用状态
    public static final String switchServiceStatusUrl = serviceBaseUrl + "user/switchServiceStatus.do";
    // 获取我参与的拼游列表
    public static final String myPinListUrl = serviceBaseUrl + "user/loadMyPinList.do";
    // 交易流水记录
    public static final String accRecordListUrl = serviceBaseUrl + "account/accRecordList.do";
    // 获取我收藏的服务列表
    public static final String myCollectedServiceListUrl = serviceBaseUrl + "user/loadMyCollectedServiceList.do";
    // 获取我收藏的旅行列表
    public static final String myCollectedTravelListUrl = serviceBaseUrl + "user/loadMyCollectedTravelList.do";
    // 查询购买服务的历史记录
    public static final String serviceOrderHistoryUrl = serviceBaseUrl + "user/serviceOrderHistory.do";
    // 获取待录入真实信息的服务订单列表
    public static final String loadVerifyOrderInfoUrl = serviceBaseUrl + "user/loadVerifyOrderInfo.do";
    // 补充购买服务订单实名信息
    public static final String verifyOrderStatusUrl = serviceBaseUrl + "user/verifyOrderStatus.do";
    // 获取我的定制旅行列表
    public static final String customTravelListUrl = serviceBaseUrl + "custom/loadCustomTravelList.do";
    // 获取旅行顾问列表
    public static final String advisorListUrl = serviceBaseUrl + "user/loadAdvisorList.do";
    // 绑定我的旅行顾问
    public static final String updateMyAdvisorUrl = serviceBaseUrl + "user/updateMyAdvisor.do";
    // 旅行管家详情
    public static final String stewardDetailUrl = serviceBaseUrl + "user/loadStewardDetail.do";
    // 用户个人代金券列表
    public static final String myVoucherListUrl = serviceBaseUrl + "user/loadMyVoucherList.do";
    // 可用的代金券列表
    public static final String usefulVoucherListUrl = serviceBaseUrl + "voucher/loadUsefulVoucherList.do";
    // 加入聊天群
    public static final String joinChatGroupUrl = serviceBaseUrl + "huanxin/joinChatGroup.do";
    // 退出聊天群
    public static final String exitChatGroupUrl = serviceBaseUrl + "huanxin/exitChatGroup.do";
    // 拉取聊天群成员
    public static final String fetchOccupantListUrl = serviceBaseUrl + "huanxin/fetchOccupantList.do";
    // 删除聊天群成员
    public static final String removeOccupantsUrl = serviceBaseUrl + "huanxin/removeOccupants.do";
    // 评价打分提交
    public static final String evaluateTransactionUrl = serviceBaseUrl + "common/evaluateTransaction.do";
    // 查询更多评论内容
    public static final String moreEvaluateCommentsUrl = serviceBaseUrl + "common/getMoreEvaluateComments.do";
    // 加载发布召集页面
    public static final String publishInvitePageUrl = serviceBaseUrl + "invite/loadPublishInvitePage.do";
    // 发布新的召集
    public static final String publishInviteUrl = serviceBaseUrl + "invite/publishNewInvite.do";
    // 加载召集列表
    public static final String inviteListUrl = serviceBaseUrl + "invite/loadInviteList.do";
    // 加载同主题召集列表
    public static final String themeTypeInviteListUrl = serviceBaseUrl + "invite/loadThemeTypeInviteList.do";
    // 加载召集详情
    public static final String detailInviteInfoUrl = serviceBaseUrl + "invite/loadDetailInviteInfo.do";
    // 发布召集评论
    public static final String addInviteCommentUrl = serviceBaseUrl + "invite/addAInviteComment.do";
    // 获取召集评论列表
    public static final String listAllCommentsUrl = serviceBaseUrl + "invite/listAllComments.do";
    // 举报评论
    public static final String reportCommentUrl = serviceBaseUrl + "inviteComment/reportComment.do";
    // 申请参加召集
    public static final String applyInviteUrl = serviceBaseUrl + "invite/applyAttendThisInvite.do";
    // 取消申请召集
    public static final String cancelApplyUrl = serviceBaseUrl + "apply/cancelApply.do";
    // 召集已申请列表和状态控制
    public static final String appliedManagementUrl = serviceBaseUrl + "invite/appliedManagement.do";
    // 确认/拒绝申请
    public static final String confirmApplyUrl = serviceBaseUrl + "apply/confirmApply.do";
    // 附近活动列表
    public static final String nearbyActivityListUrl = serviceBaseUrl + "invite/loadNearbyActivityList.do";
    // 申请提供新服务
    public static final String applyNewServiceUrl = serviceBaseUrl + "service/applyNewService.do";
    // 加载服务列表
    public static final String serviceListUrl = serviceBaseUrl + "service/loadServiceList.do";
    // 身份验证
    public static final String identityAuthorizeUrl = serviceBaseUrl + "user/identityAuthorize.do";
    // 查看服务详情
    public static final String serviceDetailUrl = serviceBaseUrl + "service/loadServiceDetail.do";
    // 加载主题旅行列表
    public static final String themeTravelListUrl = serviceBaseUrl + "travel/loadThemeTravelList.do";
    // 查看主题旅行详情
    public static final String detailThemeTravelUrl = serviceBaseUrl + "travel/loadDetailThemeTravel.do";
    // 预订旅行
    public static final String bookTravelRaiseUrl = serviceBaseUrl + "travel/bookTheTravelRaise.do";

    // 加载旅行路线
    public static final String travelRouteUrl = serviceBaseUrl + "travel/loadTravelRoute.do";
    // 查看旅行参考
    public static final String travelReferenceUrl = serviceBaseUrl + "travel/loadTravelReference.do";
    // 旅行须知
    public static final String travelNoticeUrl = serviceBaseUrl + "travel/loadTravelNotice.do";
    // 提交预订
    public static final String bookTravelRaiseSubmitUrl = serviceBaseUrl + "travel/bookTheTravelRaise.do";
    // 加载旅行日程表
    public static final String themeTravelCalendarUrl = serviceBaseUrl + "travel/loadThemeTravelCalendar.do";
    // 通用寻游侣列表
    public static final String travelRaiseListUrl = serviceBaseUrl + "travel/loadTravelRaiseList.do";
    // 发布新的寻游侣
    public static final String publishTravelRaiseUrl = serviceBaseUrl + "travel/publishNewTravelRaise.do";
    // 加载预订旅行页面
    public static final String bookTravelPageUrl = serviceBaseUrl + "travel/loadBookTravelPage.do";
    // 确认提交预订
    public static final String bookTravelRaiseConfirmUrl = serviceBaseUrl + "travel/bookTheTravelRaise.do";
    // 收藏旅行路线
    public static final String favoriteRouteUrl = serviceBaseUrl + "travel/favoriteThisRoute.do";

    // 全局搜索
    public static final String globalSearchUrl = serviceBaseUrl + "common/globalSearch.do";
    //加载搜索页面基本内容
    public static final String searchPageUrl = serviceBaseUrl + "common/loadSearchPage.do";
    // 加载更多同游人
    public static final String morePartnerListUrl = serviceBaseUrl + "travel/loadMorePartnerList.do";

    // 验证手机号是否被注册/绑定
    public static final String validatePhoneUrl = serviceBaseUrl + "user/validatePhone.do";
    // 对别人评论点赞
    public static final String praiseTransactionUrl = serviceBaseUrl + "common/praiseThisTransaction.do";
    // 使用余额付款
    public static final String confirmPayByBalanceUrl = serviceBaseUrl + "alipay/confirmPayByBalance.do";
    // 获取热门旅游城市列表
    public static final String hotTravelCityListUrl = serviceBaseUrl + "index/loadHotTravelCityList.do";
    // 获取拼旅游首页
    public static final String pinSummaryPageUrl = serviceBaseUrl + "pin/loadPinSummaryPage.do";
    // 获取拼旅行列表
    public static final String pinTravelListUrl = serviceBaseUrl + "pin/loadPinTravelList.do";
    // 获取拼特价列表
    public static final String pinCheapListUrl = serviceBaseUrl + "pin/loadPinCheapList.do";
    // 获取拼单详情
    public static final String pinDetailPageUrl = serviceBaseUrl + "pin/loadPinDetailPage.do";
    // 拼旅游操作视图数据
    public static final String pinOperationPageUrl = serviceBaseUrl + "pin/loadPinOperationPage.do";
    // 确认拼旅游操作
    public static final String confirmPinOperationUrl = serviceBaseUrl + "pin/confirmPinOperation.do";
    // 拼旅游参与管理
    public static final String pinAppliedManagementUrl = serviceBaseUrl + "pin/pinAppliedManagement.do";
    // 申请参与拼单
    public static final String applyPinUrl = serviceBaseUrl + "pin/applyAttendThisPin.do";
    // 取消参与拼单
    public static final String cancelPinApplyUrl = serviceBaseUrl + "pin/cancelPinApply.do";
    // 取消拼操作
    public static final String cancelPinOperationUrl = serviceBaseUrl + "pin/cancelPinOperation.do";
    // 获取服务时间数据
    public static final String serviceCalendarUrl = serviceBaseUrl + "service/loadServiceCalendar.do";
    //挑选拼旅游同伴
    public static final String pickPinPartnersUrl = serviceBaseUrl + "pin/pickPinPartners.do";
    //拼单支付
    public static final String payForPinUrl = serviceBaseUrl + "pin/goPayForThis.do";

    // 加载直播首页
    public static final String doyenLivePageUrl = serviceBaseUrl + "doyen/loadDoyenLivePage.do";
    // 加载历史直播内容
    public static final String historyDoyenLivePageUrl = serviceBaseUrl + "doyen/historyDoyenLivePage.do";
    // 直播提醒
    public static final String informMeOnTimeUrl = serviceBaseUrl + "doyen/informMeOnTime.do";
    // 加载预订服务页面
    public static final String bookServicePageUrl = serviceBaseUrl + "service/loadBookServicePage.do";
    // 预订服务
    public static final String bookServiceUrl = serviceBaseUrl + "service/bookThisService.do";

    // 发布定制旅行请求
    public static final String applyCustomTravelUrl = serviceBaseUrl + "custom/applyForCustomTravel.do";
    // 预订定制旅行
    public static final String bookCustomTravelUrl = serviceBaseUrl + "custom/bookCustomTravel.do";

}
