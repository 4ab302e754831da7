/*
 * Checks the gate in front of the tournaments entry. Signed out, the entry shows a sign-in dialog
 * and no fragment. Signed in with no flag, it shows the country grid. Once a country is picked,
 * the flag is saved and later taps open the active tournaments directly.
 */
package com.solvenix.dogefut.cards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.dogemaster.ActiveTournamentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.solvenix.dogefut.cards.CollectionScreens.cellWith;
import static com.solvenix.dogefut.cards.CollectionScreens.gridCells;
import static com.solvenix.dogefut.cards.CollectionScreens.tap;
import static com.solvenix.dogefut.cards.CollectionScreens.tapGridCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseFlagTest {

    @Test
    public void tournamentsAskToSignInThenForTheFlagWhichIsStored() {
        MainActivity main = AppStarter.startMain().get();
        // 0 means no flag has been chosen yet, which is why the first signed-in tap shows
        // ChooseFlagFragment.
        assertEquals(0, main.getStateService().getFlag());

        // signed out: the sign-in dialog, no screen
        main.mGoogleApiClient.disconnect();
        tap(main, R.id.main_tournaments);
        assertNull(main.currentFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts the sign-in; isSignInToGoogleGame is true once the looper has
        // run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStarter.idle();
        assertTrue(main.isSignInToGoogleGame());

        tap(main, R.id.main_tournaments);
        assertTrue(main.currentFragment instanceof ChooseFlagFragment);
        assertEquals(17, gridCells(main).size());
        // The cell is found by its country text, so the grid order does not matter. Poland is
        // stored as 37, both in the state service and in the "state" preferences under flag3.
        tapGridCell(main, cellWith(main, R.id.country, "Poland"));
        assertEquals(37, main.getStateService().getFlag());
        assertEquals(37, main.getSharedPreferences("state", Context.MODE_PRIVATE).getInt("flag3", 0));
        assertTrue(main.currentFragment instanceof ActiveTournamentsFragment);

        // once chosen, the tournaments open straight away
        main.onBackPressed();
        AppStarter.idle();
        assertNull(main.currentFragment);
        tap(main, R.id.main_tournaments);
        assertTrue(main.currentFragment instanceof ActiveTournamentsFragment);
    }
}
