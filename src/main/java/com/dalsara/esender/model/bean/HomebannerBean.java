/*
 * Holds the same four lists as HomeTopBannerBean plus newInfoBanner and helloInfo entries in one
 * object. Its banner entry types add a showFlag string that HomeTopBannerBean's types lack.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class HomebannerBean {


    public List<BigBannerBean> bigBanner;
    public List<QuickBannerBannerBean> quickBanner;
    public List<ButtonInfoBean> buttonInfo;
    public List<QuickButtonInfoBean> quickButtonInfo;

    /**
     * newInfoBanner entries have the same fields as HomeNewsBean.NewInfoBannerBean, but the two
     * types are not interchangeable.
     */
    public List<NewInfoBannerBean> newInfoBanner;
    public List<HelloInfoBean> helloInfo;

    public static class BigBannerBean {
        public String name;
        public String img;
        public String url;
        public String lang;
        public String showFlag;
    }

    public static class QuickBannerBannerBean {
        public String img;
        public String lang;
        public String name;
        public String url;
        public String showFlag;
    }

    /**
     * These nested classes share names with those in HomeTopBannerBean and BusinessBean, so
     * imports must name the right outer class to avoid type mismatches.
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

    public static class QuickButtonInfoBean {
        public String buttonCode;
        public String buttonName;
        public String buttonIcon;
        public String loginShow;
        public String flag;
        public String sortBy;
        public String h5Url;
        public String lang;
    }

    /**
     * helloInfo entries carry a sortBy string but no showFlag, unlike the banner types in this
     * class.
     */
    public static class HelloInfoBean {

        public String name;
        public String img;
        public String url;
        public String lang;
        public String sortBy;
    }

    public static class NewInfoBannerBean {
        public String name;
        public String img;
        public String url;
        public String lang;
        public String showFlag;
    }
}
