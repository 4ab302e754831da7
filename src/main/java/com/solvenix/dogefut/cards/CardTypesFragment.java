/*
 * Shows the card types in a grid and opens the player's cards for the type tapped. onCreateView
 * inflates the layout and keeps the parent container and the inflater. On a fresh start,
 * onViewCreated posts initViews, which reads the list from the card service, gives it to a
 * CardTypeAdapter and sets a click listener. The listener stores the chosen CardTypeInfo on
 * MainActivity before asking it to go to the cards screen.
 */
package com.solvenix.dogefut.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardTypeAdapter;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CardTypeInfo;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class CardTypesFragment extends Fragment {
    private View container;
    private LayoutInflater inflater;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid is later looked up in this parent, not in mainView.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.card_types_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Runs initViews as a later UI-thread task, after this callback has returned; with
            // saved state present, the grid is not set up here at all.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }
    }

    private void initViews() {
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        final CardService cardService = appManager.getCardService();

        GridView gridview = (GridView) container.findViewById(R.id.gridview);

        // Final so that the listener indexes the same list the adapter shows; a grid position maps
        // straight to one entry.
        final List<CardTypeInfo> cardTypesInfo = cardService.getCardTypesInfo();

        gridview.setAdapter(new CardTypeAdapter(getContext(), cardTypesInfo, getActivity(), inflater));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                MainActivity mainActivity = (MainActivity) getActivity();
                // The choice is stored on the activity first, so it is already set when
                // gotoMyCards runs.
                mainActivity.setCardTypeInfo(cardTypesInfo.get(position));
                mainActivity.gotoMyCards();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }

}
