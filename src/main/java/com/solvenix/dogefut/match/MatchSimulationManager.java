/*
 * Runs the two-player Google Play Games real-time room that starts a simulated match. Room
 * callbacks record the room id and the opponent's participant. startGame then sends the own squad
 * and the seed from the constructor as one reliable byte message, and onRealTimeMessageReceived
 * parses the opponent's message of the same layout into a MatchSquad. Each side calls the
 * OnMatchStartedListener with the sum of its own seed and the received one, which comes out equal
 * on both sides because addition doesn't depend on order. roomId doubles as the in-room flag: once
 * cleared, startGame and the delayed resend do nothing.
 */
package com.solvenix.dogefut.match;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.jackpot.MultiplayerGameActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MatchSimulationManager implements RoomUpdateListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener {
    static final String TAG = "smok";
    private MainActivity activity;
    private String roomId = null;
    private String myId = null;
    /**
     * Participant id of the opponent, set in onConnectedToRoom and used as the message recipient.
     */
    private String secondTraderId = null;
    private MatchSquad matchSquad;
    private Participant currentParticipant;
    private Participant secondParticipant;


    public MatchSimulationManager(MainActivity activity, MatchSquad matchSquad, OnMatchStartedListener onMatchStartedListener) {
        this.activity = activity;
        this.matchSquad = matchSquad;
        this.onMatchStartedListener = onMatchStartedListener;
        this.seed = activity.rand.nextInt();
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        Log.i(TAG,"onRealTimeMessageReceived");
        byte[] buf = rtm.getMessageData();
        ByteBuffer buffer = ByteBuffer.wrap(buf);
        List<Integer> messageCards = new ArrayList<>();
        MainActivity mainActivity = this.activity;
        // Needs at least the seed and the formation length, two ints of 4 bytes each.
        if (buffer.remaining() < 8) {
            handleCardNotFound(mainActivity);
            return;
        }
        int seedOpponent = buffer.getInt();
        int len = buffer.getInt();
        // Each formation char takes 2 bytes, so len can't exceed half of what remains; e.g. 16
        // bytes left allow up to 8 chars. A negative len is rejected before it sizes the array.
        if (len < 0 || len > buffer.remaining() / 2) {
            handleCardNotFound(mainActivity);
            return;
        }
        char[] formationChars = new char[len];
        for (int i = 0; i < len; i++) {
            formationChars[i] = buffer.getChar();
        }
        String formation = String.valueOf(formationChars);
        Log.i(TAG, "Formation " + formation);
        // The rest is 4-byte card ids, and 1 to 3 trailing bytes are ignored; a single unknown id
        // aborts the whole message.
        while (buffer.remaining() >= 4) {
            int itemId = buffer.getInt();
            Card card = mainActivity.getAppManager().getCardDao().findById(itemId);
            if (card != null) {
                Log.i(TAG, "Skin " + itemId);
                messageCards.add(card.id);
            } else {
                handleCardNotFound(mainActivity);
                return;
            }
        }

        MatchSquad opponentSquad = new MatchSquad();
        // Icon and name come from the room participant, with fallbacks when onConnectedToRoom
        // hasn't set it.
        opponentSquad.avatarUrl = (secondParticipant == null) ? "" : secondParticipant.getIconImageUrl();
        opponentSquad.players = messageCards;
        opponentSquad.teamName = (secondParticipant == null) ? "Opponent" : secondParticipant.getDisplayName();
        opponentSquad.formation = formation;
        mainActivity.matchSquad = matchSquad;
        // int addition wraps on overflow the same way on both sides, so the combined seed still
        // matches.
        onMatchStartedListener.startMatch(matchSquad, opponentSquad, seed + seedOpponent);
    }

    /**
     * Shows a toast, leaves the room and returns to the squad builder; every malformed or unknown
     * message ends here.
     */
    public void handleCardNotFound(MainActivity mainActivity) {
        Toast.makeText(activity.getApplicationContext(), R.string.unknown_skin, Toast.LENGTH_SHORT).show();
        leaveGameRoom();
        mainActivity.gotoSquadBuilder(null);
    }

    public void sendSquad() {
        // The seed is drawn once in the constructor, so every send carries the same seed. The
        // resend below reuses the buffer, so the seed stays the same.
        Log.i(TAG, "send skins");
        Log.i(TAG, "secondTraderId: " + secondTraderId);
        String formation = matchSquad.formation;
        // message layout: seed, formation length, formation chars, player ids
        final ByteBuffer buffer = ByteBuffer.allocate(2 * formation.length() + 8 + 4 * matchSquad.players.size());
        buffer.putInt(seed);
        buffer.putInt(formation.length());
        for (int i = 0; i < formation.length(); i++) {
            buffer.putChar(formation.charAt(i));
        }
        for (Integer playerId : matchSquad.players) {
            buffer.putInt(playerId);
        }
        Log.i(TAG, "Send to:" + secondTraderId);
        // Status 0 means delivered; any other status triggers one resend after 1000 ms with a null
        // callback, so a second failure isn't retried, and the resend is skipped if roomId was
        // cleared meanwhile.
        Games.RealTimeMultiplayer.sendReliableMessage(activity.mGoogleApiClient,
                new RealTimeMultiplayer.ReliableMessageSentCallback() {
                    @Override
                    public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                        Log.i(TAG, "Status code: " + statusCode);
                        if (statusCode != 0) {

                            // new Handler() binds to the looper of the thread running this
                            // callback.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (roomId != null) {
                                        Games.RealTimeMultiplayer.sendReliableMessage(activity.mGoogleApiClient,
                                                null, buffer.array(), roomId, secondTraderId);
                                    }
                                }
                            }, 1000);
                        }
                    }
                }, buffer.array(), roomId, secondTraderId);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        // get participants and my ID:
        List<Participant> participants = room.getParticipants();
        // Reads only participants 0 and 1, so the room must hold two players; the one whose id
        // differs from mine is the opponent.
        myId = room.getParticipantId(Games.Players.getCurrentPlayerId(activity.mGoogleApiClient));

        // the participant that is not me is the opponent
        if (myId.equals(participants.get(0).getParticipantId())) {
            secondParticipant = participants.get(1);
            currentParticipant = participants.get(0);
        } else {
            secondParticipant = participants.get(0);
            currentParticipant = participants.get(1);
        }

        secondTraderId = secondParticipant.getParticipantId();
        // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
        if (roomId == null)
            roomId = room.getRoomId();

        // print out room details (for debug purposes)
        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);

        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    // called when we are disconnected from the room.
    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "Disconnected.");
        // roomId is cleared first, so leaveGameRoom below skips its leave call and id reset and
        // only stops keeping the screen on.
        roomId = null;

        leaveGameRoom();

        activity.secondTraderDisconnectedFromRoom();
    }

    /**
     * Left empty; the opponent is tracked only through onConnectedToRoom and
     * onDisconnectedFromRoom.
     */
    @Override
    public void onPeersConnected(Room room, List<String> strings) {

    }

    @Override
    public void onPeersDisconnected(Room room, List<String> strings) {

    }

    @Override
    public void onP2PConnected(String s) {

    }

    @Override
    public void onP2PDisconnected(String s) {

    }

    /**
     * A repeat call after the room is gone only stops keeping the screen on; clearing the ids
     * makes later startGame calls do nothing.
     */
    public void leaveGameRoom() {
        Log.d(TAG, "Leaving room.");
        activity.stopKeepingScreenOn();
        if (roomId != null) {
            Games.RealTimeMultiplayer.leave(activity.mGoogleApiClient, this, roomId);
            roomId = null;
            myId = null;
            secondTraderId = null;
        }
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomCreated(" + statusCode + ", " + room + ")");
        // Non-zero status codes are failures; the room id is stored only on success.
        if (statusCode != 0) {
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
        if (statusCode != 0) {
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
        // everyone must join before the game starts (signaled by Integer.MAX_VALUE).
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(activity.mGoogleApiClient, room,
                Integer.MAX_VALUE);

        // show waiting room UI
        activity.startActivityForResult(i, MultiplayerGameActivity.RC_WAITING_ROOM_MATCH);
    }

    @Override
    public void onLeftRoom(int i, String s) {

    }

    @Override
    public void onRoomConnecting(Room room) {

    }

    @Override
    public void onRoomAutoMatching(Room room) {

    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> strings) {

    }

    @Override
    public void onPeerDeclined(Room room, List<String> strings) {

    }

    @Override
    public void onPeerJoined(Room room, List<String> strings) {

    }

    @Override
    public void onPeerLeft(Room room, List<String> strings) {

    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            activity.showGameError();
            return;
        }
        activity.keepScreenOn();
    }

    private OnMatchStartedListener onMatchStartedListener;
    /**
     * Receives the own squad, the parsed opponent squad and the combined seed.
     */
    public interface OnMatchStartedListener {
         void startMatch(MatchSquad matchSquad, MatchSquad opponentSquad, int seed);
    }

    public static final int VARIANT_SB_MATCH = 200;
    public static final int VARIANT_DRAFT_MATCH = 201;
    public static final int VARIANT_FUT_CHAMPIONS_MATCH = 202;

    private int seed;

    /**
     * Does nothing until onRoomCreated or onConnectedToRoom has stored a room id.
     */
    public void startGame() {
        if (roomId != null)
            sendSquad();
    }
}
