// Stand-in for Play Games' Room: a real-time room of the in-process registry.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Room {
    private final String roomId;
    private final int variant;
    final int minAutoMatch;
    final int maxAutoMatch;
    int autoMatched;
    boolean connected;
    final List<String> invitees;
    final List<String> invitationIds = new ArrayList<>();
    final ArrayList<Participant> participants = new ArrayList<>();
    // participant id -> config of each participant still in the room
    final Map<String, RoomConfig> members = new LinkedHashMap<>();

    Room(String roomId, RoomConfig config) {
        this.roomId = roomId;
        this.variant = config.variant;
        this.invitees = new ArrayList<>(config.invitees);
        this.minAutoMatch = config.autoMatchCriteria == null ? 0 : config.autoMatchCriteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
        this.maxAutoMatch = config.autoMatchCriteria == null ? 0 : config.autoMatchCriteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
    }

    /** Connected once every invitee and at least the minimum of auto-matched players joined. */
    boolean isComplete() {
        return invitees.isEmpty() && autoMatched >= minAutoMatch;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getVariant() {
        return variant;
    }

    /** A snapshot, as in a room handed to a callback: a later leave doesn't change its statuses. */
    public ArrayList<Participant> getParticipants() {
        ArrayList<Participant> copy = new ArrayList<>();
        for (Participant p : participants) {
            Participant c = new Participant(p.getParticipantId(), p.getPlayer());
            c.setStatus(p.getStatus());
            copy.add(c);
        }
        return copy;
    }

    public ArrayList<String> getParticipantIds() {
        // This reads the live room, so ids added after a callback was posted show up, unlike Play
        // Games, whose callback rooms are snapshots.
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : participants) {
            ids.add(p.getParticipantId());
        }
        return ids;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) {
            if (p.getPlayer().getPlayerId().equals(playerId)) {
                return p.getParticipantId();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Room{" + roomId + ", variant " + variant + ", " + getParticipantIds() + "}";
    }
}
