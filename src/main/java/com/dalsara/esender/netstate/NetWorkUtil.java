/*
 * Classifies the active connection: none or not connected gives NONE, and Wi-Fi gives WIFI. Any
 * other connection is sorted by its subtype into 2G, 3G or 4G, or into NETWORK_MOBILE when the
 * subtype is not listed.
 */
package com.dalsara.esender.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on.
 */
public class NetWorkUtil {

    public enum NetType {
        WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_MOBILE, NONE
    }

    public static NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the connectivity service is missing, this counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Wi-Fi is checked first because the subtype switch describes only mobile radio types.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.NETWORK_4G;
            // Subtypes not listed above, such as HSUPA or NR, fall back to the generic mobile
            // type.
            default:
                return NetType.NETWORK_MOBILE;
        }
    }
}
