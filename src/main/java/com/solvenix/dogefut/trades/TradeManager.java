/*
 * Runs a two-player Google Play Games real-time room that is used for trading cards. The local
 * player either creates a room from the player-selection result or joins one from an invitation.
 * Then the waiting-room UI appears, and onRoomConnected starts the trade on MainActivity.
 * onConnectedToRoom records the local and peer participants, and roomId, myId and secondTraderId
 * are the shared state that leaveTradeRoom clears. Each message is one status byte followed by
 * 4-byte card ids. It is sent only to the peer and decoded into InventoryCard lists that are
 * handed to the current TradeFragment.
 */
package com.solvenix.dogefut.trades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.jackpot.MultiplayerGameActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for room lifecycle, room status and incoming messages, so every room this
 * class builds reports back to this instance.
 */
public class TradeManager implements RoomUpdateListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener  {


    final static String TAG = "smok";

    /**
     * Set as the room variant on creation, so auto-matching only pairs players who also asked for
     * this variant.
     */
    public static final int VARIANT_TRADE = 100;

    /**
     * Filled only by onConnectedToRoom; getMyName and getSecondTraderName dereference them, so
     * calling those earlier throws a NullPointerException.
     */
    Participant currentParticipant, secondParticipant;

    /**
     * Null means there is no room to leave; the creator sets it in onRoomCreated, a joiner in
     * onConnectedToRoom.
     */
    private String roomId = null;
    private String myId = null;
    /**
     * The single recipient of every message from sendSkins.
     */
    private String secondTraderId = null;
    /**
     * Many methods cast this to MainActivity, so the object passed in must also be a MainActivity.
     */
    private MultiplayerGameActivity activity;

    public TradeManager(MultiplayerGameActivity activity) {
        this.activity = activity;
    }

    // Handle the result of the "Select players UI"; creates a room with the selected players.
    public void handleSelectPlayerTradeResult(int response, Intent data) {
        // A cancelled or failed selection returns before any room is created or the screen is
        // switched.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select cards UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Select cards UI succeeded.");

        // get the invitee list
        final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        Log.d(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        // Both default to 0 when absent, which means no auto-match; for example min 1 and max 1
        // ask for one random opponent, with an exclusive bit mask of 0.
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                    maxAutoMatchPlayers, 0);
            Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.d(TAG, "Creating room...");
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setVariant(VARIANT_TRADE);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        // Creation is asynchronous and finishes in onRoomCreated, so the wait screen is shown
        // before the request goes out.
        activity.switchToScreen(R.id.screen_wait);
        activity.keepScreenOn();
        Games.RealTimeMultiplayer.create(activity.mGoogleApiClient, rtmConfigBuilder.build());
        Log.d(TAG, "Room created, waiting for it to be ready...");
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] buf = rtm.getMessageData();
        if (buf == null || buf.length < 1) {
            Log.w(TAG, "received empty message");
            return;
        }
        // ByteBuffer reads big-endian by default, the same order sendSkins writes in, so the ids
        // decode to their sent values.
        ByteBuffer buffer  = ByteBuffer.wrap(buf);
        List<InventoryCard> messageSkins = new ArrayList<>();
        MainActivity mainActivity = (MainActivity) activity;
        // The first byte is the status code; casting it back to char matches the (byte) cast of
        // the ASCII codes in sendSkins.
        char status = (char) buffer.get();
        Log.i(TAG, "received message:" + status);
        // Ids are read while at least 4 bytes remain, and a partial tail is ignored. For example a
        // 9-byte message 'P', 12, 7 yields two cards, and an id of 0 ends the list early.
        while(buffer.remaining() >= 4) {
            InventoryCard inventoryCard = new InventoryCard();
            int itemId = buffer.getInt();
            if(itemId == 0)
                break;
            inventoryCard.card = mainActivity.getAppManager().getCardDao().findById(itemId);
            // One unknown id drops the whole message: the fragment is never notified, and the
            // player leaves the room.
            if(inventoryCard.card == null) {
                handleSkinNotFound(mainActivity);
                return;
            }
            Log.i(TAG, "Skin " + itemId );
            messageSkins.add(inventoryCard);
        }
        // Assumes the trade screen is the current fragment; any other fragment fails the cast.
        TradeFragment tradeFragment = (TradeFragment) mainActivity.currentFragment;
        switch (status) {
            case 'P':
                tradeFragment.secondTraderProposalReceived(messageSkins);
                break;
            case 'A':
                tradeFragment.acceptReceived(messageSkins);
                break;
            case 'R':
                tradeFragment.rejectReceived(messageSkins);
                break;
            // Every code other than P, A or R lands here, including the 'C' sent by
            // sendTradeConfirmation.
            default:
                tradeFragment.acceptConfirmationReceived(messageSkins);
        }
    }

    public void handleSkinNotFound(MainActivity mainActivity) {
        Toast.makeText(activity.getApplicationContext(), R.string.unknown_skin, Toast.LENGTH_SHORT).show();
        leaveTradeRoom();
        mainActivity.gotoInventory();
    }

    public void sendProposal() {
        Log.i(TAG,"sendProposal");
        sendSkins('P');
    }

    // Message format: one status byte followed by the card id of each trade item.
    public void sendSkins(char code) {
        MainActivity mainActivity = (MainActivity) activity;
        List<InventoryCard> tradeItems = mainActivity.tradeItems;
        // The size is one status byte plus four per item, so 3 items give 13 bytes. An empty list
        // sends just the status byte, which the receiver turns into an empty list.
        ByteBuffer buffer = ByteBuffer.allocate(tradeItems.size()*4+1);
        buffer.put((byte) code);
        for (InventoryCard tradeItem : tradeItems) {
            buffer.putInt(tradeItem.card.id);
        }
        byte[] message = buffer.array();
        // Passing a null callback means no delivery report comes back; the message goes only to
        // the peer's participant id.
        Games.RealTimeMultiplayer.sendReliableMessage(activity.mGoogleApiClient, null, message, roomId, secondTraderId);
    }

    public void sendAcceptTrade() {
        Log.i(TAG, "sendAcceptTrade");
        sendSkins('A');
    }

    public void sendRejectTrade() {
        Log.i(TAG, "sendRejectTrade");
        sendSkins('R');
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");
        List<Participant> participants = room.getParticipants();
        myId = room.getParticipantId(Games.Players.getCurrentPlayerId(activity.mGoogleApiClient));
        // Expects exactly two participants; whichever index holds myId is the local player, and
        // the other becomes the trade partner.
        if(myId.equals(participants.get(0).getParticipantId())) {
            secondParticipant = participants.get(1);
            currentParticipant = participants.get(0);
        } else {
            secondParticipant = participants.get(0);
            currentParticipant = participants.get(1);
        }
        secondTraderId = secondParticipant.getParticipantId();
        // Keeps the id already saved by onRoomCreated on the creating side; a joiner gets it here.
        if (roomId == null)
            roomId = room.getRoomId();
        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Nulled first, so leaveTradeRoom skips the leave call for a room already lost and only
        // stops keeping the screen on.
        roomId = null;
        leaveTradeRoom();
        ((MainActivity)activity).secondTraderDisconnectedFromRoom();
    }



    public void leaveTradeRoom() {
        Log.d(TAG, "Leaving room.");
        activity.stopKeepingScreenOn();
        // The ids are cleared only when a room was known; currentParticipant and secondParticipant
        // keep their last values.
        if (roomId != null) {
            Games.RealTimeMultiplayer.leave(activity.mGoogleApiClient, this, roomId);
            roomId = null;
            myId = null;
            secondTraderId = null;
        }
    }

    public void acceptInviteToTradeRoom(String invId) {
        Log.d(TAG, "Accepting trade invitation: " + invId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        // No variant is set here because the invitation already names the room being joined.
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        activity.switchToScreen(R.id.screen_wait);
        activity.keepScreenOn();
        Games.RealTimeMultiplayer.join(activity.mGoogleApiClient, roomConfigBuilder.build());
    }

    /*
     * CALLBACKS SECTION. This section shows how we implement the several games
     * API callbacks.
     */

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomCreated(" + statusCode + ", " + room + ")");
        // On failure roomId stays unset, so a later leaveTradeRoom makes no leave call.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            activity.showGameError();
            return;
        }
        // save room ID so we can leave cleanly before the game starts.
        roomId = room.getRoomId();
        // show the waiting room UI
        showWaitingRoom(room);
    }



    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "trade onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            activity.showGameError();
            return;
        }
        // show the waiting room UI
        showWaitingRoom(room);
    }

    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(activity.mGoogleApiClient, room, MIN_PLAYERS);

        // The activity receives the waiting-room result under RC_WAITING_ROOM_TRADE.
        activity.startActivityForResult(i, MultiplayerGameActivity.RC_WAITING_ROOM_TRADE);
    }

    // Called when we've left the room (this happens as a result of voluntarily leaving
    // via a call to leaveTradeRoom(). If we get disconnected, we get onDisconnectedFromRoom()).
    @Override
    public void onLeftRoom(int statusCode, String roomId) {

    }

    // Called when room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            activity.showGameError();
            return;
        }

        // Set again here because the room has now connected and the trade screen is about to
        // start.
        activity.keepScreenOn();
        MainActivity mainActivity = (MainActivity) activity;
        // The trade starts only after full connection, so secondTraderId is already known when the
        // first proposal is sent.
        mainActivity.startTrade(null);
    }

    public void sendTradeConfirmation() {
        Log.i(TAG,"sendTradeConfirmation");
        // The receiving side has no 'C' case and handles it in its default branch as an accept
        // confirmation.
        sendSkins('C');
    }

    public String getMyName() {
        // Valid only after onConnectedToRoom has assigned the participants.
        return currentParticipant.getDisplayName();
    }

    public String getSecondTraderName() {
        return  secondParticipant.getDisplayName();
    }



    /**
     * This and the following status callbacks do nothing, so a peer leaving is acted on only
     * through onDisconnectedFromRoom.
     */
    @Override
    public void onRoomConnecting(Room room) {

    }

    @Override
    public void onRoomAutoMatching(Room room) {

    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {

    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {

    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {

    }

    @Override
    public void onPeerLeft(Room room, List<String> list) {

    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {

    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {

    }

    @Override
    public void onP2PConnected(String s) {

    }

    @Override
    public void onP2PDisconnected(String s) {

    }

}
