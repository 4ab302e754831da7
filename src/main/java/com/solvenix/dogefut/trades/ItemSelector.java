/*
 * Lets the user pick inventory cards from a grid into a list that the caller owns through
 * ItemSelectorConnector. The constructor stores the filters and gets CardService from the
 * application's AppManager. showItemSelection finds the grid, loads the filtered cards through
 * refreshGrid and switches between the grid and the empty-state view. By default it also installs
 * a click listener that adds or removes the tapped card from the connector's list, up to
 * maxTradeItems, then refreshes the counter text and the highlighting. showItemSelection must run
 * first, because refreshGrid, notifyDataSetChanged and getItemsAtPosition all depend on the grid
 * view, adapter and items it sets up.
 */
package com.solvenix.dogefut.trades;

import android.app.Activity;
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
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.jackpotfirebase.JackpotRoomAdapter;

import java.util.List;
import java.util.Set;

public class ItemSelector {
    private ViewGroup container;
    private String position;
    private Integer minOverall;
    private Integer maxOverall;
    private int maxTradeItems;
    private boolean withoutFavorities;

    private ItemSelectorConnector itemSelectorConnector;
    private AppManager appManager;

    private LayoutInflater inflater;
    private Activity activity;

    private GridView gridSelectionView;
    private League league;
    private Set<Integer> excludedItems;

    private List<InventoryCard> items;
    private CardService cardService;

    public ItemSelector(ItemSelectorConnector itemSelectorConnector, Activity activity, ViewGroup container, LayoutInflater inflater,
                        String position, League league, int maxTradeItems, Set<Integer> excludedItems,
                        Integer minOverall, Integer maxOverall, boolean withoutFavorities) {
        this.withoutFavorities = withoutFavorities;
        this.position = position;
        this.league = league;
        this.minOverall = minOverall;
        this.maxOverall = maxOverall;
        this.excludedItems = excludedItems;
        this.maxTradeItems = maxTradeItems;
        this.itemSelectorConnector = itemSelectorConnector;
        this.activity = activity;
        this.container = container;
        this.inflater = inflater;

        // The cast requires the app's Application class to be OpenPackApplication; any other class
        // throws ClassCastException here.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        this.cardService = appManager.getCardService();
    }

    public void showItemSelection() {
        showItemSelection(true);
    }

    public void showItemSelection(boolean multiClick) {
        TextView selectionInfo = container.findViewById(R.id.selection_info);
        // The interval line shows only when both bounds are set. For example, minOverall 80 with
        // maxOverall null hides it.
        selectionInfo.setVisibility(minOverall == null || maxOverall == null ? View.GONE:View.VISIBLE);
        selectionInfo.setText(JackpotRoomAdapter.getInterval(activity, minOverall, maxOverall));

        // The grid field is assigned only here, so calling refreshGrid or notifyDataSetChanged
        // before showItemSelection would use a null view.
        gridSelectionView = container.findViewById(R.id.gridview_selection);
        refreshGrid();
        refreshPackInfo();

        // This runs after refreshGrid has filled items. An empty result hides the grid and shows
        // no_skins_info instead.
        gridSelectionView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
        container.findViewById(R.id.no_skins_info).setVisibility(items.size() == 0 ? View.VISIBLE:View.GONE);

        // When multiClick is false, no listener is set here, so the grid still shows highlights
        // but this class does not handle taps.
        if(multiClick) {
            gridSelectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    InventoryCard inventoryItem = items.get(position);
                    boolean found = false;
                    // Tapping a card that is already selected removes it. The break right after
                    // remove stops the for-each, so the loop never advances over the list it has
                    // just changed.
                    for (InventoryCard tradeItem : itemSelectorConnector.getTradeItems()) {
                        if (tradeItem.inventoryId == inventoryItem.inventoryId) {
                            found = true;
                            itemSelectorConnector.getTradeItems().remove(tradeItem);
                            refreshPackInfo();
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    if (!found) {
                        // The cap is checked only when adding. For example, with maxTradeItems 10
                        // and ten cards already selected, a new tap shows the toast and adds
                        // nothing, while taps on selected cards can still remove them.
                        if(itemSelectorConnector.getTradeItems().size() >= maxTradeItems ) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.max_10_items, maxTradeItems),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        itemSelectorConnector.getTradeItems().add(inventoryItem);
                        refreshPackInfo();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * The cast assumes the adapter set by refreshGrid, an ItemSelectionAdapter, is still attached.
     * Redrawing re-runs setSelectionBackground for each visible cell.
     */
    public void notifyDataSetChanged() {
        ((BaseAdapter)gridSelectionView.getAdapter()).notifyDataSetChanged();
    }

    private void refreshPackInfo() {
        TextView packInfoView = container.findViewById(R.id.add_skins);
        // The null check lets this selector work in layouts that have no add_skins view.
        if (packInfoView != null) {
            packInfoView.setText(this.activity.getString(R.string.add_selected_item, this.itemSelectorConnector.getTradeItems().size()));
        }
    }

    public void refreshGrid() {
        // Each call replaces items and builds a new adapter over the current selection list.
        // Positions taken before a refresh may therefore point at different cards afterward.
        items = cardService.getInventoryList(position, league, excludedItems, minOverall, maxOverall, true, withoutFavorities);
        gridSelectionView.setAdapter(new ItemSelectionAdapter(this.itemSelectorConnector.getTradeItems(), items, activity, inflater, cardService));
    }

    public InventoryCard getItemsAtPosition(int position) {
        return items.get(position);
    }

    /**
     * The caller owns the selection list. The selector reads and mutates it through getTradeItems,
     * and the adapter highlights from the list returned when refreshGrid last ran.
     */
    public interface ItemSelectorConnector {
        List<InventoryCard> getTradeItems();
    }
}
