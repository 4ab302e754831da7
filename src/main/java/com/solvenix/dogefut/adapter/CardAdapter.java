/*
 * Binds a list of CardInfo entries to grid cells, reusing a recycled cell when one is given.
 * getView takes the entry at the position and passes its card, favorite and on-sale flags, and the
 * service's true-name check to the static initCardViews. initCardViews fills every view in the
 * cell and uses cardService to look up the club. The list is stored, not copied, so the grid
 * reflects the caller's list whenever it redraws. getItem and getItemId return null and 0 for
 * every position, so callers must index the list themselves.
 */
package com.solvenix.dogefut.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.cards.PackViewFactory;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    private List<CardInfo> playersInfo;
    private Activity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    public CardAdapter(List<CardInfo> playersInfo, Activity activity, LayoutInflater layoutInflater, CardService cardService) {
        this.cardService = cardService;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = layoutInflater;
    }

    /**
     * One cell per entry; an empty list gives an empty grid.
     */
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

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        // A new ActivityUtils is built on each call and supplies every drawable for this cell from
        // the adapter's activity.
        ActivityUtils activityUtils = new ActivityUtils(activity);
        CardInfo cardInfo = playersInfo.get(position);
        Card card = cardInfo.card;

        // A price of 0 is passed, so initCardViews never writes price_info for cells built here.
        initCardViews(relativeLayout, activityUtils, card, cardInfo.isFavoirte(), cardInfo.isOnSale(),
                cardService.hasTrueName(card.playerId), 0, cardService);

        return relativeLayout;
    }

    /**
     * The cell must contain half_card, photo, flag, star, player_name, overall, position, club and
     * done_text_view, plus price_info when price is nonzero. Each view is overwritten so that a
     * recycled cell shows only this card.
     */
    public static void initCardViews(ViewGroup relativeLayout, ActivityUtils activityUtils, Card card, boolean isFavorite, boolean isOnSale, boolean hasTrueName, int price, CardService cardService) {
        ((ImageView) relativeLayout.findViewById(R.id.half_card)).setImageDrawable(activityUtils.getPngHalfCard(card.getCardFileName()));
        ((ImageView) relativeLayout.findViewById(R.id.photo)).setImageDrawable(activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType));
        ((ImageView) relativeLayout.findViewById(R.id.flag)).setImageDrawable(activityUtils.getPngFlag(card.getFlagFileName()));
        // Both branches set the star: resource 0 clears it, so a recycled cell does not keep a
        // previous card's star.
        if(isFavorite) {
            ((ImageView) relativeLayout.findViewById(R.id.star)).setImageResource(R.drawable.star_on2);
        } else {
            ((ImageView) relativeLayout.findViewById(R.id.star)).setImageResource(0);
        }
        TextView playerName = ((TextView) relativeLayout.findViewById(R.id.player_name));
        playerName.setText(card.getShortName(hasTrueName));

        // Only a nonzero price is written, for example 250 shows "250 SC". With 0, price_info
        // keeps whatever text it already had.
        if(price != 0) {
            TextView priceInfoView = ((TextView) relativeLayout.findViewById(R.id.price_info));
            priceInfoView.setText(price + " SC");
        }
        playerName.setTextColor(PackViewFactory.getColorForCardName(card.cardType));

        // Overall, position and club share one color taken from the card type, while the name
        // color comes from a separate lookup.
        int color = PackViewFactory.getColorForCardOverallAndPostion(card.cardType);
        TextView overallView = (TextView) relativeLayout.findViewById(R.id.overall);
        Log.i("smok", "Color:" + overallView.getCurrentTextColor());
        overallView.setText(String.valueOf(card.overall));
        TextView postitionView = ((TextView) relativeLayout.findViewById(R.id.position));
        postitionView.setText(String.valueOf(card.position));
        overallView.setTextColor(color);
        postitionView.setTextColor(color);

        TextView clubView = ((TextView) relativeLayout.findViewById(R.id.club));
        // If no club is found for the id, the label is set to an empty string instead of failing.
        Club club = cardService.getClubDao().findById(card.clubId);
        clubView.setText(club == null ? "" : club.code);
        clubView.setTextColor(color);

        TextView infoTextView = ((TextView) relativeLayout.findViewById(R.id.done_text_view));
        // The on-sale label is shown or hidden on every bind, so a recycled cell does not carry
        // over the previous card's state.
        if(isOnSale) {
            infoTextView.setText(R.string.on_sale);
            infoTextView.setVisibility(View.VISIBLE);
        } else {
            infoTextView.setVisibility(View.GONE);
        }
    }
}
