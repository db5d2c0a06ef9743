/*
 * Keeps a tutorial flag, a user info string and a login time in the sp_config preferences through
 * SPUtils. Each put and get pair shares one key constant.
 */
package com.syrodex.zulinbang.model

import com.blankj.utilcode.util.SPUtils

object SpCache {

    const val SP_CONFIG = "sp_config"

    const val SP_CONFIG_TUTORAIL = "sp_config_tutorail"
    fun getTutorail(): Boolean {
        return SPUtils.getInstance(SP_CONFIG).getBoolean(SP_CONFIG_TUTORAIL)
    }

    fun putTutorail(value: Boolean) {
        SPUtils.getInstance(SP_CONFIG).put(SP_CONFIG_TUTORAIL, value)
    }

    const val SP_CONFIG_USER_INFO = "sp_config_user_info"
    fun putUser(string: String) {
        SPUtils.getInstance(SP_CONFIG).put(SP_CONFIG_USER_INFO, string)
    }

    fun getUserInfo():String {
        return SPUtils.getInstance(SP_CONFIG).getString(SP_CONFIG_USER_INFO)
    }

    const val SP_CONFIG_USER_LOGIN_TIME = "sp_config_user_login_time"
    fun putLoginTime(time: Long) {
        SPUtils.getInstance(SP_CONFIG).put(SP_CONFIG_USER_LOGIN_TIME, time)
    }

    /**
     * Returns SPUtils' default when no login time has been stored.
     */
    fun getLoginTime():Long {
        return SPUtils.getInstance(SP_CONFIG).getLong(SP_CONFIG_USER_LOGIN_TIME)
    }

}
