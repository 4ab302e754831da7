/*
 * Tests of the card jackpot rules in which the test writes the dealer's side straight into the
 * Firebase database. Rooms go under r35/<name>, each player's join answer under p35/<uid>, and a
 * room's staked cards under <room>/t35. Cards the dealer accepted go under <room>/s35 and the
 * round number under <room>/c35. A round runs nextRound, then stakeAll from CardJackpotTest, then
 * deal, then victor. deal moves t35 into s35, and victor names the winner and clears s35 and c35.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solvenix.dogefut.jackpotfirebase.CardJackpotTest.enterRoom;
import static com.solvenix.dogefut.jackpotfirebase.CardJackpotTest.openRooms;
import static com.solvenix.dogefut.jackpotfirebase.CardJackpotTest.stakeAll;
import static com.solvenix.dogefut.jackpotfirebase.CardJackpotTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test plays the dealer server here, so each round ends as it chooses. */
@RunWith(RobolectricTestRunner.class)
public class CardJackpotRulesTest {
    /**
     * Root reference that every helper below writes under.
     */
    private final DatabaseReference db = FirebaseDatabase.getInstance().getReference();

    /** The stand-ins live on between the tests of a class: each starts signed out, as after leaving the rooms. */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Writes a room record under r35/<name>; the room list reads this node, so the number of
     * addRoom calls decides how many rooms the client sees.
     */
    private void addRoom(String name) {
        JackpotRoom room = new JackpotRoom();
        room.name = name;
        room.maxPlayers = 8;
        room.minSc = 75;
        room.maxSc = 99;
        room.maxSkins = 40;
        room.maxSkinsPerUser = 10;
        room.countDownSec = 60;
        db.child("r35").child(name).setValue(room);
    }

    /**
     * Reads the text of the latest dialog's standard message view; it is used for dialogs that
     * have no layout of the app's own.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** As the dealer: accepts the staked cards of t35 into s35, and the rival's card when given. */
    private void deal(final Integer rivalCardId) {
        db.child("gold/t35").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<JackpotSkin> skins = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    skins.add(child.getValue(JackpotSkin.class));
                }
                if (rivalCardId != null) {
                    skins.add(new JackpotSkin("rival", rivalCardId));
                    skins.get(skins.size() - 1).setName("Rival");
                }
                for (JackpotSkin skin : skins) {
                    skin.setCreationDateLong(System.currentTimeMillis());
                    if (skin.getItemId() != 0) db.child("gold/s35").push().setValue(skin);
                }
                db.child("gold/t35").removeValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Lets the single-value read and the writes made in its callback reach the client's
        // listeners before the test goes on.
        AppStarter.idle();
    }

    /** As the dealer: names the winner, clears the round and lets the draw finish. */
    private void victor(String uid) {
        // The victor entry carries item id 0 and a fixed seed of 7; it is pushed into s35 like a
        // card, with the victor flag set.
        JackpotSkin victor = new JackpotSkin(uid, 0);
        victor.setVictor(true);
        victor.setSeed(7);
        db.child("gold/s35").push().setValue(victor);
        // s35 and c35 are cleared right after the victor entry, so the next round starts empty;
        // 7500 ms covers the reel stopping before results are checked.
        db.child("gold/s35").removeValue();
        db.child("gold/c35").removeValue();
        AppStarter.idleFor(7500);
    }

    private void nextRound(long round) {
        // Each stage writes a new number to c35 (1 to 5 in the draw test) to start a fresh round.
        db.child("gold/c35").setValue(round);
        AppStarter.idle();
    }

    @Test
    public void roomListNeedsTwoRoomsAndAFullRoomRefusesTheJoin() {
        MainActivity main = AppStarter.startMain().get();
        // Removing r35 leaves no rooms, which shows the update message.
        db.child("r35").removeValue();
        FirebaseActivity activity = openRooms(main);
        assertEquals(activity.getString(R.string.please_update_app), dialogMessage());

        addRoom("gold");
        activity.findViewById(R.id.rooms_refresh).performClick();
        AppStarter.idleFor(600);
        // With one room the client shows the server_down message instead of the list.
        assertEquals(activity.getString(R.string.server_down), dialogMessage());

        addRoom("silver");
        activity.findViewById(R.id.rooms_refresh).performClick();
        AppStarter.idleFor(600);
        GridView rooms = activity.findViewById(R.id.rooms_gridview);
        assertEquals(2, rooms.getAdapter().getCount());
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.room_join_button).performClick();
        AppStarter.idleFor(600);
        // Writing "ko-full" as this player's join answer refuses the join; the toast appears and
        // the room grid stays on screen.
        db.child("p35").child(main.getStateService().getPlayerId()).setValue("ko-full");
        AppStarter.idle();
        assertEquals(activity.getString(R.string.to_many_players_in_room), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rooms_gridview).getVisibility());
    }

    @Test
    public void drawSettlesCardsForLoserAndWinnerAndStopsOnErrors() {
        MainActivity main = AppStarter.startMain().get();
        CardService cards = main.getAppManager().getCardService();
        String me = main.getStateService().getPlayerId();
        List<Card> gold = new ArrayList<>();
        // Only gold cards of overall 75 and up are collected for staking in this test.
        for (Card card : cards.getCardDao().getList()) {
            if (card.isGold() && card.overall >= 75) gold.add(card);
        }
        addRoom("gold");
        addRoom("silver");
        FirebaseActivity room = enterRoom(main, "gold");
        // "ok-gold" accepts the join into the gold room.
        db.child("p35").child(me).setValue("ok-gold");
        AppStarter.idle();
        nextRound(1);

        // Alone in the round: no draw, the card stays.
        int a = cards.addToInventory(gold.get(0).id);
        stakeAll(room);
        deal(null);
        victor(me);
        assertEquals(room.getString(R.string.not_enough_players), ShadowToast.getTextOfLatestToast());
        assertTrue(cards.itemExists(a));

        // Lost: the staked card leaves.
        nextRound(2);
        stakeAll(room);
        // The rival's card makes two players, so this draw goes ahead and the rival wins it.
        deal(gold.get(1).id);
        assertEquals("Players: 2", text(room, R.id.players_count));
        victor("rival");
        assertEquals("Winner: Rival", text(room, R.id.who_won));
        assertFalse(cards.itemExists(a));
        room.findViewById(R.id.jackpot_ok_button).performClick();

        // Won: the rival's card comes, mine stays, and the won cards can be viewed.
        nextRound(3);
        int b = cards.addToInventory(gold.get(2).id);
        stakeAll(room);
        deal(gold.get(3).id);
        victor(me);
        assertTrue(cards.itemExists(b));
        assertEquals(2, cards.getInventoryList().size());
        room.findViewById(R.id.jackpot_view_won_skins).performClick();
        assertEquals(1, ((GridView) room.findViewById(R.id.gridview_my_new_skins)).getAdapter().getCount());
        room.onBackPressed();

        // Won, but a staked card was sold meanwhile: nothing changes hands and OK leads back.
        nextRound(4);
        // Both b and the card won in round 3 are staked; after b is removed, the one remaining
        // item is the card won in round 3, and the winning round transfers nothing.
        stakeAll(room);
        deal(gold.get(4).id);
        cards.removeFromInventory(b);
        victor(me);
        assertEquals(room.getString(R.string.error_skin_not_found), text(room, R.id.who_won));
        assertEquals(View.VISIBLE, room.findViewById(R.id.jackpot_ok_button).getVisibility());
        assertEquals(1, cards.getInventoryList().size());
        room.findViewById(R.id.jackpot_ok_button).performClick();

        // A card this client does not know sends it back to the main screen.
        nextRound(5);
        // Item id 999999 is pushed directly into s35; the client has no card with that id, shows
        // unknown_skin_upgrade, starts MainActivity and finishes the room.
        JackpotSkin unknown = new JackpotSkin("rival", 999999);
        unknown.setCreationDateLong(System.currentTimeMillis());
        db.child("gold/s35").push().setValue(unknown);
        AppStarter.idle();
        assertEquals(room.getString(R.string.unknown_skin_upgrade), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertTrue(room.isFinishing());
    }
}
