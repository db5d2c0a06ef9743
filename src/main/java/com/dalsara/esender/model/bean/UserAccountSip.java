/*
 * Holds one SIP account's gateway, credentials and requestNo as public strings.
 */
package com.dalsara.esender.model.bean;

public class UserAccountSip {

    public String gwIp;
    public String gwPort;
    public String requestNo;
    public String sipAct;
    public String sipPwd;
}
