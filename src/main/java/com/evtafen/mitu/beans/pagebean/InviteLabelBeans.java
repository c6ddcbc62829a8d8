package com.evtafen.mitu.beans.pagebean;

import com.evtafen.library.bean.BaseBean;
import com.evtafen.mitu.beans.InviteLabel;

import java.util.List;

/**
 * Extends BaseBean directly rather than PageBean, so it has none of the members PageBean declares. tags
 * stays null until set.
 */
public class InviteLabelBeans extends BaseBean {
    private static final long serialVersionUID = 1L;
    private List<InviteLabel> tags;// 标签

    public List<InviteLabel> getTags() {
        return tags;
    }

    public void setTags(List<InviteLabel> tags) {
        this.tags = tags;
    }
}
