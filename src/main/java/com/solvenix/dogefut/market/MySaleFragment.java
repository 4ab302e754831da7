/*
 * Shows the player's own market listings in a grid and lets each one be collected or taken off
 * sale. refreshGrid fetches the listings through MarketEndPointDao, joins them by guid to local
 * inventory cards, looks up listings with no local card through CardDao, sorts sold entries first
 * and binds the rows to the grid. A click opens a card dialog whose action calls finalizeSale or
 * removeFromSale. Their callbacks edit the shared myPlayers list and the local inventory, then
 * call refreshAdapter. marketDao and the grid adapter are set up only inside refreshGrid and its
 * callback, so both action methods rely on it having run.
 */
package com.solvenix.dogefut.market;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.cards.CardGridFiller;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.market.myApi.model.FinalizeSellResult;
import com.solvenix.market.myApi.model.MySaleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySaleFragment extends Fragment {
    protected OpenPackApplication application;
    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Rows shown in the grid. The same list is handed to the adapter, so a click position indexes
     * it directly, and every removal from it is followed by refreshAdapter to keep the grid in
     * step.
     */
    private List<MyItemOnSale> myPlayers;
    private MainActivity mainActivity;
    private GridView gridView;
    /**
     * Created anew on each refreshGrid, then reused by removeFromSale and finalizeSale for their
     * requests.
     */
    private MarketEndPointDao marketDao;
    private TextView waitingTextView;
    private CardDao cardDao;
    private CardService cardService;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mainView = (ViewGroup) inflater.inflate(R.layout.market_my_on_sale_cards_layout, container, false);
        // The parent container is kept because refreshGrid looks up the grid and the waiting text
        // through it rather than through mainView.
        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        cardDao = appManager.getCardDao();
        cardService = appManager.getCardService();
        return this.mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listings are fetched here only on a fresh creation. When a saved state is present,
        // refreshGrid is not called from this method.
        if(savedInstanceState == null) {
            refreshGrid();
        }
    }

    public void refreshGrid()  {
        gridView = (GridView) container.findViewById(R.id.gridview);
        waitingTextView = (TextView) container.findViewById(R.id.waiting_text_view);
        marketDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        // The request is asynchronous. Everything that depends on the response, including the
        // adapter and the click handling, is set up inside this callback.
        marketDao.getPlayerItemsSaleList(new MarketEndPointDao.OnItemOnSaleResultListener() {
            @Override
            public void onPostExecute(Collection<MySaleItem> itemList) {
                // A null collection only changes the waiting text to the no-cards message. An
                // empty but non-null collection makes the grid visible with no rows.
                if(itemList == null) {
                    waitingTextView.setText(R.string.no_cards);
                } else {
                    if (gridView != null) {
                        gridView.setVisibility(View.VISIBLE);
                        waitingTextView.setVisibility(View.GONE);

                        myPlayers = new ArrayList<MyItemOnSale>();
                        // Listings keyed by guid, so a repeated guid keeps only the last listing.
                        Map<String, MySaleItem> cards = new HashMap<String, MySaleItem>();

                        for (MySaleItem playerMarketItem : itemList) {
                            cards.put(playerMarketItem.getItemGuid(), playerMarketItem);
                        }

                        // Each inventory card whose guid has a listing becomes a row that carries
                        // its inventoryId. The listing is then taken out of the map, so the next
                        // loop sees only listings with no local card.
                        for (InventoryCard inventoryCard : cardService.getInventoryList()) {
                            if (cards.containsKey(inventoryCard.guid)) {
                                MyItemOnSale myItemOnSale = new MyItemOnSale();
                                myItemOnSale.card = inventoryCard.card;
                                myItemOnSale.inventoryId = inventoryCard.inventoryId;
                                myItemOnSale.price = cards.get(inventoryCard.guid).getPrice();
                                myItemOnSale.guid = inventoryCard.guid;
                                // A listing counts as sold once the server reports a buy date for
                                // it.
                                myItemOnSale.sold =  cards.get(inventoryCard.guid).getBuyDate() != null;
                                myPlayers.add(myItemOnSale);
                                cards.remove(inventoryCard.guid);
                            }
                        }

                        // Listings with no matching inventory card are built from the card id
                        // alone, get a null inventoryId, and take sold from the listing's buy date.
                        for (Map.Entry<String, MySaleItem> e : cards.entrySet()) {
                            Integer cardId = e.getValue().getItemId();
                            MyItemOnSale myItemOnSale = new MyItemOnSale();
                            myItemOnSale.card = cardDao.findById(cardId);
                            myItemOnSale.guid = e.getKey();
                            myItemOnSale.price = e.getValue().getPrice();
                            myItemOnSale.inventoryId = null;
                            myItemOnSale.sold = e.getValue().getBuyDate() != null;
                            myPlayers.add(myItemOnSale);
                        }

                        // Puts sold rows before unsold ones and treats all other pairs as equal.
                        // Collections.sort is stable, so within each group the matched inventory
                        // rows stay ahead of the unmatched listings. Example: [unsold A, sold B,
                        // unsold C] becomes [B, A, C].
                        Collections.sort(myPlayers, new Comparator<MyItemOnSale>() {
                            @Override
                            public int compare(MyItemOnSale t1, MyItemOnSale t2) {
                                if (t1.sold && !t2.sold) {
                                    return -1;
                                } else if (!t1.sold && t2.sold) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        gridView.setAdapter(new MyItemsOnSaleAdapter(myPlayers, mainActivity, inflater, cardService));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // A filler is built on each click only to open the card dialog,
                                // and selling is turned off for it.
                                CardGridFiller filler = new CardGridFiller(cardService, 1, 1, 1, 1, gridView, MySaleFragment.this);
                                filler.setNotSellableMode();

                                final MyItemOnSale myItemOnSale = myPlayers.get(i);

                                CardInfo cardInfo = new CardInfo();
                                cardInfo.card = myItemOnSale.card;
                                // Sold rows offer collecting the price. Unsold rows offer removal,
                                // with forceRemove set only for listings that have no local
                                // inventory card.
                                if (myItemOnSale.sold) {
                                    filler.showCardInDialog(cardInfo, mainActivity.getString(R.string.market_receive, myItemOnSale.price), new CardGridFiller.OnDialogClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog) {
                                            finalizeSale(dialog, myItemOnSale);
                                        }
                                    });
                                } else if (myItemOnSale.inventoryId == null) {
                                    filler.showCardInDialog(cardInfo,
                                            mainActivity.getString(R.string.remove_from_market), new CardGridFiller.OnDialogClickListener() {
                                                @Override
                                                public void onClick(Dialog dialog) {
                                                    removeFromSale(dialog, myItemOnSale, true);
                                                }
                                            });
                                } else {
                                    filler.showCardInDialog(cardInfo,
                                            mainActivity.getString(R.string.remove_from_market), new CardGridFiller.OnDialogClickListener() {
                                                @Override
                                                public void onClick(Dialog dialog) {
                                                    removeFromSale(dialog, myItemOnSale, false);
                                                }
                                            });
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Asks the server to withdraw the listing and acts on the result code: 0 means removed, 1
     * means already sold, and any other code is treated as already gone. For 0 and for the other
     * codes the row leaves myPlayers, and if it has a local card, that card's on-sale flag is
     * cleared. For 1 the row is left as it is. A null result means the request failed, and nothing
     * local changes.
     */
    private void removeFromSale(final Dialog dialog, final MyItemOnSale myItemOnSale, boolean forceRemove) {
        marketDao.removeFromSale(myItemOnSale.guid, forceRemove, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                if (result == null) {
                    MarketFragment.showRequestError(mainActivity);
                } else {
                    switch (result) {
                        case 0:
                            myPlayers.remove(myItemOnSale);
                            if (myItemOnSale.inventoryId != null) {
                                InventoryCard inventoryCard = cardService.getInventoryCard(myItemOnSale.inventoryId);
                                cardService.updateOnSale(inventoryCard, false);
                            }
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.item_removed_from_sale, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.item_was_sold, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            myPlayers.remove(myItemOnSale);
                            if (myItemOnSale.inventoryId != null) {
                                InventoryCard inventoryCard = cardService.getInventoryCard(myItemOnSale.inventoryId);
                                cardService.updateOnSale(inventoryCard, false);
                            }
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.item_already_removed, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                // The dialog is dismissed on every outcome, including a failed request.
                dialog.dismiss();
            }
        });
    }

    /**
     * Claims the proceeds of a sold listing. Code 0 credits price coins, refreshes the coin menu
     * item, deletes the local inventory card if there is one and drops the row. Code 1 means the
     * listing had been removed, so only the row is dropped and the inventory is untouched. Any
     * other code means it is not sold yet, and the row stays.
     */
    private void finalizeSale(final Dialog dialog, final MyItemOnSale myItemOnSale) {
        marketDao.finalizeSale(myItemOnSale.guid, new MarketEndPointDao.OnPostFinalizeSellListener() {
            @Override
            public void onPostExecute(FinalizeSellResult finalizeSellResult) {
                if (finalizeSellResult == null) {
                    MarketFragment.showRequestError(mainActivity);
                } else {
                    switch (finalizeSellResult.getResult()) {
                        case 0:
                            mainActivity.addCoins(myItemOnSale.price);
                            mainActivity.updateCoinsMenuItem();

                            if (myItemOnSale.inventoryId != null) {
                                mainActivity.getAppManager().getCardService().removeFromInventory(myItemOnSale.inventoryId);
                            }
                            myPlayers.remove(myItemOnSale);

                            refreshAdapter();
                            Toast.makeText(mainActivity,
                                    mainActivity.getString(R.string.you_have_recived, myItemOnSale.price), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 1:
                            myPlayers.remove(myItemOnSale);

                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.error_card_was_removed_from_sale, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.error_item_not_sold_yet, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Requires the grid to already hold the BaseAdapter set in refreshGrid's callback.
     */
    private void refreshAdapter() {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Drawables are released with the view to free bitmap memory. Unbinding also takes out the
     * child views, so a screen that was only stopped comes back as it was.
     */
    @Override
    public void onDestroyView() {
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
