/*
 * Checks the pack flow for packs the player already owns, which are rows in the MyCases.db table
 * mycases. A row is inserted straight through the DAO, or shown first in the reward dialog. The
 * test then walks the UI from My Packs through opening and saving, and checks the screen, the coin
 * balance, the remaining rows and the inventory after each step. AppStarter.idle() is called after
 * each navigation click so the fragment change has happened before currentFragment is read.
 */
package com.solvenix.dogefut.mycases;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.cards.CollectionFragment;
import com.solvenix.dogefut.cards.PackSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.solvenix.dogefut.cards.PackSteps.cardIds;
import static com.solvenix.dogefut.cards.PackSteps.gridNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyPacksTest {

    /**
     * Reads the single COUNT(*) value that PackSteps.column returns as the first element of the
     * column list.
     */
    private static int ownedPacks(MainActivity main) {
        return PackSteps.column(main, "MyCases.db", "SELECT COUNT(*) FROM mycases").get(0);
    }

    @Test
    public void anEarnedPackOpensForFreeAndItsRowIsRemoved() {
        MainActivity main = AppStarter.startMain().get();
        // a pack earned elsewhere (an SBC, a match, a draft prize) is a row in MyCases.db
        main.getAppManager().getMyCardsDao(main).insertCase("gold");
        main.findViewById(R.id.main_my_packs).performClick();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof MyPacksFragment);
        assertEquals(Collections.singletonList("Gold Pack"), gridNames(main));
        assertEquals(View.GONE, main.currentFragment.getView().findViewById(R.id.buttons_panel).getVisibility());

        PackSteps.tapCase(main, "Gold Pack");
        // Tapping an owned pack goes straight to the opening screen with no buy step.
        assertTrue(main.currentFragment instanceof CollectionFragment);
        assertEquals(main.getString(R.string.tap_on_pack_to_open), PackSteps.text(main, R.id.pack_info));
        PackSteps.tearOpen(main);
        // The balance is still 1000 after the pack is torn open, which is how this test shows that
        // no price was charged.
        assertEquals(1000, main.getCoins());
        // The row is already gone once the pack is torn open, before anything is saved, and the
        // twelve drawn cards are already in the inventory.
        assertEquals(0, ownedPacks(main));
        assertEquals(12, cardIds(main).size());

        PackSteps.showGrid(main);
        main.findViewById(R.id.save_all).performClick();
        // Because the pack came from My Packs, the screen after saving offers a way back there
        // instead of a next pack.
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_my_packs).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.goto_next_pack).getVisibility());
        main.findViewById(R.id.goto_my_packs).performClick();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof MyPacksFragment);
        assertEquals(View.VISIBLE, main.currentFragment.getView().findViewById(R.id.no_packs_info).getVisibility());
        // Still 12: saving everything does not add the drawn cards a second time.
        assertEquals(12, cardIds(main).size());
    }

    @Test
    public void rewardDialogShowsTheEarnedPacksAndLeadsToMyPacks() {
        MainActivity main = AppStarter.startMain().get();
        MyPacksDao dao = main.getAppManager().getMyCardsDao(main);
        dao.insertCase("sbc");
        dao.insertCase("84+");
        // The dialog only displays codes, so the rows are inserted first for My Packs to list
        // them. A null third code leaves the third prize slot empty.
        new RewardDialogCreator(main, main.getAppManager()).showRewardDialog("sbc", "84+", null, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SBC Reward Pack", ((TextView) dialog.findViewById(R.id.prize_txt_1)).getText().toString());
        assertEquals("84+ Pack", ((TextView) dialog.findViewById(R.id.prize_txt_2)).getText().toString());
        // A null code hides both the third label and its image.
        assertEquals(View.GONE, dialog.findViewById(R.id.prize_txt_3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.prize3).getVisibility());

        dialog.findViewById(R.id.goto_my_packs_button).performClick();
        AppStarter.idle();
        assertFalse(dialog.isShowing());
        assertTrue(main.currentFragment instanceof MyPacksFragment);
        // The grid order is not the insertion order, because the later-inserted 84+ pack comes
        // first.
        assertEquals(Arrays.asList("84+ Pack", "SBC Reward Pack"), gridNames(main));

        // back from an owned pack's grid leads to my packs
        PackSteps.tapCase(main, "84+ Pack");
        PackSteps.tearOpen(main);
        PackSteps.showGrid(main);
        // Back from the grid of an owned pack returns to My Packs, where the opened pack's row is
        // no longer listed.
        main.onBackPressed();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof MyPacksFragment);
        assertEquals(Collections.singletonList("SBC Reward Pack"), gridNames(main));
    }
}
