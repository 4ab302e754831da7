/*
 * Exercises the roulette screen through the MainScreenSteps helpers, and also exercises the
 * Roulette class directly. The click override idles 500 ms after every tap so delayed UI updates
 * land before the assertions. spin() waits out the wheel and reads the newly added history number.
 * It maps that number to a colour index (0 green, 1 black, 2 red), and each test works out the
 * expected balance and labels from that index. The last test calls Roulette.go repeatedly until
 * every colour has won at least once.
 */
package com.solvenix.dogefut.roulette;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.MainScreenSteps;
import com.solvenix.dogefut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouletteTest extends MainScreenSteps {

    @Test
    public void spinOnBlackPaysTwiceOrTakesTheStakeAndShowsTheNumber() {
        open();
        long coins = coins();
        // The chip amount starts at 100, so a first tap on a colour stakes 100 on it.
        click(R.id.roulette_bet_black);
        assertEquals("100", text(R.id.blackBet));
        click(R.id.roulette_roll);
        int color = spin();
        // A black win pays 200 on the 100 stake, so the balance rises by 100. Red and green both
        // lose the stake.
        assertEquals(coins + (color == 1 ? 100 : -100), coins());
        assertEquals(color == 1 ? "200" : "-100", text(R.id.blackBet));
        assertEquals("OK", text(R.id.roulette_roll));
        // After a spin the Roll button reads OK. Pressing it clears the stakes and brings back
        // Roll.
        click(R.id.roulette_roll);
        assertEquals("0", text(R.id.blackBet));
        assertEquals("Roll", text(R.id.roulette_roll));
    }

    @Test
    public void eachColourKeepsItsStakeAndTheWinnerPaysOnTheWholeBet() {
        open();
        click(R.id.roulette_roll);
        assertEquals("Choose a colour first", ShadowToast.getTextOfLatestToast());
        // The add buttons raise the chip amount, clear sets it to 0, and a colour tap stakes the
        // current amount. Here red gets 100, then the amount rises to 300 for black, then it is
        // cleared and set to 10 for green.
        click(R.id.roulette_bet_red);
        click(R.id.roulette_add_100);
        click(R.id.roulette_add_100);
        click(R.id.roulette_bet_black);
        click(R.id.roulette_clear);
        click(R.id.roulette_add_10);
        click(R.id.roulette_bet_green);
        assertEquals("100", text(R.id.redBet));
        assertEquals("300", text(R.id.blackBet));
        assertEquals("10", text(R.id.greenBet));
        // 400 is below the 410 staked in total, so the roll is refused and the balance is not
        // touched.
        setCoins(400);
        click(R.id.roulette_roll);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(400, coins());
        setCoins(1000);
        click(R.id.roulette_roll);
        int color = spin();
        // black 300 x2, red 100 x2, green 10 x14, always less the whole bet of 410
        int[] net = {140 - 410, 600 - 410, 200 - 410};
        assertEquals(1000 + net[color], coins());
        // the black label shows the result: the gross payout of a net win, else the net loss
        assertEquals(String.valueOf(net[color] > 0 ? 600 : net[color]), text(R.id.blackBet));
    }

    @Test
    public void everyColourPaysItsOwnMultiple() {
        boolean[] seen = new boolean[3];
        // The loop stops once all three colours have been seen, or after 2000 rounds. The
        // assertion after it fails if any colour never came up.
        for (int i = 0; i < 2000 && !(seen[0] && seen[1] && seen[2]); i++) {
            Roulette roulette = new Roulette();
            roulette.go(300, 60, 300, 100, 10);
            int number = roulette.getWinnerNumber();
            int color = roulette.getWinColor();
            assertEquals(colorOf(number), color);
            // The gross amounts match the stakes of the previous test: green 10x14, black 300x2
            // and red 100x2, with a total bet of 410.
            int gross = new int[]{140, 600, 200}[color];
            assertEquals(gross, roulette.getValueWinBrutto());
            assertEquals(gross - 410, roulette.getValueWinNetto());
            assertEquals(410, roulette.getBet());
            seen[color] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    private void open() {
        main = AppStarter.startMain().get();
        click(R.id.main_casino);
        click(R.id.casino_roulette);
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_roulette).getVisibility());
        assertEquals("Roll", text(R.id.roulette_roll));
    }

    /** Runs the spin to its end and reads the colour of the number it added to the history row. */
    private int spin() {
        // Right after Roll the button shows the wait text until the spin ends.
        assertEquals(main.getString(R.string.wait), text(R.id.roulette_roll));
        ViewGroup lastDraws = (ViewGroup) main.findViewById(R.id.last_draws);
        int before = lastDraws.getChildCount();
        // 9000 ms is the time allowed for the wheel animation to finish and append its number.
        AppStarter.idleFor(9000);
        assertEquals(before + 1, lastDraws.getChildCount());
        TextView number = (TextView) lastDraws.getChildAt(lastDraws.getChildCount() - 1);
        int color = colorOf(Integer.parseInt(number.getText().toString()));
        int[] circles = {R.drawable.circle_green, R.drawable.circle_black, R.drawable.circle_red};
        // The number's circle drawable must match its colour: green for 0, black for 8 to 14, red
        // for 1 to 7.
        assertEquals(circles[color], shadowOf(number.getBackground()).getCreatedFromResId());
        return color;
    }

    /** 0 green, 1 black (8..14), 2 red (1..7), as the wheel in Roulette colours its numbers. */
    private static int colorOf(int number) {
        // For example, 5 gives 2 (red), 10 gives 1 (black) and 0 gives 0 (green).
        return number == 0 ? 0 : number <= 7 ? 2 : 1;
    }

    @Override
    protected void click(int id) {
        main.findViewById(id).performClick();
        // The fixed 500 ms wait after every click gives delayed handlers time to run, so each
        // later assertion sees the settled screen.
        AppStarter.idleFor(500);
    }
}
