/*
 * Adds six known cards to the inventory, opens My cards and checks the grid count after each
 * filter. The filters cover position, league and club through popup menus, favourites, duplicates,
 * their combination and the pencil. A count is the number of views the grid's adapter makes, so
 * each tap idles first to let the filter apply.
 */
package com.solvenix.dogefut.cards;

import android.view.Menu;
import android.view.View;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

import static com.solvenix.dogefut.cards.CollectionScreens.gridCells;
import static com.solvenix.dogefut.cards.CollectionScreens.tap;
import static com.solvenix.dogefut.cards.CollectionScreens.text;
import static com.solvenix.dogefut.cards.CollectionScreens.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

    private MainActivity main;
    private CardService cardService;
    /**
     * Inventory ids of the six added cards, in the order of the cards array, so a card can be
     * marked as a favourite by its index.
     */
    private final int[] inventoryIds = new int[6];

    /** Two Polish GK 65 (ARK, POL 1), Polish CB 62 and CDM 62 (ARK), French GK 87 and CB 84 (PAR, FRA 1). */
    private void openMyCards() {
        main = AppStarter.startMain().get();
        cardService = main.getAppManager().getCardService();
        int[] cards = {2266, 2266, 2269, 2271, 30063, 30065};
        for (int i = 0; i < cards.length; i++) {
            inventoryIds[i] = cardService.addToInventory(cards[i]);
        }
        tap(main, R.id.main_my_cards);
    }

    private int shown() {
        return gridCells(main).size();
    }

    @Test
    public void myCardsListsOwnedCardsBestFirstAndFiltersByPosition() {
        openMyCards();
        assertTrue(main.currentFragment instanceof MyCardsFragment);
        assertEquals(6, shown());
        // Best first: 30063 at 87 heads the list.
        assertEquals("87", text(gridCells(main).get(0), R.id.overall));
        assertTrue(text(main.findViewById(R.id.fragment_container), R.id.pack_info2).startsWith("Cards: 6 "));

        tap(main, R.id.choose_position);
        // Menu item 0 is GK. Three cards are kept: both copies of 2266 and 30063.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0); // GK
        AppStarter.idle();
        assertEquals(3, shown());
        assertEquals("GK", text(main.findViewById(R.id.fragment_container), R.id.chosen_position));

        tap(main, R.id.clear_position);
        assertEquals(6, shown());
        assertEquals(View.VISIBLE, visibility(main, R.id.choose_position));
    }

    @Test
    public void leagueClubFavouritesDuplicatesAndPencilFiltersAndNoCards() {
        openMyCards();
        View screen = main.findViewById(R.id.fragment_container);

        // POL 1 has an owned club, so its entry opens a submenu: "all", then ARK (4)
        tap(main, R.id.choose_league);
        Menu leagues = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // League item 16 holds a submenu whose item 10001 carries the count of owned cards for
        // that club; picking it leaves those 4 cards and sets chosen_club.
        assertEquals("ARK (4)", leagues.findItem(16).getSubMenu().findItem(10001).getTitle().toString());
        leagues.findItem(16).getSubMenu().performIdentifierAction(10001, 0);
        AppStarter.idle();
        assertEquals(4, shown());
        assertEquals("ARK", text(screen, R.id.chosen_club));
        tap(main, R.id.choose_league);
        // Item 10000 of league item 5's submenu replaces the club filter and leaves 2 cards.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(5).getSubMenu().performIdentifierAction(10000, 0);
        AppStarter.idle();
        assertEquals(2, shown());
        tap(main, R.id.clear_country_league);
        assertEquals(6, shown());

        // inventoryIds[5] is 30065, the CB 84, so the favourites filter leaves that one card.
        cardService.updateFavorities(cardService.getInventoryCard(inventoryIds[5]), true);
        tap(main, R.id.choose_favorities);
        assertEquals(1, shown());
        assertEquals("84", text(gridCells(main).get(0), R.id.overall));

        // favourites and duplicates only together leave nothing
        tap(main, R.id.choose_duplicates);
        assertEquals(0, shown());
        assertEquals(View.VISIBLE, visibility(main, R.id.no_packs_info));
        assertEquals("No cards", text(screen, R.id.no_packs_info));
        // Turning favourites off keeps the duplicates filter, which leaves a single 65, the second
        // copy of 2266.
        tap(main, R.id.choose_favorities);
        assertEquals(1, shown());
        assertEquals("65", text(gridCells(main).get(0), R.id.overall));
        assertEquals(View.GONE, visibility(main, R.id.no_packs_info));
        // clear_duplicates drops the filter, restores all 6 cards and shows choose_duplicates
        // again.
        tap(main, R.id.clear_duplicates);
        assertEquals(6, shown());
        assertEquals(View.VISIBLE, visibility(main, R.id.choose_duplicates));

        // the pencil leaves out the cards whose true name is known
        for (CardInfo cardInfo : cardService.getMyPlayers(false, null, null, null, null, null, null, false, false, new ArrayList<Integer>())) {
            if (cardInfo.card.id == 30063) {
                cardService.updateShowTrueName(cardInfo);
            }
        }
        tap(main, R.id.choose_pencil);
        assertEquals(5, shown());
        tap(main, R.id.choose_pencil);
        assertEquals(6, shown());
    }
}
