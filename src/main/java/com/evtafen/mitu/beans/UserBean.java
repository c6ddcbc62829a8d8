/*
 * Holds one user's profile, account, social and advisor fields, each read and written through its
 * own getter and setter with no checks or conversions. The four constructors fill in only the
 * identity fields known up front: vid, chat id and nickname. Every other field keeps its Java
 * default: null for strings, 0 for ints and false for booleans. The advisor details live as flat
 * string fields on this object, and getUserGuwen copies them into a nested UserBean on demand, so
 * the flat fields remain the source the nested advisor is built from.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户Bean类
 */

public class UserBean extends BaseBean {

    /**
     * Version tag that Java serialization checks when reading an instance; changing it makes
     * instances written under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String userVid;  // vid
    private String userPhone;// 手机
    /**
     * Age is kept as text and nothing here parses or range-checks it, so a caller that converts it
     * must handle null and non-numeric values.
     */
    private String userAge;  //年龄
    /**
     * Plain int code: an unset value reads as 0, so it cannot be told apart from an explicit 0.
     * The same holds for every int field in this class.
     */
    private int userSex; // 性别
    private String userIcon;// 头像
    private String userWall;// 头像墙
    private String userNickname;//用户昵称
    private String userCreditLevel;// 信用等级
    private String userCreditValue;// 信用值
    private String userChatId;//用户聊天id
    private String userMail;//用户邮箱
    private int userState;//用户状态
    private int userType;//用户类型
    private String userSign;//用户签名
    private int accPwdState;// 账户密码状态
    private String accId;// 账户ID
    private String userAlbumCover;//用户相册封面
    private String shareCodeUrl;//二维码分享url
    private String shareCodeTitle;//二维码分享标题
    private String shareCodeContent;//二维码分享描述
    private int userSocialType;//用户社交类型
    private int contactType;//加入社群方式
    private String contactName;//社群名字
    private String contactPhone;//社群电话
    /**
     * These booleans default to false, so a bean whose flags were never set reads as not a friend,
     * not an admin and without a login password.
     */
    private boolean ifUserFriend;//是否是好友
    /**
     * Because the field itself is named isAdmin, its accessors are isAdmin() and setAdmin(boolean)
     * rather than the usual isIsAdmin() and setIsAdmin().
     */
    private boolean isAdmin;//是否是管理员
    private boolean ifHaveLoginPwd;//是否设置了登录密码

    private int blockState;//用户锁定状态
    /**
     * Both balances are held as strings: no arithmetic, rounding or validation happens here, and
     * either one reads null until set.
     */
    private String accBalance;//账户余额
    private int accState;//账户状态
    private String pointsBalance;//积分余额
    private int pointState;//积分状态

    /**
     * These four flat advisor fields are what getUserGuwen copies into the nested advisor bean
     * each time it is called.
     */
    private String advisorVid;// 顾问vid
    private String advisorIcon;// 顾问头像
    private String advisorChatId;// 顾问聊天id
    private String advisorNickname;// 顾问聊天昵称
    /**
     * Has no setter and is touched only by getUserGuwen. Its vid, chat id, icon and nickname
     * therefore reflect the advisor fields as of the most recent getUserGuwen call.
     */
    private UserBean userGuwen;// 对应的顾问

    private boolean defaultAdvisor;// 是否是默认顾问

    /**
     * Starts as an empty list so a fresh bean reads as having no tags. setServiceTypes replaces
     * the reference and accepts null, after which getServiceTypes returns null.
     */
    private List<ServiceTypeCategoryBean> serviceTypes = new ArrayList<ServiceTypeCategoryBean>();// 服务类型标签

    public UserBean() {
        super();
    }

    /**
     * Leaves every field except userVid at its default value.
     */
    public UserBean(String userVid) {
        super();
        this.userVid = userVid;
    }

    public UserBean(String userVid, String userNickname) {
        super();
        this.userVid = userVid;
        this.userNickname = userNickname;
    }

    /**
     * The three parameters are all strings in the order vid, chat id, nickname, so swapping the
     * last two still compiles but stores the wrong values.
     */
    public UserBean(String userVid, String userChatId, String userNickname) {
        super();
        this.userVid = userVid;
        this.userChatId = userChatId;
        this.userNickname = userNickname;
    }

    public String getUserVid() {
        return userVid;
    }

    public void setUserVid(String userVid) {
        this.userVid = userVid;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserWall() {
        return userWall;
    }

    public void setUserWall(String userWall) {
        this.userWall = userWall;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserCreditLevel() {
        return userCreditLevel;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public void setUserCreditLevel(String userCreditLevel) {
        this.userCreditLevel = userCreditLevel;
    }

    public String getUserCreditValue() {
        return userCreditValue;
    }

    public void setUserCreditValue(String userCreditValue) {
        this.userCreditValue = userCreditValue;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * bean's tags directly.
     */
    public List<ServiceTypeCategoryBean> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<ServiceTypeCategoryBean> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public String getUserChatId() {
        return userChatId;
    }

    public void setUserChatId(String userChatId) {
        this.userChatId = userChatId;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getBlockState() {
        return blockState;
    }

    public void setBlockState(int blockState) {
        this.blockState = blockState;
    }

    public String getAccBalance() {
        return accBalance;
    }

    public void setAccBalance(String accBalance) {
        this.accBalance = accBalance;
    }

    public int getAccState() {
        return accState;
    }

    public void setAccState(int accState) {
        this.accState = accState;
    }

    public String getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(String pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public int getPointState() {
        return pointState;
    }

    public void setPointState(int pointState) {
        this.pointState = pointState;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getAccPwdState() {
        return accPwdState;
    }

    public void setAccPwdState(int accPwdState) {
        this.accPwdState = accPwdState;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getUserAlbumCover() {
        return userAlbumCover;
    }

    public void setUserAlbumCover(String userAlbumCover) {
        this.userAlbumCover = userAlbumCover;
    }

    public int getUserSocialType() {
        return userSocialType;
    }

    public void setUserSocialType(int userSocialType) {
        this.userSocialType = userSocialType;
    }

    public String getShareCodeUrl() {
        return shareCodeUrl;
    }

    public void setShareCodeUrl(String shareCodeUrl) {
        this.shareCodeUrl = shareCodeUrl;
    }

    public String getShareCodeTitle() {
        return shareCodeTitle;
    }

    public void setShareCodeTitle(String shareCodeTitle) {
        this.shareCodeTitle = shareCodeTitle;
    }

    public String getShareCodeContent() {
        return shareCodeContent;
    }

    public void setShareCodeContent(String shareCodeContent) {
        this.shareCodeContent = shareCodeContent;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public boolean isIfUserFriend() {
        return ifUserFriend;
    }

    public void setIfUserFriend(boolean ifUserFriend) {
        this.ifUserFriend = ifUserFriend;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isIfHaveLoginPwd() {
        return ifHaveLoginPwd;
    }

    public void setIfHaveLoginPwd(boolean ifHaveLoginPwd) {
        this.ifHaveLoginPwd = ifHaveLoginPwd;
    }

    public String getAdvisorVid() {
        return advisorVid;
    }

    public void setAdvisorVid(String advisorVid) {
        this.advisorVid = advisorVid;
    }

    public String getAdvisorIcon() {
        return advisorIcon;
    }

    public void setAdvisorIcon(String advisorIcon) {
        this.advisorIcon = advisorIcon;
    }

    public String getAdvisorChatId() {
        return advisorChatId;
    }

    public void setAdvisorChatId(String advisorChatId) {
        this.advisorChatId = advisorChatId;
    }

    public String getAdvisorNickname() {
        return advisorNickname;
    }

    public void setAdvisorNickname(String advisorNickname) {
        this.advisorNickname = advisorNickname;
    }

    /**
     * Builds the advisor view from the flat advisor fields. It returns the same nested instance on
     * every call and rewrites four of its fields from the current advisor values first. Example:
     * with advisorVid "v9" and advisorNickname "n1", the first call creates an empty UserBean,
     * sets its vid to "v9" and its nickname to "n1", and returns it. After
     * setAdvisorNickname("n2"), the next call returns that same object with nickname "n2". Fields
     * a caller set on the nested bean survive between calls, except these four, which are
     * overwritten, and null advisor values are copied as null.
     */
    public UserBean getUserGuwen() {
        // Created lazily because the new UserBean's own userGuwen starts null and is built only if
        // its getter is called, so constructing a UserBean never recurses.
        if (userGuwen == null) {
            userGuwen = new UserBean();
        }
        // Copying on every call, not only when the nested bean is created, keeps it in step with
        // any setAdvisor* calls made since the last read.
        userGuwen.setUserVid(this.getAdvisorVid());
        userGuwen.setUserChatId(this.getAdvisorChatId());
        userGuwen.setUserIcon(this.getAdvisorIcon());
        userGuwen.setUserNickname(this.getAdvisorNickname());

        return userGuwen;
    }

    public boolean isDefaultAdvisor() {
        return defaultAdvisor;
    }

    public void setDefaultAdvisor(boolean defaultAdvisor) {
        this.defaultAdvisor = defaultAdvisor;
    }
}
