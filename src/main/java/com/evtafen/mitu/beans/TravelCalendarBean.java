/*
 * Describes one departure date in a trip calendar, with its adult and child prices and a return
 * value. It has no logic, and ThemeTravelCalendarBean holds a list of these.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * Description: 行程日历组Bean
 */
public class TravelCalendarBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    //行程日历id
    private String calendarId;

    //计划出发日期
    private String launchDate;

    //成人成交价
    private int tradePrice;

    //儿童价格
    private int childTradePrice;

    //返现金额
    private float returnPriceRate;

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    /**
     * Prices are whole ints, so fractional amounts cannot be stored; both prices read 0 when
     * unset.
     */
    public int getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(int tradePrice) {
        this.tradePrice = tradePrice;
    }

    public int getChildTradePrice() {
        return childTradePrice;
    }

    public void setChildTradePrice(int childTradePrice) {
        this.childTradePrice = childTradePrice;
    }

    /**
     * Stored as a float that reads 0.0 when unset; no calculation uses it in this class.
     */
    public float getReturnPriceRate() {
        return returnPriceRate;
    }

    public void setReturnPriceRate(float returnPriceRate) {
        this.returnPriceRate = returnPriceRate;
    }
}
