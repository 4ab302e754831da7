/*
 * Robolectric tests of the pack shop and of opening packs, driving MainActivity through the
 * PackSteps helpers and checking the screen, the toasts and dialogs, the coin balance,
 * StateService counters and the Players.db tables. A typical test opens the shop, taps a case,
 * tears the pack open, waits for the 4x3 grid and then uses the buttons under it to keep, sell or
 * move on to the next pack. Private helpers reach into the card dialog by child position, so they
 * depend on the order of its layout. Expected coin totals build on the 1000 coins the app holds at
 * start, as the assertions with openShop(0) show.
 */
package com.solvenix.dogefut.cards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.inventory.InventoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.solvenix.dogefut.cards.PackSteps.cardIds;
import static com.solvenix.dogefut.cards.PackSteps.click;
import static com.solvenix.dogefut.cards.PackSteps.column;
import static com.solvenix.dogefut.cards.PackSteps.gridNames;
import static com.solvenix.dogefut.cards.PackSteps.newBadges;
import static com.solvenix.dogefut.cards.PackSteps.price;
import static com.solvenix.dogefut.cards.PackSteps.showGrid;
import static com.solvenix.dogefut.cards.PackSteps.tapCase;
import static com.solvenix.dogefut.cards.PackSteps.tearOpen;
import static com.solvenix.dogefut.cards.PackSteps.text;
import static com.solvenix.dogefut.cards.PackSteps.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacksTest {

    /**
     * extraCoins is added on top of the starting balance before the shop is opened, so openShop(0)
     * leaves exactly the starting coins.
     */
    private static MainActivity openShop(int extraCoins) {
        MainActivity main = AppStarter.startMain().get();
        main.getStateService().addCoins(extraCoins);
        click(main, R.id.main_shop);
        return main;
    }

    /** The card dialog: the star, close and edit icons over the card (part 0), then the buttons (part 1). */
    private static ViewGroup dialogPart(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /**
     * Opens the slot's card dialog, taps the first icon of part 0, which is the star, and
     * dismisses the dialog so the grid is in front again.
     */
    private static void toggleFavourite(View slot) {
        slot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialogPart(dialog, 0).getChildAt(0).performClick();
        dialog.dismiss();
    }

    private static List<Integer> favourites(MainActivity main) {
        return column(main, "Players.db", "SELECT card_id FROM entry WHERE favorite = 1");
    }

    /**
     * Checks only direct children and matches by prefix, so a button whose label carries a price
     * suffix is still found; the first match wins.
     */
    private static TextView withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(text)) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void shopOpensAPackYouCanAffordAndRefusesOneYouCannot() {
        MainActivity main = openShop(0);
        assertTrue(main.currentFragment instanceof InventoryFragment);
        // The packs tab lists twelve cases.
        assertEquals(12, gridNames(main).size());
        // The starting coins do not cover a Bronze Pack, so a toast appears and the screen stays
        // in the shop.
        tapCase(main, "Bronze Pack");
        assertEquals(main.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertTrue(main.currentFragment instanceof InventoryFragment);

        click(main, R.id.scratches_button);
        assertEquals(Arrays.asList("Basic", "Inform", "MOTM", "OTW", "Legend"), gridNames(main));
        tapCase(main, "Basic");
        // A second toast means the Basic scratch was refused as well, and the balance stays at
        // 1000.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1000, main.getCoins());

        click(main, R.id.packs_button);
        // The free pack costs nothing, so it opens the collection screen with case code "free".
        tapCase(main, "Free Pack");
        assertTrue(main.currentFragment instanceof CollectionFragment);
        assertEquals("free", main.getCase().code);
        assertEquals(main.getString(R.string.tap_on_pack_to_open), text(main, R.id.pack_info));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openingAPackDrawsStoresChargesAndCountsThenShowsTheGrid() {
        MainActivity main = AppStarter.startMain().get();
        StateService state = main.getStateService();
        // Worked number: 1000 at start plus 2000 makes 3000, the price shown as "3k SC" below, so
        // opening the pack leaves 0.
        state.addCoins(2000);
        state.setCurrentMissionCode("m_maja");
        click(main, R.id.main_shop);
        tapCase(main, "Bronze Pack");
        assertEquals(main.getString(R.string.tap_on_pack_to_open) + " (3k SC)", text(main, R.id.pack_info));
        // the closed pack draws, though the bitmap it was made from is recycled
        View pack = main.findViewById(R.id.explode_panel);
        // The test passes if drawing the closed pack into a bitmap of its own size throws nothing.
        pack.draw(new Canvas(Bitmap.createBitmap(pack.getWidth(), pack.getHeight(), Bitmap.Config.ARGB_8888)));

        tearOpen(main);
        assertEquals(0, main.getCoins());
        // An empty inventory before opening means exactly the twelve pack cards are stored.
        List<Integer> ids = cardIds(main);
        assertEquals(12, ids.size());
        assertEquals(1, state.getOpenedPackCount());
        assertEquals(1, state.getMissionCnt1());
        // Both lists are sorted copies, so the stored best pack must hold the same card ids in any
        // order.
        List<Integer> best = new ArrayList<>(state.getBestPack());
        Collections.sort(best);
        Collections.sort(ids);
        assertEquals(ids, best);
        assertEquals(main.getString(R.string.tap_card_to_show), text(main, R.id.pack_info));

        ViewGroup panel = showGrid(main);
        assertEquals(12, panel.getChildCount());
        // Every card is new, because nothing was owned before this pack.
        assertEquals(12, newBadges(panel, main.getString(R.string.new_info)));
        assertTrue(text(main, R.id.pack_info).startsWith("New best pack"));
        // With every card new there is nothing to sell as a duplicate, so the button is hidden.
        assertEquals(View.GONE, visibility(main, R.id.sell_dups));

        // keep the cards; the next pack costs 3000 and nothing is left
        click(main, R.id.save_all);
        click(main, R.id.goto_next_pack);
        assertEquals(main.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        // The refused next pack leaves the old grid of twelve slots in place.
        assertEquals(12, panel.getChildCount());
    }

    @Test
    public void afterOpeningSellAllKeepsTheFavouriteNextPackKeepAllAndMyCards() {
        MainActivity main = openShop(0);
        tapCase(main, "Free Pack");
        tearOpen(main);
        ViewGroup panel = showGrid(main);
        toggleFavourite(panel.getChildAt(0));
        List<Integer> favourite = favourites(main);
        assertEquals(1, favourite.size());
        // Worked number: the quick-sell value of the twelve cards minus that of the single
        // favourite is what selling all should add.
        long price = price(main, cardIds(main)) - price(main, favourite);

        click(main, R.id.sell_all);
        assertEquals(1000 + price, main.getCoins());
        assertEquals(favourite, cardIds(main));
        // Sold slots turn INVISIBLE rather than being removed, so slot 11 keeps its place while
        // slot 0, the favourite, stays visible.
        assertEquals(View.VISIBLE, panel.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, panel.getChildAt(11).getVisibility());
        assertEquals(View.GONE, visibility(main, R.id.sell_all));
        assertEquals(View.VISIBLE, visibility(main, R.id.goto_cards));
        assertEquals(View.GONE, visibility(main, R.id.goto_my_packs));

        // the next pack replaces the old grid with a closed pack
        click(main, R.id.goto_next_pack);
        // A closed pack replaces the twelve slots with two children.
        assertEquals(2, panel.getChildCount());
        assertEquals(main.getString(R.string.tap_on_pack_to_open), text(main, R.id.pack_info));
        tearOpen(main);
        showGrid(main);
        click(main, R.id.save_all);
        // Twelve saved cards plus the one favourite kept from the first pack make 13.
        assertEquals(13, cardIds(main).size());
        // The free pack charges nothing, so the balance is unchanged.
        assertEquals(1000 + price, main.getCoins());
        click(main, R.id.goto_cards);
        assertTrue(main.currentFragment instanceof MyCardsFragment);
    }

    @Test
    public void sellDuplicatesSellsOnlyCardsOwnedBeforeAndNoFavourite() {
        MainActivity main = openShop(0);
        CardService cardService = main.getAppManager().getCardService();
        // own every other card of the free pack's pool (bronze and silver)
        for (Card card : cardService.getCardDao().getList()) {
            // Owning the even-id bronze and silver cards makes it likely that a free pack mixes
            // owned and new cards.
            if (card.id % 2 == 0 && (card.isBronze() || card.isSilver())) {
                cardService.addToInventory(card);
            }
        }
        tapCase(main, "Free Pack");
        String badge = main.getString(R.string.new_info);
        ViewGroup panel;
        int tries = 0;
        // Retries with the next pack until the grid has at least one new card and at least one
        // owned card.
        do {
            // a pack of only new or only owned cards shows nothing here: take the next one
            if (tries++ > 0) {
                click(main, R.id.save_all);
                click(main, R.id.goto_next_pack);
            }
            tearOpen(main);
            panel = showGrid(main);
        } while (newBadges(panel, badge) == 0 || newBadges(panel, badge) == 12);
        assertEquals(View.VISIBLE, visibility(main, R.id.sell_dups));
        int favourite = 0;
        // Stops at the first slot without a badge, an owned card; it ends because the loop above
        // ruled out an all-new grid.
        while (newBadges(panel.getChildAt(favourite), badge) == 1) {
            favourite++;
        }
        toggleFavourite(panel.getChildAt(favourite));

        // Ids before the sale minus ids after it; List.remove(Object) drops one occurrence per id,
        // leaving exactly the sold copies.
        List<Integer> sold = cardIds(main);
        long coins = main.getCoins();
        click(main, R.id.sell_dups);
        for (Integer id : cardIds(main)) {
            sold.remove(id);
        }
        assertEquals(coins + price(main, sold), main.getCoins());
        int kept = 0;
        for (int i = 0; i < 12; i++) {
            // A slot survives the sale if it holds a new card or is the favourite.
            boolean keep = i == favourite || newBadges(panel.getChildAt(i), badge) == 1;
            assertEquals(keep ? View.VISIBLE : View.INVISIBLE, panel.getChildAt(i).getVisibility());
            kept += keep ? 1 : 0;
        }
        // Each hidden slot must match exactly one sold id.
        assertEquals(12 - kept, sold.size());
    }

    @Test
    public void everyNextBonusPacksGiveFiveThousandCoins() {
        MainActivity main = openShop(0);
        // nextBonus is the number of packs until the reward, read before any pack is opened.
        int packs = main.nextBonus;
        assertTrue(packs > 0);
        tapCase(main, "Free Pack");
        // The shop tap plus packs - 1 next-pack clicks select packs cases in all, and no reward
        // dialog may appear before the last of them.
        for (int i = 1; i < packs; i++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            tearOpen(main);
            showGrid(main);
            click(main, R.id.save_all);
            click(main, R.id.goto_next_pack);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.reward_bonus, 5000), shadowOf(dialog).getMessage().toString());
        // The counter has been reset to a new positive count.
        assertTrue(main.nextBonus > 0);
        Button toPacks = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Whichever button is not labelled "OK" leads back to the packs.
        if (toPacks.getText().toString().equals("OK")) {
            toPacks = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        }
        toPacks.performClick();
        AppStarter.idle();
        // Worked number: 1000 starting coins plus the 5000 reward, since the free packs cost
        // nothing.
        assertEquals(1000 + 5000, main.getCoins());
        assertTrue(main.currentFragment instanceof InventoryFragment);
    }

    @Test
    public void cardDialogTogglesFavouriteUnlocksTheTrueNameAndQuickSells() {
        MainActivity main = openShop(0);
        tapCase(main, "Free Pack");
        tearOpen(main);
        ViewGroup panel = showGrid(main);
        CardService cardService = main.getAppManager().getCardService();
        // a slot and its card (the pack card whose hidden name it shows) with two different first letters
        ViewGroup slot = null;
        TextView slotName = null;
        Card card = null;
        // Scans the slots in order until one shows a hidden name that some pack card has and whose
        // true name starts with two different letters; if several pack cards share that hidden
        // name, the last one checked wins.
        for (int i = 0; card == null; i++) {
            slot = (ViewGroup) panel.getChildAt(i);
            slotName = withText(slot, "DOGE");
            for (int id : cardIds(main)) {
                Card c = cardService.getCardDao().findById(id);
                String trueName = c.getShortName(true);
                if (c.getShortName(false).equals(slotName.getText().toString()) && trueName.charAt(0) != trueName.charAt(1)) {
                    card = c;
                }
            }
        }
        slot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup icons = dialogPart(dialog, 0);
        // The Sell button is found by its label, which includes this card's price.
        Button sell = (Button) withText(dialogPart(dialog, 1), "Sell (" + cardService.getCardPrice(card) + " SC)");
        assertEquals(View.VISIBLE, sell.getVisibility());
        icons.getChildAt(0).performClick();
        // A favourite card cannot be quick-sold, so the Sell button disappears until the star is
        // tapped again.
        assertEquals(View.GONE, sell.getVisibility());
        assertEquals(Collections.singletonList(card.id), favourites(main));
        icons.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, sell.getVisibility());
        assertTrue(favourites(main).isEmpty());

        // guess the first two letters of the true name: wrong, then right
        icons.getChildAt(3).performClick();
        ViewGroup letters = (ViewGroup) icons.getChildAt(4);
        ViewGroup hints = (ViewGroup) icons.getChildAt(5);
        String name = card.getShortName(true);
        String first = name.substring(0, 1);
        String second = name.substring(1, 2);
        // Tapping the second letter twice is a wrong guess because the first two letters differ:
        // the slots empty again and no coins are paid.
        withText(hints, second).performClick();
        withText(hints, second).performClick();
        AppStarter.idle();
        assertEquals("", ((TextView) letters.getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) letters.getChildAt(2)).getText().toString());
        assertEquals(1000, main.getCoins());
        // The right order pays 1000 coins, stores the player in the names table and shows the true
        // name on the slot.
        withText(hints, first).performClick();
        withText(hints, second).performClick();
        AppStarter.idle();
        assertEquals(2000, main.getCoins());
        assertEquals(Collections.singletonList(card.playerId), column(main, "Players.db", "SELECT player_id FROM names"));
        assertEquals(name, slotName.getText().toString());

        List<Integer> left = cardIds(main);
        // Integer.valueOf makes this a removal by value rather than by index.
        left.remove(Integer.valueOf(card.id));
        sell.performClick();
        AppStarter.idle();
        // The sale adds the card's price on top of the 2000, removes its row and hides the slot,
        // and the dialog closes.
        assertEquals(2000 + cardService.getCardPrice(card), main.getCoins());
        assertEquals(left, cardIds(main));
        assertEquals(View.INVISIBLE, slot.getVisibility());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void revealHoldsBackShowsConfettiAndSkipJumpsToTheGrid() {
        // Worked number: 1000 plus 84000 is exactly the Legend Pack price, so opening leaves 0.
        MainActivity main = openShop(84000);
        tapCase(main, "Legend Pack");
        ViewGroup content = main.findViewById(android.R.id.content);
        int layers = content.getChildCount();

        // let the reveal take its time
        ShadowChoreographer.setPaused(true);
        tearOpen(main);
        assertEquals(0, main.getCoins());
        assertEquals(View.VISIBLE, visibility(main, R.id.skip_button));
        // Back during the reveal is ignored and the collection screen stays.
        main.onBackPressed();
        assertTrue(main.currentFragment instanceof CollectionFragment);
        AppStarter.idleFor(3500);
        // Two views have been laid over the activity content while the reveal runs.
        assertEquals(layers + 2, content.getChildCount());

        // Skip jumps straight to the twelve-card grid and its buttons.
        click(main, R.id.skip_button);
        assertEquals(12, ((ViewGroup) main.findViewById(R.id.explode_panel)).getChildCount());
        assertEquals(View.GONE, visibility(main, R.id.skip_button));
        assertEquals(View.VISIBLE, visibility(main, R.id.sell_all));
        main.onBackPressed();
        assertTrue(main.currentFragment instanceof InventoryFragment);
    }
}
