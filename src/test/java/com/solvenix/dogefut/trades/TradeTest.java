/*
 * Plays a two-player card trade end to end, with a Peer named Bob as the other player. start()
 * empties the inventory, gives the app only the first card of the card list, keeps the second
 * card's id for Bob and opens the trade screen. Messages are a status byte followed by 4-byte card
 * ids: Bob's are fed in with send(), and what the app sent him is read back with lastMessage().
 * One test has the app invite Bob and ends with the cards swapped. The other accepts Bob's
 * invitation, rejects on both sides and ends on Bob's disconnect with the inventory unchanged.
 */
package com.solvenix.dogefut.trades;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.games.Peer;
import com.solvenix.dogefut.inventory.InventoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    private MainActivity main;
    private Peer bob;
    private CardService cards;
    private int myCardId;
    private int bobCardId;

    private void start() {
        main = AppStarter.startMain().get();
        bob = new Peer(main, "Bob");
        cards = main.getAppManager().getCardService();
        // Removes every inventory card, so the app side ends up holding only myCardId.
        for (InventoryCard c : cards.getInventoryList()) {
            cards.removeFromInventory(c);
        }
        // The first two entries of the card list give the app's card and Bob's card.
        myCardId = main.getAppManager().getCardDao().getList().get(0).id;
        bobCardId = main.getAppManager().getCardDao().getList().get(1).id;
        cards.addToInventory(myCardId);
        main.findViewById(R.id.main_market_trade).performClick();
        AppStarter.idle();
    }

    /**
     * Builds a trade message from one byte for the status char, then each card id as a 4-byte
     * big-endian int (ByteBuffer's default order). For example, message('P', 7) is 5 bytes: 'P',
     * 0, 0, 0, 7.
     */
    private static byte[] message(char status, int... cardIds) {
        ByteBuffer b = ByteBuffer.allocate(1 + 4 * cardIds.length).put((byte) status);
        for (int id : cardIds) {
            b.putInt(id);
        }
        return b.array();
    }

    /**
     * Shared by both tests once Bob has joined. The app must have opened the waiting room with
     * request code 20002, and answering it with RESULT_OK opens the TradeFragment. There the app's
     * only card is selected and sent as a proposal.
     */
    private void waitingRoomOkThenPropose() {
        assertEquals(20002, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.onActivityResult(20002, Activity.RESULT_OK, null);
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof TradeFragment);
        main.findViewById(R.id.add_skins_button).performClick();
        GridView grid = main.findViewById(R.id.gridview_selection);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        main.findViewById(R.id.add_skins).performClick();
        main.findViewById(R.id.send_proposal).performClick();
        AppStarter.idle();
        // ByteBuffer equality compares the remaining bytes, so this checks the exact bytes sent to
        // Bob.
        assertEquals(ByteBuffer.wrap(message('P', myCardId)), ByteBuffer.wrap(bob.lastMessage()));
    }

    @Test
    public void invitedPlayerAcceptsAndBothSidesSwapTheirCards() {
        start();
        main.findViewById(R.id.button_invite_players).performClick();
        // The player picker result (request code 20000) is faked with Bob's player id in
        // Games.EXTRA_PLAYER_IDS.
        main.onActivityResult(20000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
                new ArrayList<>(Collections.singletonList(bob.playerId()))));
        AppStarter.idle();
        // Bob accepts the invitation before the waiting-room result is handled.
        bob.acceptLastInvitation();
        waitingRoomOkThenPropose();

        // Bob proposes his card and the app accepts it. Bob then sends A and two C messages, and
        // the app's last reply is a C carrying its own card.
        bob.send(message('P', bobCardId));
        assertEquals(View.VISIBLE, main.findViewById(R.id.accept_trade_button).getVisibility());
        main.findViewById(R.id.accept_trade_button).performClick();
        bob.send(message('A', bobCardId));
        bob.send(message('C', bobCardId));
        bob.send(message('C', bobCardId));
        assertEquals(ByteBuffer.wrap(message('C', myCardId)), ByteBuffer.wrap(bob.lastMessage()));
        assertEquals(5, bob.received.size());

        // After the exchange, the inventory holds only Bob's card.
        assertEquals(1, cards.getInventoryList().size());
        assertEquals(bobCardId, cards.getInventoryList().get(0).card.id);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The best-top-12 leaderboard is expected to receive the price of getTop12Players(), read
        // back from the leaderboard intent's "score" extra.
        assertEquals(cards.getTop12Players().price, Games.Leaderboards.getLeaderboardIntent(main.mGoogleApiClient,
                main.getString(R.string.leaderboard_best_top_12_players)).getLongExtra("score", -1));
    }

    @Test
    public void rejectsOnEitherSideAndADisconnectEndTheTradeWithoutSwapping() {
        start();
        // Here Bob invites the app instead, and the incoming invitation text names him.
        bob.invite(main.getStateService().getPlayerId(), 100);
        assertEquals("Bob wants to trade with you",
                ((android.widget.TextView) main.findViewById(R.id.incoming_invitation_text)).getText().toString());
        main.findViewById(R.id.button_see_invitations).performClick();
        // The invitations screen must have been started with Bob's invitation in its "invitations"
        // extra; that invitation is handed back as the result for request code 10001.
        Invitation invitation = shadowOf(main).getNextStartedActivityForResult().intent
                .<Invitation>getParcelableArrayListExtra("invitations").get(0);
        main.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        AppStarter.idle();
        waitingRoomOkThenPropose();

        // the app turns Bob's offer down
        bob.send(message('P', bobCardId));
        main.findViewById(R.id.reject_trade_button).performClick();
        AppStarter.idle();
        assertEquals('R', (char) bob.lastMessage()[0]);
        // Rejecting clears Bob's side of the trade and shows send_proposal again.
        assertEquals(0, main.tradeItemsSecondTrader.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_proposal).getVisibility());

        // Bob turns the app's offer down
        main.findViewById(R.id.send_proposal).performClick();
        // Bob answers the app's new proposal with his own and then sends R; the app takes the R as
        // a rejection and hides the accept button.
        bob.send(message('P', bobCardId));
        bob.send(message('R', bobCardId));
        assertEquals("Your proposal has been rejected", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.accept_trade_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_proposal).getVisibility());

        // When Bob leaves, the app returns to the inventory with its one card still there.
        bob.leave();
        assertEquals("The other player has disconnected", ShadowToast.getTextOfLatestToast());
        assertTrue(main.currentFragment instanceof InventoryFragment);
        assertEquals(myCardId, cards.getInventoryList().get(0).card.id);
        assertEquals(1, cards.getInventoryList().size());
    }
}
