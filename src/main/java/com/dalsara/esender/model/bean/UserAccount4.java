/*
 * Holds a smaller set of account data than UserAccount. The public requestNo and the two lists
 * hold server data, and private string fields store the selected number, its SIP login and the
 * profile name and avatar path. Those string fields start as "" and are reached through plain
 * getters and setters.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class UserAccount4 {

    public int requestNo;
    public List<SipActsBean> sipActs;
    public List<UserNbrsBean> userNbrs;

    public String getCurrentAccountSip() {
        return currentAccountSip;
    }

    public void setCurrentAccountSip(String currentAccountSip) {
        this.currentAccountSip = currentAccountSip;
    }

    public String getCurrentAccountSipPsw() {
        return currentAccountSipPsw;
    }

    public void setCurrentAccountSipPsw(String currentAccountSipPsw) {
        this.currentAccountSipPsw = currentAccountSipPsw;
    }

    /**
     * The SIP getters above use these fields before they are declared; Java allows this because
     * field order does not matter to methods.
     */
    private String currentMbileNumber= "";
    private String currentAccountSip = "";
    private String currentAccountSipPsw = "";
    private String nickName = "";
    private String avatarPath = "";
    private String userName = "";
    public String getCurrentMbileNumber() {
        return currentMbileNumber;
    }

    public void setCurrentMbileNumber(String currentMbileNumber) {
        this.currentMbileNumber = currentMbileNumber;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * This is a separate type from UserAccount.SipActsBean, although the fields match, so
     * instances of one cannot be assigned to the other.
     */
    public static class SipActsBean {
        public String gwIp;
        public String gwPort;
        public int requestNo;
        public String sipAct;
        public String sipPwd;
    }

    /**
     * Holds only status, balance and usrNbr, a subset of UserAccount's number entry.
     */
    public static class UserNbrsBean {
        public String status;
        public double balance;
        public String usrNbr;

    }
}
