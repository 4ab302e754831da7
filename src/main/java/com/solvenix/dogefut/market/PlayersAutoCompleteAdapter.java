/*
 * Supplies card suggestions for a player-name autocomplete field. The filter searches
 * originalValues. It ranks cards whose surname starts with the typed text ahead of cards whose
 * full name only contains it, orders each group by descending overall and keeps at most
 * MAX_LIST_SIZE results. Accent-stripped names give a second chance to match. publishResults swaps
 * the results into fullList, which getCount, getItem, getView and getItemByName all read. Each row
 * is coloured by whether the card id is in the player's unique-card set or the card is tradable,
 * and it shows the card image, overall, flag and club code.
 */
package com.solvenix.dogefut.market;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.cards.PackViewFactory;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class PlayersAutoCompleteAdapter extends ArrayAdapter<Card> implements Filterable {



    private PlayersAutoCompleteAdapter.ArrayFilter filter;

    /**
     * Cards currently offered. It starts as the same list as originalValues, and each filter
     * result replaces it as a whole; this class never edits it in place.
     */
    private List<Card> fullList;
    private List<Card> originalValues;
    private MainActivity mainActivity;
    /**
     * Fetched once in the constructor and used to colour rows green.
     */
    private Set<Integer> uniqueIds;
    private ActivityUtils activityUtils;

    /**
     * Cap on suggestions, applied to the empty-prefix list as well.
     */
    private final static int MAX_LIST_SIZE = 30;




    public PlayersAutoCompleteAdapter(MainActivity activity, List<Card> objects) {
        super(activity, android.R.layout.simple_list_item_1, objects);
        this.fullList = (List<Card>) objects;
        this.originalValues = (List<Card>) objects;
        this.mainActivity = activity;
        activityUtils = new ActivityUtils(activity);
        uniqueIds = activity.getAppManager().getCardService().getUniqueCardIds();
    }

    @Override
    public int getCount() {
        return fullList.size();
    }

    @Override
    public Card getItem(int pos) {
        Log.i("smok", "pos: " +pos);
        return fullList.get(pos);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PlayersAutoCompleteAdapter.ArrayFilter();
        }
        return filter;
    }

    /**
     * Exact, case-sensitive name match, searched only among the current filter results. Returns
     * the first hit, or null if there is none.
     */
    public Card getItemByName(String name) {
        Card result = null;
        for(Card card : fullList) {
            if (card.name.equals(name)) {
                result = card;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the last part of the name split on spaces; for example, "john smith" gives "smith".
     */
    private String getSurname(String name) {
        List<String> nameParts = StringUtils.splitBySep(name, " ");
        return nameParts.get(nameParts.size() -1);
    }

    /**
     * True when the raw name contains the typed text, or when an accent-stripped name exists and
     * it contains the accent-stripped text.
     */
    private boolean containsWithoutAccent(String infix, String infixClean, String name, String cleanName) {
        return name.contains(infix) || (cleanName != null && cleanName.contains(infixClean));
    }

    private boolean startsWithWithoutAccent(String prefix, String prefixClean, String name, String cleanName) {
        return name.startsWith(prefix) || (cleanName != null && cleanName.startsWith(prefixClean));
    }

    private class ArrayFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            ArrayList<Card> newValues = new ArrayList<Card>();

            // An empty or null prefix offers every card in its original order, still cut to the
            // first MAX_LIST_SIZE.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<Card> list = new ArrayList<Card>(originalValues);
                newValues = list;
            } else {
                String prefixString = prefix.toString().toLowerCase();

                List<Card> prefixesList = new ArrayList<Card>();
                List<Card> containsList = new ArrayList<Card>();

                String prefixStringClean = StringUtils.deAccent(prefixString).toLowerCase();

                for(Card card : originalValues) {
                    String lowerCasePlayerName = card.name.toLowerCase();

                    if (card.cleanName == null) {
                        card.cleanName = StringUtils.deAccent(lowerCasePlayerName);
                    }

                    String lowerCaseCleanPlayerName = card.cleanName;

                    String createPlayerSurname = getSurname(lowerCasePlayerName);
                    String lowerCaseCleanSurname = getSurname(lowerCaseCleanPlayerName);

                    boolean startsWithSurname = startsWithWithoutAccent(prefixString, prefixStringClean, createPlayerSurname, lowerCaseCleanSurname);

                    // A surname prefix match takes priority, so a card lands in at most one list.
                    // Example: for "sm", "john smith" goes to prefixesList and "ann osmond" goes
                    // to containsList, so the smith card is listed first whatever the two overalls
                    // are.
                    if(startsWithSurname){
                        prefixesList.add(card);
                    } else {
                        boolean contains = containsWithoutAccent(prefixString, prefixStringClean, lowerCasePlayerName, lowerCaseCleanPlayerName);

                        if (contains) {
                            containsList.add(card);
                        }
                    }
                }

                // Orders by overall from highest to lowest. For example, 88 against 85 gives 85 -
                // 88 = -3, which puts the 88 card first.
                Comparator<Card> comparator = new Comparator<Card>() {
                    @Override
                    public int compare(Card player, Card player2) {
                        return player2.overall - player.overall;
                    }
                };


                Collections.sort(prefixesList, comparator);
                Collections.sort(containsList, comparator);

                newValues.addAll(prefixesList);
                newValues.addAll(containsList);
            }
            ArrayList<Card> newValuesCropped = new ArrayList<Card>();
            int listSize = Math.min(MAX_LIST_SIZE, newValues.size());
            for(int i = 0; i < listSize; i++) {
                newValuesCropped.add(newValues.get(i));
            }

            results.values = newValuesCropped;
            results.count  = newValuesCropped.size();



            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null value list is replaced by an empty one. With no results the data set is
            // invalidated instead of just being refreshed.
            if (results.values != null) {
                fullList = (List<Card>) results.values;
            } else {
                fullList = new ArrayList<Card>();
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        private Object lock;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.autocomplete_item,
                    parent, false);
        }


        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        TextView overallTextView = (TextView) convertView.findViewById(R.id.overall);
        ImageView cardImageView = (ImageView) convertView.findViewById(R.id.card);
        ImageView flagImageView = (ImageView) convertView.findViewById(R.id.flag);
        TextView clubView = (TextView) convertView.findViewById(R.id.club);

        // Each child view is set only if it exists in the inflated row.
        if (textView != null) {
            // The checks run in this order, so a unique card shows green even if it is also
            // tradable.
            if (uniqueIds.contains(card.id)) {
                textView.setTextColor(Color.GREEN);
            } else if (card.cardType.isTradable()) {
                textView.setTextColor(Color.BLUE);
            } else {
                textView.setTextColor(Color.GRAY);
            }
            textView.setText(card.name);
        }

        if (cardImageView != null) {
            cardImageView.setImageDrawable(activityUtils.getPngHalfCard(card.getCardFileName()));
        }

        if (overallTextView != null) {
            int color = PackViewFactory.getColorForCardOverallAndPostion(card.cardType);
            overallTextView.setTextColor(color);
            overallTextView.setText(String.valueOf(card.overall));
        }
        if (flagImageView != null) {
            flagImageView.setImageDrawable(activityUtils.getPngFlag(card.getFlagFileName()));
        }

        if (clubView != null) {
            // The club is looked up on every bind, and an unknown club id shows an empty code.
            Club club = mainActivity.getAppManager().getClubDao().findById(card.clubId);
            clubView.setText(club != null ? club.code : "");
        }

        return convertView;
    }


}
