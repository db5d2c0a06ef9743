/*
 * Checks NetManager under Robolectric with a shadowed ConnectivityManager. Once registered,
 * network callback events reach the listener as a type and a connected flag read from the active
 * network. Registering twice keeps the callback list at one, and unRegister empties it.
 */
package com.caltavel.core.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltavel.core.TestCoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class NetManagerTest {

    @Test
    public void reportsNetworkTypeAndConnectivityOnChanges() {
        Robolectric.buildActivity(Activity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active, connected network before registering, so the first
        // availability report reads WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final List<String> reports = new ArrayList<>();
        NetManager manager = new NetManager(context);
        NetManager.OnNetStateChangeListener listener = new NetManager.OnNetStateChangeListener() {
            @Override
            public void net(NetManager.Type type, boolean isConnected) {
                reports.add(type + " " + isConnected);
            }
        };
        manager.register(listener);

        // with write-settings allowed it listens through a network callback
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        // The report follows the active network info set on the shadow, as the expected WIFI
        // shows, even though the Network passed is null.
        callback.onAvailable(null);
        // Clearing the active network before onLost makes the second report NONE false.
        shadowOf(cm).setActiveNetworkInfo(null);
        callback.onLost(null);
        assertEquals("[WIFI true, NONE false]", reports.toString());

        // registering again keeps one callback, and unRegister releases it
        manager.register(listener);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        manager.unRegister();
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }
}
