/*
 * Represents one voucher a user has collected: collection and voucher ids, scope, name, picture,
 * face value, amount limits, use and expiry flags, and a validity window. Amounts and times are
 * strings and the two status flags are booleans set from outside, so the bean computes nothing
 * itself and deciding whether a coupon is usable is left to callers comparing these values.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

public class CouponBean extends BaseBean {

    /**
     * An explicit serialVersionUID fixes the id that Java serialization would otherwise derive
     * from the class members.
     */
    private static final long serialVersionUID = 6748561729080822915L;

    /**
     * 领取表编号
     */
    private int collectId;
    /**
     * 代金券编号
     */
    private int voucherId;
    /**
     * 代金券使用范围
     */
    private String useScope;
    /**
     * 代金券名字
     */
    private String voucherName;
    /**
     * 图片
     */
    private String picture;
    /**
     * 面值
     */
    private String voucherAmount;
    /**
     * 金额限制最小
     */
    private String useMinLimit;
    /**
     * 金额限制最大
     */
    private String useMaxLimit;
    /**
     * 是否已经使用
     */
    private boolean ifHaveUsed;
    /**
     * 是否已经过期
     */
    private boolean ifOutOfDate;
    /**
     * 有效期开始时间
     */
    private String validStartTime;
    /**
     * 有效期结束时间
     */
    private String validEndTime;

    private String createTime;


    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public int getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }

    public String getUseScope() {
        return useScope;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Face value and the min and max limits are all strings, so checking an order amount against
     * them needs parsing first.
     */
    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public String getUseMinLimit() {
        return useMinLimit;
    }

    public void setUseMinLimit(String useMinLimit) {
        this.useMinLimit = useMinLimit;
    }

    public String getUseMaxLimit() {
        return useMaxLimit;
    }

    public void setUseMaxLimit(String useMaxLimit) {
        this.useMaxLimit = useMaxLimit;
    }

    /**
     * Boolean getters keep the if prefix, so JavaBeans naming sees properties ifHaveUsed and
     * ifOutOfDate.
     */
    public boolean isIfHaveUsed() {
        return ifHaveUsed;
    }

    public void setIfHaveUsed(boolean ifHaveUsed) {
        this.ifHaveUsed = ifHaveUsed;
    }

    /**
     * ifOutOfDate is a stored flag, not computed from validEndTime, so the two can disagree if
     * only one is updated.
     */
    public boolean isIfOutOfDate() {
        return ifOutOfDate;
    }

    public void setIfOutOfDate(boolean ifOutOfDate) {
        this.ifOutOfDate = ifOutOfDate;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    /**
     * Kept as a raw string like the validity times.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
