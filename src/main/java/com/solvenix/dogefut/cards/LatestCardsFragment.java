/*
 * Lists the latest cards, highest overall first. onCreateView inflates the layout and takes the
 * card store and card service from the application. On a fresh start, onViewCreated calls
 * refreshGrid directly, without posting. refreshGrid rebuilds the list on each call from every
 * card in cardDao, keeps those that pass an id and type filter, sorts them and hands them to a new
 * CardAdapter. Because refreshGrid is public, it can be called again to reload the grid.
 */
package com.solvenix.dogefut.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LatestCardsFragment extends Fragment {

    protected OpenPackApplication application;
    private ViewGroup mainView;
    private MainActivity mainActivity;
    private ViewGroup container;
    private CardDao cardDao;
    private List<CardInfo> myPlayers;
    private CardService cardService;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.latest_cards_layout, container, false);

        this.container = container;
        this.inflater = inflater;

        mainActivity = (MainActivity) getActivity();

        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        cardDao = appManager.getCardDao();
        cardService = appManager.getCardService();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            refreshGrid();
        }
    }

    public void refreshGrid() {
        // Searched in the parent container kept by onCreateView, not in mainView.
        GridView gridview = (GridView) container.findViewById(R.id.gridview);

        // A new list is built on each call, so repeated refreshes never add the same card twice.
        myPlayers = new ArrayList<>();
        for (Card card : cardDao.getList()) {
            // Only cards with an id above 46000 are kept, and among those, PRO cards are still
            // left out.
            if (card.id > 46000 && card.cardType != CardType.PRO) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.card = card;
                myPlayers.add(cardInfo);
            }
        }

        Collections.sort(myPlayers, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo o1, CardInfo o2) {
                // The minus sign reverses the order given by compareInts. Collections.sort is
                // stable, so cards with equal overall keep their cardDao order.
                return -CardService.compareInts(o1.card.overall, o2.card.overall);
            }
        });

        // If the grid is not found under the container, the list is still rebuilt but no adapter
        // is set, so nothing is shown.
        if (gridview != null) {
            gridview.setAdapter(new CardAdapter(myPlayers, getActivity(), inflater, cardService));
        }

    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
