/*
 * Checks the card upgrader. A single card is placed in the inventory and picked; an upgrade then
 * either replaces it with a card at the shown new price or takes it away. pick() leaves exactly
 * that card in the inventory and taps it in the upgrader. upgrade() presses the button, reads
 * which result message the screen shows and checks the inventory against it. upgradableCard()
 * picks a card that has another card priced 1.4 to 1.6 times as high, so that the x1.5 choice is
 * offered.
 */
package com.solvenix.dogefut.upgrader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.MainScreenSteps;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.PriceDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardUpgraderTest extends MainScreenSteps {

    @Test
    public void upgradeTakesTheOldCardAndGivesTheNewOneOnSuccess() {
        main = AppStarter.startMain().get();
        main.rand.setSeed(7);
        Card card = upgradableCard();
        pick(card);
        assertTrue(main.currentFragment instanceof UpgraderDrawFragment);
        assertEquals(price(card) + " SC", text(R.id.old_skin_price));
        assertEquals(View.VISIBLE, main.findViewById(R.id.upgrader_x15).getVisibility());
        // upgrade() passes on success and on failure alike.
        upgrade();
    }

    @Test
    public void noProposalMultiplierChoiceAndBothOutcomes() {
        main = AppStarter.startMain().get();
        // Finds the most expensive card by price; picking it only shows a toast and leaves the
        // screen on the upgrader list.
        Card top = null;
        for (Card card : main.getAppManager().getCardDao().getList()) {
            if (top == null || price(card) > price(top)) {
                top = card;
            }
        }
        pick(top);
        assertEquals("This card can not be upgraded", ShadowToast.getTextOfLatestToast());
        assertTrue(main.currentFragment instanceof CardUpgraderFragment);
        // The inventory still holds that one card.
        assertEquals(1, inventory().size());

        boolean won = false;
        boolean lost = false;
        // Runs up to 40 rounds and stops once both a win and a loss have been seen; the test fails
        // if 40 rounds bring only one of them.
        for (int i = 0; i < 40 && !(won && lost); i++) {
            Card card = upgradableCard();
            pick(card);
            // every other round takes the highest multiplier: its card's price matches it
            if (i % 2 == 1) {
                TextView last = null;
                // The ids are listed in the order x15 to x7, so last ends up as the last of them
                // that is visible.
                for (int id : new int[]{R.id.upgrader_x15, R.id.upgrader_x2, R.id.upgrader_x4, R.id.upgrader_x5, R.id.upgrader_x7}) {
                    if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                        last = (TextView) main.findViewById(id);
                    }
                }
                last.performClick();
                // Strips the "x" and any "." from the label and compares the result with the new
                // price as a percentage of the old one, using integer division.
                int multiplier = Integer.parseInt(last.getText().toString().replace("x", "").replace(".", ""));
                int newPrice = Integer.parseInt(text(R.id.new_skin_price).replace(" SC", ""));
                assertEquals(multiplier, newPrice * 100 / price(card));
            }
            if (upgrade()) {
                won = true;
            } else {
                lost = true;
            }
        }
        assertTrue(won && lost);
    }

    /** Presses upgrade and checks the inventory against what the screen tells; returns success. */
    private boolean upgrade() {
        // Read before the press so that it can be checked against the card gained.
        int newPrice = Integer.parseInt(text(R.id.new_skin_price).replace(" SC", ""));
        int before = inventory().size();
        main.findViewById(R.id.upgrade_skin_button).performClick();
        AppStarter.idleFor(5000);
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.main_frame);
        // The outcome is found by searching the whole main_frame view tree for one of the two
        // result texts; if neither is shown, the test fails.
        boolean won = hasText(frame, "The card has been upgraded!");
        assertTrue(won || hasText(frame, "The upgrade failed"));
        List<InventoryCard> cards = inventory();
        // A success keeps the count at one, while a failure leaves the inventory one card shorter.
        assertEquals(before - (won ? 0 : 1), cards.size());
        if (won) {
            // With a single card picked, index 0 is the upgraded card.
            assertEquals(newPrice, price(cards.get(0).card));
        }
        main.onBackPressed();
        AppStarter.idle();
        return won;
    }

    /** Leaves only the given card in the inventory and taps it in the upgrader. */
    private void pick(Card card) {
        // Emptying the inventory first makes this card the upgrader grid's item 0.
        CardService cardService = main.getAppManager().getCardService();
        for (InventoryCard inventoryCard : cardService.getInventoryList()) {
            cardService.removeFromInventory(inventoryCard);
        }
        cardService.addToInventory(card);
        main.findViewById(R.id.main_upgrader).performClick();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof CardUpgraderFragment);
        GridView grid = (GridView) main.findViewById(R.id.gridview_selection);
        grid.performItemClick(null, 0, 0);
        AppStarter.idle();
    }

    /** A card whose price has another card at 1.4 to 1.6 times it. */
    private Card upgradableCard() {
        List<Card> cards = main.getAppManager().getCardDao().getList();
        for (Card card : cards) {
            for (Card other : cards) {
                // Prices are compared in percent with integer division, and Math.max(1, …) keeps a
                // price of 0 from dividing by zero. Cards priced 0 are skipped, as are old target
                // cards. For example, prices 1000 and 1500 give a ratio of 150.
                int ratio = price(other) * 100 / Math.max(1, price(card));
                if (!other.old && price(card) > 0 && ratio >= 140 && ratio <= 160) {
                    return card;
                }
            }
        }
        // Fails the test when the card list has no such pair.
        throw new AssertionError("no upgradable card");
    }

    private List<InventoryCard> inventory() {
        return main.getAppManager().getCardService().getInventoryList();
    }

    private int price(Card card) {
        PriceDao priceDao = main.getAppManager().getPriceDao();
        return priceDao.getCardPrice(card);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals text exactly.
     */
    private static boolean hasText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)
                    || child instanceof ViewGroup && hasText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }
}
