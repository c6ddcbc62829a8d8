/*
 * Adds an account-record list to the paging fields inherited from PageBean. The list stays null
 * until setAccRecordList is called and is returned exactly as stored.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.AccountRecordBean;

import java.util.List;

/**
 * 我的账户-账户记录
 */

public class AccountRecordPageBean extends PageBean {

    private static final long serialVersionUID = 1L;
    private List<AccountRecordBean> accRecordList; //账户记录

    public List<AccountRecordBean> getAccRecordList() {
        return accRecordList;
    }

    public void setAccRecordList(List<AccountRecordBean> accRecordList) {
        this.accRecordList = accRecordList;
    }
}
