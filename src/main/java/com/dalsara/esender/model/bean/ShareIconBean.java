package com.dalsara.esender.model.bean;

/**
 * One share target: its name and its icon, a drawable resource id held as text.
 */
public class ShareIconBean {

    private String title;
    private String pic;

    public ShareIconBean(String title, String pic) {
        this.title = title;
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
