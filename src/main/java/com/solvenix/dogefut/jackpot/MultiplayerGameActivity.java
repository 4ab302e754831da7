/*
 * Hosts the multiplayer side of the app: a jackpot game played in Google Play Games real-time
 * rooms or against three simulated bots, plus sign-in, invitations, leaderboards and achievements,
 * while trade and match rooms are passed on to TradeManager and MatchSimulationManager. User
 * clicks either build a room config and create or join a room, or start a local bot game. The room
 * callbacks record mRoomId and mMyId, and once the room is connected they build a MultiplayerGame.
 * startGame then drives a one-second tick, and scores move between players as 9-byte messages.
 * leaveRoom is the shared teardown that cancels every handler and leaves the room; onStop calls it
 * as well.
 */
package com.solvenix.dogefut.jackpot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AdvertisementActivity;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.draw.GameView;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.match.MatchSimulationManager;
import com.solvenix.dogefut.trades.TradeManager;
import com.solvenix.dogefut.utils.BytesUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The casts to MainActivity across this class assume the running instance is a MainActivity
 * subclass; otherwise they throw ClassCastException.
 */
public class MultiplayerGameActivity extends AdvertisementActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener, OnInvitationReceivedListener {

    // Client used to interact with Google APIs
    public GoogleApiClient mGoogleApiClient;

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;


    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;

    // Set to true to automatically start the sign in flow when the Activity starts.
    // Set to false to require the user to click the button in order to sign in.
    private boolean mAutoStartSignInFlow = true;

    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    String mRoomId = null;

    // My participant ID in the currently active game
    String mMyId = null;

    // If non-null, this is the invitation we received via the
    // invitation listener
    protected Invitation mIncomingInvitation = null;

    // Message buffer for sending messages
    byte[] mMsgBuf = new byte[9];


    // seconds left in the game
    int mSecondsLeft = -1;



    /**
     * Request codes for startActivityForResult; onActivityResult routes on them, so each one must
     * stay distinct from every other code launched from this activity.
     */
    private static final int RC_SIGN_IN = 9001;
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM = 10002;
    public static final int RC_WAITING_ROOM_TRADE = 20002;
    static final int RC_SELECT_PLAYERS_TRADE = 20000;
    public static final int RC_WAITING_ROOM_MATCH = 20004;
    final static String TAG = "smok";
    private static final int REQUEST_ACHIEVEMENTS = 1;
    private static final int REQUEST_LEADERBOARD = 2;
    /**
     * Length of one jackpot round in seconds; startGame loads it into mSecondsLeft and gameTick
     * counts it down.
     */
    static final int GAME_DURATION = 15;

    /**
     * Posts the once-per-second game tick; leaveRoom clears its queue so no tick outlives the
     * round.
     */
    private Handler handlerTick;
    boolean invitationFromJackpotScreen;
    /**
     * Created with this activity, which owns the trade room flow; onActivityResult, invitation
     * handling and onStop forward trade events to it.
     */
    private TradeManager tradeManager = new TradeManager(this);
    /**
     * Set from outside this class; every use here checks it for null first, because a match
     * waiting room result can arrive before it exists.
     */
    public MatchSimulationManager matchManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Games API client is built here but only connected in onStart, or again later through
        // signIn, so the callbacks below cannot fire before this point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();


    }

    public void signIn() {
        Log.d(TAG, "Sign-in button clicked");
        // Setting this flag lets onConnectionFailed start the resolution UI even after the
        // automatic first attempt has been used up.
        mSignInClicked = true;
        mGoogleApiClient.connect();
    }

    public void onClickInvatePlayers(View v) {
        // Jackpot entry needs at least 10 coins, the same threshold notEnoughMoney and
        // onClickJackpot use, and the coin check comes before the sign-in check.
        if(notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            if (!isSignInToGoogleGame()) {
                showGooglePlayConnectDialog();
            } else {
                // Picking 1 to 3 opponents gives a room of 2 to 4 players, which matches the four
                // player slots the bot game fills.
                Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 3);
                startActivityForResult(intent, RC_SELECT_PLAYERS);
            }
        }
    }

    public void onClickInvatePlayerToTrade(View v) {
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            // A trade always has exactly one partner, so both the minimum and the maximum are 1.
            Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1);
            startActivityForResult(intent, RC_SELECT_PLAYERS_TRADE);
        }
    }

    public void switchToScreen(int screenId) {
        ((MainActivity)this).switchToScreen(screenId);
    }

    public void onClickSeeInvitation(View v) {
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            Intent intent = Games.Invitations.getInvitationInboxIntent(mGoogleApiClient);
            // Records whether the inbox was opened from the jackpot menu before the inbox activity
            // takes over the screen.
            invitationFromJackpotScreen = (mCurScreen == R.id.screen_jackpot_menu);
            startActivityForResult(intent, RC_INVITATION_INBOX);
        }
    }

    public void onClickAcceptInvitation(View v) {
        if (mIncomingInvitation != null) {
            acceptInviteToRoom(mIncomingInvitation);
            // Cleared after accepting so a second tap cannot accept the same invitation twice.
            mIncomingInvitation = null;
        }
    }

    public void onClickDismissInvitation(View v) {
        if(mIncomingInvitation != null) {
            mIncomingInvitation = null;
            findViewById(R.id.invitation_popup).setVisibility(View.GONE);
            // Dismissing reopens the invitation inbox, so the player can still choose another
            // invitation.
            onClickSeeInvitation(v);
        }
    }

    public void onClickQuickGame(View v) {
        if(notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            if (!isSignInToGoogleGame()) {
                showGooglePlayConnectDialog();
            } else {
                startQuickGame();
            }
        }
    }

    public void onClickBootGame(View v) {
        if(notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            switchToScreen(R.id.screen_bot_levels);
        }
    }

    public void botLevel2(View v) {
        // The arguments are the lowest and the exclusive highest bot score; see bootRandom for how
        // they are used.
        startBootGame(100, 500);
    }

    public void botLevel3(View v) {
        startBootGame(250, 1500);
    }

    public void botLevel4(View v) {
        startBootGame(1000, 5000);
    }

    public void botLevel5(View v) {
        startBootGame(2500, 10000);
    }

    public void botLevel6(View v) {
        startBootGame(10000, 50000);
    }

    private void startBootGame(int minSc, int maxSc) {
        if(notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            List<SimpleParticipant> participants = new ArrayList<>();
            // The bot game uses fixed IDs: the player is always "AAA" and the bots are "BBB",
            // "CCC" and "DDD". The timed runnables below report scores under those same IDs.
            mMyId = "AAA";
            SimpleParticipantImpl me = new SimpleParticipantImpl();
            me.setDisplayName("Doge");
            me.setIconImageUri(null);
            me.setStatus(Participant.STATUS_JOINED);
            me.setParticipantId(mMyId);
            participants.add(me);

            SimpleParticipantImpl cat1 = new SimpleParticipantImpl();
            cat1.setDisplayName("GreyCat15");
            cat1.setIconImageUri(null);
            cat1.setStatus(Participant.STATUS_JOINED);
            cat1.setParticipantId("BBB");
            participants.add(cat1);

            SimpleParticipantImpl cat2 = new SimpleParticipantImpl();
            cat2.setDisplayName("Cat222");
            cat2.setIconImageUri(null);
            cat2.setStatus(Participant.STATUS_JOINED);
            cat2.setParticipantId("CCC");
            participants.add(cat2);

            SimpleParticipantImpl cat3 = new SimpleParticipantImpl();
            cat3.setDisplayName("CatCatCat");
            cat3.setIconImageUri(null);
            cat3.setStatus(Participant.STATUS_JOINED);
            cat3.setParticipantId("DDD");
            participants.add(cat3);

            // Shuffling randomizes the order of the four seats, so the player does not always sit
            // in the same slot.
            Collections.shuffle(participants);
            multiplayerGame = new MultiplayerGame(participants, MultiplayerGameActivity.this,
                    new MultiplayerGame.MultiplayerGameCallBack() {
                        @Override
                        public void broadcastScore(int price, int seed, boolean isFinal) {

                        }

                        @Override
                        public void onGameEnd() {
                            leaveRoom();
                        }
                    }, mMyId, getCoins(), true);

            // Counted as a played jackpot just like a networked game in onRoomConnected.
            application.getAppManager().getStateService().increasePlayedJackpots();

            startGame();
            switchToScreen(R.id.screen_game);

            keepScreenOn();

            // Each bot sends its final score once, after a random delay of (0..12 + 1) * 1000 ms,
            // so between 1 and 13 seconds, which falls inside the 15-second round. The null check
            // skips the score if the game is gone, and leaveRoom also clears these handlers.
            final Random rand = ((MainActivity)this).rand;
            handlerCat1 = new Handler();
            handlerCat1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(multiplayerGame != null) {
                        multiplayerGame.finalScore("BBB", bootRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }
            }, (rand.nextInt(13)+1)*1000);

            handlerCat2 = new Handler();
            handlerCat2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(multiplayerGame != null) {
                        multiplayerGame.finalScore("CCC", bootRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }
            }, (rand.nextInt(13)+1)*1000);

            handlerCat3 = new Handler();
            handlerCat3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(multiplayerGame != null) {
                        multiplayerGame.finalScore("DDD", bootRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }
            }, (rand.nextInt(13)+1)*1000);
        }
    }

    private boolean notEnoughMoney() {
        // Coins are a long and the limit is compared as 10L, so any balance of 10 or more passes.
        return getCoins() < 10L;
    }

    private void showNotEnoughMoneyToast() {
        Toast.makeText(getApplicationContext(),
                getString(R.string.not_enough_coins),
                Toast.LENGTH_SHORT).show();
    }

    private int bootRandom(Random rand, int minSc, int maxSc) {
        // Draws a multiple of 10 from minSc up to but not including maxSc. For 100 and 500:
        // nextInt(50 - 10) gives 0..39, times 10 gives 0..390, plus 100 gives 100..490. maxSc/10
        // must be greater than minSc/10, because nextInt needs a positive bound.
        return rand.nextInt((maxSc/10)-(minSc/10))*10+minSc;
    }

    public long getCoins() {
        return application.getAppManager().getStateService().getCoins();
    }

    public void onClickAdd10(View v) {
        // The onClickAdd handlers pass fixed amounts straight to the current MultiplayerGame
        // through scorePoints.
        scorePoints(10);
    }

    public void onClickAdd100(View v) {
        scorePoints(100);
    }

    public void onClickAdd1000(View v) {
        scorePoints(1000);
    }

    public void onClickAdd10000(View v) {
        scorePoints(10000);
    }

    public void onClickAdd100k(View v) {
        scorePoints(100000);
    }

    // Start a quick game
    void startQuickGame() {
        // auto-match criteria for 1 to 3 random opponents.
        Bundle am = RoomConfig.createAutoMatchCriteria(1, 3, 0);

        // build the room config:
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        // Only the message and status listeners are set here; room lifecycle events (created,
        // joined, connected) reach this activity because the builder was created with it as the
        // RoomUpdateListener.
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(am);
        // The variant is added last. Auto-matching pairs only players whose room uses the same
        // variant, so players from different coin rooms are kept apart.
        setVariant(rtmConfigBuilder);

        // The wait screen stays up until onRoomCreated opens the waiting room UI or showGameError
        // returns to the main screen.
        switchToScreen(R.id.screen_wait);
        keepScreenOn();
        Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
    }

    private void setVariant(RoomConfig.Builder rtmConfigBuilder) {
        // Maps the stored room to a variant: room 0 gives 1, room 2 gives 2, room 3 gives 3, and
        // any other room (1, for example) sets no variant. onRoomConnected reads variants 1 to 3
        // back as coin limits, and variant 100 is kept for trades.
        int currentRoom = application.getAppManager().getStateService().getRoom();

        int variant = 0;

        if(currentRoom == 0) {
            variant = 1;
        } else if(currentRoom == 2) {
            variant = 2;
        } else if(currentRoom == 3) {
            variant = 3;
        }

        if(variant != 0) {
            rtmConfigBuilder.setVariant(variant);
        }
    }
    /*
     * CALLBACKS SECTION. This section shows how we implement the several games
     * API callbacks.
     */

    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        // super is called before the switch so any handling in the parent classes sees the result
        // first.
        super.onActivityResult(requestCode, responseCode, intent);

        switch (requestCode) {
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to create the room
                handleSelectPlayersResult(responseCode, intent);
                break;
            case RC_INVITATION_INBOX:
                // we got the result from the "select invitation" UI (invitation inbox). We're
                // ready to accept the selected invitation:
                handleInvitationInboxResult(responseCode, intent);
                break;
            case RC_WAITING_ROOM:
                if (responseCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    leaveRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance). In our game,
                    // this means leaving the room too. In more elaborate games,
                    // this could mean something else (like minimizing the waiting room UI).
                    leaveRoom();
                }
                // falls through to the trade waiting room handling
            case RC_WAITING_ROOM_TRADE:
                // When reached by falling through from the jackpot waiting room, this also makes
                // the trade manager leave its room on cancel or leave.
                if (responseCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    tradeManager.leaveTradeRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance). In our game,
                    // this means leaving the room too. In more elaborate games,
                    // this could mean something else (like minimizing the waiting room UI).
                    tradeManager.leaveTradeRoom();
                }
                break;
            case RC_SELECT_PLAYERS_TRADE:
                tradeManager.handleSelectPlayerTradeResult(responseCode, intent);
                break;
            case RC_WAITING_ROOM_MATCH:
                // In a match waiting room, OK is what starts the simulated match; leaving or
                // cancelling closes the room and goes to the squad builder instead.
                if (responseCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    if(matchManager != null) {
                        matchManager.startGame();
                    }
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    if(matchManager != null) {
                        matchManager.leaveGameRoom();
                    }
                    ((MainActivity)this).gotoSquadBuilder(null);

                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance). In our game,
                    // this means leaving the room too. In more elaborate games,
                    // this could mean something else (like minimizing the waiting room UI).
                    if(matchManager != null) {
                    matchManager.leaveGameRoom();
                    }
                    ((MainActivity)this).gotoSquadBuilder(null);
                }
                break;
            case RC_SIGN_IN:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + responseCode + ", intent=" + intent);
                // Both flags are reset whatever the outcome, so a later connection failure can
                // start a new resolution.
                mSignInClicked = false;
                mResolvingConnectionFailure = false;
                // On success it reconnects, and onConnected then finishes the sign-in; on failure
                // it shows an error dialog and does not retry.
                if (responseCode == RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_other_error);
                }
                break;
        }
        super.onActivityResult(requestCode, responseCode, intent);
    }

    // Handle the result of the "Select players UI" we launched when the user clicked the
    // "Invite friends" button. We react by creating a room with those players.
    private void handleSelectPlayersResult(int response, Intent data) {
        // A cancelled picker leaves the screen unchanged and creates no room.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select cards UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Select cards UI succeeded.");

        // get the invitee list
        final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        // The picker result always carries the invitee list; it may be empty when the player chose
        // only auto-match slots.
        Log.d(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        // Auto-match criteria are added only when the picker asked for at least one auto-matched
        // slot; the last argument, 0, is an empty exclusive bit mask.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.d(TAG, "Creating room...");
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        setVariant(rtmConfigBuilder);

        switchToScreen(R.id.screen_wait);
        keepScreenOn();
        Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
        Log.d(TAG, "Room created, waiting for it to be ready...");
    }


    // Handle the result of the invitation inbox UI, where the player can pick an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        // Clearing the pending popup invitation here keeps the popup from showing an invitation
        // the user has already dealt with in the inbox.
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
        mIncomingInvitation = null;
        findViewById(R.id.invitation_popup).setVisibility(View.GONE);

        // accept invitation; variant 100 marks a trade invitation
        if(inv.getVariant() == 100) {
            tradeManager.acceptInviteToTradeRoom(inv.getInvitationId());
        } else {
            acceptInviteToRoom(inv);
        }
    }

    // Accept the given invitation.
    void acceptInviteToRoom(Invitation invitation) {
        // Trade invitations are checked here as well, so the popup accept button and the
        // connection-hint path in onConnected go to the trade manager too.
        if(invitation.getVariant() == 100) {
            tradeManager.acceptInviteToTradeRoom(invitation.getInvitationId());
        } else {
            // accept the invitation
            Log.d(TAG, "Accepting invitation: " + invitation.getInvitationId());
            RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId())
                    .setMessageReceivedListener(this)
                    .setRoomStatusUpdateListener(this);
            switchToScreen(R.id.screen_wait);
            keepScreenOn();
            // Joining does not call onRoomCreated, so onConnectedToRoom is where mRoomId gets set
            // for a joined room.
            Games.RealTimeMultiplayer.join(mGoogleApiClient, roomConfigBuilder.build());
        }
    }



    @Override
    public void onStop() {
        Log.d(TAG, "**** got onStop");
        // Any active booster is ended and every room is left when the activity stops, so no game
        // or handler goes on running in the background.
        finishBooster();
        // if we're in a room, leave it.
        leaveRoom();
        tradeManager.leaveTradeRoom();
        // stop trying to keep the screen on
        stopKeepingScreenOn();

        // While connected, the wait screen is shown, because leaveRoom's room exit leads to
        // onLeftRoom, which switches back to the main screen.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            switchToScreen(R.id.screen_wait);
        } else {
            switchToScreen(R.id.screen_main);
        }
        super.onStop();
    }


    @Override
    public void onStart() {
        // When the client is not yet connected, the wait screen stays until onConnected or
        // onConnectionFailed switches away from it.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            switchToScreen(R.id.screen_main);
            Log.w(TAG,
                    "GameHelper: client was already connected on onStart()");
        } else {
            Log.d(TAG, "Connecting client.");
            switchToScreen(R.id.screen_wait);
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        if (mCurScreen == R.id.screen_game) {
            // Without a room, leaving a bot game returns to the bot level list and leaving a
            // network game returns to the jackpot menu; with a room, leaveRoom shows the wait
            // screen instead.
            leaveRoom(multiplayerGame == null || !multiplayerGame.isBotGame() ?
                    R.id.screen_jackpot_menu : R.id.screen_bot_levels);
            ((MainActivity) this).updateCoinsMenuItem();
        } else if (mCurScreen == R.id.screen_wait || mCurScreen == R.id.screen_roulette) {
            // Backing out of the wait or roulette screen also leaves any pending room, and the
            // coin menu item is refreshed afterwards.
            leaveRoom();
            ((MainActivity)this).updateCoinsMenuItem();
        } else if (mCurScreen == R.id.screen_jackpot_menu) {
            switchToScreen(R.id.screen_casino);
        } else if (mCurScreen == R.id.screen_casino) {
            switchToScreen(R.id.screen_main);
        } else if (mCurScreen == R.id.screen_bot_levels) {
            switchToScreen(R.id.screen_casino);
        } else {
            super.onBackPressed();
        }
    }

    void leaveRoom() {
        // With no room open this lands on the main screen; with a room open the screen comes from
        // onLeftRoom.
        leaveRoom(R.id.screen_main);
    }

    void leaveRoom(int screen) {
        // Zeroing the countdown makes any tick runnable already running stop reposting itself,
        // even before the handler queue is cleared below.
        mSecondsLeft = 0;
        Log.d(TAG, "Leaving room.");
        ((MainActivity) this).stopPlaying();

        GameView gameViewJackpot = (GameView) findViewById(R.id.move_box);
        if (gameViewJackpot != null) {
            gameViewJackpot.stopRendering();
            gameViewJackpot.setVisibility(View.GONE);
        }

        GameView gameViewRoulette = (GameView) findViewById(R.id.move_box_roulette);
        if (gameViewRoulette != null) {
            gameViewRoulette.stopRendering();
            gameViewRoulette.setVisibility(View.GONE);
        }

        ((MainActivity)this).rouletteViewer.releaseHandler();
        if(handlerBooster != null) {
            handlerBooster.removeCallbacksAndMessages(null);
        }
        if(handlerTick != null) {
            handlerTick.removeCallbacksAndMessages(null);
        }
        if(handlerCat1 != null) {
            handlerCat1.removeCallbacksAndMessages(null);
        }
        if(handlerCat2 != null) {
            handlerCat2.removeCallbacksAndMessages(null);
        }
        if(handlerCat3 != null) {
            handlerCat3.removeCallbacksAndMessages(null);
        }
        if(multiplayerGame != null) {
            multiplayerGame.leaveRoom();
        }
        stopKeepingScreenOn();
        // When a real room exists the screen argument is not used: the wait screen shows until the
        // leave completes and onLeftRoom switches to the main screen.
        if (mRoomId != null) {
            Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, mRoomId);
            mRoomId = null;
            switchToScreen(R.id.screen_wait);
        } else {
            switchToScreen(screen);
        }
    }

    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // Integer.MAX_VALUE: wait until every player in the room has connected
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        // Opens the waiting room UI, whose result comes back under RC_WAITING_ROOM, including for
        // rooms that were joined.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mGoogleApiClient,
                room, MIN_PLAYERS);

        // show waiting room UI
        startActivityForResult(i, RC_WAITING_ROOM);
    }




    /*
     * INVITATION HANDLING SECTION. Methods that implement the game's invitation
     * handling functionality.
     */

    // Handle the triggering of an invitation.
    @Override
    public void onInvitationReceived(Invitation invitation) {
        // We got an invitation to play a game! So, store it in
        // mIncomingInvitation
        // and show the popup on the screen.
        mIncomingInvitation = invitation;
        // Variant 100 marks a trade invitation, which gets different popup text.
        String addText;
        if(invitation.getVariant() == 100) {
            addText = getString(R.string.wants_to_trade);
        } else {
            addText = getString(R.string.is_inviting_you);
        }
        TextView invitationTextView = (TextView) findViewById(R.id.incoming_invitation_text);
        if(invitationTextView != null) {
            invitationTextView.setText(
                    invitation.getInviter().getDisplayName() + " " +
                            addText);
        // The popup is only updated when the invitation text view exists in the current layout.
        showInvitationIfNeeded();
        }
    }

    public void showInvitationIfNeeded() {
        boolean showInvPopup;
        // The popup stays hidden during a running game; the invitation is still kept in
        // mIncomingInvitation, so a later call can show it.
        if (mIncomingInvitation == null) {
            // no invitation, so no popup
            showInvPopup = false;
        } else if (mCurScreen == R.id.screen_game) {
            showInvPopup = false;
        } else {
            // Depends on the current UI state:
            // We show the invitation popup only on screens on which we are not in the
            // middle of another activity-based flow (such as the quickgame or invitation
            // flows).
            showInvPopup = true;
        }

        View invitationView = findViewById(R.id.invitation_popup);
        if (invitationView != null) {
            invitationView.setVisibility((showInvPopup ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        // Only the invitation currently shown is cleared; removal of any other invitation is
        // ignored.
        if (mIncomingInvitation != null && invitationId != null
                && invitationId.equals(mIncomingInvitation.getInvitationId())) {
            mIncomingInvitation = null;
            findViewById(R.id.invitation_popup).setVisibility(View.GONE);
        }
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected() called. Sign in successful!");

        Log.d(TAG, "Sign-in succeeded.");

        Player player = getPlayer();

        // The signed-in player is stored in the state service so other parts of the app can read
        // it.
        application.getAppManager().getStateService().setPlayer(player);

        // register listener so we are notified if we receive an invitation to play
        // while we are in the game
        Games.Invitations.registerInvitationListener(mGoogleApiClient, this);

        // A connection hint carries an invitation when the app was opened by accepting one outside
        // the app; it is accepted at once and the screen switch below is skipped.
        if (connectionHint != null) {
            Log.d(TAG, "onConnected: connection hint provided. Checking for invite.");
            Invitation inv = connectionHint
                    .getParcelable(Multiplayer.EXTRA_INVITATION);
            if (inv != null && inv.getInvitationId() != null) {
                // accept the invitation from the connection hint
                Log.d(TAG, "onConnected: connection hint has a room invite!");
                acceptInviteToRoom(inv);
                return;
            }
        }
        // Leaves the wait screen shown by onStart only if nothing else has replaced it.
        if (mCurScreen == R.id.screen_wait) {
            switchToMainScreen();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);

        // Set by the RC_SIGN_IN path, this keeps a second failure from opening a second resolution
        // UI while the first is in progress.
        if (mResolvingConnectionFailure) {
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        // The automatic flow is used only once per activity instance; later failures start
        // resolution only after an explicit signIn call.
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, getString(R.string.signin_other_error));
        }
        // Whether or not a resolution started, the wait screen is replaced by the main screen so
        // the app does not stay stuck on it.
        if (mCurScreen == R.id.screen_wait) {
            switchToMainScreen();
        }
    }


    @Override
    public void onConnectedToRoom(Room room) {
        // mMyId is the player's ID inside this room, which differs from the Games player ID.
        // broadcastScore and onPeerLeft compare against it to skip the local player.
        Log.d(TAG, "onConnectedToRoom.");

        // get my ID:
        mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));

        // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
        if(mRoomId == null)
            mRoomId = room.getRoomId();

        Log.d(TAG, "Room ID: " + mRoomId);
        Log.d(TAG, "My ID " + mMyId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // we have left the room; return to main screen.
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        // Called after Games.RealTimeMultiplayer.leave finishes; this is what moves the screen on
        // after leaveRoom showed the wait screen.
        switchToMainScreen();
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // forget the room ID
        mRoomId = null;
        // Only the room ID is forgotten here; any running game keeps its own state until
        // leaveRoom.
        Log.i(TAG,"onDisconnectedFromRoom: " + room.getParticipantIds());
    }

    public void showGameError() {
        BaseGameUtils.makeSimpleDialog(this, getString(R.string.game_problem)).show();
        switchToMainScreen();
    }

    // Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // Fires only for rooms this device created; joiners get onJoinedRoom instead.
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            showGameError();
            return;
        }
        // save room ID so we can leave cleanly before the game starts.
        mRoomId = room.getRoomId();

        // show the waiting room UI
        showWaitingRoom(room);
    }

    // Called when room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        // Fires once every participant has connected; only here is the networked MultiplayerGame
        // built.
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        } else {
            List<SimpleParticipant> participants = new ArrayList<>();
            // Every participant, the local player included, is wrapped in a
            // SimpleParticipantGoogle so the game sees the same type as in bot games.
            for (Participant participant : room.getParticipants()) {
                participants.add(new SimpleParticipantGoogle(participant));
                Log.e(TAG, participant.getDisplayName() + " status: " + participant.getStatus());
            }
            // The game needs the player3_panel view in the current layout; without it the room is
            // left instead of starting a game.
            if(findViewById(R.id.player3_panel) == null) {
                leaveRoom();
            } else {
                multiplayerGame = new MultiplayerGame(participants, MultiplayerGameActivity.this,
                        new MultiplayerGame.MultiplayerGameCallBack() {
                            @Override
                            public void broadcastScore(int price, int seed, boolean isFinal) {
                                MultiplayerGameActivity.this.broadcastScore(price, seed, isFinal);
                            }

                            @Override
                            public void onGameEnd() {
                                leaveRoom();
                            }
                        }, mMyId, getCoins(), false);
                // Variant 1 sets a coin limit of 10000, 2 sets 100000 and 3 sets 1000000; any
                // other variant leaves the limit unset here.
                int varaint = room.getVariant();
                if(varaint == 1) {
                    multiplayerGame.setCoinsLimit(10000);
                } else if(varaint == 2) {
                    multiplayerGame.setCoinsLimit(100000);
                } else if(varaint == 3) {
                    multiplayerGame.setCoinsLimit(1000000);
                }

                application.getAppManager().getStateService().increasePlayedJackpots();

                keepScreenOn();
                startGame();
            }
        }
    }


    // Called when we have joined a room; show the waiting room.
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        // A failed join uses the same error path as the other room callbacks, which shows a dialog
        // and returns to the main screen.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        } else {
            showWaitingRoom(room);
        }
    }

    // Most room update callbacks are routed to updateRoom().
    @Override
    public void onPeerDeclined(Room room, List<String> arg1) {
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> arg1) {
        updateRoom(room);
    }

    @Override
    public void onP2PDisconnected(String participant) {
    }

    @Override
    public void onP2PConnected(String participant) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> arg1) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        // Every peer that left except the local player is reported to the game; null IDs are
        // skipped, as are departures before a game exists.
        for(String whoLeft : peersWhoLeft) {
            if(whoLeft != null && !whoLeft.equals(mMyId)) {
                if(multiplayerGame != null) {
                    multiplayerGame.onPlayerLeftRoom(whoLeft);
                }
            }
        }
        updateRoom(room);
    }


    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }

    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        updateRoom(room);
    }

    /**
     * Empty, so all the room status callbacks that forward here have no effect on the UI.
     */
    void updateRoom(Room room) {

    }

    /**
     * The three bot handlers each carry one delayed final-score runnable; they and handlerBooster
     * are cleared in leaveRoom.
     */
    private Handler handlerCat1;
    private Handler handlerCat2;
    private Handler handlerCat3;
    private Handler handlerBooster;
    /**
     * Built by startBootGame or onRoomConnected and stays null before the first game; startGame,
     * gameTick and scorePoints call it without a null check.
     */
    private MultiplayerGame multiplayerGame;
    /*
     * GAME LOGIC SECTION. Methods that implement the game's rules.
     */


    // Start the game!
    void startGame() {
        // multiplayerGame must already be set, because it is called without a null check.
        switchToScreen(R.id.screen_game);
        multiplayerGame.startGame();

        // run the gameTick() method every second to update the game.
        mSecondsLeft = GAME_DURATION;

        // A new handler is created for each round; leaveRoom's removeCallbacksAndMessages on the
        // previous one cancels that round's ticks.
        handlerTick = new Handler();
        // The first tick runs at once. Trace with GAME_DURATION 15: it goes 15 to 14 now, reaches
        // 0 after 14 seconds (that tick reports 0 and reposts), and at 15 seconds the runnable
        // sees 0 and stops.
        gameTick();
        handlerTick.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSecondsLeft > 0) {
                    gameTick();
                    // run again in 1 second
                    handlerTick.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    // Game tick -- update countdown, check if game ended.
    void gameTick() {
        // The countdown never goes below 0, so repeated calls after the end keep reporting 0 to
        // the game.
        if (mSecondsLeft > 0) {
            --mSecondsLeft;
        }
        multiplayerGame.gameTick(mSecondsLeft);
    }

    /**
     * Forwards the amount to the game as it is; the game's rules decide what the amount does.
     */
    void scorePoints(int price) {
        multiplayerGame.scorePoints(price);
    }



    /*
     * COMMUNICATIONS SECTION. Methods that implement the game's network
     * protocol.
     */

    // Called when we receive a real-time message from the network.
    // Messages in our game are made up of 9 bytes: the first one is 'F' or 'U'
    // indicating whether it's a final or interim score, followed by the
    // 4-byte score and the 4-byte seed.
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        // The sender is the room participant ID, the same ID space as mMyId, and it is passed to
        // the game as the player key.
        byte[] buf = rtm.getMessageData();
        String sender = rtm.getSenderParticipantId();
        // Messages shorter than 9 bytes are dropped before any index is read; longer ones are
        // accepted, and only their first 9 bytes are used.
        if (buf == null || buf.length < mMsgBuf.length) {
            Log.w(TAG, "Ignoring message of unexpected length from " + sender);
            return;
        }
        Log.d(TAG, "Message received: " + (char) buf[0] + "/" + (int) buf[1]);

        // Messages starting with any other byte are ignored without a log entry.
        if (buf[0] == 'F' || buf[0] == 'U') {
            // score update.
            int thisScore = BytesUtils.fromByteArray(Arrays.copyOfRange(buf, 1, 5));

            // if it's a final score, mark this participant as having finished
            // the game
            if ((char) buf[0] == 'F') {
                // Only final messages have their seed read; interim 'U' messages use the score
                // bytes alone, and the game receives no seed.
                int seed = BytesUtils.fromByteArray(Arrays.copyOfRange(buf, 5, 9));
                Log.i(TAG,"Received seed" + seed);
                // The receive path calls multiplayerGame without a null check, so it expects a
                // message to arrive only while a game exists.
                multiplayerGame.finalScore(sender, thisScore, seed);
            } else {
                Log.i(TAG,"Received price" + thisScore);
                multiplayerGame.updateScore(sender, thisScore);
            }
        }
    }

    // Broadcast my score to everybody else.
    void broadcastScore(int price, int seed, boolean finalScore) {


        // First byte in message indicates whether it's a final score or not
        mMsgBuf[0] = (byte) (finalScore ? 'F' : 'U');

        // Writes price and seed in to the buffer, big-endian
        mMsgBuf[1] = (byte) (price >>> 24);
        // Example: price 1000 is 0x000003E8, so bytes 1 to 4 become 0, 0, 3 and (byte) 0xE8, which
        // is -24; the receiver decodes the same indices 1 to 4.
        mMsgBuf[2] = (byte) (price >>> 16);
        mMsgBuf[3] = (byte) (price >>> 8);
        mMsgBuf[4] = (byte) price;
        mMsgBuf[5] = (byte) (seed >>> 24);
        mMsgBuf[6] = (byte) (seed >>> 16);
        mMsgBuf[7] = (byte) (seed >>> 8);
        mMsgBuf[8] = (byte) seed;

        // Send to every other participant.
        for (SimpleParticipant p : multiplayerGame.getParticipant()) {
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            // Participants who have not joined, or who have left, are skipped, so no message goes
            // to a peer outside the room.
            if (p.getStatus() != Participant.STATUS_JOINED) {
                Log.w(TAG, "p.getStatus() != Participant.STATUS_JOINED " + p.getParticipantId() + " " + p.getStatus());
                continue;
            }
            if (finalScore) {
                // final score notification must be sent via reliable message
                if(mRoomId != null) {
                    Log.i(TAG,"sending finalScore to: " + p.getParticipantId());
                    Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, null, mMsgBuf,
                            mRoomId, p.getParticipantId());
                }
            } else {
                // it's an interim score notification, so we can use unreliable
                if(mRoomId != null) {
                    Log.i(TAG,"sending midScore to: " + p.getParticipantId());
                    Games.RealTimeMultiplayer.sendUnreliableMessage(mGoogleApiClient, mMsgBuf,
                            mRoomId, p.getParticipantId());
                }
            }
        }
    }

    /*
     * MISC SECTION. Miscellaneous methods.
     */
    protected int mCurScreen = -1;
    boolean reverse = false;
    int secondsLeftBooster = 0;
    protected int boosterMultiplier = 1;
    protected int boosterAddition = 0;

    /*
     * UI SECTION. Methods that implement the game's UI.
     */
    public boolean isSignInToGoogleGame() {
        // Used as the gate for every Games API action here; false before onStart connects or after
        // a failed sign-in.
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public void switchToMainScreen() {
        switchToScreen(R.id.screen_main);
    }

    public void keepScreenOn() {
        // Set when a game or waiting screen starts and cleared by leaveRoom and onStop, so the
        // display does not sleep during a round.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stopKeepingScreenOn() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    public void showGooglePlayConnectDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);

        dlgAlert.setTitle(R.string.sign_in_title);
        dlgAlert.setMessage(R.string.sign_in);

        dlgAlert.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The connect button starts the explicit sign-in path, which lets
                // onConnectionFailed show the resolution UI again.
                signIn();
            }
        });

        dlgAlert.setNegativeButton(R.string.cancel, null);

        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();
    }


    public void onClickCasino(View view) {
        finishBooster();
        switchToScreen(R.id.screen_casino);
    }

    public void onClickJackpot(View view) {
        // Same 10-coin minimum as notEnoughMoney, checked before the jackpot menu is even shown.
        if(getCoins() < 10) {
            Toast.makeText(getApplicationContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
        } else {
            finishBooster();
            switchToScreen(R.id.screen_jackpot_menu);
        }
    }

    /**
     * Clears any pending booster callbacks, sets the multiplier and addition back to their neutral
     * values 1 and 0, and restores the background to match the night-mode setting.
     */
    protected void finishBooster() {
        if(handlerBooster != null) {
            handlerBooster.removeCallbacksAndMessages(null);
        }
        StateService stateService = application.getAppManager().getStateService();
        boosterMultiplier = 1;
        boosterAddition = 0;
        View backgroundView = findViewById(R.id.app_background);
        if(backgroundView != null) {
            backgroundView.setBackgroundResource(stateService.isNightMode() ? R.color.night_mode_color : R.color.white);
        }
    }

    public void onClickRulette(View view) {
        // The roulette view is hidden and the roulette is reset to its roll state before that
        // screen is shown.
        finishBooster();
        ((GameView) findViewById(R.id.move_box_roulette)).setVisibility(View.GONE);
        ((MainActivity)this).setRouletteStateRoll();
        switchToScreen(R.id.screen_roulette);
    }

    public void showLeaderboards(int id) {
        // Called without a sign-in check, so it needs a connected client.
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                getString(id)), REQUEST_LEADERBOARD);
    }

    public void submitScoreTop12() {
        CardService cardService = application.getAppManager().getCardService();
        // The score submitted is the total price of the current top-12 selection from the card
        // service.
        submitScore(getString(R.string.leaderboard_best_top_12_players), cardService.getTop12Players().price);
    }

    public void submitScore(String leaderboardId, long score) {
        // Submissions made while signed out are dropped, not queued.
        if (isSignInToGoogleGame()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score);
        }
    }

    public Player getPlayer() {
        // Must be called only while connected; onConnected is one such place.
        Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
        return player;
    }

    public TradeManager getTradeManager() {
        return tradeManager;
    }

    public void showAchievements() {
        if (isSignInToGoogleGame()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    REQUEST_ACHIEVEMENTS);
        } else {
            showGooglePlayConnectDialog();
        }
    }

    public void unlockAchievements(int id) {
        if (isSignInToGoogleGame()) {
            // The id is a string resource that holds the achievement ID; it is a no-op when signed
            // out.
            Games.Achievements.unlock(mGoogleApiClient, getString(id));
        }
    }

    public void incrementAchievements(String achievementName) {
        if (isSignInToGoogleGame()){
            // Each call adds one step to an incremental achievement, and nothing happens when
            // signed out.
            Games.Achievements.increment(mGoogleApiClient, achievementName, 1);
        }
    }
}
