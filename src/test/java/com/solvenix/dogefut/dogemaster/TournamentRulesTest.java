/*
 * Robolectric tests of tournament entry, play and refusal, in which the test writes the server's
 * side of the Firebase database itself. z18 holds the published tournaments, x18 the queue of
 * waiting teams, v18 the rooms with their slots and scores, y18 each player's room status and t
 * the trophy counts. publish runs before every test, and serve must be called only after the app
 * has queued the player's team. serve answers that queue with a 16-slot room and a status that
 * tells the app the room is ready. The helpers shared with KnockoutTournamentTest start the app,
 * build the squad, open the entry, play the rounds and read database paths.
 */
package com.solvenix.dogefut.dogemaster;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.jackpotfirebase.QueuePlayer;
import com.solvenix.dogefut.mycases.MyPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.solvenix.dogefut.dogemaster.KnockoutTournamentTest.openEntry;
import static com.solvenix.dogefut.dogemaster.KnockoutTournamentTest.playRounds;
import static com.solvenix.dogefut.dogemaster.KnockoutTournamentTest.read;
import static com.solvenix.dogefut.dogemaster.KnockoutTournamentTest.run;
import static com.solvenix.dogefut.dogemaster.KnockoutTournamentTest.squad;
import static com.solvenix.dogefut.dogemaster.KnockoutTournamentTest.startAndChooseFlag;
import static com.solvenix.dogefut.dogemaster.KnockoutTournamentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The test plays the tournament server here, so the bracket's scores are its choice. */
@RunWith(RobolectricTestRunner.class)
public class TournamentRulesTest {
    /**
     * Root reference that publish, serve and every test write through.
     */
    private final DatabaseReference db = FirebaseDatabase.getInstance().getReference();

    /** As the server: publishes the Gold tournament (1) and the DEV one (20) on an empty database. */
    @Before
    public void publish() {
        // Clears every path the tests touch, so queues, statuses, rooms and trophies left by an
        // earlier test cannot change this one.
        for (String path : new String[]{"z18", "y18", "x18", "v18", "t"}) {
            db.child(path).removeValue();
        }
        for (String num : new String[]{"1", "20"}) {
            TournamentFirebaseBean tournament = new TournamentFirebaseBean();
            // The name comes from the DAO's own lookup, so it matches the name the app shows, for
            // example in "2x Gold tournament".
            tournament.name = FirebaseTournamentDao.getTournamentName(num);
            tournament.cardType = num.equals("1") ? "GOLD" : "DEV";
            db.child("z18").child(num).setValue(tournament);
        }
    }

    /** As the server: the queued team takes slot 0 against copies of itself; slot 0 wins every match but its first when goals1 < goals2. */
    private void serve(int goals1, int goals2) {
        // A one-element array lets the anonymous listener hand the snapshot out; the idle that
        // follows delivers the single event before the array is read.
        final DataSnapshot[] queued = new DataSnapshot[1];
        db.child("x18").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Takes the first queued child only, so this relies on the player's team being the
                // one entry in x18; with an empty queue, next() throws.
                queued[0] = snapshot.getChildren().iterator().next();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppStarter.idle();
        Map<String, Object> room = new HashMap<>();
        List<Integer> goals = new ArrayList<>();
        // Fills 16 slots and writes scores for the 15 matches of the bracket, two goals per match,
        // so "s" holds 30 numbers; serve(1, 0) gives [1, 0, 1, 0, …], and serve(0, 1) starts [0,
        // 1, 1, 0, …].
        for (int i = 0; i < 16; i++) {
            QueuePlayer team = queued[0].getValue(QueuePlayer.class);
            // Only slot 0 keeps the player's uid, so the app finds its own team there and treats
            // the other 15 copies as opponents.
            if (i > 0) {
                team.uid = "bot" + i;
                team.teamName = "Bot " + i;
            }
            room.put(String.valueOf(i), team);
            if (i < 15) {
                goals.add(i == 0 ? goals1 : 1);
                goals.add(i == 0 ? goals2 : 0);
            }
        }
        room.put("s", goals);
        db.child("v18/1/room1").setValue(room);
        RoomStatus status = new RoomStatus();
        status.room = "room1";
        // The status is stored under y18/<uid>/1, tournament 1 being the Gold one, and
        // WAIT_FOR_PLAYERS is what sends the waiting app into room1.
        status.status = TournamentStatus.WAIT_FOR_PLAYERS.ordinal();
        db.child("y18").child(queued[0].getValue(QueuePlayer.class).uid).child("1").setValue(status);
        run(500);
    }

    /** The codes of my packs, sorted. */
    private static List<String> packCodes(MainActivity main) {
        List<String> codes = new ArrayList<>();
        for (MyPack pack : main.getAppManager().getMyCardsDao(main).getMyCasesList()) {
            codes.add(pack.caseCode);
        }
        Collections.sort(codes);
        return codes;
    }

    @Test
    public void wonTournamentShowsItsTrophyCount() {
        MainActivity main = startAndChooseFlag();
        // The trophy written below makes this win the second, which is why the trophy list later
        // shows "2x Gold tournament".
        String uid = main.getStateService().getPlayerId();
        // A trophy of an earlier win.
        db.child("t").child(uid).child("1").setValue(1);
        squad(main, true);
        openEntry(main).findViewById(R.id.play_button).performClick();
        run(100);
        serve(1, 0);
        playRounds(main);
        assertEquals(main.getString(R.string.you_win2), text(main, R.id.win_lose_text));
        // The rewards for a won tournament, sorted by packCodes so the check does not depend on
        // the order the packs were added.
        assertEquals(Arrays.asList("allred", "tots1", "toty3"), packCodes(main));
        assertFalse(main.getStateService().isFutChampionsLocked());

        main.onBackPressed();
        run(100);
        main.findViewById(R.id.tournament_cups).performClick();
        run(100);
        GridView trophies = main.findViewById(R.id.gridview);
        // Both wins count on one entry for tournament 1 rather than adding a second row.
        assertEquals(1, trophies.getAdapter().getCount());
        View trophy = trophies.getAdapter().getView(0, null, trophies);
        assertEquals("2x Gold tournament", ((TextView) trophy.findViewById(R.id.tournament_name)).getText().toString());
    }

    @Test
    public void lostFirstMatchEndsTheTournamentWhichCanBeEnteredAgain() {
        MainActivity main = startAndChooseFlag();
        String uid = main.getStateService().getPlayerId();
        squad(main, true);
        openEntry(main).findViewById(R.id.play_button).performClick();
        run(100);
        serve(0, 1);
        playRounds(main);
        assertEquals(main.getString(R.string.not_this_time), text(main, R.id.win_lose_text));
        assertEquals(Arrays.asList("red"), packCodes(main));
        // A loss in the first match marks the entry FINISHED and adds no trophy; the number is
        // read back as a long, so the ordinal is widened to match.
        assertEquals((long) TournamentStatus.FINISHED.ordinal(), read("y18/" + uid + "/1/s"));
        assertNull(read("t/" + uid));

        // Entered again: the finished entry is cleared and the team waits in the queue, here in vain.
        main.onBackPressed();
        run(100);
        openEntry(main).findViewById(R.id.play_button).performClick();
        run(100);
        // Entering again removes the finished y18 entry and queues the team, whose player id is
        // stored under key "u".
        assertNull(read("y18/" + uid));
        assertEquals(uid, ((Map<?, ?>) ((Map<?, ?>) read("x18")).values().iterator().next()).get("u"));
        // serve is not called this time, so after 10 seconds the app gives up with a timeout toast
        // and takes the team out of the queue.
        run(10000);
        assertEquals(main.getString(R.string.server_timeout), ShadowToast.getTextOfLatestToast());
        assertNull(read("x18"));
    }

    @Test
    public void refusedWhenServerDownSquadMissesRequirementOrPreviousIsUnfinished() {
        // Setting z18/0 to "down" makes the app show the server-down dialog as soon as tournaments
        // are opened at start.
        db.child("z18/0").setValue("down");
        MainActivity main = startAndChooseFlag();
        assertEquals(main.getString(R.string.server_down_tournament),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        db.child("z18/0").removeValue();
        main.onBackPressed();
        main.findViewById(R.id.main_tournaments).performClick();
        run(100);
        // The DEV tournament stays hidden without its code.
        assertEquals(1, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());

        squad(main, false);
        // A squad that misses the tournament's requirement hides the play button instead of
        // refusing on a click.
        assertEquals(View.GONE, openEntry(main).findViewById(R.id.play_button).getVisibility());

        squad(main, true);
        main.onBackPressed();
        main.findViewById(R.id.main_tournaments).performClick();
        run(100);
        // The same account entered meanwhile elsewhere.
        RoomStatus status = new RoomStatus();
        status.room = "room1";
        status.status = TournamentStatus.WATCHED1.ordinal();
        db.child("y18").child(main.getStateService().getPlayerId()).child("1").setValue(status);
        openEntry(main).findViewById(R.id.play_button).performClick();
        run(100);
        assertEquals(main.getString(R.string.previous_tournament_not_finished), ShadowToast.getTextOfLatestToast());
        assertNull(read("x18"));
    }
}
