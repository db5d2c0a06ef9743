/*
 * Keeps the logged-in UserAccount as JSON in SpCache and treats it as expired 30 days after the
 * last saveUser. saveUser stamps the login time and stores the account, while updateUserInfo
 * rewrites the account without touching the stamp. getUserInfo parses the account back only while
 * the stamp is recent. Each update method reads through getUserInfo, changes one field and writes
 * the result back, so none of them see the account once it has expired.
 */
package com.dalsara.esender.utils;

import com.syrodex.zulinbang.model.SpCache;
import com.dalsara.esender.model.bean.UserAccount;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;

public class UserInfoUtil {
    private static final String USER_INFONAME = "userInfo";

    /**
     * 登录后保存个人信息
     *
     * @param bean
     */
    public static void saveUser(UserAccount bean) {
        String userStr = JsonUtils.toJSON(bean);
        UserInfoUtil.putLoginTime(System.currentTimeMillis());
        SpCache.INSTANCE.putUser(userStr);
    }

    /**
     * 从本地保存或更新个人信息
     *
     * @param bean
     */
    public static void updateUserInfo(UserAccount bean) {
        String userStr = JsonUtils.toJSON(bean);
        SpCache.INSTANCE.putUser(userStr);
    }

    /**
     * 获取保存的个人信息
     *
     * @return {@link UserAccount}
     */
    public static UserAccount getUserInfo() {
        String userStr = SpCache.INSTANCE.getUserInfo();
        long lastTime = UserInfoUtil.getLoginTime();
        long nowTime = System.currentTimeMillis();
        // The limit is 60*60*24*30*1000 = 2,592,000,000 ms; the L on the first 60 makes the
        // product a long, because it does not fit in an int. Only saveUser refreshes the stamp, so
        // updates do not extend the 30 days.
        long time = nowTime - lastTime;
        //如果超过30天，直接退出
        if (time > 60L * 60 * 24 * 30 * 1000) {
            return null;
        }
        UserAccount user = null;

        // An empty stored string, as written by clearUserInfo, gives null just like an expired
        // login.
        if (!userStr.isEmpty()) {
            user = JsonUtils.parseObjectJSON(userStr, UserAccount.class);
        }

        return user;
    }

    /**
     * 清除保存的个人信息
     */
    public static void clearUserInfo() {
        // Writes an empty string rather than removing the entry; the login time is left as it was.
        SpCache.INSTANCE.putUser("");
    }

    /**
     * Returns the changed account, or null when none is stored or it has expired; updateUserInfo
     * is called in both cases.
     */
    public static UserAccount updateAvatar(String url) {
        UserAccount usr = getUserInfo();
        if (usr != null) {
            usr.setAvar(url);
        }
        updateUserInfo(usr);
        return usr;
    }

    public static UserAccount updateNickName(String newName) {
        UserAccount usr = getUserInfo();
        if (usr != null) {
            usr.setNickName(newName);
        }
        updateUserInfo(usr);
        return usr;
    }

    public static UserAccount updateNotifLan(String language) {
        UserAccount usr = getUserInfo();
        if (usr != null) {
            usr.setNotificationLang(language);
        }
        updateUserInfo(usr);
        return usr;
    }

    public static UserAccount updateRealName() {
        UserAccount usr = getUserInfo();
        // Copies rnUrl from each userNbrs entry whose usrNbr equals the current mobile number. If
        // several entries match, the last one wins; if none match, currentRnUrl keeps its old
        // value.
        if (usr != null && usr.userNbrs != null && usr.userNbrs.size() > 0) {
            for (UserAccount.UserNbrsBean bean : usr.userNbrs) {
                if (bean.usrNbr.equals(usr.getCurrentMbileNumber())) {
                    usr.setCurrentRnUrl(bean.rnUrl);
                    LogUtil.dd("设置当前rn：" + bean.rnUrl);
                }
            }
        }
        updateUserInfo(usr);
        return usr;
    }

    public static UserAccount updateMobile(String mobile) {
        UserAccount usr = getUserInfo();
        if (usr != null) {
            usr.setCurrentMbileNumber(mobile);
        }
        updateUserInfo(usr);
        return usr;
    }

    public static void putLoginTime(long time) {
        SpCache.INSTANCE.putLoginTime(time);
    }

    public static long getLoginTime() {
        long save = SpCache.INSTANCE.getLoginTime();
        return save;
    }

}
