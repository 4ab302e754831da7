/*
 * Robolectric tests of the crash game screen, driven through the click, text and coin helpers and
 * the main field inherited from MainScreenSteps. Each test opens the game with open() and fixes
 * the coming crash point with seed() before starting a round. It then lets the virtual clock run
 * and checks the balance, the profit and crash labels, and which stop button shows. The asserts
 * imply a stake of 100 coins: a 2.00x cash-out gains 100 and a lost round costs 100.
 */
package com.solvenix.dogefut.crash;

import android.view.View;
import android.widget.SeekBar;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.MainScreenSteps;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashTest extends MainScreenSteps {

    @Test
    public void autoCashOutAtTwoPaysTheBetTimesTwo() {
        open();
        long coins = coins();
        click(R.id.cash_out_1);
        ((SeekBar) main.findViewById(R.id.seek_bar)).setProgress(2500);
        // The seek bar gives the target in hundredths as 100 + progress / 25, so 2500 yields 200,
        // shown as 2.00x; the third test relies on the same mapping.
        assertEquals("2.00x", text(R.id.cash_out));
        // A crash at or above 2.00x lets the auto cash-out fire, so the 60 s idle ends the round
        // with the profit paid.
        int crash = seed(200, 500);
        click(R.id.button_start);
        AppStarter.idleFor(60000);
        assertEquals(coins + 100, coins());
        assertEquals("100 SC", text(R.id.crash_profit));
        assertEquals("Crashed @ " + format(crash), text(R.id.crash_at_view));
        click(R.id.button_stop_win);
        assertEquals(View.VISIBLE, main.findViewById(R.id.crash_bet_layout).getVisibility());
    }

    @Test
    public void betStaysWithinLimitAndBalance() {
        open();
        setCoins(300000);
        click(R.id.crash_add_max);
        assertEquals("200000", text(R.id.crash_bet));
        click(R.id.crash_add_x2);
        assertEquals("200000", text(R.id.crash_bet));
        assertEquals("Limit: 200000", ShadowToast.getTextOfLatestToast());
        click(R.id.crash_add_1on2);
        assertEquals("100000", text(R.id.crash_bet));
        setCoins(5000);
        click(R.id.crash_add_clear);
        click(R.id.crash_add_10000);
        assertEquals("5000", text(R.id.crash_bet));
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        // the balance falls after the bet was set: start refuses
        setCoins(1000);
        // Without the reset, the assert below would pass on the same text already shown by the add
        // button, even if start showed nothing.
        ShadowToast.reset();
        click(R.id.button_start);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.crash_bet_layout).getVisibility());
        assertEquals(1000, coins());
    }

    @Test
    public void manualCashOutPaysCrashFirstTakesBetTargetAtCrashPointPays() {
        open();
        setCoins(10000);
        // no target: a press pays the multiplier of that moment, a second press shows the crash point
        int crash = seed(300, 1000);
        click(R.id.button_start);
        AppStarter.idleFor(2000);
        click(R.id.button_cash_out);
        AppStarter.idleFor(100);
        String profit = text(R.id.crash_profit);
        long win = Long.parseLong(profit.replace(" SC", ""));
        // The pay at that moment is above the stake but below double it, so the profit lies
        // strictly between 0 and 100.
        assertTrue(win > 0 && win < 100);
        assertEquals(10000 + win, coins());
        click(R.id.button_stop_win);
        AppStarter.idleFor(100);
        assertEquals("Crashed @ " + format(crash), text(R.id.crash_at_view));
        assertEquals(10000 + win, coins());
        click(R.id.button_stop_win);

        // target 2.00x, crash before it: the bet is taken at the crash
        click(R.id.cash_out_1);
        ((SeekBar) main.findViewById(R.id.seek_bar)).setProgress(2500);
        // Any crash from 1.01x to 1.99x comes before the 2.00x target, so the stake of 100 is
        // taken.
        seed(101, 199);
        click(R.id.button_start);
        AppStarter.idleFor(60000);
        assertEquals(10000 + win - 100, coins());
        assertEquals("-", text(R.id.crash_profit));
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_stop_lost).getVisibility());
        click(R.id.button_stop_lost);

        // target exactly at the crash point pays
        crash = seed(150, 199);
        ((SeekBar) main.findViewById(R.id.seek_bar)).setProgress((crash - 100) * 25);
        // Example: a crash of 150 sets progress (150 − 100) × 25 = 1250 and the label 1.50x;
        // paying at exactly that point gains crash − 100, here 50.
        assertEquals(format(crash), text(R.id.cash_out));
        click(R.id.button_start);
        AppStarter.idleFor(60000);
        assertEquals(10000 + win - 100 + crash - 100, coins());
    }

    @Test
    public void aRoundLeftInTheBackgroundRunsOnWhenTheAppComesBack() {
        ActivityController<MainActivity> app = open();
        long coins = coins();
        int crash = seed(150, 199);
        click(R.id.button_start);
        AppStarter.idleFor(500);
        // The clock moves 60 s while the activity is stopped; the asserts after it is brought back
        // check that the round still ended with the crash shown and the stake taken.
        app.pause().stop();
        AppStarter.idleFor(60000);
        app.start().resume();
        AppStarter.idleFor(60000);
        // no target: the stake is lost at the crash, on the screen as it was left
        assertEquals("Crashed @ " + format(crash), text(R.id.crash_at_view));
        assertEquals(coins - 100, coins());
        click(R.id.button_stop_lost);
        assertEquals(View.VISIBLE, main.findViewById(R.id.crash_bet_layout).getVisibility());
    }

    /**
     * Starts MainActivity, walks casino then crash, and returns the controller so a test can drive
     * pause, stop and resume.
     */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> app = AppStarter.startMain();
        main = app.get();
        click(R.id.main_casino);
        click(R.id.casino_crash);
        assertTrue(main.currentFragment instanceof CrashFragment);
        return app;
    }

    /** Seeds MainActivity.rand so that the next crash point lies in [from, to]; returns it. */
    private int seed(int from, int to) {
        // Tries seeds 0, 1, 2, … until a Crash built on a fresh Random with that seed draws a
        // point in range; the loop never ends if no seed does. Seeding main.rand with the same
        // value makes the game's next draw match, as long as it draws the same way.
        for (int s = 0; ; s++) {
            int crash = new Crash(new Random(s)).nextCrash();
            if (crash >= from && crash <= to) {
                main.rand.setSeed(s);
                return crash;
            }
        }
    }

    private static String format(int crash) {
        // Crash points are in hundredths: 150 becomes 1.50x and 205 becomes 2.05x.
        return String.format("%d.%02dx", crash / 100, crash % 100);
    }
}
