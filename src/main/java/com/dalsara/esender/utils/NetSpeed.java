/*
 * Estimates download and upload rates from TrafficStats counters. Each instance keeps the last
 * total and timestamp for each direction and divides the change by the elapsed time. The two
 * directions use separate fields, so calls for one do not disturb the other.
 */
package com.dalsara.esender.utils;

import android.net.TrafficStats;

public class NetSpeed {

    private static final String TAG = "NetSpeed";

    private long lastTotalRxBytes = 0;

    private long lastTimeStamp = 0;

    private long lastTotalRtBytes=0;

    private long lastRtTimeStamp=0;



    public String getNetSpeed(int uid) {
        long totalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();

        // Totals are in KiB, so the result is KiB per second, e.g. 512 KiB more after 2000 ms
        // gives 256. The first call measures against the initial zero values.
        long speed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = totalRxBytes;


        return String.valueOf(speed);


    }
    public String getNetUploadSpeed(int uid) {
        long totalTxBytes = getTotalTxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();

        long speed = ((totalTxBytes - lastTotalRtBytes) * 1000 / (nowTimeStamp - lastRtTimeStamp));

        lastRtTimeStamp = nowTimeStamp;
        lastTotalRtBytes = totalTxBytes;


        return String.valueOf(speed);


    }


    public long getTotalRxBytes(int uid) {

        // The uid is only checked for -1, meaning its statistics are unavailable. The value
        // returned is the device-wide total in KiB.
        return TrafficStats.getUidRxBytes(uid)==-1? 0:(TrafficStats.getTotalRxBytes()/1024);
    }
    public long getTotalTxBytes(int uid){

        return TrafficStats.getUidTxBytes(uid)==-1? 0:(TrafficStats.getTotalTxBytes()/1024);
    }
}
