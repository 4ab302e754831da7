/*
 * Robolectric test of the progress screens reached from My Cards: countries, ranks and card types,
 * each row showing owned cards over all cards of that kind. It adds six known cards, one twice, to
 * the inventory, then counts the matching cards in the full card list to build the expected
 * totals. Tapping a row filters My Cards, and the rank and card type filters combine until each is
 * cleared. The screens are driven through the CollectionScreens helpers.
 */
package com.solvenix.dogefut.cards;

import android.view.View;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solvenix.dogefut.cards.CollectionScreens.cellWith;
import static com.solvenix.dogefut.cards.CollectionScreens.gridCells;
import static com.solvenix.dogefut.cards.CollectionScreens.tap;
import static com.solvenix.dogefut.cards.CollectionScreens.tapGridCell;
import static com.solvenix.dogefut.cards.CollectionScreens.text;
import static com.solvenix.dogefut.cards.CollectionScreens.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest {

    @Test
    public void countryRankAndCardTypeProgressShowHaveOfAllAndTapFiltersMyCards() {
        MainActivity main = AppStarter.startMain().get();
        CardService cardService = main.getAppManager().getCardService();
        // Polish: GK 65 twice, CB 62, CDM 62 (non-rare bronze); French: GK 87, CB 84
        for (int id : new int[]{2266, 2266, 2269, 2271, 30063, 30065}) {
            cardService.addToInventory(id);
        }
        int polish = 0;
        int rank62 = 0;
        int nonRareBronze = 0;
        // Totals over the whole card list give the "of all" part of each progress label.
        for (Card card : main.getAppManager().getCardDao().getList()) {
            // Cards with nation id 37 give the total expected on the first country row, which the
            // test checks is Poland.
            polish += card.nationId == 37 ? 1 : 0;
            rank62 += card.overall == 62 ? 1 : 0;
            nonRareBronze += card.cardType == CardType.NONRARE_BRONZE ? 1 : 0;
        }
        tap(main, R.id.main_my_cards);

        // the nation owned most comes first; a duplicate counts once
        tap(main, R.id.choose_country);
        assertTrue(main.currentFragment instanceof CountriesFragment);
        assertEquals("Poland", text(gridCells(main).get(0), R.id.country));
        // Three distinct Polish cards are owned; the second copy of 2266 is not counted again.
        assertEquals("3/" + polish, text(gridCells(main).get(0), R.id.result));
        tapGridCell(main, 0);
        assertTrue(main.currentFragment instanceof MyCardsFragment);
        // The country filter lists inventory entries, so the duplicate shows as its own cell: 2 +
        // 1 + 1 = 4.
        assertEquals(4, gridCells(main).size());
        assertEquals(View.VISIBLE, visibility(main, R.id.chosen_flag));
        tap(main, R.id.clear_country);
        // Clearing the filter shows all six entries again.
        assertEquals(6, gridCells(main).size());
        assertEquals(View.VISIBLE, visibility(main, R.id.choose_country));

        tap(main, R.id.choose_rank);
        assertTrue(main.currentFragment instanceof ChooseRankFragment);
        int cell = cellWith(main, R.id.rank, "62");
        // Two owned cards have overall 62, the CB and the CDM.
        assertEquals("2/" + rank62, text(gridCells(main).get(cell), R.id.result));
        tapGridCell(main, cell);
        assertEquals(2, gridCells(main).size());
        assertEquals("62", text(main.findViewById(R.id.fragment_container), R.id.chosen_rank));

        // the card type adds to the rank filter
        tap(main, R.id.choose_card_type);
        assertTrue(main.currentFragment instanceof CardTypesFragment);
        // Assumes the grid lists card types in the same order as getCardTypesInfo.
        cell = 0;
        while (cardService.getCardTypesInfo().get(cell).card != CardType.NONRARE_BRONZE) {
            cell++;
        }
        assertEquals("1/" + nonRareBronze, text(gridCells(main).get(cell), R.id.result));
        tapGridCell(main, cell);
        // Only the CDM is both rank 62 and non-rare bronze.
        assertEquals(1, gridCells(main).size());
        assertEquals(View.VISIBLE, visibility(main, R.id.chosen_card_type));
        tap(main, R.id.clear_card_type);
        assertEquals(2, gridCells(main).size());
        tap(main, R.id.clear_rank);
        assertEquals(6, gridCells(main).size());
    }
}
