/*
 * Navigation and staking helpers for the card jackpot, shared with CardJackpotRulesTest, and one
 * full round played against JackpotDealer. Robolectric records activities that are started but
 * does not launch them, so openRooms builds each one by hand. The chain is FirebaseActivity, then
 * SignInActivityAnonymous, then a second FirebaseActivity, and that last one is the room screen
 * returned. enterRoom joins a room by its shown name and stakeAll stakes every card offered. The
 * test then checks that cards change hands according to the winner shown.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.stubserver.JackpotDealer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardJackpotTest {

    /** From the casino button through sign-in into the room with the given name. */
    static FirebaseActivity enterRoom(MainActivity main, String name) {
        FirebaseActivity activity = openRooms(main);
        GridView rooms = activity.findViewById(R.id.rooms_gridview);
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            View room = rooms.getAdapter().getView(i, null, rooms);
            // Room tiles show the name with a "#" prefix; if no tile matches, nothing is clicked
            // and the activity is still returned.
            if (((TextView) room.findViewById(R.id.server_name)).getText().toString().equals("#" + name)) {
                room.findViewById(R.id.room_join_button).performClick();
            }
        }
        // 600 ms of virtual time let the join finish before the caller checks the room.
        AppStarter.idleFor(600);
        return activity;
    }

    static FirebaseActivity openRooms(MainActivity main) {
        main.findViewById(R.id.casino_card_jackpot).performClick();
        // The casino button's started intent is used to build the first FirebaseActivity, whose
        // own started intent leads to sign-in.
        FirebaseActivity first = Robolectric.buildActivity(FirebaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SignInActivityAnonymous signIn = Robolectric.buildActivity(SignInActivityAnonymous.class, shadowOf(first).getNextStartedActivity()).setup().get();
        AppStarter.idle();
        FirebaseActivity activity = Robolectric.buildActivity(FirebaseActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        AppStarter.idle();
        return activity;
    }

    /** Selects every card the room offers and adds them (add_skins is android:onClick="addSelectedSkins"). */
    static int stakeAll(FirebaseActivity activity) {
        activity.findViewById(R.id.add_items).performClick();
        GridView selection = activity.findViewById(R.id.gridview_selection);
        // The count is read before any click, and the returned number is how many cards the room
        // offered.
        int count = selection.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            selection.performItemClick(null, i, 0);
        }
        activity.findViewById(R.id.add_skins).performClick();
        AppStarter.idle();
        return count;
    }

    static String text(FirebaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stakeCardsInRoomAndCardsChangeHandsAfterDraw() {
        // The dealer is started before the app, so it is running when the client enters the room.
        JackpotDealer.start(RuntimeEnvironment.getApplication());
        MainActivity main = AppStarter.startMain().get();
        CardService cards = main.getAppManager().getCardService();
        List<Card> gold = new ArrayList<>();
        List<Card> low = new ArrayList<>();
        // Cards are split into gold cards of overall 75 and up and cards below 75; gold-less cards
        // of 75 and up go into neither list.
        for (Card card : cards.getCardDao().getList()) {
            if (card.isGold() && card.overall >= 75) {
                gold.add(card);
            } else if (card.overall < 75) {
                low.add(card);
            }
        }
        int mine1 = cards.addToInventory(gold.get(0).id);
        int mine2 = cards.addToInventory(gold.get(1).id);
        // This card is owned but not offered for staking, which the 2 returned by stakeAll shows;
        // it must survive either outcome.
        int outsideWindow = cards.addToInventory(low.get(0).id);

        FirebaseActivity room = enterRoom(main, "gold");
        assertEquals(2, stakeAll(room));

        // A second player joins and stakes one card as its client would write it.
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("p35/rival").setValue("gold");
        JackpotSkin rivalCard = new JackpotSkin("rival", gold.get(2).id);
        rivalCard.setName("Rival");
        db.child("gold/t35").push().setValue(rivalCard);
        // The rival's client also writes an entry with item id 0.
        db.child("gold/t35").push().setValue(new JackpotSkin("rival", 0));
        AppStarter.idle();
        assertEquals("Players: 2", text(room, R.id.players_count));
        // 3 is this player's two cards plus the rival's one; the item-0 entry is not counted.
        assertEquals("3/40", text(room, R.id.skins_count));

        // The dealer draws 60 s after the first card; the reel stops 7 s later on the server's winner.
        AppStarter.idleFor(61000 + 7000);
        boolean won = text(room, R.id.who_won).equals("Winner: " + main.getStateService().getDisplayPlayerName());
        assertTrue(won || text(room, R.id.who_won).equals("Winner: Rival"));
        assertEquals(won, cards.itemExists(mine1));
        assertEquals(won, cards.itemExists(mine2));
        // A win keeps both staked cards and adds the rival's card and the unstaked one for 4; a
        // loss leaves only the unstaked card, 1.
        assertEquals(won ? 4 : 1, cards.getInventoryList().size());
        assertTrue(cards.itemExists(outsideWindow));
    }
}
