/*
 * Robolectric tests of the records screens: the best pack and the top twelve cards, each shown as
 * a points score over a panel of cards, with a button that starts a leaderboard activity. Tests
 * open packs directly through CardService instead of the pack screen, then reopen the screen to
 * read the new score. Robolectric keeps started activities instead of launching them, so the
 * leaderboard intent and its extras can be checked.
 */
package com.solvenix.dogefut.cards;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.game.CardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solvenix.dogefut.cards.CollectionScreens.tap;
import static com.solvenix.dogefut.cards.CollectionScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private MainActivity main;
    private CardService cardService;

    /**
     * Must run first in each test, since the other helpers read main and cardService.
     */
    private void start() {
        main = AppStarter.startMain().get();
        cardService = main.getAppManager().getCardService();
    }

    /** Opens a pack the way the pack screen does. */
    private int openPack() {
        // Uses the case at index 1 of the case list and returns the generated pack's price, which
        // the records screens show as its points.
        Case aCase = main.getAppManager().getCaseService().getCases().get(1);
        return cardService.generatePack(aCase, true).price;
    }

    private ViewGroup panel() {
        return (ViewGroup) main.findViewById(R.id.pack_panel);
    }

    private String panelMessage() {
        // With no cards to show, the panel's first child is a text message instead of a card.
        return ((TextView) panel().getChildAt(0)).getText().toString();
    }

    private String shownScore() {
        return text(main.findViewById(R.id.fragment_container), R.id.pack_info_score);
    }

    private Intent leaderboard() {
        tap(main, R.id.best_pack_leaderboard);
        // Returns the next intent recorded by Robolectric, or null if none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void recordsAreEmptyAtFirstThenShowBestPackAndTop12WithLeaderboards() {
        start();
        tap(main, R.id.main_records);
        assertTrue(main.currentFragment instanceof RecordsFragment);
        assertEquals("Your best pack: 0 points", shownScore());
        assertEquals("No packs opened yet", panelMessage());
        tap(main, R.id.top_12_button);
        assertEquals("Not enough cards", panelMessage());

        int price = openPack();
        // Back and a fresh tap make the records screen read the new pack.
        main.onBackPressed();
        tap(main, R.id.main_records);
        assertEquals("Your best pack: " + price + " points", shownScore());
        assertEquals(12, panel().getChildCount());
        Intent intent = leaderboard();
        assertEquals(main.getString(R.string.leaderboard_best_pack), intent.getStringExtra("leaderboard_id"));

        tap(main, R.id.top_12_button);
        CardService.PackInfo top12 = cardService.getTop12Players();
        assertEquals("Top 12: " + top12.price + " points", shownScore());
        assertEquals(top12.cards.size(), panel().getChildCount());
        intent = leaderboard();
        assertEquals(main.getString(R.string.leaderboard_best_top_12_players), intent.getStringExtra("leaderboard_id"));
        // The top-twelve leaderboard intent also carries the score as a long.
        assertEquals(top12.price, intent.getLongExtra("score", 0));
    }

    @Test
    public void top12TakesTheMostValuableDistinctCardsAndBestPackTheHighestPack() {
        start();
        // 13 distinct cards, the best of them twice: the cheapest one and the copy stay out
        int[] cards = {2266, 2267, 2268, 2269, 2270, 2271, 2272, 2273, 2274, 2275, 2276, 30065, 30063, 30063};
        int sum = 0;
        int cheapest = Integer.MAX_VALUE;
        // Stops before the last element so the second 30063 is not summed; it is added separately
        // below.
        for (int i = 0; i < cards.length - 1; i++) {
            int price = cardService.getCardPrice(main.getAppManager().getCardDao().findById(cards[i]));
            sum += price;
            cheapest = Math.min(cheapest, price);
            cardService.addToInventory(cards[i]);
        }
        cardService.addToInventory(30063);
        tap(main, R.id.main_top12);
        assertTrue(main.currentFragment instanceof Top12Fragment);
        // Worked number: the thirteen distinct prices summed minus the cheapest leave the twelve
        // most valuable cards.
        assertEquals("Top 12: " + (sum - cheapest) + " points", shownScore());
        assertEquals(12, panel().getChildCount());

        main.onBackPressed();
        tap(main, R.id.main_best_pack);
        assertTrue(main.currentFragment instanceof BestPackFragment);
        assertEquals("No packs opened yet", panelMessage());
        int best = 0;
        // Of three packs, the highest price is the expected best pack.
        for (int i = 0; i < 3; i++) {
            best = Math.max(best, openPack());
        }
        main.onBackPressed();
        tap(main, R.id.main_best_pack);
        assertEquals("Your best pack: " + best + " points", shownScore());
        assertEquals(12, panel().getChildCount());
    }
}
