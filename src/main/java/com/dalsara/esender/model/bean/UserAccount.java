/*
 * Holds one user's account and profile data in memory, with no logic beyond storing values. Login
 * and request fields, plus the lists of SIP accounts and number entries, are public and set
 * directly. The rest are private fields behind plain getters and setters: the selected number and
 * its SIP login, profile, location, device, gateway and notification settings. Most string fields
 * start as empty strings, so their getters return "" rather than null until set. The fields
 * declared without an initializer stay null until set. The two nested beans describe one SIP
 * account and one number entry.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class UserAccount {
    /**
     * These four public strings start as empty strings; email, declared below without an
     * initializer, starts as null.
     */
    public String wechatId = "";
    public String custID = "";
    public String custPWD = "";
    public String loginType = "";
    /**
     * An int field, so it reads 0 until assigned.
     */
    public int requestNo;
    public String email;
    private String apiToken = "";
    /**
     * Both lists stay null until assigned, so code that reads them must check for null before
     * iterating.
     */
    public List<SipActsBean> sipActs;
    public List<UserNbrsBean> userNbrs;
    /**
     * The current* fields store one selected number, its rnUrl, its domain and its SIP account and
     * password as separate copies. Nothing in this class keeps them in step with the sipActs or
     * userNbrs lists.
     */
    private String currentMbileNumber = "";
    private String currentRnUrl = "";
    private String currentDomin = "";
    private String currentAccountSip = "";
    private String currentAccountSipPsw = "";
    /**
     * Defaults to 0 until a setter call.
     */
    private int noticeUnreadCount;
    private String nickname = "";
    private String avar = "";
    private String userName = "";
    /**
     * Both coordinates are 0.0 until set, so an unset location reads the same as the point 0,0.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    private String cityName = "";
    private String gender = "";
    /**
     * The field name starts with a capital letter, so its setter below assigns it without this.
     */
    private String BeginDate = "";
    private String netAge = "";

    private String country = "";
    private String prvinice = "";
    private String city = "";

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getCurrentRnUrl() {
        return currentRnUrl;
    }

    public void setCurrentRnUrl(String currentRnUrl) {
        this.currentRnUrl = currentRnUrl;
    }

    public int getNoticeUnreadCount() {
        return noticeUnreadCount;
    }

    public void setNoticeUnreadCount(int noticeUnreadCount) {
        this.noticeUnreadCount = noticeUnreadCount;
    }

    /**
     * No initializer, so this getter returns null until it is set, unlike the "" string fields.
     */
    private String networkType;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }


    /**
     * These gateway values are held apart from each SipActsBean's own gwIp and gwPort.
     */
    private String gwIP;
    private String gwPort;

    public String getGwIP() {
        return gwIP;
    }

    public void setGwIP(String gwIP) {
        this.gwIP = gwIP;
    }

    public String getGwPort() {
        return gwPort;
    }

    public void setGwPort(String gwPort) {
        this.gwPort = gwPort;
    }

    private String teamBrand;
    private String teamModel;

    public String getTeamBrand() {
        return teamBrand;
    }

    public void setTeamBrand(String teamBrand) {
        this.teamBrand = teamBrand;
    }

    public String getTeamModel() {
        return teamModel;
    }

    public void setTeamModel(String teamModel) {
        this.teamModel = teamModel;
    }

    public String getCurrentDomin() {
        return currentDomin;
    }

    public void setCurrentDomin(String currentDomin) {
        this.currentDomin = currentDomin;
    }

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
     * notificationLang, adType, notificationType and msgType all start as null.
     */
    private String notificationLang;

    public String getNotificationLang() {
        return notificationLang;
    }

    public void setNotificationLang(String notificationLang) {
        this.notificationLang = notificationLang;
    }

    private String adType;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }


    private String notificationType;

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

 private String msgType ;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNetAge() {
        return netAge;
    }

    public void setNetAge(String netAge) {
        this.netAge = netAge;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPrvinice() {
        return prvinice;
    }

    public void setPrvinice(String prvinice) {
        this.prvinice = prvinice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    /**
     * The parameter beginDate differs from the field BeginDate only in case, so the plain
     * assignment still writes the field.
     */
    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCurrentMbileNumber() {
        return currentMbileNumber;
    }

    public void setCurrentMbileNumber(String currentMbileNumber) {
        this.currentMbileNumber = currentMbileNumber;
    }


    /**
     * The accessor is spelled NickName, but it reads and writes the field nickname.
     */
    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getAvar() {
        return avar;
    }

    public void setAvar(String avar) {
        this.avar = avar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * One SIP account entry: a gateway address and port as strings, the account and password in
     * sipAct and sipPwd, and an int requestNo.
     */
    public static class SipActsBean {
        public String gwIp;
        public String gwPort;
        public int requestNo;
        public String sipAct;
        public String sipPwd;
    }

    /**
     * One number entry: a double balance, with dates, status, tag, name, rnUrl and tips kept as
     * raw strings that are not parsed here.
     */
    public static class UserNbrsBean {
        public String BeginDate;
        public String Enddate;
        public double balance;
        public String numTag;
        public String realName;
        public String rnUrl;
        public String status;
        public String tips;
        public String usrNbr;
    }
}
