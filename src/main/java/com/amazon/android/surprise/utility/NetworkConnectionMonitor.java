/*
 * Turns connectivity broadcasts into calls on a single ConnectionListener, which must be set
 * first: until then, and for any other action, onReceive returns without calling anything.
 */
package com.amazon.android.surprise.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_ACTION broadcasts and tells the listener whether a connection is
 * available.
 */
public class NetworkConnectionMonitor extends BroadcastReceiver {

    private ConnectionListener listener;

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Any of the no-connectivity extra, no active network, or an active network that is not
        // connected counts as lost; only a connected active network gives onConnection.
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                || info == null || !info.isConnected()) {
            listener.onConnectionLost();
        } else {
            listener.onConnection();
        }
    }
}
