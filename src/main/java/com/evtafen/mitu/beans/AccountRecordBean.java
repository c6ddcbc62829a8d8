package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * A single account transaction record. Balance and deal amount are kept as unparsed strings, so
 * any number formatting is up to the caller.
 */
public class AccountRecordBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String accId;
    private String userVId;
    private String accBalance;
    private String accRecordOrderId;
    /**
     * 交易金额
     */
    private String dealAmount;

    private String accRecordId;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 交易类型
     */
    private int dealType;

    /**
     * 记录类型
     */
    private int accRecordType;

    /**
     * Stored on its own; this class never derives it from accRecordType, so the two can disagree.
     */
    private String accRecordTypeDesc;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getUserVId() {
        return userVId;
    }

    public void setUserVId(String userVId) {
        this.userVId = userVId;
    }

    /**
     * @return the accBalance
     */
    public String getAccBalance() {
        return accBalance;
    }

    /**
     * @param accBalance the accBalance to set
     */
    public void setAccBalance(String accBalance) {
        this.accBalance = accBalance;
    }

    /**
     * @return the accRecordOrderId
     */
    public String getAccRecordOrderId() {
        return accRecordOrderId;
    }

    /**
     * @param accRecordOrderId the accRecordOrderId to set
     */
    public void setAccRecordOrderId(String accRecordOrderId) {
        this.accRecordOrderId = accRecordOrderId;
    }

    /**
     * @return the dealAmount
     */
    public String getDealAmount() {
        return dealAmount;
    }

    /**
     * @param dealAmount the dealAmount to set
     */
    public void setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
    }

    /**
     * @return the accRecordId
     */
    public String getAccRecordId() {
        return accRecordId;
    }

    /**
     * @param accRecordId the accRecordId to set
     */
    public void setAccRecordId(String accRecordId) {
        this.accRecordId = accRecordId;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return the dealType
     */
    public int getDealType() {
        return dealType;
    }

    /**
     * @param dealType the dealType to set
     */
    public void setDealType(int dealType) {
        this.dealType = dealType;
    }


    public int getAccRecordType() {
        return accRecordType;
    }


    public void setAccRecordType(int accRecordType) {
        this.accRecordType = accRecordType;
    }

    public String getAccRecordTypeDesc() {
        return accRecordTypeDesc;
    }

    public void setAccRecordTypeDesc(String accRecordTypeDesc) {
        this.accRecordTypeDesc = accRecordTypeDesc;
    }

}
