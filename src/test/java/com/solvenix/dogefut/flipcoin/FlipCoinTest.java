/*
 * Robolectric tests of the flip-coin game, driven through the MainScreenSteps helpers that click,
 * read labels and get or set the coin balance. The stake is built with the add buttons and placed
 * by tapping a side's button; Roll waits for the result, the side's label shows it and OK clears
 * it. Since the outcome is random, each test reads it from the label, and the second test repeats
 * rolls until it has seen both a win and a loss.
 */
package com.solvenix.dogefut.flipcoin;

import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.MainScreenSteps;
import com.solvenix.dogefut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlipCoinTest extends MainScreenSteps {

    @Test
    public void flipOnDogePaysOrTakesTheStake() {
        open();
        long coins = coins();
        // Tapping the doge side places a stake of 100 on it, as the label read after the wait
        // shows.
        side(R.id.dogeBet).performClick();
        AppStarter.idleFor(500);
        assertEquals("100", text(R.id.dogeBet));
        click(R.id.roll_button);
        assertEquals(main.getString(R.string.wait), text(R.id.roll_button));
        AppStarter.idleFor(5000);
        // A win shows the doubled stake, 200, and adds 100 to the balance; a loss shows -100 and
        // takes 100 away.
        boolean won = text(R.id.dogeBet).equals("200");
        assertEquals(won ? "200" : "-100", text(R.id.dogeBet));
        assertEquals(coins + (won ? 100 : -100), coins());
        // After a result the roll button reads OK, and pressing it clears the stake and turns it
        // back into Roll.
        assertEquals("OK", text(R.id.roll_button));
        click(R.id.roll_button);
        assertEquals("0", text(R.id.dogeBet));
        assertEquals("Roll", text(R.id.roll_button));
    }

    @Test
    public void stakeLimitsOneSideAndBothOutcomes() {
        open();
        click(R.id.roll_button);
        assertEquals("Choose a side first", ShadowToast.getTextOfLatestToast());
        setCoins(300000);
        // With 300000 coins, add_last sets the bet to the 200000 limit, so doubling it is refused
        // and halving it gives 100000.
        click(R.id.flipcoin_add_last);
        assertEquals("200000", text(R.id.flipcoin_bet));
        click(R.id.flipcoin_add_x2);
        assertEquals("Limit: 200000", ShadowToast.getTextOfLatestToast());
        click(R.id.flipcoin_add_1on2);
        assertEquals("100000", text(R.id.flipcoin_bet));
        setCoins(500);
        // With only 500 coins, adding 1000 caps the bet at the balance and warns with a toast.
        click(R.id.flipcoin_add_1000);
        assertEquals("500", text(R.id.flipcoin_bet));
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        click(R.id.flipcoin_add_clear);
        click(R.id.flipcoin_add_100);

        // a stake on one side clears the other
        side(R.id.dogeBet).performClick();
        side(R.id.catBet).performClick();
        AppStarter.idleFor(500);
        assertEquals("0", text(R.id.dogeBet));
        assertEquals("100", text(R.id.catBet));

        setCoins(100000);
        boolean won = false;
        boolean lost = false;
        // Runs at most 100 rolls and stops as soon as both outcomes have appeared, with 100000
        // coins so the balance never blocks a stake.
        for (int i = 0; i < 100 && !(won && lost); i++) {
            long coins = coins();
            side(R.id.catBet).performClick();
            click(R.id.roll_button);
            AppStarter.idleFor(5000);
            if (text(R.id.catBet).equals("200")) {
                won = true;
                assertEquals(coins + 100, coins());
            } else {
                lost = true;
                assertEquals("-100", text(R.id.catBet));
                assertEquals(coins - 100, coins());
            }
            click(R.id.roll_button);
        }
        assertTrue(won && lost);
    }

    private void open() {
        main = AppStarter.startMain().get();
        click(R.id.main_casino);
        click(R.id.casino_flipcoin);
        assertTrue(main.currentFragment instanceof FlipCoinFragment);
    }

    /** The side's button: the first view next to its stake label. */
    private View side(int labelId) {
        // Relies on the layout putting each side's button as the first child of the parent that
        // holds its stake label.
        return ((ViewGroup) main.findViewById(labelId).getParent()).getChildAt(0);
    }
}
