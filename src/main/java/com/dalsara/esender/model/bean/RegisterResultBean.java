/*
 * Holds a per-language message, a TN string, a payment URL and content text. Its LanMsgBean uses
 * the zh_cn, us_en and zh_tw keys.
 */
package com.dalsara.esender.model.bean;

/**
 * 注册成功后返回的数据
 */

public class RegisterResultBean {

    public LanMsgBean lanMsg;
    public String TN;
    public String urlPay;
    public String content;

    public static class LanMsgBean {
        /**
         * zh_cn :
         * us_en :
         * zh_tw :
         */

        public String zh_cn;
        public String us_en;
        public String zh_tw;
    }
}
