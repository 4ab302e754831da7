/*
 * Robolectric tests play real-time jackpot games between MainActivity and a simulated peer, Bob,
 * over the Games real-time multiplayer API. openJackpotMenu must run first: it fixes main.rand,
 * sets the balance to 100000 and creates Bob. waitingRoomOk then answers the waiting room so the
 * game screen opens. The app and Bob exchange the 9-byte messages built by score: a kind byte ('U'
 * for a raised bet, 'F' for a final bet), the bet as an int and a seed as an int. Each test checks
 * coins, toasts, dialogs and room state after bets, departures or timeouts.
 */
package com.solvenix.dogefut.jackpot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.games.Peer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineJackpotTest {

    private MainActivity main;
    private Peer bob;

    private void openJackpotMenu(String roomTag) {
        main = AppStarter.startMain().get();
        // A fixed seed makes the app's random values repeat from run to run.
        main.rand = new Random(3);
        // Adds the difference to 100000, so the balance is exactly 100000 whatever it was before;
        // with 250 coins it adds 99750, and a negative argument lowers it.
        main.addCoins(100000 - main.getCoins());
        bob = new Peer(main, "Bob");
        main.findViewById(R.id.main_casino).performClick();
        main.findViewById(R.id.casino_jackpot).performClick();
        // roomTag picks a room button by its view tag inside jackpot_rooms; the tests use "0" and
        // "3".
        main.findViewById(R.id.jackpot_rooms).findViewWithTag(roomTag).performClick();
    }

    /** The app answers its waiting room with OK, as the waiting room screen does once the room is connected. */
    private void waitingRoomOk() {
        // The waiting room's intent is captured here so its room_id extra can be checked once the
        // result is delivered.
        Intent waiting = shadowOf(main).getNextStartedActivityForResult().intent;
        // 10002 is the request code answered for the waiting room, next to 10000 for the player
        // picker and 10001 for the invitation inbox used below.
        main.onActivityResult(10002, Activity.RESULT_OK, null);
        // Runs the posted main-looper tasks so the switch to screen_game happens before it is
        // checked.
        AppStarter.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_game).getVisibility());
        assertTrue(waiting.getStringExtra("room_id") != null);
    }

    /**
     * ByteBuffer writes big-endian by default, so score('U', 110, 0) is the byte 'U', then 110 as
     * a 4-byte int, then four zero bytes: 1 + 4 + 4 = 9.
     */
    private static byte[] score(char kind, int score, int seed) {
        return ByteBuffer.allocate(9).put((byte) kind).putInt(score).putInt(seed).array();
    }

    @Test
    public void quickGameBetsTravelAndBothSidesDrawTheSameWinner() {
        openJackpotMenu("0");
        // With this mission current, the finished game raises its second counter, which is
        // asserted at the end.
        main.getStateService().setCurrentMissionCode("m_asoro");
        main.findViewById(R.id.jackpot_quick_game).performClick();
        AppStarter.idle();
        bob.autoMatch(1, 1, 3);
        waitingRoomOk();
        // Only the 10 coins from starting the game have been taken at this point.
        assertEquals(100000 - 10, main.getCoins());

        // Adding 100 to the 10 already in gives a bet of 110, which the app sends to Bob as a 'U'
        // message with seed 0.
        main.onClickAdd100(null);
        AppStarter.idle();
        assertEquals(ByteBuffer.wrap(score('U', 110, 0)), ByteBuffer.wrap(bob.lastMessage()));
        bob.send(score('U', 510, 0));
        // Bob raises to 510 and then sends his final bet with seed 777.
        bob.send(score('F', 510, 777));
        // 16 seconds of virtual time let the betting end, so that the app's own 'F' message is the
        // last one Bob received.
        AppStarter.idleFor(16000);

        // The app's seed is read back from its final message, so the draw below can be repeated
        // without knowing main.rand's output.
        ByteBuffer appFinal = ByteBuffer.wrap(bob.lastMessage());
        assertEquals('F', appFinal.get());
        assertEquals(110, appFinal.getInt());
        // Bob's client draws from the summed seeds over the bets in the room's participant order
        int winner = new Jackpot(new Random(appFinal.getInt() + 777), Arrays.asList(110, 510), 34).getWinIndex();
        String winnerName = bob.room.getParticipants().get(winner).getDisplayName();
        // The remaining time lets the draw finish and the winner dialog appear.
        AppStarter.idleFor(8000);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.who_won);
        assertEquals("Winner: " + winnerName, ((TextView) dialog).getText().toString());
        // The pot is 110 + 510 = 620; if the app won, its balance is 100000 − 110 + 620 = 100510,
        // otherwise 99890.
        assertEquals(100000 - 110 + ("Player".equals(winnerName) ? 620 : 0), main.getCoins());
        assertEquals(1, main.getStateService().getMissionCnt2());
    }

    @Test
    public void invitingOrAcceptingStartsTheGameAndAWithdrawnInvitationShowsTheError() {
        openJackpotMenu("3");
        main.findViewById(R.id.jackpot_invite_players).performClick();
        // The invite button opens the player picker with request code 10000.
        assertEquals(10000, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // The picker's result lists Bob's player id as the only choice; putStringArrayListExtra
        // needs an ArrayList, so the singleton list is copied.
        main.onActivityResult(10000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
                new ArrayList<>(Collections.singletonList(bob.playerId()))));
        AppStarter.idle();
        // Bob's invitation carries variant 3, the same number as the tag of the room opened.
        assertEquals(3, bob.invitations.get(0).getVariant());
        bob.acceptLastInvitation();
        waitingRoomOk();
        // the 1M room shows the +100k button
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_button_100k).getVisibility());
        // Leaving the game disconnects Bob from the room.
        main.onBackPressed();
        AppStarter.idle();
        assertTrue(bob.disconnected);

        // Bob invites the app; the app picks the invitation in its inbox
        bob.invite(main.getStateService().getPlayerId(), 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.invitation_popup).getVisibility());
        main.findViewById(R.id.jackpot_see_invitations).performClick();
        Intent inbox = shadowOf(main).getNextStartedActivityForResult().intent;
        // The inbox receives its invitations as a parcelable list; the test returns the first one
        // under request code 10001, as a chosen invitation.
        Invitation invitation = inbox.<Invitation>getParcelableArrayListExtra("invitations").get(0);
        main.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        AppStarter.idle();
        assertTrue(bob.connected);
        waitingRoomOk();
        // the blind of the game the app walked out of stays in that pot
        assertEquals(100000 - 20, main.getCoins());

        // an invitation withdrawn while the inbox is open can no longer be joined
        main.onBackPressed();
        AppStarter.idle();
        bob.invite(main.getStateService().getPlayerId(), 1);
        main.onClickSeeInvitation(null);
        inbox = shadowOf(main).getNextStartedActivityForResult().intent;
        // Bob leaves while the inbox is open, which hides the popup but leaves the test holding
        // the old invitation.
        bob.leave();
        assertEquals(View.GONE, main.findViewById(R.id.invitation_popup).getVisibility());
        main.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION,
                inbox.<Invitation>getParcelableArrayListExtra("invitations").get(0)));
        AppStarter.idle();
        // Answering with the withdrawn invitation ends in the error dialog and the main screen,
        // not a game.
        assertEquals("There was a problem with the game", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_main).getVisibility());
    }

    @Test
    public void leavingOpponentHandsOverThePotAndAMissingFinalScoreRefunds() {
        openJackpotMenu("0");
        main.findViewById(R.id.jackpot_quick_game).performClick();
        AppStarter.idle();
        bob.autoMatch(1, 1, 3);
        waitingRoomOk();
        // After the 10 coins taken at the start, adding 10000 would make the bet 10010, above the
        // room's 10000 limit, so only the toast appears.
        main.onClickAdd10000(null);
        assertEquals("The limit in this room is 10000 SC", ShadowToast.getTextOfLatestToast());
        // The bet becomes 1010, leaving 98990 coins; Bob then bets 2010.
        main.onClickAdd1000(null);
        bob.send(score('U', 2010, 0));
        bob.leave();
        assertEquals("Your opponent has left - You won 2010 SC!", ShadowToast.getTextOfLatestToast());
        // The app receives the whole pot of 1010 + 2010 = 3020: 98990 + 3020 = 102010, which is
        // 2010 above the start, as the toast reports.
        assertEquals(100000 + 2010, main.getCoins());
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_main).getVisibility());

        // a second game where Bob bets but never sends his final score
        main.findViewById(R.id.main_casino).performClick();
        main.findViewById(R.id.casino_jackpot).performClick();
        main.findViewById(R.id.jackpot_quick_game).performClick();
        AppStarter.idle();
        bob.autoMatch(1, 1, 3);
        waitingRoomOk();
        // The room id is kept so the last line can check that the room no longer exists.
        String roomId = bob.room.getRoomId();
        main.onClickAdd100(null);
        bob.send(score('U', 510, 0));
        AppStarter.idleFor(16000);
        // After betting time only the app's 110 is gone; Bob has sent no final bet.
        assertEquals(100000 + 2010 - 110, main.getCoins());
        // Five more seconds without Bob's 'F' message cancel the game, return the 110 and
        // disconnect Bob.
        AppStarter.idleFor(5000);
        assertEquals("The game has been canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(100000 + 2010, main.getCoins());
        assertTrue(bob.disconnected);
        assertNull(RealTimeMultiplayer.getRoom(roomId));
    }
}
