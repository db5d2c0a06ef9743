package com.syrodex.zulinbang.model

import android.content.Context
import android.content.pm.PackageManager

object Constant {

    /**
     * The channel the build was made for (the manifest's UMENG_CHANNEL meta-data, "" when absent);
     * requests send it as agentId.
     */
    fun getChannelName(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }
}
