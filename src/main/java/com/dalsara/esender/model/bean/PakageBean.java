/*
 * Holds only a package list whose entries match PackageBean.PackageListBean field for field, with
 * amount kept as a string.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class PakageBean {
    /**
     * packageList : [{"code":"","desc":"","amount":""}]
     */

    public List<PackageListBean> packageList;

    public static class PackageListBean {
        /**
         * code :
         * desc :
         * amount :
         */

        public String code;
        public String desc;
        public String amount;
    }
}
