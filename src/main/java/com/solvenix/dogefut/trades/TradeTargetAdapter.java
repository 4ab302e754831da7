/*
 * Shows a single-row grid of trade slots backed by a list of inventory cards, where a null entry
 * marks an empty slot. The constructor sizes the grid's rows and square cells from the grid's
 * current height. getView either fills a recycled cell through CardAdapter.initCardViews, using
 * prices and name data from CardService, or blanks it with clearItemViews and gives it an
 * empty-slot background.
 */
package com.solvenix.dogefut.trades;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.gridview.TwoWayAbsListView;
import com.solvenix.dogefut.gridview.TwoWayGridView;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class TradeTargetAdapter extends BaseAdapter {

    private List<InventoryCard> items;
    private Activity activity;
    private LayoutInflater inflater;
    private CardService cardService;
    /**
     * Side length in pixels of each square cell, fixed once in the constructor and reused for
     * every inflated cell.
     */
    private int elemWidth;

    public TradeTargetAdapter(List<InventoryCard> items, Activity activity, LayoutInflater inflater,
                                    TwoWayGridView gridview, CardService cardService) {
        this.cardService = cardService;
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
        int itemPadding = (int) activity.getResources().getDimension(R.dimen.cases_spacing);
        int numRows = 1;
        gridview.setNumRows(numRows);
        // With one row the padding term is zero, so the cell side equals the grid height; for
        // example, a height of 300 gives 300. The division is done in integers before the casts.
        elemWidth = (int) (float) ((gridview.getHeight() - itemPadding * (numRows - 1)) / numRows);
        gridview.setRowHeight(elemWidth);
    }

    @Override
    public int getCount() {
        // The slot count is fixed at ten, so getView reads list positions 0 through 9 and the list
        // must hold at least ten entries, with null for empty slots.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;

        if (convertView == null) {
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
            relativeLayout.setLayoutParams(new TwoWayAbsListView.LayoutParams(elemWidth, elemWidth));
        } else
            relativeLayout = (ViewGroup) convertView;
        if(items.get(position) != null) {
            InventoryCard inventoryItem = items.get(position);
            Card card = inventoryItem.card;
            CardAdapter.initCardViews(relativeLayout, new ActivityUtils(activity), card, inventoryItem.favorite, inventoryItem.onSale, cardService.hasTrueName(card.playerId), cardService.getCardPrice(card), cardService);
            // Resource 0 removes an empty-slot background that a recycled cell may still carry.
            relativeLayout.setBackgroundResource(0);
        } else {
            // A recycled view may still show the previous card's data, so every child is reset
            // here.
            clearItemViews(relativeLayout);
            relativeLayout.setBackgroundResource(R.drawable.trade_contract_empty_item);
        }
        return relativeLayout;
    }

    /**
     * Every id looked up here must exist in the grid_view_card_elem layout, since each lookup
     * result is cast and used directly.
     */
    public static void clearItemViews(ViewGroup relativeLayout) {
        ((ImageView) relativeLayout.findViewById(R.id.half_card)).setImageResource(0);

        ((ImageView) relativeLayout.findViewById(R.id.photo)).setImageDrawable(null);
        ((ImageView) relativeLayout.findViewById(R.id.flag)).setImageResource(0);
        ((TextView) relativeLayout.findViewById(R.id.player_name)).setText("");
        ((TextView) relativeLayout.findViewById(R.id.price_info)).setText("");

        ((TextView) relativeLayout.findViewById(R.id.overall)).setText("");
        ((TextView) relativeLayout.findViewById(R.id.position)).setText("");
        ((TextView) relativeLayout.findViewById(R.id.club)).setText("");
        ((ImageView) relativeLayout.findViewById(R.id.star)).setImageResource(0);

    }
}
