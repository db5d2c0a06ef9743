/*
 * Combines payload data in public fields (union ID, request number, SIP account list, user number
 * list) with per-session profile state in private fields behind getters and setters. Most private
 * strings start as empty strings, so their getters return "" rather than null until set. Setters
 * store values as given, with no checks, so passing null stores null.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class HomeNewsList {

    public String unionID;
    public int requestNo;
    /**
     * Each SipActsBean carries its own gateway IP, port and request number alongside the account
     * and password.
     */
    public List<SipActsBean> sipActs;
    public List<UserNbrsBean> userNbrs;
    private String currentMbileNumber = "";// 当前看到的手机号--手机号被替换
    private String currentDomin = "";// 当前看到的SIP帐号域--手机号被替换
    private String currentAccountSip = "";// 账号（SIP帐号，格式：手机号@SIP域名）--手机号被替换
    private String currentAccountSipPsw = "";// 密码--手机号被替换
    private String nickName = "";// 昵称--手机号被替换
    private String avatarPath = "";// 用户头像--手机号被替换
    private String userName = "";// 用户名称--手机号被替换
    /**
     * These five fields have no initializer, so their getters return null until a setter runs,
     * unlike the empty-string fields above.
     */
    private String networkType;
    private String gwIP;
    private String gwPort;
    private String teamBrand;
    private String teamModel;
    /**
     * Coordinates default to 0.0, so a stored 0.0 also stands for "not yet set".
     */
    private double latitude = 0.00;
    private double longitude = 0.00;
    // 定位
    private String cityName = "";
    private String gender = "";
    private String BeginDate = "";
    private String netAge = "";
    private String country = "";
    private String prvinice = "";
    private String city = "";

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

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

    /**
     * 获取当前看到的Sip域
     *
     * @return 当前Sip域
     */
    public String getCurrentDomin() {
        return currentDomin;
    }

    /**
     * 设置当前Sip域
     *
     * @param currentDomin
     */
    public void setCurrentDomin(String currentDomin) {
        this.currentDomin = currentDomin;
    }

    /**
     * 获取当前Sip账号--手机号被替换
     *
     * @return 当前Sip账号
     */
    public String getCurrentAccountSip() {
        // Returns the stored string as is; the domain is not derived from it but read from its own
        // field through getCurrentDomin.
        return currentAccountSip;
    }

    /**
     * 设置当前Sip账号
     *
     * @param currentAccountSip
     */
    public void setCurrentAccountSip(String currentAccountSip) {
        this.currentAccountSip = currentAccountSip;
    }

    /**
     * 获取当前Sip密码--手机号被替换
     *
     * @return 当前Sip密码
     */
    public String getCurrentAccountSipPsw() {
        return currentAccountSipPsw;
    }

    /**
     * 设置当前Sip密码
     *
     * @param currentAccountSipPsw
     */
    public void setCurrentAccountSipPsw(String currentAccountSipPsw) {
        this.currentAccountSipPsw = currentAccountSipPsw;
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

    public void setBeginDate(String beginDate) {
        // Assigns the field without "this": BeginDate and the parameter beginDate do not clash,
        // because Java names are case-sensitive.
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

    /**
     * 获取当前的手机号
     *
     * @return 当前的手机号
     */
    public String getCurrentMbileNumber() {
        return currentMbileNumber;
    }

    /**
     * 设置当前的手机号
     *
     * @param currentMbileNumber
     */
    public void setCurrentMbileNumber(String currentMbileNumber) {
        // Stores the number as given; no format check or trimming happens here.
        this.currentMbileNumber = currentMbileNumber;
    }

    /**
     * 获取当前看到的昵称--手机号被替换
     *
     * @return 昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 获取头像地址--手机号被替换
     *
     * @return 头像地址
     */
    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * 设置头像
     *
     * @param avatarPath
     */
    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * 获取用户姓名--手机号被替换
     *
     * @return 姓名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置用户姓名
     *
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * One SIP account with its gateway IP and port as strings; its requestNo is per account and
     * separate from the outer requestNo.
     */
    public static class SipActsBean {

        public String sipAct;
        public String sipPwd;
        public String gwIp;
        public String gwPort;
        public int requestNo;
    }

    /**
     * One user number with holder name, start and end dates as strings and a balance;
     * ProductBean.UserNbrsBean has the same fields plus rnUrl and businessType.
     */
    public static class UserNbrsBean {

        public String usrNbr;
        public String realName;
        public String BeginDate;
        public String Enddate;
        /**
         * The balance here is a double, while Balance.balance is an int, so values here may carry
         * fractions.
         */
        public double balance;
        public String status;
    }
}
