/*
 * A trade menu of four buttons, each handing its click to a MainActivity handler. onCreateView
 * inflates the layout and caches the app manager and activity. onViewCreated wires the buttons
 * through showDraw on a fresh start, and onDestroyView unbinds the drawables.
 */
package com.solvenix.dogefut.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.utils.ActivityUtils;

public class MarketTradeFragment extends Fragment {

    private LayoutInflater inflater;

    private ViewGroup mainView;
    private ViewGroup container;

    private AppManager appManager;


    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // showDraw finds the buttons through this container.
        this.container = container;
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.market_trade_menu_layout, container, false);

        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        // The host must be MainActivity; every button forwards to one of its handlers.
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The buttons are wired only on a fresh start, not when saved state is restored.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    /**
     * Each listener passes the clicked view on to the matching MainActivity method.
     */
    public void showDraw() {
        container.findViewById(R.id.button_invite_players).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickInvatePlayerToTrade(v);
            }
        });
        container.findViewById(R.id.button_see_invitations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickSeeInvitation(v);
            }
        });
        container.findViewById(R.id.buy_on_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickBuyOnMarket(v);
            }
        });
        container.findViewById(R.id.cards_on_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickMyCardsOnSale(v);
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
