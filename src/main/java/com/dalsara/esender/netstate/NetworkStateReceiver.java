/*
 * Passes connectivity broadcasts on to observers. registerNetworkStateReceiver registers one
 * shared receiver for CONNECTIVITY_ACTION. Each broadcast is classified by NetWorkUtil and sent to
 * every observer, as onDisConnect for NONE or as onConnect with the type. The observer list and
 * the receiver are static and shared by the whole process, and observers hear nothing until the
 * receiver is registered.
 */
package com.dalsara.esender.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the connectivity broadcasts and tells the registered observers.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Holds observers by strong reference, so each one stays listed until removeRegisterObserver
     * is called with it.
     */
    private static final List<NetChangeObserver> observers = new ArrayList<>();
    private static NetworkStateReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkUtil.NetType type = NetWorkUtil.getNetType(context);
        // Iterates over a copy, so an observer may add or remove observers in its callback without
        // a ConcurrentModificationException.
        for (NetChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetWorkUtil.NetType.NONE) {
                observer.onDisConnect();
            } else {
                observer.onConnect(type);
            }
        }
    }

    public static void registerObserver(NetChangeObserver observer) {
        // Duplicates, by equals, are dropped, so each observer is told once per broadcast.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }

    public static void registerNetworkStateReceiver(Context context) {
        // However often this is called, only one receiver is registered.
        if (receiver == null) {
            receiver = new NetworkStateReceiver();
            // Registers on the application context, so the registration outlives the activity that
            // asked for it.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unRegisterNetworkStateReceiver(Context context) {
        // Does nothing when no receiver is registered; resetting the field lets a later register
        // call work again.
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
