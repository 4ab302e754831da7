/*
 * Renders a list of inventory cards in a grid, using the card-cell layout and
 * CardAdapter.initCardViews. For each card it passes the favorite and on-sale flags, CardService's
 * hasTrueName result for the card's playerId, and its price.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class JackpotSkinAdapter extends BaseAdapter {

    private Activity activity;
    private List<InventoryCard> skins;
    private CardDao cardDao;
    private CardService cardService;

    public JackpotSkinAdapter(Activity activity, List<InventoryCard> skins, CardService cardService) {
        this.activity = activity;
        // The caller's list is kept by reference, so later changes to it show up on the next
        // refresh of the grid.
        this.skins = skins;
        this.cardService = cardService;
        OpenPackApplication application = (OpenPackApplication) activity.getApplicationContext();
        this.cardDao = application.getAppManager().getCardDao();
    }


    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public Object getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position gets the same id, the current list size.
        return skins.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroup relativeLayout;
        // Inflates a cell only when there is no recycled view; initCardViews then fills every
        // cell, including recycled ones.
        if (convertView == null) {
            relativeLayout = (ViewGroup) LayoutInflater.from(
                    activity).inflate(
                    R.layout.grid_view_card_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        final InventoryCard inventoryItem = skins.get(position);
        final Card card = inventoryItem.card;

        // A new ActivityUtils is built on every bind. The price and hasTrueName are queried from
        // CardService each time rather than cached.
        CardAdapter.initCardViews(relativeLayout, new ActivityUtils(activity),
                card,
                inventoryItem.favorite, inventoryItem.onSale, cardService.hasTrueName(card.playerId), cardService.getCardPrice(card), cardService);

        return relativeLayout;
    }
}
