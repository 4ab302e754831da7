/*
 * Fills the inventory with known cards, opens the multi-sell screen and checks its summaries, the
 * confirm dialogs, the coins paid and the rows left in Players.db. The sale runs off the main
 * thread, so waitForSale keeps idling the main looper until the progress frame is gone. To cancel
 * mid-sale, the test holds the StateService monitor and waits for an AsyncTask thread to block. It
 * then taps cancel and releases the monitor, so only the first card is sold.
 */
package com.solvenix.dogefut.cards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.inventory.InventoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.solvenix.dogefut.cards.CollectionScreens.tap;
import static com.solvenix.dogefut.cards.CollectionScreens.text;
import static com.solvenix.dogefut.cards.CollectionScreens.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiSellTest {

    private MainActivity main;
    private CardService cardService;

    /**
     * addToInventory returns a new inventory id for each card id. The ids keep the order of the
     * arguments, so copies of one card get separate ids.
     */
    private List<Integer> add(int... cards) {
        List<Integer> ids = new ArrayList<>();
        for (int card : cards) {
            ids.add(cardService.addToInventory(card));
        }
        return ids;
    }

    private void openMultiSell() {
        tap(main, R.id.main_multi_sell);
        assertTrue(main.currentFragment instanceof MultiSellFragment);
    }

    /**
     * Searches only under fragment_container, where the multi-sell screen is shown.
     */
    private String shown(int id) {
        return text(main.findViewById(R.id.fragment_container), id);
    }

    /** Taps a sell button and answers its dialog; returns the dialog's question. */
    private String sell(int button, int answer) {
        tap(main, button);
        // The latest dialog is the one the tap just opened; its message is read before the answer
        // closes it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String question = shadowOf(dialog).getMessage().toString();
        dialog.getButton(answer).performClick();
        AppStarter.idle();
        return question;
    }

    /** The sale runs in an AsyncTask; the progress frame goes when it is over. */
    private void waitForSale() {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 s, before the final assert
        // reports a sale that did not end.
        for (int i = 0; i < 1000 && visibility(main, R.id.progress_frame) == View.VISIBLE; i++) {
            AppStarter.idle();
            pause();
        }
        assertEquals(View.GONE, visibility(main, R.id.progress_frame));
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private int price(int cardId) {
        // The price comes from CardService for the card the card dao finds by id, so it can be
        // compared with the totals the screen shows.
        return cardService.getCardPrice(main.getAppManager().getCardDao().findById(cardId));
    }

    /** Card ids of the rows left in Players.db. */
    private List<Integer> storedCards() {
        List<Integer> res = new ArrayList<>();
        // A new InventoryDao reads the stored rows, so the list shows what the sale really
        // removed.
        for (InventoryCard card : new InventoryDao(main, main.getAppManager().getCardDao()).getInventoryList()) {
            res.add(card.card.id);
        }
        return res;
    }

    @Test
    public void sellAllBronzeCardsForTheirPrices() {
        main = AppStarter.startMain().get();
        cardService = main.getAppManager().getCardService();
        add(2269, 2271, 2273, 2266);
        // Only three of the four cards make up the bronze total; 2266 is left out and is the one
        // row kept after the sale.
        int bronze = price(2269) + price(2271) + price(2273);
        long coins = main.getCoins();
        openMultiSell();
        // The best card of the bronze set is 2273 at 64, named through getShortName(false).
        assertEquals("3 cards for " + bronze + " SC. Best: " + main.getAppManager().getCardDao().findById(2273).getShortName(false) + " (64)",
                shown(R.id.sell_bronze_text));
        assertEquals("No bronze duplicates", shown(R.id.sell_bronze_dups_text));

        assertEquals("Do you really want to sell 3 cards?", sell(R.id.sell_bronze_button, DialogInterface.BUTTON_POSITIVE));
        waitForSale();
        assertEquals(coins + bronze, main.getCoins());
        assertEquals("[2266]", storedCards().toString());
        // The counter shows sold over total, which is 3/3 after a full sale.
        assertEquals("3/3", shown(R.id.progress_card_counter));
        assertEquals("No bronze cards", shown(R.id.sell_bronze_text));
        assertEquals(View.GONE, visibility(main, R.id.sell_bronze_button));

        // "Do not sell" closes the fragment and shows screen_main again.
        tap(main, R.id.button_do_not_sell);
        assertNull(main.currentFragment);
        assertEquals(View.VISIBLE, visibility(main, R.id.screen_main));
    }

    @Test
    public void favouritesAndCardsOnSaleStayNoKeepsAllAndCancelStopsMidway() {
        main = AppStarter.startMain().get();
        cardService = main.getAppManager().getCardService();
        // three copies of the gold GK 87, the first one a favourite; gold CB 84 on sale; gold CB 86 and CB 84
        List<Integer> ids = add(30063, 30063, 30063, 30065, 30066, 30067);
        // The first 30063 copy becomes a favourite and 30065 goes on sale. Both are left out, so
        // the gold total counts 4 of the 6 cards.
        cardService.updateFavorities(cardService.getInventoryCard(ids.get(0)), true);
        cardService.updateOnSale(cardService.getInventoryCard(ids.get(3)), true);
        long coins = main.getCoins();
        openMultiSell();
        assertTrue(shown(R.id.sell_gold_text).startsWith("4 cards for "));
        // the copies after the favourite one still count as duplicates
        assertTrue(shown(R.id.sell_gold_dups_text).startsWith("2 cards for " + 2 * price(30063) + " SC"));

        // The negative answer must sell nothing, so all six rows remain.
        sell(R.id.sell_gold_dups_button, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(6, storedCards().size());
        sell(R.id.sell_gold_dups_button, DialogInterface.BUTTON_POSITIVE);
        waitForSale();
        assertEquals(coins + 2 * price(30063), main.getCoins());
        // The two later 30063 copies are gone. The favourite copy, the on-sale 30065 and the other
        // two gold cards remain.
        assertEquals("[30063, 30065, 30066, 30067]", storedCards().toString());
        assertEquals("No gold duplicates", shown(R.id.sell_gold_dups_text));

        // cancel while the first card is being sold: that card goes, the next stays
        coins = main.getCoins();
        StateService stateService = main.getStateService();
        // Holding the StateService monitor on the test thread stalls the seller thread while it
        // waits to get the same lock. The answer, the wait for BLOCKED and the cancel tap all
        // happen inside this block, and the sale moves on only when the block exits.
        synchronized (stateService) {
            sell(R.id.sell_gold_button, DialogInterface.BUTTON_POSITIVE);
            waitForSellerBlocked();
            tap(main, R.id.sell_cancel);
        }
        waitForSale();
        // Only 30066 was paid for; 30067 is kept and is now the single card offered.
        assertEquals(coins + price(30066), main.getCoins());
        assertEquals("[30063, 30065, 30067]", storedCards().toString());
        assertTrue(shown(R.id.sell_gold_text).startsWith("1 cards for " + price(30067) + " SC"));
    }

    /** The seller thread waits for the coins lock the test holds. */
    private static void waitForSellerBlocked() {
        for (int i = 0; i < 1000; i++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Any BLOCKED thread whose name begins with AsyncTask is taken as the seller stuck
                // on the held monitor.
                if (thread.getState() == Thread.State.BLOCKED && thread.getName().startsWith("AsyncTask")) {
                    return;
                }
            }
            pause();
        }
        // After 1000 checks about 10 ms apart, no blocked seller thread was seen.
        throw new AssertionError("the sale did not start");
    }
}
