/*
 * Holds one PopMenu entry: an id, a left icon resource and a title. PopMenu skips entries with a
 * null or empty title, draws the icon only when its id is above zero, and passes the id to its
 * click listener.
 */
package com.evtafen.mitu.views;

/**
 * PopMenu的item实体类
 */
public class PopMenuItem {
    /**
     * item左边的图标资源ID。
     */
    private int iconRes;

    /**
     * item文本内容
     */
    private String title;
    private int id;

    /**
     * 构造一个带有左图标的item
     */
    public PopMenuItem(int id, int iconRes, String title) {
        setId(id);
        setIconRes(iconRes);
        setTitle(title);
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
