/*
 * Wraps a list of button descriptors; every attribute, including sortBy and the flags, is kept as
 * a string.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class BusinessBean {


    public List<ButtonInfoBean> buttonInfo;

    /**
     * Separate type from the same-named nested classes in HomeTopBannerBean and HomebannerBean,
     * even though the fields match.
     */
    public static class ButtonInfoBean {
        public String buttonCode;
        public String buttonName;
        public String buttonIcon;
        public String loginShow;
        public String flag;
        public String sortBy;
        public String h5Url;
        public String lang;
    }
}
