/*
 * Robolectric tests of the champions screen, which shows a pie of the run's record once it is
 * unlocked and offers a finish dialog that names the rank reached. Each test first opens the
 * screen locked, then unlocks it and sets wins and losses through StateService before opening it
 * again. Finishing grants rank packs to My Packs, resets the record and locks the screen, while
 * cancelling leaves everything unchanged. Pack codes are compared as sorted lists, so the order My
 * Packs returns them in does not matter.
 */
package com.solvenix.dogefut.champions;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.mycases.MyPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChampionsTest {

    private MainActivity main;
    private StateService state;

    /** A run with this record on the champions screen, unlocked as a won tournament final leaves it. */
    private void openChampions(int wins, int losses) {
        main = AppStarter.startMain().get();
        state = main.getStateService();
        main.findViewById(R.id.main_champions).performClick();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof ChampionsFragment);
        assertNull(main.findViewById(R.id.pie));
        state.setFutChampionsLocked(false);
        for (int i = 0; i < wins; i++) {
            state.increaseFutChampionsWins();
        }
        for (int i = 0; i < losses; i++) {
            state.increaseFutChampionsLoses();
        }
        main.findViewById(R.id.main_champions).performClick();
        AppStarter.idle();
    }

    private List<String> packCodes() {
        List<String> codes = new ArrayList<>();
        for (MyPack p : main.getAppManager().getMyCardsDao(main).getMyCasesList()) {
            codes.add(p.caseCode);
        }
        return codes;
    }

    private Dialog rankDialog(String rank) {
        main.findViewById(R.id.finish_fut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(rank, ((TextView) dialog.findViewById(R.id.prize_txt_2)).getText().toString());
        return dialog;
    }

    @Test
    public void pieShowsTheRecordAndFinishingGrantsTheRankPacksAndLocksAgain() {
        openChampions(20, 5);
        final List<String> drawn = new ArrayList<>();
        // An anonymous Canvas subclass records each drawText string in order, while other drawing
        // still goes to the 400x400 bitmap.
        main.findViewById(R.id.pie).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // The pie writes each count before its label, then the word Balance.
        assertEquals(Arrays.asList("20", "Wins", "5", "Losses", "Balance"), drawn);
        // At 25 matches the squad button is still offered.
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_fut_squad).getVisibility());

        List<String> packs = packCodes();
        // A 20-5 record is shown as Gold 3, and finishing adds three packs with these codes.
        rankDialog("Gold 3").findViewById(R.id.finish_fut).performClick();
        AppStarter.idle();
        packs.addAll(Arrays.asList("allred", "86+", "tots3p"));
        List<String> now = packCodes();
        now.sort(null);
        packs.sort(null);
        assertEquals(packs, now);
        // Finishing resets both counts to zero and locks the screen again.
        assertEquals(0, state.getFutChampionsWins());
        assertEquals(0, state.getFutChampionsLoses());
        assertTrue(state.isFutChampionsLocked());
    }

    @Test
    public void afterFortyMatchesOnlyFinishingIsOfferedAndCancellingGrantsNothing() {
        openChampions(30, 10);
        // At 40 matches (30 + 10) the squad button is hidden, leaving only the finish option.
        assertEquals(View.GONE, main.findViewById(R.id.goto_fut_squad).getVisibility());
        List<String> packs = packCodes();
        // Cancelling the Elite 3 dialog grants no packs and keeps the record and the unlocked
        // state.
        rankDialog("Elite 3").findViewById(R.id.cancel_button).performClick();
        assertEquals(packs, packCodes());
        assertEquals(30, state.getFutChampionsWins());
        assertTrue(!state.isFutChampionsLocked());
    }
}
