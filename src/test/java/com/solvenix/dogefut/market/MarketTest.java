/*
 * Drives the app's market screens through Robolectric against a market server started before each
 * test, while a second API client acts as other players, listing and buying cards on that server
 * directly. Setup picks the cheapest tradable card and its quick-sell price. Each test opens the
 * trade menu or my cards, works the autocomplete, grid and dialogs by id or button text, then
 * checks toasts, labels, coins, inventory and the server's listings. Market requests finish off
 * the main thread, so actions are followed by waitUntil, which idles the main looper until the
 * expected view shows or the dialog closes. The helpers rely on main, card and price set in
 * start().
 */
package com.solvenix.dogefut.market;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.games.Player;
import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.stubserver.MarketServer;
import com.solvenix.market.myApi.MyApi;
import com.solvenix.market.myApi.model.BuyItemParams;
import com.solvenix.market.myApi.model.MySaleItem;
import com.solvenix.market.myApi.model.PutOnSaleParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market against the running stand-in server; other players act through the same client. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * Second market client standing for other players: sell, buy and listings go straight to the
     * server and never through the app's UI.
     */
    private MyApi otherDevice;
    private MainActivity main;
    /**
     * The cheapest tradable card in the dao; every test lists, buys or adds cards of only this
     * type.
     */
    private Card card;
    private int price;

    @Before
    public void start() throws Exception {
        // Set before the client and the app are built, so the address of the server started here
        // is in place when they create their market clients.
        System.setProperty("market.root.url", MarketServer.start());
        otherDevice = MarketEndPointDao.getApiServiceHandle(false);
        main = AppStarter.startMain().get();
        // Keeps the tradable card with the lowest price; the strict < keeps the first card found
        // when two prices tie.
        for (Card c : main.getAppManager().getCardDao().getList()) {
            if (c.cardType.isTradable() && (card == null || price(c) < price(card))) {
                card = c;
            }
        }
        price = price(card); // the quick-sell price, the least a card is sold or bought for
    }

    @After
    public void stopServer() {
        // Runs after every test; start() starts a server again before the next one.
        MarketServer.stop();
    }

    @Test
    public void checkPriceAndBuy() throws Exception {
        // One listing by another player at price + 100; checking the price must offer exactly that
        // amount on the buy button.
        sell("seller", price + 100);
        long coins = main.getStateService().getCoins();
        openTradeMenu(R.id.buy_on_market);
        pick(card);
        Button buy = main.findViewById(R.id.buy_button);
        clickAndWait(R.id.check_price_button, buy);
        assertEquals(main.getString(R.string.buy_for, price + 100), buy.getText().toString());
        TextView info = main.findViewById(R.id.no_offer_text);
        AutoCompleteTextView search = main.findViewById(R.id.player_autocomplete);
        // Only the class bits are compared, so text variation flags set on the field do not affect
        // the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, search.getInputType() & InputType.TYPE_MASK_CLASS);
        search.setText("no such player"); // typed and confirmed with no suggestion picked
        // Position -1 stands for no suggestion; buying must still use the card picked before.
        search.getOnItemClickListener().onItemClick(null, null, -1, -1);
        buy.performClick();
        // The purchase completes asynchronously; the info text becomes visible only once the
        // answer has been handled.
        waitUntil(() -> info.getVisibility() == View.VISIBLE);

        assertEquals(main.getString(R.string.you_have_new_card), info.getText().toString());
        // Coins drop by exactly the listing price, for example price + 100, and not by the
        // quick-sell price.
        assertEquals(coins - price - 100, main.getStateService().getCoins());
        assertEquals(1, owned());
        // The server marks the seller's listing as bought by giving it a buy date.
        assertNotNull(listings("seller").get(0).getBuyDate());
    }

    @Test
    public void buyRefusesUntradableCardsAndSaysWhenTheCardWasSoldMeanwhile() throws Exception {
        openTradeMenu(R.id.buy_on_market);
        TextView info = main.findViewById(R.id.no_offer_text);
        for (Card c : main.getAppManager().getCardDao().getList()) {
            // Picks the first untradable card, which must leave the check price button hidden.
            if (!c.cardType.isTradable()) {
                pick(c);
                break;
            }
        }
        assertEquals(main.getString(R.string.card_is_untradeable), info.getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.check_price_button).getVisibility());

        // Two listings at different prices; the app is offered the cheaper one first.
        sell("seller", price + 100);
        sell("seller2", price + 150);
        long coins = main.getStateService().getCoins();
        pick(card);
        Button buy = main.findViewById(R.id.buy_button);
        clickAndWait(R.id.check_price_button, buy);
        // The other player buys the offered listing first, so the app's purchase fails and it
        // falls back to the next best price, price + 150, with a toast and a relabelled button.
        assertEquals(0, buy("other", price + 100));
        clickAndWait(R.id.buy_button, buy);
        assertToast(R.string.card_sold_to_someone_else_best_price, price + 150);
        assertEquals(main.getString(R.string.buy_for, price + 150), buy.getText().toString());
        // The last listing is bought too, so the app's next attempt finds no offer left.
        assertEquals(0, buy("other", price + 150));
        clickAndWait(R.id.buy_button, info);
        assertToast(R.string.card_was_sold_to_someone_else);
        assertEquals(main.getString(R.string.no_offers), info.getText().toString());
        // Both attempts failed, so neither coins nor inventory may change.
        assertEquals(coins, main.getStateService().getCoins());
        assertEquals(0, owned());
    }

    @Test
    public void putCardOnMarketAndTakeItOff() throws Exception {
        // Adds one card of the chosen type; the tests tap it at grid position 0 in my cards.
        InventoryCard mine = addCard();
        openMyCards();
        putOnMarket(0, price + 10);
        assertToast(R.string.card_has_been_added_to_market);
        assertTrue(mine.onSale);
        assertEquals(main.getString(R.string.on_sale), label(0).getText().toString());
        // The server's listing is tied to the inventory card through its guid and carries the
        // dialled price.
        MySaleItem listed = listings(playerId()).get(0);
        assertEquals(mine.guid, listed.getItemGuid());
        assertEquals(price + 10, (int) listed.getPrice());

        press(tap(0), R.string.remove_from_market);
        assertToast(R.string.item_removed_from_sale);
        assertFalse(mine.onSale);
        assertEquals(View.GONE, label(0).getVisibility());
        // Once nothing is listed the server returns null items for the player, not an empty list.
        assertNull(listings(playerId()));
    }

    @Test
    public void putOnSaleRefusesPriceUnderQuickSellAndWithdrawingASoldCardSaysSo() throws Exception {
        InventoryCard mine = addCard();
        openMyCards();
        // price - 1 is below the quick-sell price, so the dialog stays open and shows the error
        // with the minimum price.
        Dialog priceDialog = putOnMarket(0, price - 1);
        assertTrue(priceDialog.isShowing());
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.price_must_be_greater_then_quick_price, price), error.getText().toString());
        assertFalse(mine.onSale);
        assertNull(listings(playerId()));
        priceDialog.dismiss();

        // Exactly the quick-sell price is accepted: the bound is inclusive.
        putOnMarket(0, price);
        assertTrue(mine.onSale);
        // Bought by someone else before the withdrawal, so withdrawing reports the sale and the
        // card stays marked on sale until the money is collected.
        assertEquals(0, buy("other", price));
        press(tap(0), R.string.remove_from_market);
        assertToast(R.string.item_was_sold);
        assertTrue(mine.onSale);
        assertNotNull(listings(playerId()).get(0).getBuyDate());
    }

    @Test
    public void myListingsCollectASoldCardAndWithdrawAnUnsoldOne() throws Exception {
        addCard();
        addCard();
        openMyCards();
        putOnMarket(0, price + 10);
        putOnMarket(1, price + 50);
        // Only the cheaper listing is bought; the other stays unsold.
        assertEquals(0, buy("other", price + 10));
        long coins = main.getStateService().getCoins();

        GridView grid = openMyListings();
        // A sold listing is labelled SOLD; an unsold one backed by a card shows no label.
        assertEquals(main.getString(R.string.SOLD), label(0).getText().toString());
        assertEquals(View.GONE, label(1).getVisibility());
        // The collect button's text carries the amount, price + 10; pressing it credits that sum
        // and removes the listing, leaving one card of the type and one listing.
        press(tap(0), R.string.market_receive, price + 10);
        assertEquals(coins + price + 10, main.getStateService().getCoins());
        assertEquals(1, owned());
        assertEquals(1, grid.getAdapter().getCount());

        // The unsold listing has moved up to position 0.
        press(tap(0), R.string.remove_from_market);
        assertToast(R.string.item_removed_from_sale);
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(main.getAppManager().getCardService().getInventoryList().get(0).onSale);
        assertNull(listings(playerId()));
    }

    @Test
    public void myListingsForceRemoveAListingWithoutItsCardAndKeepACardSoldMeanwhile() throws Exception {
        addCard();
        openMyCards();
        putOnMarket(0, price + 10);
        // A random guid matches no inventory card, so my listings shows this one as not found.
        sell(playerId(), price + 50); // listed from another device: no card here backs it

        GridView grid = openMyListings();
        // Position 1 is the listing put on sale from the server side, which no inventory card
        // backs.
        assertEquals(main.getString(R.string.not_found), label(1).getText().toString());
        press(tap(1), R.string.remove_from_market);
        assertToast(R.string.item_removed_from_sale);
        // Only the unbacked listing goes; the one at position 0 remains.
        assertEquals(1, listings(playerId()).size());

        assertEquals(0, buy("other", price + 10));
        // The card was bought meanwhile, so withdrawing reports the sale and the listing stays in
        // the grid to be collected.
        press(tap(0), R.string.remove_from_market);
        assertToast(R.string.item_was_sold);
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(listings(playerId()).get(0).getBuyDate());
    }

    @Test
    public void myListingsCollectASoldListingThatNoCardHereBacks() throws Exception {
        // Sold before the app opens my listings, and no inventory card backs it.
        sell(playerId(), price + 50); // listed from another device, then bought
        assertEquals(0, buy("other", price + 50));
        long coins = main.getStateService().getCoins();

        GridView grid = openMyListings();
        assertEquals(main.getString(R.string.SOLD), label(0).getText().toString());
        // The money is credited even though no card here matches the listing.
        press(tap(0), R.string.market_receive, price + 50);
        assertEquals(coins + price + 50, main.getStateService().getCoins());
        assertEquals(0, grid.getAdapter().getCount());
        assertNull(listings(playerId()));
    }

    @Test
    public void withoutNetworkOrSignedInPlayerTheMarketSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the market request fails, the app shows a toast and the check
        // price button stays visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        openTradeMenu(R.id.buy_on_market);
        pick(card);
        main.findViewById(R.id.check_price_button).performClick();
        AppStarter.idle();
        assertToast(R.string.problem_with_market_request);
        assertEquals(View.VISIBLE, main.findViewById(R.id.check_price_button).getVisibility());
        openTradeMenu(R.id.cards_on_sale);
        // My listings also fails and shows the no cards text.
        assertEquals(main.getString(R.string.no_cards), ((TextView) main.findViewById(R.id.waiting_text_view)).getText().toString());

        main.getStateService().setPlayer(new Player(null, null)); // as before the Play Games sign-in
        openTradeMenu(R.id.buy_on_market);
        pick(card);
        main.findViewById(R.id.check_price_button).performClick();
        AppStarter.idle();
        // Checked with showedToast because an earlier toast may follow it.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.not_logged)));
    }

    // ---- helpers

    private int price(Card c) {
        // Quick-sell price from the app's price dao; listings must be at least this.
        return main.getAppManager().getPriceDao().getCardPrice(c);
    }

    private String playerId() {
        return main.getStateService().getPlayerId();
    }

    private InventoryCard addCard() {
        CardService cardService = main.getAppManager().getCardService();
        return cardService.getInventoryCard(cardService.addToInventory(card));
    }

    /**
     * Counts inventory entries whose card id equals the chosen card's.
     */
    private int owned() {
        int n = 0;
        for (InventoryCard ic : main.getAppManager().getCardService().getInventoryList()) {
            n += ic.card.id == card.id ? 1 : 0;
        }
        return n;
    }

    /**
     * A random item guid makes each listing distinct and matches no inventory card in the app.
     */
    private void sell(String uid, int price) throws Exception {
        otherDevice.putOnSale(new PutOnSaleParams().setUid(uid).setItemId(card.id).setPrice(price)
                .setItemGuid(UUID.randomUUID().toString())).execute();
    }

    /**
     * Returns the server's result code; the tests expect 0 for a successful purchase.
     */
    private int buy(String uid, int price) throws Exception {
        return otherDevice.buyItem(new BuyItemParams().setUid(uid).setItemId(card.id).setPrice(price)).execute().getResult();
    }

    /**
     * Null when the player has nothing listed, as several tests assert.
     */
    private List<MySaleItem> listings(String uid) throws Exception {
        return otherDevice.findPlayerItems(uid).execute().getItems();
    }

    private void assertToast(int id, Object... args) {
        // Formats with the same arguments the app uses, so the whole text must match.
        assertEquals(main.getString(id, args), ShadowToast.getTextOfLatestToast());
    }

    private void clickAndWait(int buttonId, View shows) {
        main.findViewById(buttonId).performClick();
        // The idle runs the click's main-thread work before waiting on the async answer.
        AppStarter.idle();
        waitUntil(() -> shows.getVisibility() == View.VISIBLE);
    }

    private void openTradeMenu(int buttonId) {
        // Backs out of every open fragment so the main menu's market button is present.
        while (main.currentFragment != null) {
            main.onBackPressed();
            AppStarter.idle();
        }
        main.findViewById(R.id.main_market_trade).performClick();
        AppStarter.idle();
        main.findViewById(buttonId).performClick();
        AppStarter.idle();
    }

    private GridView openMyListings() {
        openTradeMenu(R.id.cards_on_sale);
        // The grid becomes visible only after the player's listings have loaded.
        waitUntil(() -> grid().getVisibility() == View.VISIBLE);
        return grid();
    }

    private void openMyCards() {
        main.findViewById(R.id.main_my_cards).performClick();
        AppStarter.idle();
    }

    /** Types the card's name and taps it among the suggestions. */
    private void pick(Card c) {
        AutoCompleteTextView search = main.findViewById(R.id.player_autocomplete);
        PlayersAutoCompleteAdapter adapter = (PlayersAutoCompleteAdapter) search.getAdapter();
        search.setText(c.name);
        // An array so the lambda can write the found position; -1 means not yet found.
        int[] position = {-1};
        waitUntil(() -> {
            // Positions are scanned only while the adapter holds at most 30 suggestions, and ==
            // needs the very Card object the dao returned.
            for (int i = 0; i < adapter.getCount() && adapter.getCount() <= 30; i++) {
                position[0] = adapter.getItem(i) == c ? i : position[0];
            }
            return position[0] >= 0;
        });
        // The found position is passed as both position and row id.
        search.getOnItemClickListener().onItemClick(null, null, position[0], position[0]);
        AppStarter.idle();
    }

    private GridView grid() {
        return main.currentFragment.getView().findViewById(R.id.gridview);
    }

    private TextView label(int position) {
        // Builds a fresh row view from the adapter, so the label reflects the current data even
        // for rows not laid out.
        return grid().getAdapter().getView(position, null, grid()).findViewById(R.id.done_text_view);
    }

    private Dialog tap(int position) {
        // The dialog the item click opens is the latest one shown.
        grid().performItemClick(grid().getChildAt(position), position, 0);
        AppStarter.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's button with that text and waits for the answer to close the dialog. */
    private void press(Dialog dialog, int textId, Object... args) {
        find(dialog.getWindow().getDecorView(), main.getString(textId, args)).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    /** Taps the card in my cards, then put on market, dials the price and OK; returns the price dialog. */
    private Dialog putOnMarket(int position, int price) {
        find(tap(position).getWindow().getDecorView(), main.getString(R.string.put_on_market)).performClick();
        AppStarter.idle();
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        // The pickers hold the price's digits, least significant first: 1234 sets picker1 to 4,
        // picker2 to 3, picker3 to 2, picker4 to 1 and the rest to 0, so at most eight digits fit.
        int[] pickers = {R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3, R.id.numberPicker4,
                R.id.numberPicker5, R.id.numberPicker6, R.id.numberPicker7, R.id.numberPicker8};
        for (int id : pickers) {
            ((NumberPicker) priceDialog.findViewById(id)).setValue(price % 10);
            price /= 10;
        }
        priceDialog.findViewById(R.id.ok_button).performClick();
        // Either the price was accepted and the dialog closed, or a newer dialog such as the error
        // message appeared over it.
        waitUntil(() -> !priceDialog.isShowing() || ShadowDialog.getLatestDialog() != priceDialog);
        return priceDialog;
    }

    /**
     * Depth-first search of the view tree; returns the first button with that exact text, or null.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the market calls run on AsyncTask threads). */
    private static void waitUntil(BooleanSupplier condition) {
        // Gives up after 20 seconds by failing the test.
        long end = System.currentTimeMillis() + 20000;
        AppStarter.idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Short sleeps let the background threads progress between runs of the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            AppStarter.idle();
        }
    }
}
