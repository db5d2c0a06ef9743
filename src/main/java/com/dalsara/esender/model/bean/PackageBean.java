/*
 * Holds purchasable packages plus separate Android and iOS pay method lists; each method gives its
 * name as three strings and also carries a remark and an icon.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class PackageBean {


    public List<PackageListBean> packageList;
    public List<PayMothedListAndriodBean> payMothedListAndriod;
    public List<PayMothedListIOSBean> payMothedListIOS;

    public static class PackageListBean {

        public String code;
        public String desc;
        public String amount;
    }

    /**
     * Same fields as PayMothedListIOSBean, but the two stay distinct types, so a list of one
     * cannot be assigned to the other.
     */
    public static class PayMothedListAndriodBean {

        public String payType;
        public String payNameCn;
        public String payNameEn;
        public String payNameTw;
        public String remart;
        public String icon;
    }

    public static class PayMothedListIOSBean {

        public String payType;
        public String payNameCn;
        public String payNameEn;
        public String payNameTw;
        public String remart;
        public String icon;
    }
}
