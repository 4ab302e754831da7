/*
 * Shows the player's inventory as a card grid, filtered by state held on `MainActivity` (country,
 * rank, card type, league and club, position, favorites, duplicates) plus a pencil toggle kept
 * only in this fragment. On first creation it tallies the inventory into clubs per league, orders
 * each league's clubs by how many cards the player has, and hands that map to `PopupCreator` for
 * the league and club filters. `initViews` wires the filter controls and restores their look from
 * the activity's state. Each filter change stores the new value on the activity and calls
 * `refreshGrid`, which re-queries `CardService` and replaces the grid adapter. Tapping a card
 * either returns it to the squad builder or opens it in a dialog.
 */
package com.solvenix.dogefut.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.PopupCreator;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CardTypeInfo;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.CountryInfo;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.game.RankInfo;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyCardsFragment extends Fragment {

    /**
     * Assigned only on first creation, when there is no saved state; all view lookups go through
     * it.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    private ViewGroup mainView;
    private GridView gridview;
    private MainActivity mainActivity;
    /**
     * Current filtered list; grid positions index into it, so it must match the list the grid's
     * adapter was built from.
     */
    private List<CardInfo> myPlayers;
    private PopupCreator popupCreator;
    protected StateService stateService;
    protected CardService cardService;
    protected PackViewFactory viewFactory;
    protected ActivityUtils activityUtils;
    protected OpenPackApplication application;
    /**
     * Not stored on the activity, so it starts false for each new fragment instance; passed first
     * to `getMyPlayers`.
     */
    private boolean pencilFilterOn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.my_cards_layout, container, false);
        if(savedInstanceState == null) {
            this.container = container;
            this.inflater = inflater;
            mainActivity = (MainActivity) getActivity();
            application = (OpenPackApplication) getContext().getApplicationContext();

            AppManager appManager = application.getAppManager();
            activityUtils = new ActivityUtils(mainActivity);

            stateService = appManager.getStateService();
            cardService = appManager.getCardService();
            viewFactory = new PackViewFactory(getActivity());

            // Tally keyed by league id, then club id. For example, three cards of club 7 and one
            // of club 9, both in league 1, give {1: {7: have 3, 9: have 1}}.
            Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubs = new HashMap<>();
            for (InventoryCard inventoryCard : cardService.getInventoryList()) {
                int leagueId = inventoryCard.card.leagueId;
                Map<Integer, PopupCreator.ClubInfo> map = clubs.get(leagueId);
                if (map == null) {
                    map = new LinkedHashMap<>();
                    clubs.put(leagueId, map);
                }

                int clubId = inventoryCard.card.clubId;
                PopupCreator.ClubInfo clubInfo = map.get(clubId);
                if (clubInfo == null) {
                    // A new club id is looked up in the DAO. If the lookup returns null the card
                    // is not counted, and the lookup repeats for each further card of that club.
                    Club club = appManager.getClubDao().findById(clubId);
                    if(club != null) {
                        clubInfo = new PopupCreator.ClubInfo();
                        map.put(clubId, clubInfo);
                        clubInfo.club = club;
                    }
                }
                if(clubInfo != null) {
                    clubInfo.have ++;
                }
            }

            // Same outer keys, but each inner map is rebuilt in descending order of `have`, and
            // the `LinkedHashMap` keeps that order for `PopupCreator`. `Collections.sort` is
            // stable, so clubs with equal counts keep their first-seen order.
            Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubs2 = new HashMap<>();
            for(Map.Entry<Integer, Map<Integer, PopupCreator.ClubInfo>> countryClubs: clubs.entrySet()) {
                List<PopupCreator.ClubInfo> clubInfos = new ArrayList<>();
                for(PopupCreator.ClubInfo clubInfo: countryClubs.getValue().values()) {
                    clubInfos.add(clubInfo);
                }
                Collections.sort(clubInfos, new Comparator<PopupCreator.ClubInfo>() {
                    @Override
                    public int compare(PopupCreator.ClubInfo o1, PopupCreator.ClubInfo o2) {
                        // Negating a -1/0/1 result reverses the order to descending with no risk
                        // of overflow.
                        return -compareInts(o1.have, o2.have);
                    }
                });
                Map<Integer, PopupCreator.ClubInfo> countryClubs2 = new LinkedHashMap<>();
                for(PopupCreator.ClubInfo clubInfo: clubInfos) {
                    countryClubs2.put(clubInfo.club.id, clubInfo);
                }
                clubs2.put(countryClubs.getKey(), countryClubs2);
            }

            popupCreator = new PopupCreator(mainActivity, mainActivity.getAppManager().getLeagueDao().getLeaguesIds(), clubs2, container);

            // Posted so `initViews` runs after this method returns and `mainView` has been added
            // under `container`, where its lookups search.
            container.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }
        return mainView;
    }

    /**
     * Returns -1, 0 or 1, as `Integer.compare` does.
     */
    public static int compareInts(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public void initViews() {
        gridview = (GridView) container.findViewById(R.id.gridview);
        // Both filter callbacks store the choice on the activity, so it outlives this fragment,
        // and then rebuild the grid.
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {

            @Override
            public void onChangePosition(String position) {
                mainActivity.setPositionFilter(position);
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League league, Club club) {
                mainActivity.setLeagueFilter(league);
                mainActivity.setClubFilter(club);
                refreshGrid();
            }
        });

        Button dupesFilterButton = (Button) container.findViewById(R.id.choose_duplicates);
        dupesFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches the duplicates filter on; this method wires no listener that turns
                // it off.
                mainActivity.setDuplicatesOnlyFilterOn(true);
                refreshDuplicatesOnly(true);
                refreshGrid();
            }
        });

        final ImageView chooseFilterButton = (ImageView) container.findViewById(R.id.choose_filter);
        chooseFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View filterPanel1 = container.findViewById(R.id.filter_panel1);
                View filterPanel2 = container.findViewById(R.id.filter_panel2);

                // Both panels follow the first panel's current state, so they always show or hide
                // together.
                boolean wasGone = filterPanel1.getVisibility() == View.GONE;
                filterPanel1.setVisibility(wasGone ? View.VISIBLE : View.GONE);
                filterPanel2.setVisibility(wasGone ? View.VISIBLE : View.GONE);
            }
        });

        // The block below restores every filter control from the state kept on the activity, then
        // builds the first grid.
        refreshPackInfo();

        CountryInfo countryInfo = mainActivity.getCountryInfo();
        RankInfo rankInfo = mainActivity.getRankInfo();
        CardTypeInfo cardTypeInfo = mainActivity.getCardTypeInfo();
        boolean favoritiesFilterOn = mainActivity.getFavoritiesFilterOn();

        refreshGrid();
        refreshCountry(countryInfo);
        refreshRank(rankInfo);
        refreshCardType(cardTypeInfo);
        popupCreator.refreshLeague(mainActivity.getLeagueFilter(), mainActivity.getClubFilter());
        popupCreator.refreshPosition(mainActivity.getPositionFilter());
        refreshFavorites(favoritiesFilterOn);
        refreshDuplicatesOnly(mainActivity.getDuplicatesOnlyFilter());

        final ImageView pencilFilterView = (ImageView) container.findViewById(R.id.choose_pencil);
        pencilFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the new state; the grid is rebuilt with the flag passed to
                // `getMyPlayers`.
                pencilFilterOn = !pencilFilterOn;
                if (pencilFilterOn) {
                    pencilFilterView.setImageResource(R.drawable.ic_menu_edit_enabled);
                } else {
                    pencilFilterView.setImageResource(R.drawable.ic_menu_edit);
                }
                refreshGrid();
            }
        });

        container.findViewById(R.id.choose_favorities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the activity's flag, then reads it back for the icon and the query.
                mainActivity.setFavoritiesFilterOn(!mainActivity.getFavoritiesFilterOn());
                refreshFavorites(mainActivity.getFavoritiesFilterOn());
                refreshGrid();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Relies on `myPlayers` being the list behind the current adapter, so position
                // matches the tapped card.
                CardInfo cardInfo = myPlayers.get(position);

                // In squad builder mode the tap picks the card by its inventory id and goes
                // straight back to the builder.
                if (mainActivity.isMyCardsInvokedBySquadBuilder()) {
                    mainActivity.setSquadBuilderChoosenCard(cardInfo.inventoryCard.inventoryId);
                    mainActivity.gotoSquadBuilder(mainActivity.sbcChallange);
                } else {
                    // A throwaway filler, built only to show the tapped card in a dialog.
                    CardGridFiller filler = new CardGridFiller(cardService, 1, 1, 1, 1, gridview, MyCardsFragment.this);
                    filler.showCardInDialog(cardInfo);
                }
            }
        });
    }

    private void refreshPackInfo() {
        TextView packInfoTextView = (TextView) container.findViewById(R.id.pack_info2);
        if (packInfoTextView != null) {
            // The header shows the player count and the score from `CardService`.
            packInfoTextView.setText(String.format(mainActivity.getString(R.string.you_have_cards),
                    cardService.getPlayersCount(), cardService.getScore()));
        }
    }

    public void refreshGrid() {
        CountryInfo countryInfo = mainActivity.getCountryInfo();
        RankInfo rankInfo = mainActivity.getRankInfo();
        CardTypeInfo cardTypeInfo = mainActivity.getCardTypeInfo();

        League league = mainActivity.getLeagueFilter();
        Club club = mainActivity.getClubFilter();

        // Each unset filter is passed as null. In squad builder mode the current squad for the SBC
        // prefix is also passed; otherwise an empty list is passed.
        myPlayers = cardService.getMyPlayers(pencilFilterOn,
                countryInfo != null ?  countryInfo.countryId : null,
                rankInfo != null ? rankInfo.rank : null,
                cardTypeInfo != null ? cardTypeInfo.card : null,
                league != null ? league.id :null,
                club != null ? club.id : null,
                mainActivity.getPositionFilter(), mainActivity.getFavoritiesFilterOn(), mainActivity.getDuplicatesOnlyFilter(),
                mainActivity.isMyCardsInvokedBySquadBuilder() ? stateService.getMySquad(mainActivity.getSBCPrefix()) : new ArrayList<>()
        );
        // `gridview` is null until `initViews` has run; then only `myPlayers` is updated, and
        // `refreshInfos` still runs.
        if (gridview != null) {
            gridview.setAdapter(new CardAdapter(myPlayers, getActivity(), inflater, cardService));
        }
        refreshInfos();
    }

    /**
     * A set country shows its flag and the clear button and hides the choose button; null reverses
     * all three. The rank, card type and duplicates methods below follow the same pattern.
     */
    public void refreshCountry(CountryInfo countryInfo) {
        ImageView flagView = (ImageView) container.findViewById(R.id.chosen_flag);
        Button chooseCountryButton = (Button) container.findViewById(R.id.choose_country);
        Button clearCountryButton = (Button) container.findViewById(R.id.clear_country);

        if (countryInfo != null) {
            flagView.setImageDrawable(activityUtils.getPngFlag(countryInfo.fileName));
            flagView.setVisibility(View.VISIBLE);
            clearCountryButton.setVisibility(View.VISIBLE);
            chooseCountryButton.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.GONE);
            clearCountryButton.setVisibility(View.GONE);
            chooseCountryButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshDuplicatesOnly(boolean duplicatesOnly) {
        View positionTextView = container.findViewById(R.id.chosen_duplicates);
        Button choosePositonButton = (Button) container.findViewById(R.id.choose_duplicates);
        Button clearPositionButton = (Button) container.findViewById(R.id.clear_duplicates);

        if (duplicatesOnly) {
            positionTextView.setVisibility(View.VISIBLE);
            clearPositionButton.setVisibility(View.VISIBLE);
            choosePositonButton.setVisibility(View.GONE);
        } else {
            positionTextView.setVisibility(View.GONE);
            clearPositionButton.setVisibility(View.GONE);
            choosePositonButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshFavorites(boolean favorities) {
        ImageView favoritiesFilterView = (ImageView) container.findViewById(R.id.choose_favorities);

        favoritiesFilterView.setImageResource(favorities ? R.drawable.star_on2 : R.drawable.star_off2);
    }

    public void refreshRank(RankInfo rankInfo) {
        TextView chosenRank = (TextView) container.findViewById(R.id.chosen_rank);
        Button chooseCountryButton = (Button) container.findViewById(R.id.choose_rank);
        Button clearCountryButton = (Button) container.findViewById(R.id.clear_rank);

        if (rankInfo != null) {
            chosenRank.setText(String.valueOf(rankInfo.rank));
            chosenRank.setVisibility(View.VISIBLE);
            clearCountryButton.setVisibility(View.VISIBLE);
            chooseCountryButton.setVisibility(View.GONE);
        } else {
            chosenRank.setVisibility(View.GONE);
            clearCountryButton.setVisibility(View.GONE);
            chooseCountryButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshCardType(CardTypeInfo cardTypeInfo) {
        ImageView cardTypeView = (ImageView) container.findViewById(R.id.chosen_card_type);
        Button cardTypeButton = (Button) container.findViewById(R.id.choose_card_type);
        Button clearCardTypeButton = (Button) container.findViewById(R.id.clear_card_type);

        if (cardTypeInfo != null) {
            cardTypeView.setImageDrawable(activityUtils.getPngSmallCard(cardTypeInfo.fileName));
            cardTypeView.setVisibility(View.VISIBLE);
            clearCardTypeButton.setVisibility(View.VISIBLE);
            cardTypeButton.setVisibility(View.GONE);
        } else {
            cardTypeView.setVisibility(View.GONE);
            clearCardTypeButton.setVisibility(View.GONE);
            cardTypeButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshInfos() {
        TextView textView = (TextView) container.findViewById(R.id.no_packs_info);
        // An empty result shows the "no cards" text; a non-empty one hides it and shows the grid.
        if(myPlayers.isEmpty()) {
            textView.setText(R.string.no_cards);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the header counts, drops the card from `myPlayers` and tells the current adapter to
     * redraw.
     */
    public void removeFromGrid(CardInfo cardInfo) {
        refreshPackInfo();
        myPlayers.remove(cardInfo);
        notifyGrid();
    }

    /**
     * Casts the adapter set by `refreshGrid`, so it needs `refreshGrid` to have run with
     * `gridview` set.
     */
    public void notifyGrid() {
        ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }

}
