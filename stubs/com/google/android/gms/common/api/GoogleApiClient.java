// Stand-in for Google Play services' GoogleApiClient: connecting signs in a local player, no network.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final String accountName;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(String accountName, List<ConnectionCallbacks> callbacks) {
        this.accountName = accountName;
        this.callbacks = callbacks;
    }

    /** The local sign-in never fails, so the failure listeners are never called. */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                connected = true;
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The account the client signs in with (Games.Players makes the player from it). */
    public String getAccountName() {
        return accountName;
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private String accountName = "Player";
        private boolean autoManage;

        public Builder(Context context) {
        }

        /**
         * The API and scope are ignored, and build never checks that an API was added, unlike Play
         * services, whose build throws when no API was added.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * Connects once, at build, with no tie to the activity, whereas Play services connects and
         * disconnects an auto-managed client with the activity's start and stop.
         */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        /** Test hook: sign in as another local player (a second participant in the same process). */
        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(accountName, callbacks);
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}
