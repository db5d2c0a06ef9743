// Stand-in for SHARE_MEDIA of the Umeng share SDK (not served by any registry): the platforms
// a share or sign-in goes to; the app uses WeChat only.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
