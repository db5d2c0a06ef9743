/*
 * Holds the news banner list; each entry has the same fields as HomebannerBean.NewInfoBannerBean,
 * but the two are separate types.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

/**
 * 新闻栏的填充
 */

public class HomeNewsBean {

    public List<NewInfoBannerBean> newInfoBanner;

    public static class NewInfoBannerBean {
        public String name;
        public String img;
        public String url;
        public String lang;
        public String showFlag;
    }
}
