// Stand-in for ShareAction of the Umeng share SDK (not served by any registry). Nothing leaves
// the device: share() and open() hand over to the callback at once, onStart and then onResult,
// or onError when there is neither text nor media. open() has no platform board to show: it
// shares to the platform set, else to WEIXIN, the one platform of SHARE_MEDIA.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        SHARE_MEDIA to = platform == null ? SHARE_MEDIA.WEIXIN : platform;
        callback.onStart(to);
        if (media == null && (text == null || text.isEmpty())) {
            callback.onError(to, new IllegalStateException("nothing to share"));
        } else {
            callback.onResult(to);
        }
    }

    public void open() {
        share();
    }
}
