/*
 * Acts as a second player for online tests, with its own GoogleApiClient signed in to another
 * account. It creates, joins and leaves real-time rooms, sends reliable messages and records what
 * the Games callbacks deliver in public fields that tests read. Each public action idles the
 * looper, so the callbacks have run before it returns. A room must first be set by onRoomCreated
 * or onJoinedRoom before send or leave can be called.
 */
package com.solvenix.dogefut.games;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.solvenix.dogefut.AppStarter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The second participant of an online job: another account signed in through the Play Games stand-in. */
public class Peer implements RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener,
        OnInvitationReceivedListener {
    /**
     * Connected in the constructor and used for every Games call this peer makes.
     */
    public final GoogleApiClient client;
    /**
     * Message payloads in arrival order; lastMessage reads the last one and throws when nothing
     * has arrived.
     */
    public final List<byte[]> received = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    /**
     * Null until a room has been created or joined.
     */
    public Room room;
    /**
     * True only when the last onRoomConnected reported status code 0.
     */
    public boolean connected;
    /**
     * Set on disconnect and never reset.
     */
    public boolean disconnected;

    public Peer(Context context, String accountName) {
        client = new GoogleApiClient.Builder(context).setAccountName(accountName).build();
        // The idle lets the connection finish before the invitation listener is registered on the
        // client.
        client.connect();
        AppStarter.idle();
        Games.Invitations.registerInvitationListener(client, this);
    }

    public String playerId() {
        return Games.Players.getCurrentPlayerId(client);
    }

    /**
     * Each room this peer creates or joins sends room updates, messages and status changes back to
     * this same object.
     */
    private RoomConfig.Builder config() {
        return RoomConfig.builder(this).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
    }

    public void autoMatch(int variant, int min, int max) {
        // Auto-matches with between min and max other players and an exclusive bit mask of 0.
        Games.RealTimeMultiplayer.create(client, config().setVariant(variant)
                .setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(min, max, 0)).build());
        AppStarter.idle();
    }

    public void invite(String playerId, int variant) {
        Games.RealTimeMultiplayer.create(client, config().setVariant(variant)
                .addPlayersToInvite(new ArrayList<>(Collections.singletonList(playerId))).build());
        AppStarter.idle();
    }

    public void acceptLastInvitation() {
        // Accepts the newest invitation received, and throws if none has arrived.
        Games.RealTimeMultiplayer.join(client, config()
                .setInvitationIdToAccept(invitations.get(invitations.size() - 1).getInvitationId()).build());
        AppStarter.idle();
    }

    /** Sends to every other participant of the room, reliably. */
    public void send(byte[] data) {
        // Looks up its own participant id in the room, so that it can skip itself and send only to
        // the others.
        String me = room.getParticipantId(playerId());
        for (Participant p : room.getParticipants()) {
            if (!p.getParticipantId().equals(me)) {
                // The sent callback is null, so delivery is not confirmed here; the receiving
                // side's callbacks show whether the message arrived.
                Games.RealTimeMultiplayer.sendReliableMessage(client, null, data, room.getRoomId(), p.getParticipantId());
            }
        }
        AppStarter.idle();
    }

    public void leave() {
        Games.RealTimeMultiplayer.leave(client, this, room.getRoomId());
        AppStarter.idle();
    }

    public byte[] lastMessage() {
        return received.get(received.size() - 1);
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {
        received.add(message.getMessageData());
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        invitations.add(invitation);
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        this.room = room;
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        this.room = room;
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        connected = statusCode == 0;
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        disconnected = true;
    }

    // the other callbacks tell Bob nothing he acts on
    @Override public void onInvitationRemoved(String id) { }
    @Override public void onLeftRoom(int statusCode, String roomId) { }
    @Override public void onRoomConnecting(Room room) { }
    @Override public void onRoomAutoMatching(Room room) { }
    @Override public void onPeerInvitedToRoom(Room room, List<String> ids) { }
    @Override public void onPeerDeclined(Room room, List<String> ids) { }
    @Override public void onPeerJoined(Room room, List<String> ids) { }
    @Override public void onPeerLeft(Room room, List<String> ids) { }
    @Override public void onConnectedToRoom(Room room) { }
    @Override public void onPeersConnected(Room room, List<String> ids) { }
    @Override public void onPeersDisconnected(Room room, List<String> ids) { }
    @Override public void onP2PConnected(String id) { }
    @Override public void onP2PDisconnected(String id) { }
}
