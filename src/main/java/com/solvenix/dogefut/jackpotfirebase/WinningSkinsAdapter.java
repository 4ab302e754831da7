/*
 * Feeds a list of InventoryCard skins to an AdapterView, inflating the grid card cell and filling
 * it through CardAdapter.initCardViews. CardService supplies each card's price and true-name flag
 * when a row is bound, so these values reflect the service at draw time. The list is kept by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.solvenix.dogefut.jackpotfirebase;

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

public class WinningSkinsAdapter extends BaseAdapter {

    private Activity activity;

    private List<InventoryCard> skins;

    private CardService cardService;

    public WinningSkinsAdapter(Activity activity, List<InventoryCard> skins, CardService cardService) {
        this.cardService = cardService;
        this.activity = activity;
        this.skins = skins;
    }

    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public Object getItem(int i) {
        return skins.get(i);
    }

    @Override
    public long getItemId(int i) {
        return skins.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewGroup relativeLayout = null;

        // Reuses the recycled cell when one is given; attachToRoot false lets the parent supply
        // layout params without the view being added to it here.
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(activity);
            relativeLayout = (ViewGroup) li.inflate(R.layout.grid_view_card_elem, viewGroup, false);

        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        InventoryCard inventoryItem = skins.get(i);
        Card card = inventoryItem.card;
        CardAdapter.initCardViews(relativeLayout, new ActivityUtils(activity), card, inventoryItem.favorite,
                inventoryItem.onSale, cardService.hasTrueName(card.playerId), cardService.getCardPrice(card),
                cardService);

        return relativeLayout;
    }
}
