/*
 * Carries a user's account number, nickname and avatar image address, which are set once in the
 * constructor and then read through getters.
 */
package com.yd.wayward.event;

/*
用于UserInf做Event
 */
public class UserInfoEvent {
    int Account;
    String  NickName,HeadImg;

    public UserInfoEvent(int account, String nickName, String headImg) {
        Account = account;
        NickName = nickName;
        HeadImg = headImg;
    }

    public int getAccount() {
        return Account;
    }

    public String getNickName() {
        return NickName;
    }

    public String getHeadImg() {
        return HeadImg;
    }
}
