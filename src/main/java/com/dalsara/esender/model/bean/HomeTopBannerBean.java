/*
 * Groups large banners, quick banners, buttons and quick buttons into four public lists, each with
 * its own nested entry type.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class HomeTopBannerBean {


    public List<BigBannerBean> bigBanner;
    public List<QuickBannerBannerBean> quickBanner;
    public List<ButtonInfoBean> buttonInfo;
    public List<QuickButtonInfoBean> quickButtonInfo;

    /**
     * Banner entries carry a name, image, link URL and language; unlike the versions in
     * HomebannerBean, they have no showFlag.
     */
    public static class BigBannerBean {
        public String name;
        public String img;
        public String url;
        public String lang;
    }

    public static class QuickBannerBannerBean {
        public String img;
        public String lang;
        public String name;
        public String url;
    }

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

    /**
     * Field for field the same as ButtonInfoBean but a distinct type, so lists of one cannot be
     * assigned to the other.
     */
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
}
