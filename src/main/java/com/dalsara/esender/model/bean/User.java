/*
 * Keeps a user's profile (token, IDs, phone, nickname, avatar, tenant, role text and trial state)
 * as private strings behind getters and setters. Each field starts as an empty string, so getters
 * return "" rather than null until set. Setters store values unchanged, so passing null stores
 * null and callers of the getters must handle it.
 */
package com.dalsara.esender.model.bean;

public class User {

    private String tokenid = "";
    private String userId = "";
    private String mobileNumber = "";
    private String nickName = "";
    private String avatarPath = "";
    private String userName = "";
    private String tenantName = "";
    private String roleTypeText = "";

    public String getTokenid() {
        return tokenid;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * isTrial and trialTime are declared between methods; placement does not change
     * initialization, and both start empty before any constructor body runs.
     */
    private String isTrial = "";

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    public void setTrialTime(String trialTime) {
        this.trialTime = trialTime;
    }

    private String trialTime = "";

    public String getIsTrial() {
        return isTrial;
    }

    public String getTrialTime() {
        return trialTime;
    }

    public void setRoleTypeText(String roleTypeText) {
        this.roleTypeText = roleTypeText;
    }

    public String getRoleTypeText() {
        return roleTypeText;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantName() {
        return tenantName;
    }

    /**
     * The token is stored without checks; an empty string equals the initial value, so a cleared
     * token cannot be told apart from one never set.
     */
    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
