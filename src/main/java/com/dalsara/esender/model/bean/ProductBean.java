/*
 * Pairs a per-language message with a list of user numbers. lanMsg is declared with
 * OrderList.LanMsgBean, so its keys are zh_cn, us_en and zh_tw.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class ProductBean {

    public OrderList.LanMsgBean lanMsg;
    public List<UserNbrsBean> userNbrs;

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

    /**
     * Same fields as HomeNewsList.UserNbrsBean, plus rnUrl and businessType.
     */
    public static class UserNbrsBean {

        public String usrNbr;
        public String realName;
        public String BeginDate;
        public String Enddate;
        public double balance;
        public String rnUrl;
        public String status;
        public String businessType;
    }
}
