/*
 * Plays online matches against a scripted peer, Bob, through the app's real-time room flow and
 * checks that the app shows and books the result Bob's side computes. start() launches the app,
 * seeds its Random with BOB_SEED and takes the 23 highest and 23 lowest overall cards as strong
 * and weak. playAgainstBob joins Bob to the room, answers the waiting room, decodes the app's
 * squad message and simulates the match from Bob's side with a Random seeded from both seeds.
 * Squad messages hold the seed, the formation length, its chars and eleven card ids. Tests then
 * compare the score view, packs, draft and champions state with Bob's result.
 */
package com.solvenix.dogefut.match;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.games.Peer;
import com.solvenix.dogefut.mycases.MyPack;
import com.solvenix.dogefut.squadbuilder.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineMatchTest {

    private static final String FORMATION = "3-4-1-2";
    /**
     * Seeds the app's Random and is also the seed Bob puts in his own squad messages.
     */
    private static final int BOB_SEED = 4242;

    private MainActivity main;
    private AppManager app;
    private StateService state;
    private Peer bob;
    private List<Integer> strong = new ArrayList<>();
    private List<Integer> weak = new ArrayList<>();

    private void start() {
        main = AppStarter.startMain().get();
        main.rand = new Random(BOB_SEED); // the app draws its match seed when play is tapped
        app = main.getAppManager();
        state = main.getStateService();
        bob = new Peer(main, "Bob");
        List<Card> all = new ArrayList<>(app.getCardDao().getList());
        // Sorts by overall, highest first.
        Collections.sort(all, (a, b) -> b.overall - a.overall);
        // strong holds the top 23 card ids, weak the bottom 23.
        for (int i = 0; i < 23; i++) {
            strong.add(all.get(i).id);
            weak.add(all.get(all.size() - 1 - i).id);
        }
    }

    /**
     * Adds the first eleven cards to the inventory and places them in slots 0 to 10 of the squad
     * under that prefix.
     */
    private void mySquad(String prefix, List<Integer> cardIds) {
        for (int i = 0; i < 11; i++) {
            state.setMySquadCard(prefix, i, app.getCardService().addToInventory(cardIds.get(i)));
        }
    }

    private static byte[] squadMessage(int seed, List<Integer> cardIds) {
        // Two 4-byte ints, 2 bytes per char and 4 per card: 8 + 14 + 44 = 66 bytes for this
        // formation, written big-endian.
        ByteBuffer b = ByteBuffer.allocate(8 + 2 * FORMATION.length() + 4 * 11).putInt(seed).putInt(FORMATION.length());
        for (char c : FORMATION.toCharArray()) {
            b.putChar(c);
        }
        for (int i = 0; i < 11; i++) {
            b.putInt(cardIds.get(i));
        }
        return b.array();
    }

    /** Bob auto-matches into the app's match room; both send their squads; Bob's client computes the match. */
    private MatchScorersOracle.MatchResultWithScorers playAgainstBob(int variant, List<Integer> bobCards) {
        return playAgainstBob(variant, bobCards, false);
    }

    /**
     * bobSendsFirst lets Bob's squad reach the app before the app has sent its own.
     */
    private MatchScorersOracle.MatchResultWithScorers playAgainstBob(int variant, List<Integer> bobCards, boolean bobSendsFirst) {
        assertTrue(main.currentFragment instanceof MatchFragment);
        bob.autoMatch(variant, 1, 1);
        if (bobSendsFirst) {
            bob.send(squadMessage(BOB_SEED, bobCards));
        }
        // The app opened the waiting room with request code 20004; the test answers it as joined.
        assertEquals(20004, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.onActivityResult(20004, Activity.RESULT_OK, null);
        AppStarter.idle();
        // The app's squad is the last message Bob received, read in the same layout squadMessage
        // writes.
        ByteBuffer appSquad = ByteBuffer.wrap(bob.lastMessage());
        int appSeed = appSquad.getInt();
        char[] formation = new char[appSquad.getInt()];
        for (int i = 0; i < formation.length; i++) {
            formation[i] = appSquad.getChar();
        }
        MatchSquad theirs = new MatchSquad();
        theirs.formation = new String(formation);
        theirs.teamName = "Player";
        theirs.players = new ArrayList<>();
        // Every remaining int is taken as a card id of the app's squad.
        while (appSquad.remaining() >= 4) {
            theirs.players.add(appSquad.getInt());
        }
        MatchSquad mine = new MatchSquad();
        mine.formation = FORMATION;
        mine.teamName = "Bob";
        mine.players = bobCards.subList(0, 11);
        if (!bobSendsFirst) {
            bob.send(squadMessage(BOB_SEED, bobCards));
        }
        // Bob's team is mine and the app's is theirs, so opponent goals in the result are the
        // app's goals.
        return MatchScorersOracle.getGoogleGamesSimulationMatchResult(new Random(appSeed + BOB_SEED),
                new MatchSimulation(app.getCardDao(), app.getFormationDao(), app.getClubDao(), app.getLeagueDao(), mine, theirs));
    }

    /** Starts with the strong squad saved and taps play in the squad builder. */
    private void openFriendlyMatch() {
        start();
        mySquad("", strong);
        main.findViewById(R.id.main_squad_builder).performClick();
        AppStarter.idle();
        main.findViewById(R.id.play_button).performClick();
        AppStarter.idle();
    }

    private int packs(String code) {
        int n = 0;
        for (MyPack p : app.getMyCardsDao(main).getMyCasesList()) {
            n += code.equals(p.caseCode) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void friendlyMatchEndsAlikeOnBothSidesAndAWinGivesARedPack() {
        start();
        mySquad("", strong);
        // The win is checked to raise the mission counter for this mission to 1.
        state.setCurrentMissionCode("m_asoro");
        int redPacks = packs("red");
        main.findViewById(R.id.main_squad_builder).performClick();
        AppStarter.idle();
        main.findViewById(R.id.play_button).performClick();
        AppStarter.idle();
        MatchScorersOracle.MatchResultWithScorers bobView = playAgainstBob(200, weak);
        // Lets the match play out to its end screen.
        AppStarter.idleFor(30000);

        String shown = ((TextView) main.findViewById(R.id.score_view)).getText().toString();
        // The app shows its own goals first, which are the opponent goals in Bob's view.
        assertEquals(bobView.getOpponentGoalsCount() + ":" + bobView.getMyGoalsCount(), shown);
        assertTrue(bobView.getOpponentGoalsCount() > bobView.getMyGoalsCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.reward_button).getVisibility());
        assertEquals(redPacks + 1, packs("red"));
        assertEquals(1, state.getMissionCnt3());
    }

    @Test
    public void friendlyMatchEndsAlikeWhenBobsSquadArrivesBeforeTheAppSendsItsOwn() {
        openFriendlyMatch();
        MatchScorersOracle.MatchResultWithScorers bobView = playAgainstBob(200, strong, true);
        AppStarter.idleFor(30000);
        String shown = ((TextView) main.findViewById(R.id.score_view)).getText().toString();
        assertEquals(bobView.getOpponentGoalsCount() + ":" + bobView.getMyGoalsCount(), shown);
    }

    @Test
    public void draftAndChampionsMatchesBookTheirResults() {
        start();
        // the fourth match of a draft with three wins so far
        state.setDraftSquad(strong);
        state.setDraftSquadFormation(FORMATION);
        // Three earlier draft wins, each 2:0.
        for (int i = 0; i < 3; i++) {
            state.addMyDraftGoals(2);
            state.addDraftOpponentGoals(0);
        }
        state.setDraftState(2);
        main.findViewById(R.id.main_draft).performClick();
        AppStarter.idle();
        main.findViewById(R.id.last_draft).performClick();
        AppStarter.idle();
        main.findViewById(R.id.match_online).performClick();
        AppStarter.idle();
        MatchScorersOracle.MatchResultWithScorers bobView = playAgainstBob(201, weak);
        assertTrue(bobView.getOpponentGoalsCount() > bobView.getMyGoalsCount());
        // The fourth match's goals are appended after the three earlier ones.
        assertEquals(Arrays.asList(2, 2, 2, bobView.getOpponentGoalsCount()), state.getDraftMyGoals());
        assertEquals(3, state.getDraftState());
        assertEquals(Arrays.asList("tots3p", "90+", "85+"),
                Arrays.asList(state.getDraftPrize1(), state.getDraftPrize2(), state.getDraftPrize3()));
        assertTrue(Games.Achievements.getAchievementsIntent(main.mGoogleApiClient).getStringArrayListExtra("unlocked")
                .contains(main.getString(R.string.achievement_draft_winner)));

        // a champions match with a weak squad against a strong one
        state.setFutChampionsLocked(false);
        mySquad("fut", weak);
        main.findViewById(R.id.main_champions).performClick();
        AppStarter.idle();
        main.findViewById(R.id.goto_fut_squad).performClick();
        AppStarter.idle();
        main.findViewById(R.id.sbc_button).performClick();
        // Play is inside the dialog the SBC button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.play_button).performClick();
        AppStarter.idle();
        bobView = playAgainstBob(202, strong);
        // The app's weak squad loses to Bob's strong one: one champions loss, no win.
        assertTrue(bobView.getOpponentGoalsCount() < bobView.getMyGoalsCount());
        assertEquals(0, state.getFutChampionsWins());
        assertEquals(1, state.getFutChampionsLoses());
        AppStarter.idleFor(30000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lose_textview).getVisibility());
    }

    @Test
    public void leftWaitingRoomOrUnknownOpponentCardGoesBackToTheSquadBuilder() {
        openFriendlyMatch();
        bob.autoMatch(200, 1, 1);
        String roomId = bob.room.getRoomId();
        // Leaving the waiting room sends the app back to the squad builder and disconnects Bob.
        main.onActivityResult(20004, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
        assertTrue(bob.disconnected);
        assertNull(com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.getRoom(roomId));

        main.findViewById(R.id.play_button).performClick();
        AppStarter.idle();
        bob.autoMatch(200, 1, 1);
        main.onActivityResult(20004, Activity.RESULT_OK, null);
        AppStarter.idle();
        List<Integer> unknown = new ArrayList<>(weak);
        // Slot 5 gets an id the app rejects, so it toasts and returns to the squad builder.
        unknown.set(5, 999999);
        bob.send(squadMessage(BOB_SEED, unknown));
        assertEquals("Unknown card", ShadowToast.getTextOfLatestToast());
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
    }
}
