/*
 * Holds one reference group: its type and the detail items under it, plus a header id built from
 * the clock and a per-instance Random.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;
import java.util.Random;

/**
 * Description: 行程参考-单条
 */
public class TravelReferenceBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private Random random = new Random();

    //行程参考类型
    private String referType;

    //行程参考列表
    private List<TravelReferenceItemBean> referDetail;

    public String getReferType() {
        return referType;
    }

    public void setReferType(String referType) {
        this.referType = referType;
    }

    public List<TravelReferenceItemBean> getReferDetail() {
        return referDetail;
    }

    public void setReferDetail(List<TravelReferenceItemBean> referDetail) {
        this.referDetail = referDetail;
    }

    /**
     * Changes on every call; at a clock of 8000 ms it gives 8000 to 8999. Unlike in
     * TravelNoticeBean, the Random here has no setter.
     */
    public long getHeaderId() {
        return (System.currentTimeMillis() + random.nextInt(1000));
    }
}
