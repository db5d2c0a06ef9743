/*
 * Pairs a per-language message with a list of orders; every order attribute, including amount and
 * date, is a string.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class OrderList {

    public LanMsgBean lanMsg;
    public List<OrderListBean> orderList;

    /**
     * Keys here are zh_cn, us_en and zh_tw; LanMsg uses en_us and adds ru, so the two classes are
     * not interchangeable.
     */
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

    public static class OrderListBean {

        public String orderNo;
        public String orderAmount;
        public String requestNo;
        public String orderName;
        public String orderType;
        public String payModel;
        public String orderDate;
        public String orderInfo;
    }
}
