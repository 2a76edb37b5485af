/*
 * Stand-in for Merlin (com.novoda:merlin), which no registry here serves. It is a small working
 * replacement with only the members the app calls: while bound it follows the device's
 * connectivity through ConnectivityManager's broadcasts and calls the registered callbacks when
 * the network comes and goes.
 */
package com.novoda.merlin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class Merlin {

    private final Context context;
    private final List<Connectable> connectables = new ArrayList<>();
    private final List<Disconnectable> disconnectables = new ArrayList<>();
    private BroadcastReceiver receiver;
    private boolean connected;

    private Merlin(Context context) {
        this.context = context;
    }

    public void registerConnectable(Connectable connectable) {
        connectables.add(connectable);
    }

    public void registerDisconnectable(Disconnectable disconnectable) {
        disconnectables.add(disconnectable);
    }

    /** Starts following connectivity; only a change from the state seen here is reported. */
    public void bind() {
        if (receiver != null) return;
        connected = isConnected();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean now = isConnected();
                if (now == connected) return;
                connected = now;
                if (now) {
                    for (Connectable connectable : new ArrayList<>(connectables)) connectable.onConnect();
                } else {
                    for (Disconnectable disconnectable : new ArrayList<>(disconnectables)) disconnectable.onDisconnect();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unbind() {
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class Builder {

        /** Connect, disconnect and bind callbacks are always on in this stand-in. */
        public Builder withConnectableCallbacks() {
            return this;
        }

        public Builder withDisconnectableCallbacks() {
            return this;
        }

        public Builder withBindableCallbacks() {
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context);
        }
    }
}
