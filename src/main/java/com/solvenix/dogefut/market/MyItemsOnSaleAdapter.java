/*
 * Feeds a grid with the user's items on sale. Each cell shows the card through
 * CardAdapter.initCardViews with its asking price, plus a label for sold or missing items.
 * getCount reads the list's size on every call. getItem returns null and getItemId 0 for every
 * position, so callers read the list itself.
 */
package com.solvenix.dogefut.market;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class MyItemsOnSaleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MyItemOnSale> playersInfo;
    private CardService cardService;
    private Activity activity;

    public MyItemsOnSaleAdapter(List<MyItemOnSale> playersInfo, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return playersInfo.size();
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

        // A recycled cell is reused as it is; a new one is inflated only when none is given.
        if(convertView==null){
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else{
            relativeLayout = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);

        MyItemOnSale myItemOnSale = playersInfo.get(position);

        Card card = myItemOnSale.card;
        // The listing price is passed for display, and the true-name check is keyed by the card's
        // playerId.
        CardAdapter.initCardViews(relativeLayout, activityUtils, card, false, false, cardService.hasTrueName(card.playerId), myItemOnSale.price, cardService);

        TextView infoTextView = (TextView) relativeLayout.findViewById(R.id.done_text_view);
        // Sold takes priority over a null inventoryId. The GONE branch matters because a recycled
        // cell may still show a label from its last item.
        if(myItemOnSale.sold) {
            infoTextView.setText(R.string.SOLD);
            infoTextView.setVisibility(View.VISIBLE);
        } else if(myItemOnSale.inventoryId == null) {
            infoTextView.setText(R.string.not_found);
            infoTextView.setVisibility(View.VISIBLE);
        } else {
            infoTextView.setVisibility(View.GONE);
        }
        return relativeLayout;
    }


}
