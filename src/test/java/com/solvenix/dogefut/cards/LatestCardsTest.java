/*
 * Opens the latest-cards list from the draft menu and checks that it holds twelve cards in falling
 * overall order, from 91 down to 85. It also checks that back returns to DraftMenuFragment rather
 * than to the main screen.
 */
package com.solvenix.dogefut.cards;

import android.view.View;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.DraftMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.solvenix.dogefut.cards.CollectionScreens.gridCells;
import static com.solvenix.dogefut.cards.CollectionScreens.tap;
import static com.solvenix.dogefut.cards.CollectionScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatestCardsTest {

    @Test
    public void draftMenuShowsTheNewestCardsBestFirst() {
        MainActivity main = AppStarter.startMain().get();
        tap(main, R.id.main_draft);
        tap(main, R.id.draft_menu_latest);
        assertTrue(main.currentFragment instanceof LatestCardsFragment);

        // the twelve cards above id 46000
        List<View> cells = gridCells(main);
        assertEquals(12, cells.size());
        assertEquals("91", text(cells.get(0), R.id.overall));
        assertEquals("85", text(cells.get(11), R.id.overall));
        // Each neighbouring pair is compared as numbers, so equal overalls are allowed: 91, 90, 90
        // passes, while 85 followed by 86 fails.
        for (int i = 1; i < cells.size(); i++) {
            assertTrue(Integer.parseInt(text(cells.get(i - 1), R.id.overall)) >= Integer.parseInt(text(cells.get(i), R.id.overall)));
        }

        // Back pops only the latest list, which was opened on top of the draft menu.
        main.onBackPressed();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof DraftMenuFragment);
    }
}
