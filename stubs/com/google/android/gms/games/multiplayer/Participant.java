// Stand-in for Play Games' Participant: a player's seat in an in-process room.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class Participant {
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_LEFT = 4;

    private final String participantId;
    private final Player player;
    private int status = STATUS_JOINED;

    public Participant(String participantId, Player player) {
        this.participantId = participantId;
        this.player = player;
    }

    public String getParticipantId() {
        return participantId;
    }

    public Player getPlayer() {
        return player;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Play Games' Participant exposes no status setter; here leave marks a seat as left through
     * it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayName() {
        return player.getDisplayName();
    }

    public String getIconImageUrl() {
        return player.getIconImageUrl();
    }

    public Uri getIconImageUri() {
        return player.getIconImageUrl() == null ? null : Uri.parse(player.getIconImageUrl());
    }
}
