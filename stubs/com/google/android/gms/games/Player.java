// Stand-in for Play Games' Player: a player signed in on this device.
package com.google.android.gms.games;

public class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Local players have no avatar. */
    public String getIconImageUrl() {
        return null;
    }
}
