/*
 * Robolectric test of a knockout tournament, with TournamentMatchmaker started inside the test. It
 * enters the first tournament with an all-gold squad and plays every round of the 16-team bracket.
 * It then checks the result text, the prize packs added, the records read back from the Firebase
 * database, and that leaving the bracket removes its views. The static helpers share one notion of
 * time: Choreographer frames are paused in startAndChooseFlag, so only run() and AppStarter idling
 * move the UI forward.
 */
package com.solvenix.dogefut.dogemaster;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.stubserver.TournamentMatchmaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KnockoutTournamentTest {

    /** Start, tap the tournaments entry and choose the first flag, which opens the tournament list. */
    static MainActivity startAndChooseFlag() {
        MainActivity main = AppStarter.startMain().get();
        // A won tournament repeats its star bursts until the screen pauses: let frames come only as run() moves the clock.
        ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.main_tournaments).performClick();
        run(100);
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        run(100);
        return main;
    }

    /** The squad saved for tournament 1: eleven gold cards, or ten and one of another kind. */
    static void squad(MainActivity main, boolean allGold) {
        CardService cards = main.getAppManager().getCardService();
        List<Integer> squad = new ArrayList<>();
        Set<Integer> players = new HashSet<>();
        for (Card card : cards.getCardDao().getList()) {
            // With allGold false, the first ten picks must be gold and the eleventh must not be.
            // players.add comes last, so a card skipped for its kind does not use up its player. A
            // list without enough fitting cards saves a shorter squad.
            if (squad.size() < 11 && card.isGold() == (allGold || squad.size() < 10) && players.add(card.playerId)) {
                // The squad holds the inventory ids that addToInventory returns, not card ids.
                squad.add(cards.addToInventory(card.id));
            }
        }
        main.getStateService().setMySquad("t1", squad);
    }

    /** Add team on the first tournament, then the squad builder's requirements dialog. */
    static Dialog openEntry(MainActivity main) {
        GridView list = main.findViewById(R.id.gridview);
        // Builds a fresh row for position 0 from the adapter and clicks its button, so no laid-out
        // child of the grid is needed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_team_button).performClick();
        run(500);
        main.findViewById(R.id.sbc_button).performClick();
        AppStarter.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Plays the rounds left on the bracket: each match shows the server's score for our team. */
    static void playRounds(MainActivity main) {
        Tournament tournament = main.firebaseTournamentDao.getCurrentTournament();
        while (tournament.getNextOpponent() != null) {
            // Score and side are read before the match is played, while they still describe that
            // match.
            Score score = tournament.getNextScore();
            boolean first = tournament.isMyTeamFirstInNextMatch();
            main.findViewById(R.id.play_button).performClick();
            run(30000);
            // The label puts our goals first: with a score of 1:3 and our team second, the
            // expected text is 3:1.
            assertEquals(first ? score.goals1 + ":" + score.goals2 : score.goals2 + ":" + score.goals1, text(main, R.id.score_view));
            main.onBackPressed();
            run(500);
        }
    }

    static void run(long millis) {
        // Steps the clock in 20 ms slices so that frame and animation callbacks due along the way
        // run at their own times; a length that is not a multiple of 20 rounds up, so 30 runs 40
        // ms.
        for (long t = 0; t < millis; t += 20) {
            AppStarter.idleFor(20);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Object read(String path) {
        // A one-element array lets the listener hand back its value; it stays null if the data is
        // absent or the read is cancelled.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling delivers the single-value event before value[0] is returned.
        AppStarter.idle();
        return value[0];
    }

    @Test
    public void enterWithSquadPlayTheBracketAndGetPrizePacks() {
        TournamentMatchmaker.start(RuntimeEnvironment.getApplication());
        MainActivity main = startAndChooseFlag();
        assertTrue(main.getStateService().getFlag() != 0);
        GridView list = main.findViewById(R.id.gridview);
        // 24 published; the DEV tournament is hidden without its code.
        assertEquals(23, list.getAdapter().getCount());
        squad(main, true);
        int packs = main.getAppManager().getMyCardsDao(main).getMyCasesList().size();

        openEntry(main).findViewById(R.id.play_button).performClick();
        run(3000);
        assertTrue(main.currentFragment instanceof TournamentFragment);
        assertEquals(View.GONE, main.findViewById(R.id.waiting_for_players_layout).getVisibility());
        // A full bracket: each of the 16 club slots, looked up by the names club_1 to club_16,
        // holds an image as its first child.
        for (int i = 1; i <= 16; i++) {
            ViewGroup slot = main.findViewById(main.getResources().getIdentifier("club_" + i, "id", main.getPackageName()));
            assertTrue(slot.getChildAt(0) instanceof ImageView);
        }

        playRounds(main);
        boolean won = main.firebaseTournamentDao.getCurrentTournament().isOurTeamWinner();
        assertEquals(main.getString(won ? R.string.you_win2 : R.string.not_this_time), text(main, R.id.win_lose_text));
        List<String> prizes = main.firebaseTournamentDao.getPrizes();
        assertFalse(prizes.isEmpty());
        // Every prize is a pack, so the pack count grows by exactly the number of prizes.
        assertEquals(packs + prizes.size(), main.getAppManager().getMyCardsDao(main).getMyCasesList().size());
        String uid = main.getStateService().getPlayerId();
        // Firebase returns whole numbers as Long, hence Long on the expected side; the t entry is
        // 1 after a win and absent otherwise.
        assertEquals(Long.valueOf(TournamentStatus.FINISHED.ordinal()), read("y18/" + uid + "/1/s"));
        assertEquals(won ? Long.valueOf(1) : null, read("t/" + uid + "/1"));
        main.findViewById(R.id.reward_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the bracket's score labels leave with it
        ShadowDialog.getLatestDialog().dismiss();
        main.onBackPressed();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof ActiveTournamentsFragment);
        // Only the fragment's own view remains in the container once the bracket and its labels
        // are gone.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildCount());
    }
}
