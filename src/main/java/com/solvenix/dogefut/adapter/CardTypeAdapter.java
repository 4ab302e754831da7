/*
 * Shows card-type summaries as grid cells, each with a small card image and a have/all count; for
 * example, have 3 and all 10 display as "3/10". A recycled cell is refilled; otherwise
 * grid_view_card_type_elem is inflated. getItem and getItemId return null and 0 for every
 * position, so callers must read the list directly.
 */
package com.solvenix.dogefut.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.CardTypeInfo;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class CardTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CardTypeInfo> cardTypeInfos;
    private Activity activity;
    private LayoutInflater inflater;

    public CardTypeAdapter(Context c, List<CardTypeInfo> cardTypeInfos, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.cardTypeInfos = cardTypeInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    /**
     * The cell count follows the list size; an empty list shows nothing.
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
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_type_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        // Built on each call to turn the type's file name into a drawable.
        ActivityUtils activityUtils = new ActivityUtils(activity);
        // The position is used directly as a list index, so it must be below getCount().
        CardTypeInfo cardTypeInfo = cardTypeInfos.get(position);
        ((ImageView) relativeLayout.findViewById(R.id.card_type)).setImageDrawable(activityUtils.getPngSmallCard(cardTypeInfo.fileName));
        ((TextView) relativeLayout.findViewById(R.id.result)).setText(cardTypeInfo.have + "/" + cardTypeInfo.all);
        return relativeLayout;
    }
}
