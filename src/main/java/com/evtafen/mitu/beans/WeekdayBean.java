/*
 * Immutable pair of a weekday number and its label; both fields are final and have no setters.
 */
package com.evtafen.mitu.beans;

/**
 * 星期选项（id：1周一…7周日）
 */
public class WeekdayBean {
    private final int id;
    private final String weekday;

    public WeekdayBean(int id, String weekday) {
        this.id = id;
        this.weekday = weekday;
    }

    public int getId() {
        return id;
    }

    public String getWeekday() {
        return weekday;
    }
}
