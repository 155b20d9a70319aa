/*
 * Shows a disconnected screen that stays until connectivity returns. onCreate registers a receiver
 * for connectivity broadcasts and unregisters it in onDestroy. The receiver calls onConnection,
 * which finishes the screen, and Back is swallowed so it cannot close the screen.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.utility.ConnectionListener;
import com.amazon.android.surprise.utility.NetworkConnectionMonitor;

public class NetworkDisconnectedActivity extends Activity implements ConnectionListener {
    private NetworkConnectionMonitor connectionMonitor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_network_disconnected);

        // Register connection lost/established
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionMonitor = new NetworkConnectionMonitor();
        registerReceiver(connectionMonitor, intentFilter);
        // The listener is attached right after registration. onConnectionLost does nothing,
        // because this screen is already showing.
        connectionMonitor.setConnectionListener(this);

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onConnection() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Block Back button
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop listening for connectivity changes
        unregisterReceiver(connectionMonitor);
    }
}
