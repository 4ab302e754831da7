/*
 * Robolectric tests of the jackpot game against bots, entered from the casino screen and played at
 * bot level 2. Bets are placed with buttons in a panel during a 14-second countdown, then the reel
 * draws a winner and a dialog reports the result. round plays one game and checks the pot
 * arithmetic and the coins. sounds reads the activity's private SoundPool through reflection, so
 * the tests can check which raw sounds played with sound turned on or off.
 */
package com.solvenix.dogefut.jackpot;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.MainScreenSteps;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.draw.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BotJackpotTest extends MainScreenSteps {

    /**
     * Score labels of the four seats, in the same order as the name labels myScore walks.
     */
    private static final int[] SCORES = {R.id.score1, R.id.score2, R.id.score3, R.id.score4};

    @Test
    public void botRoundTakesTheBetAndPaysThePotToTheWinner() {
        main = AppStarter.startMain().get();
        main.getStateService().setSoundOn(true);
        long coins = coins();
        click(R.id.main_casino);
        click(R.id.casino_jackpot);
        click(R.id.jackpot_bots);
        click(R.id.bot_level2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_game).getVisibility());
        // Level 2 starts with a 14-second countdown, which round waits out with its 14000 ms idle.
        assertEquals("0:14", text(R.id.countdown));
        addButton(1).performClick();
        // Betting does not take coins at once; round checks the balance only after the result.
        assertEquals(coins, coins());
        round(coins, 110);
        assertTrue(sounds().wasResourcePlayed(R.raw.reel));
        // the reel ticks as it passes a slot, when its render loop draws a frame
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        GameView reel = (GameView) main.findViewById(R.id.move_box);
        reel.onDrawGameView(canvas);
        AppStarter.idleFor(3000);
        reel.onDrawGameView(canvas);
        assertTrue(sounds().wasResourcePlayed(R.raw.tick));
    }

    @Test
    public void notEnoughCoinsBetOverBalanceAndBothOutcomesWithoutSound() {
        main = AppStarter.startMain().get();
        main.getStateService().setSoundOn(false);
        // With only 5 coins the jackpot cannot be entered and the casino screen stays up.
        setCoins(5);
        click(R.id.main_casino);
        click(R.id.casino_jackpot);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_casino).getVisibility());

        setCoins(1500);
        click(R.id.casino_jackpot);
        click(R.id.jackpot_bots);
        click(R.id.bot_level2);
        addButton(2).performClick();
        // Clears the toasts, so the next check can only be satisfied by the second, refused bet.
        ShadowToast.reset();
        addButton(2).performClick();
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        // The refused second bet leaves the first one of 1010 in place.
        assertEquals(1010, myScore());

        boolean won = false;
        boolean lost = false;
        // Up to 60 rounds, stopping once both outcomes have appeared; each retry refills 1500
        // coins, goes back to the bot levels and bets 1010 again.
        for (int i = 0; i < 60 && !(won && lost); i++) {
            if (i > 0) {
                setCoins(1500);
                main.onBackPressed();
                AppStarter.idle();
                assertEquals(View.VISIBLE, main.findViewById(R.id.screen_bot_levels).getVisibility());
                click(R.id.bot_level2);
                addButton(2).performClick();
            }
            if (round(1500, 1010)) {
                won = true;
            } else {
                lost = true;
            }
        }
        assertTrue(won && lost);
        // With sound off, the reel sound never plays in any of these rounds.
        assertFalse(sounds().wasResourcePlayed(R.raw.reel));
    }

    /** Runs the countdown, the bots' bets and the reel; checks coins and the result dialog. */
    private boolean round(long coins, int myBet) {
        // Waits out the countdown; the draw view then shows and the bots' bets are in the score
        // labels.
        AppStarter.idleFor(14000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.draw).getVisibility());
        int pot = 0;
        // The pot is the sum of all four seats' bets, including the player's.
        for (int id : SCORES) {
            pot += Integer.parseInt(text(id));
        }
        // a bet after the countdown changes nothing
        addButton(1).performClick();
        // A bet pressed after the countdown must leave the player's stake unchanged.
        assertEquals(myBet, myScore());
        AppStarter.idleFor(7000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean won = ((TextView) dialog.findViewById(R.id.who_won)).getText().toString().equals("Winner: Doge");
        String result = ((TextView) dialog.findViewById(R.id.win_or_lost)).getText().toString();
        // With a pot of 4000 and a bet of 1010, a win reads "You won 2990 SC!" and leaves 1500 −
        // 1010 + 4000 = 4490 coins, while a loss leaves 490.
        assertEquals(won ? "You won " + (pot - myBet) + " SC!" : "You lost " + myBet + " SC", result);
        assertEquals(coins - myBet + (won ? pot : 0), coins());
        dialog.findViewById(R.id.buttonContinue).performClick();
        assertFalse(dialog.isShowing());
        return won;
    }

    private int myScore() {
        for (int i = 0; i < 4; i++) {
            // Name labels share their index with SCORES, so the seat named "Me" gives the player's
            // score label.
            TextView name = (TextView) main.findViewById(new int[]{R.id.name1, R.id.name2, R.id.name3, R.id.name4}[i]);
            if (name.getText().toString().equals("Me")) {
                return Integer.parseInt(text(SCORES[i]));
            }
        }
        // Fails the test if no seat belongs to the player.
        throw new AssertionError("no score of mine");
    }

    private View addButton(int index) {
        return ((ViewGroup) main.findViewById(R.id.buttons_panel)).getChildAt(index);
    }

    private ShadowSoundPool sounds() {
        try {
            // soundPool is a private field of MainActivity; any reflection failure is turned into
            // a failed assertion.
            Field field = MainActivity.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            return shadowOf((SoundPool) field.get(main));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
