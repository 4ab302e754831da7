/*
 * Robolectric tests of the minesweeper casino game, using main, click, text, coins and setCoins
 * from MainScreenSteps. open reaches the bet screen, where stake and bomb count are chosen before
 * play. bombs reads the round's bomb set from the fragment by reflection, and safeFields is its
 * complement among 25 fields. The tests click field_<n> views they already know to be safe or
 * bombs and check coins and stake totals. The checks show winnings are credited per safe field
 * while the stake stays in the balance until a bomb takes it.
 */
package com.solvenix.dogefut.minesweeper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.MainScreenSteps;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MinesweeperTest extends MainScreenSteps {

    @Test
    public void safeFieldPaysAtOnceAndCashOutReturnsToBets() {
        open();
        long coins = coins();
        click(R.id.mine_add_100);
        click(R.id.mine_x3);
        click(R.id.play_button);
        assertTrue(main.currentFragment instanceof MinesweeperFragment);
        assertEquals("3", text(R.id.bomb_view));
        int safe = safeFields().iterator().next();
        View field = main.findViewById(fieldId(safe));
        field.performClick();
        // 100 * 3 bombs / 22 safe fields left
        assertEquals("+13", ((TextView) ((ViewGroup) field).getChildAt(0)).getText().toString());
        assertEquals("113", text(R.id.total_stake));
        // The 13 is credited when the field is opened, not at cash-out, so cashing out leaves the
        // balance unchanged.
        assertEquals(coins + 13, coins());
        click(R.id.cash_out_button);
        assertTrue(main.currentFragment instanceof MinesweeperBetFragment);
        assertEquals(coins + 13, coins());
    }

    @Test
    public void stakeLimitsBombTakesAllAndLastSafeFieldEnds() {
        open();
        setCoins(2000000);
        // Staking the last amount with 2,000,000 coins stops at the 1,000,000 limit, and doubling
        // is refused with a toast.
        click(R.id.mine_add_last);
        assertEquals("1000000", text(R.id.bet));
        click(R.id.mine_add_x2);
        assertEquals("Limit: 1000000", ShadowToast.getTextOfLatestToast());
        setCoins(500);
        click(R.id.mine_add_10);
        // With only 500 coins, adding 10 to the 1,000,000 bet shows the bet as 500 together with
        // the toast.
        assertEquals("500", text(R.id.bet));
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        click(R.id.mine_add_clear);
        // After clearing, pressing play with no stake stays on the bet screen.
        click(R.id.play_button);
        assertTrue(main.currentFragment instanceof MinesweeperBetFragment);

        // a bomb after a safe field takes the stake and the winnings
        click(R.id.mine_add_100);
        click(R.id.mine_x1);
        click(R.id.play_button);
        int safe = safeFields().iterator().next();
        click(fieldId(safe));
        click(fieldId(safe));
        // With 1 bomb there are 24 safe fields: 100 × 1 / 24 = 4 coins, and clicking the same
        // field again pays nothing more, so 500 + 4 = 504.
        assertEquals(504, coins());
        int bomb = bombs().iterator().next();
        click(fieldId(bomb));
        // The bomb takes the 100 stake and the 4 won: 504 − 104 = 400, and cash-out is hidden.
        assertEquals(400, coins());
        assertEquals(View.GONE, main.findViewById(R.id.cash_out_button).getVisibility());
        assertEquals(R.drawable.bomb, shadowOf(main.findViewById(fieldId(bomb)).getBackground()).getCreatedFromResId());
        click(fieldId(safeFields().iterator().next()));
        // Fields opened after a bomb pay nothing.
        assertEquals(400, coins());

        // 24 bombs: the one safe field pays 24 times the stake and ends the round
        main.onBackPressed();
        AppStarter.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_casino).getVisibility());
        click(R.id.casino_minesweeper);
        click(R.id.mine_x24);
        click(R.id.play_button);
        // The 100 stake from before carries over; with 24 bombs the single safe field pays 100 ×
        // 24 / 1 = 2400, and no reward remains.
        click(fieldId(safeFields().iterator().next()));
        assertEquals(400 + 2400, coins());
        assertEquals("0", text(R.id.next_reward));
    }

    @Test
    public void bigStakeWithFiveBombsKeepsWinning() {
        open();
        setCoins(200000);
        // Staking the last amount puts the whole 200000 balance in, so the balance and the running
        // stake stay equal as winnings come in.
        click(R.id.mine_add_last);
        click(R.id.mine_x5);
        click(R.id.play_button);
        for (int field : safeFields()) {
            click(fieldId(field));
        }
        long stake = Long.parseLong(text(R.id.total_stake));
        // The total goes above Integer.MAX_VALUE after 20 safe fields, so stake and coins must be
        // held as longs.
        assertTrue(stake > Integer.MAX_VALUE);
        assertEquals(stake, coins());
    }

    private void open() {
        main = AppStarter.startMain().get();
        click(R.id.main_casino);
        click(R.id.casino_minesweeper);
        assertTrue(main.currentFragment instanceof MinesweeperBetFragment);
    }

    /** Reads the bombs the round drew (Collections.shuffle, not MainActivity.rand). */
    private Set<Integer> bombs() {
        // The fragment's field is read again on each call; a renamed field shows up as an
        // AssertionError instead of a test error.
        try {
            Field field = MinesweeperFragment.class.getDeclaredField("minesweeper");
            field.setAccessible(true);
            return ((Minesweeper) field.get(main.currentFragment)).getBombs();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Set<Integer> safeFields() {
        // A TreeSet keeps indexes in ascending order, so iterator().next() is always the lowest
        // safe field.
        Set<Integer> safe = new java.util.TreeSet<>();
        for (int i = 0; i < 25; i++) {
            if (!bombs().contains(i)) {
                safe.add(i);
            }
        }
        return safe;
    }

    private int fieldId(int field) {
        // getIdentifier turns an index into the view id field_<n>, and returns 0 when no such id
        // exists.
        return main.getResources().getIdentifier("field_" + field, "id", main.getPackageName());
    }
}
