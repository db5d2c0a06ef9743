package com.dalsara.esender.model.bean;

import java.util.List;

public class PopAdsBean {

    /**
     * adsId : 4934144226159669248
     * title : ccwwee1
     * adsPicLink : /files/feedback/upload/123456.jpg
     * buttonLabel : ads btn
     * context : this is ads context
     * jumpUrl : www.baidu.com
     * linkType : 1
     * deviceSn : dev1
     */

    public List<AdsPop> adsList;

    public static class AdsPop {
        /**
         * Kept as a String because the sample id 4934144226159669248 is beyond int range and would
         * lose digits as a double.
         */
        public String adsId;
        public String title;
        public String adsPicLink;
        public String buttonLabel;
        public String context;
        public String jumpUrl;
        /**
         * Unset, it reads 0.
         */
        public int linkType;
        public String deviceSn;
    }
}
