// Stand-in for Play Games' real-time multiplayer: rooms kept in this process, callbacks posted to the main looper.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealTimeMultiplayer {

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private interface StatusCall {
        void on(RoomStatusUpdateListener listener);
    }

    /**
     * Rooms live in static maps of this one process, so only clients in the same process meet;
     * Play Games matches and connects players across devices through its servers.
     */
    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static int lastId;

    /** With auto-match criteria the player is matched into a waiting room of the same variant, if any. */
    public void create(GoogleApiClient client, RoomConfig config) {
        Player me = Games.Players.getCurrentPlayer(client);
        Room found = null;
        for (Room r : ROOMS.values()) {
            if (config.autoMatchCriteria != null && !r.connected && r.autoMatched < r.maxAutoMatch
                    && r.getVariant() == config.variant && r.getParticipantId(me.getPlayerId()) == null) {
                found = r;
                break;
            }
        }
        Room room = found != null ? found : new Room("room" + ++lastId, config);
        Participant p = add(room, me, config);
        post(() -> config.updateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
        if (found != null) {
            room.autoMatched++;
        } else {
            ROOMS.put(room.getRoomId(), room);
            for (String invitee : room.invitees) {
                Invitation invitation = new Invitation("inv" + ++lastId, room.getVariant(), p, room.getRoomId(), invitee);
                room.invitationIds.add(invitation.getInvitationId());
                Invitations.add(invitation);
            }
            if (room.maxAutoMatch > 0) {
                status(config, l -> l.onRoomAutoMatching(room));
            }
        }
        joined(room, p);
    }

    public void join(GoogleApiClient client, RoomConfig config) {
        Player me = Games.Players.getCurrentPlayer(client);
        Invitation invitation = Invitations.remove(config.invitationId, false);
        Room room = invitation == null ? null : ROOMS.get(invitation.roomId);
        if (room == null || !room.invitees.remove(me.getPlayerId())) {
            post(() -> config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, null));
            return;
        }
        Participant p = add(room, me, config);
        post(() -> config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room));
        joined(room, p);
    }

    /** The others get onPeerLeft; one left alone in a started room is disconnected and the room ends. */
    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        Room room = ROOMS.get(roomId);
        String me = room == null ? null : room.getParticipantId(Games.Players.getCurrentPlayerId(client));
        if (me == null || room.members.remove(me) == null) {
            post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED, roomId));
            return;
        }
        for (Participant p : room.participants) {
            if (p.getParticipantId().equals(me)) {
                p.setStatus(Participant.STATUS_LEFT);
            }
        }
        post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
        List<String> gone = Collections.singletonList(me);
        boolean alone = room.connected && room.members.size() < 2;
        for (RoomConfig c : room.members.values()) {
            status(c, l -> {
                l.onPeerLeft(room, gone);
                if (room.connected) {
                    l.onPeersDisconnected(room, gone);
                }
                if (alone) {
                    l.onDisconnectedFromRoom(room);
                }
            });
        }
        if (alone || room.members.isEmpty()) {
            room.members.clear();
            ROOMS.remove(roomId);
            for (String invitationId : room.invitationIds) {
                Invitations.remove(invitationId, true);
            }
        }
    }

    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
                                   String roomId, String recipientParticipantId) {
        int status = deliver(client, messageData, roomId, recipientParticipantId);
        int token = ++lastId;
        if (callback != null) {
            // The callback is posted right after local delivery with the delivery status, while
            // Play Games calls it once the recipient acknowledges the message or sending fails.
            post(() -> callback.onRealTimeMessageSent(status, token, recipientParticipantId));
        }
        return status == GamesStatusCodes.STATUS_OK ? token : -1;
    }

    /**
     * Unreliable messages take the same path as reliable ones and so keep their order, where Play
     * Games may drop or reorder them.
     */
    public int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId) {
        return deliver(client, messageData, roomId, recipientParticipantId);
    }

    /** The select-opponents screen answers RESULT_OK with Games.EXTRA_PLAYER_IDS and the auto-match extras. */
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        // The intent names an action that a screen inside the app must handle, where Play Games'
        // intent opens its own select-opponents screen.
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
                .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
    }

    /** The waiting room answers RESULT_OK once the room is connected, else RESULT_LEFT_ROOM or RESULT_CANCELED. */
    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        // Likewise the waiting room here is a screen the app provides, not Play Games' own.
        return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM")
                .putExtra("room_id", room.getRoomId()).putExtra("min_participants", minParticipantsToStart);
    }

    /** Test hook: a room of the registry (null once it ended). */
    public static Room getRoom(String roomId) {
        return ROOMS.get(roomId);
    }

    private static Participant add(Room room, Player player, RoomConfig config) {
        Participant p = new Participant("p" + ++lastId, player);
        room.participants.add(p);
        room.members.put(p.getParticipantId(), config);
        return p;
    }

    private static void joined(Room room, Participant p) {
        List<String> ids = Collections.singletonList(p.getParticipantId());
        for (Map.Entry<String, RoomConfig> m : room.members.entrySet()) {
            if (!m.getKey().equals(p.getParticipantId())) {
                status(m.getValue(), l -> l.onPeerJoined(room, ids));
            }
        }
        if (!room.isComplete()) {
            return;
        }
        room.connected = true;
        for (Map.Entry<String, RoomConfig> m : room.members.entrySet()) {
            List<String> others = new ArrayList<>(room.members.keySet());
            others.remove(m.getKey());
            RoomConfig c = m.getValue();
            status(c, l -> {
                l.onConnectedToRoom(room);
                l.onPeersConnected(room, others);
            });
            post(() -> c.updateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room));
        }
    }

    private static int deliver(GoogleApiClient client, byte[] data, String roomId, String to) {
        Room room = ROOMS.get(roomId);
        String from = room == null ? null : room.getParticipantId(Games.Players.getCurrentPlayerId(client));
        if (from == null || !room.members.containsKey(from)) {
            return GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED;
        }
        RoomConfig c = room.members.get(to);
        if (!room.connected || c == null) {
            return GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
        }
        RealTimeMessage message = new RealTimeMessage(from, data.clone());
        if (c.messageListener != null) {
            post(() -> c.messageListener.onRealTimeMessageReceived(message));
        }
        return GamesStatusCodes.STATUS_OK;
    }

    private static void status(RoomConfig config, StatusCall call) {
        RoomStatusUpdateListener l = config.statusListener;
        if (l != null) {
            post(() -> call.on(l));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
