/*
 * Wraps one LanMsgBean that holds one text per language key; its English key is en_us and it adds
 * ru, unlike the us_en key used in OrderList.
 */
package com.dalsara.esender.model.bean;

public class LanMsg {

    /**
     * lanMsg : {"zh_cn":"","ru":"","zh_tw":"","en_us":""}
     */

    public LanMsgBean lanMsg;

    public static class LanMsgBean {
        /**
         * zh_cn :
         * ru :
         * zh_tw :
         * en_us :
         */

        public String zh_cn;
        public String ru;
        public String zh_tw;
        public String en_us;
    }
}
