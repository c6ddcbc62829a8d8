/*
 * Adds one int status to the order fields; when unset it is 0, which is neither 1 nor 2.
 */
package com.evtafen.mitu.beans;

/**
 * 商家的服务订单：订单信息加消费状态
 */
public class TraderBean extends RaiseOrderInfoBean {
    private static final long serialVersionUID = 1L;

    private int validStatus; // 1未消费，2已消费

    public int getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }
}
