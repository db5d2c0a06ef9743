/*
 * Reports network changes to one listener as a coarse type plus a connected flag. register picks a
 * source: a ConnectivityManager network callback when the write-settings permission holds or below
 * API 23, otherwise a broadcast receiver on mContext. Both sources end in onNetStateChange, which
 * ignores what the event carried and reads the current state from NetworkUtils. The receiver or
 * callback stays registered until unRegister runs.
 */
package com.caltavel.core.model.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.caltavel.core.utils.LogUtil;

public class NetManager {
    private Context mContext;
    private NetBroadcastReceiver mReceiver;
    private ConnectivityManager.NetworkCallback mCallback;
    private OnNetStateChangeListener mOnNetStateChangeListener;

    public NetManager(Context context){
        mContext = context;
    }




    /**
     * NONE covers no or unknown network, WIFI only Wi-Fi, DATA every other type NetworkUtils
     * reports.
     */
    public enum Type{
        NONE,DATA,WIFI
    }

    class NetBroadcastReceiver extends BroadcastReceiver{
        public static final String TAG = "NetBroadcas";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            // Only this action triggers a refresh; the two Wi-Fi actions that register also
            // subscribes to reach onReceive but are dropped here.
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    onNetStateChange();
            }
        }
    }

    public interface OnNetStateChangeListener{
        void net(Type type,boolean isConnected);
    }

    /**
     * Replaces any earlier listener and releases the earlier callback or receiver. Below API 23
     * the callback path is always taken. From API 23 on, it depends on the top activity's
     * write-settings permission; without it, a receiver is registered on mContext instead.
     */
    public void register(OnNetStateChangeListener onNetStateChangeListener){
        // Runs first so a repeated register never leaves an earlier receiver or callback
        // registered.
        unRegister();
        mOnNetStateChangeListener = onNetStateChangeListener;
        boolean canWrite=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(ActivityUtils.getTopActivity());
        }
        LogUtil.error("NetWork"," isCaWrite "+canWrite);
        if (canWrite){
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager nothing is registered and the listener is never
            // called.
            if (cm != null) {
                // An empty builder gives the default request; the callback is kept in mCallback in
                // the same expression so unRegister can release it.
                cm.requestNetwork(new NetworkRequest.Builder().build(), mCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // Both onAvailable and onLost ignore the Network argument and re-read the
                        // overall state.
                        onNetStateChange();
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        onNetStateChange();
                    }
                });
            }
        }else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mReceiver = new NetBroadcastReceiver();
            mContext.registerReceiver(mReceiver,intentFilter);
        }
    }

    private void onNetStateChange() {
        Type netType;
        // The type and the connected flag are read by two separate NetworkUtils calls.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            netType = Type.WIFI;
        }else  if (networkType == NetworkUtils.NetworkType.NETWORK_NO || networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            netType = Type.NONE;
        }else {
            netType = Type.DATA;
        }
        boolean connected = NetworkUtils.isConnected();//是否链接网络
        LogUtil.error("NetWork"," isConnected "+connected);
        // Events arriving with no listener set are dropped.
        if (mOnNetStateChangeListener != null) {
            mOnNetStateChangeListener.net(netType, connected);
        }
    }

    /**
     * Releases the receiver or the network callback, whichever path register took.
     */
    public void unRegister(){
        // Fields are cleared so a second unRegister call does nothing.
        if(mReceiver != null){
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mCallback != null) {
            ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mCallback);
            mCallback = null;
        }
    }
}
