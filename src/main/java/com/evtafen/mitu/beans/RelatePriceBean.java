/*
 * Holds one price description string behind a getter and setter, adding nothing else to BaseBean.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 服务价格说明
 */
public class RelatePriceBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String priceDes;

    public String getPriceDes() {
        return priceDes;
    }

    public void setPriceDes(String priceDes) {
        this.priceDes = priceDes;
    }
}
