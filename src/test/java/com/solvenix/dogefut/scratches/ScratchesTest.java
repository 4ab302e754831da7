/*
 * Checks scratch cards end to end on real pixels: buying or opening one, scratching it until a
 * card is won, and the inventory afterwards. scratchUntilWon uses the cover's box bounds to stroke
 * one field at a time until the done button appears. The inventory helper turns stored card ids
 * back into Card objects so names and types can be compared. The last test drives ScratchGame and
 * DrawCardService with the same seed to check how the draw lays out its cards.
 */
package com.solvenix.dogefut.scratches;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.cards.PackSteps;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.game.DrawCardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.inventory.InventoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static com.solvenix.dogefut.cards.PackSteps.cardIds;
import static com.solvenix.dogefut.cards.PackSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scratching is measured on the cover's pixels, so the drawing must be real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchesTest {

    /** Scratches field after field (zigzag strokes) until a card is won; returns the fields scratched. */
    private static int scratchUntilWon(MainActivity main) {
        ScratchingView cover = main.findViewById(R.id.scratches_cover);
        View done = main.findViewById(R.id.scratches_done);
        int fields = 0;
        while (done.getVisibility() != View.VISIBLE) {
            // Fields are taken row by row: the column is fields % 3 and the row is fields / 3. For
            // example, field 4 is the centre box.
            int left = cover.getLeftBox(fields % 3), right = cover.getRightBox(fields % 3);
            int top = cover.getTopBox(fields / 3), bottom = cover.getBottomBox(fields / 3);
            touch(cover, MotionEvent.ACTION_DOWN, left, top);
            // Horizontal strokes 8 px apart, from the top edge of the box to its bottom edge,
            // uncover the box's pixels.
            for (int y = top; y <= bottom; y += 8) {
                touch(cover, MotionEvent.ACTION_MOVE, left, y);
                touch(cover, MotionEvent.ACTION_MOVE, right, y);
            }
            touch(cover, MotionEvent.ACTION_UP, right, bottom);
            fields++;
        }
        return fields;
    }

    /**
     * Reads the player name that a card view displays.
     */
    private static String name(View cardView) {
        return ((TextView) cardView.findViewById(R.id.player_name)).getText().toString();
    }

    /**
     * Looks up each stored card id in CardDao, keeping the inventory order.
     */
    private static List<Card> inventory(MainActivity main) {
        List<Card> cards = new ArrayList<>();
        for (int id : cardIds(main)) {
            cards.add(main.getAppManager().getCardDao().findById(id));
        }
        return cards;
    }

    @Test
    public void aBoughtScratchCardIsScratchedAndTheWonCardLandsInTheInventory() {
        MainActivity main = AppStarter.startMain().get();
        // 10000 coins are added so the Basic card can be afforded. The balance afterwards is
        // checked as 1000.
        main.getStateService().addCoins(10000);
        main.findViewById(R.id.main_shop).performClick();
        AppStarter.idle();
        main.findViewById(R.id.scratches_button).performClick();
        PackSteps.tapCase(main, "Basic");
        assertTrue(main.currentFragment instanceof ScratchesFragment);
        assertEquals(1000, main.getCoins());
        ViewGroup fields = main.findViewById(R.id.scratches_cards);
        assertEquals(9, fields.getChildCount());

        int scratched = scratchUntilWon(main);
        // the last field scratched completed three of a kind
        String won = name(fields.getChildAt(scratched - 1));
        // Only the fields scratched so far are counted. The winning name must appear on exactly
        // three of them.
        int same = 0;
        for (int i = 0; i < scratched; i++) {
            same += name(fields.getChildAt(i)).equals(won) ? 1 : 0;
        }
        assertEquals(3, same);
        String bonus = name(main.findViewById(R.id.scratches_bonus));
        List<String> names = new ArrayList<>();
        for (Card card : inventory(main)) {
            names.add(card.getShortName(false));
        }
        // Both lists are sorted so the check ignores the order of the inventory. It must hold
        // exactly the won card plus the bonus card.
        Collections.sort(names);
        List<String> expected = Arrays.asList(won, bonus);
        Collections.sort(expected);
        assertEquals(expected, names);
        assertEquals(main.getString(R.string.you_have_new_card), PackSteps.text(main, R.id.scratches_info));

        main.findViewById(R.id.scratches_done).performClick();
        AppStarter.idle();
        assertTrue(main.currentFragment instanceof InventoryFragment);
        // Done leads to the inventory, with the scratch-choice prompt text shown.
        assertEquals(main.getString(R.string.choose_scratch), PackSteps.text(main, R.id.choose_pack_scratch));
    }

    @Test
    public void anOwnedScratchCardOpensFromMyPacksAndIsUsedUp() {
        MainActivity main = AppStarter.startMain().get();
        main.getAppManager().getMyCardsDao(main).insertCase("scratch_motm");
        main.findViewById(R.id.main_my_packs).performClick();
        AppStarter.idle();
        PackSteps.tapCase(main, "MOTM");
        assertTrue(main.currentFragment instanceof ScratchesFragment);
        assertEquals("scratch_motm", main.getCase().code);
        // The balance is unchanged, so opening an owned scratch card costs nothing.
        assertEquals(1000, main.getCoins());
        // The row is removed as soon as the card opens, before any scratching.
        assertEquals(Collections.singletonList(0), PackSteps.column(main, "MyCases.db", "SELECT COUNT(*) FROM mycases"));

        scratchUntilWon(main);
        List<Card> won = inventory(main);
        // Two cards are won, the matched card and the bonus, and both must be MOTM, IMOTM or
        // ORANGE.
        assertEquals(2, won.size());
        for (Card card : won) {
            assertTrue(Arrays.asList(CardType.MOTM, CardType.IMOTM, CardType.ORANGE).contains(card.cardType));
        }
    }

    @Test
    public void drawPutsEachCardInThreeCellsAndAnyCardMayEndTheRow() {
        MainActivity main = AppStarter.startMain().get();
        CardDao cardDao = main.getAppManager().getCardDao();
        Case basic = main.getAppManager().getCaseService().getCaseByCode("scratch_basic");
        int lastNotFirstDrawn = 0;
        for (int seed = 0; seed < 20; seed++) {
            // The same seed in both places makes ScratchGame and DrawCardService draw the same
            // three cards.
            List<InventoryCard> cells = new ScratchGame(basic).draw(cardDao, new Random(seed));
            List<Card> drawn = new DrawCardService(new Random(seed), basic, cardDao.getList()).generateScratch();
            assertEquals(9, cells.size());
            for (int i = 0; i < 3; i++) {
                int count = 0;
                for (InventoryCard cell : cells) {
                    // Cells are compared by identity, so both must use the same Card objects from
                    // the dao's list.
                    count += cell.card == drawn.get(i) ? 1 : 0;
                }
                // Each of the three drawn cards fills exactly three of the nine cells.
                assertEquals(3, count);
            }
            // Counts the seeds where the last cell is not the first drawn card. At least one of 20
            // seeds must show this.
            lastNotFirstDrawn += cells.get(8).card != drawn.get(0) ? 1 : 0;
        }
        assertTrue(lastNotFirstDrawn > 0);
    }
}
