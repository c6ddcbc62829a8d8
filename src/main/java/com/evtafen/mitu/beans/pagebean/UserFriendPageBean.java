/*
 * Holds four separate UserBean lists beside PageBean's paging fields. Each has its own getter and
 * setter and none depends on another, so one bean may carry any subset of them. Lists that were
 * never set stay null, and stored lists are the caller's own references, not copies.
 */
package com.evtafen.mitu.beans.pagebean;

import com.evtafen.mitu.beans.UserBean;

import java.util.List;

/**
 * 用户列表：好友、搜索结果、旅行顾问、群成员
 */
public class UserFriendPageBean extends PageBean {
    private static final long serialVersionUID = 1L;

    private List<UserBean> friendsList;
    private List<UserBean> userList;
    private List<UserBean> advisorList;
    private List<UserBean> groupMemberList;

    public List<UserBean> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<UserBean> friendsList) {
        this.friendsList = friendsList;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    public List<UserBean> getAdvisorList() {
        return advisorList;
    }

    public void setAdvisorList(List<UserBean> advisorList) {
        this.advisorList = advisorList;
    }

    public List<UserBean> getGroupMemberList() {
        return groupMemberList;
    }

    public void setGroupMemberList(List<UserBean> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }
}
