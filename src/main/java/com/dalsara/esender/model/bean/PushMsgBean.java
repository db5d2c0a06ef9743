/*
 * Holds one pushed message: send time, an int link type, title, button text, jump URL, and remote
 * and local numbers.
 */
package com.dalsara.esender.model.bean;

public class PushMsgBean {

    public String sendTime;
    public String smsId;
    public int linkType;
    public String title;
    public String buttonName;
    public String msg;
    public String jumpUrl;
    public String remoteNbr;
    public String directType;
    public String localNbr;
}
