/*
 * Pairs an invite type id with its display name, as plain strings read and written through getters
 * and setters. Both are null until they are set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 约伴类型
 */
public class InviteTypeBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String inviteTypeId;
    private String inviteTypeName;

    public String getInviteTypeId() {
        return inviteTypeId;
    }

    public void setInviteTypeId(String inviteTypeId) {
        this.inviteTypeId = inviteTypeId;
    }

    public String getInviteTypeName() {
        return inviteTypeName;
    }

    public void setInviteTypeName(String inviteTypeName) {
        this.inviteTypeName = inviteTypeName;
    }
}
