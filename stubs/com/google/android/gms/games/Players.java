// Stand-in for Play Games' Players: the player a client signed in as, one per account name.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Players {
    private static final Map<String, Player> BY_ACCOUNT = new HashMap<>();

    public Player getCurrentPlayer(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return BY_ACCOUNT.computeIfAbsent(client.getAccountName(), name -> new Player(
                String.format(Locale.US, "g%010d", name.hashCode() & 0x7fffffffL), name));
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        return getCurrentPlayer(client).getPlayerId();
    }
}
