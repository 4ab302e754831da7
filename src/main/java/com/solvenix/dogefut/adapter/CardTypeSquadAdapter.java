/*
 * Shows one squad-builder card image for each CardType in the list. getView reuses a recycled cell
 * or inflates grid_view_card_type_squad_elem. It then maps the type to a file name through the
 * static Card.getCardFileName and loads the image through a per-call ActivityUtils. Only the
 * card_type image is set; no other view in the cell is touched.
 */
package com.solvenix.dogefut.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class CardTypeSquadAdapter extends BaseAdapter {
    private List<CardType> cardTypeInfos;
    private Activity activity;
    private LayoutInflater inflater;

    public CardTypeSquadAdapter(List<CardType> cardTypeInfos, Activity activity, LayoutInflater inflater) {
        this.cardTypeInfos = cardTypeInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    /**
     * One cell per list entry, so a type listed twice appears as two identical cells.
     */
    public int getCount() {
        return cardTypeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_type_squad_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        // The position indexes the list directly and must be below getCount().
        CardType cardType = cardTypeInfos.get(position);
        ((ImageView) relativeLayout.findViewById(R.id.card_type)).setImageDrawable(activityUtils.getPngSquadBuilderCard(Card.getCardFileName(cardType)));
        return relativeLayout;
    }
}
