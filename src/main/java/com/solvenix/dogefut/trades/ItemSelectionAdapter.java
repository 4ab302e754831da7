/*
 * Supplies grid cells for a list of inventory cards and highlights those that appear in a separate
 * selection list. getView reuses or inflates a cell and colours its background through
 * setSelectionBackground. It then hands the card views to CardAdapter.initCardViews, passing
 * favourite and on-sale flags plus true-name and price lookups from CardService. The selection
 * list is kept as the reference passed in, so edits made to that list show up after the grid's
 * notifyDataSetChanged.
 */
package com.solvenix.dogefut.trades;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class ItemSelectionAdapter extends BaseAdapter {

    private List<InventoryCard> items;
    /**
     * These are the selected cards, held as the list reference given to the constructor. Entries
     * are matched against grid items by inventoryId only.
     */
    private List<InventoryCard> tradeItems;
    private Activity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    public ItemSelectionAdapter(List<InventoryCard> previouslySelectedItems, List<InventoryCard> items, Activity activity,
                               LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
        this.tradeItems = previouslySelectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;
        // A non-null convertView is a recycled cell. Inflating with the parent but attachToRoot
        // false gives the new cell proper layout params without adding it to the grid.
        if (convertView == null) {
            relativeLayout = (ViewGroup) this.inflater.inflate(R.layout.selection_item_layout, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        InventoryCard inventoryItem = this.items.get(position);
        setSelectionBackground( relativeLayout, inventoryItem);
        Card card = inventoryItem.card;
        CardAdapter.initCardViews(relativeLayout, new ActivityUtils(activity), card, inventoryItem.favorite,inventoryItem.onSale,
                this.cardService.hasTrueName(card.playerId),
                this.cardService.getCardPrice(card), cardService);

        return relativeLayout;
    }

    /**
     * Uses a linear scan over the selection list for every cell drawn. Matching on inventoryId,
     * not object identity, marks a card as selected even when the list holds a different
     * InventoryCard instance. The else branch sets colour 0 (transparent), which is needed because
     * a recycled cell may still be blue from the item it showed before.
     */
    public void setSelectionBackground(ViewGroup relativeLayout, InventoryCard inventoryItem){
        boolean found = false;
        for (InventoryCard tradeItem : this.tradeItems) {
            if (tradeItem.inventoryId == inventoryItem.inventoryId) {
                found = true;
                break;
            }
        }
        if (found) {
            relativeLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.blue));
        } else {
            relativeLayout.setBackgroundColor(0);
        }
    }
}
