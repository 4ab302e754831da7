/*
 * Shows the top 12 players as a 4 by 3 card grid, with the top-12 score above it and a button that
 * submits that score and opens its leaderboard. onCreateView inflates top_12_layout and takes the
 * CardService from the application's AppManager. On a fresh start only, onViewCreated finds
 * packPanel in the container passed to onCreateView and posts initViews. The grid is therefore
 * built after view creation has returned.
 */
package com.solvenix.dogefut.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.utils.ActivityUtils;

public class Top12Fragment extends Fragment {

    private CardService cardService;
    private OpenPackApplication application;
    private RelativeLayout packPanel;
    private PackViewFactory viewFactory;
    private ViewGroup container;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.top_12_layout, container, false);
        application = ((OpenPackApplication) getContext().getApplicationContext());
        AppManager appManager = application.getAppManager();
        cardService = appManager.getCardService();

        viewFactory = new PackViewFactory(getActivity());

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            packPanel = (RelativeLayout) container.findViewById(R.id.pack_panel);
            container.post(new Runnable() {
                @Override
                public void run() {
                    initViews(container);
                }
            });
        }
    }

    /**
     * Reads both the score and the PackInfo from getTop12Players, binds the leaderboard button and
     * sets the score line before drawing into packPanel.
     */
    public void initViews(View container) {
        final int ROWS = 4;
        final int COLUMNS = 3;
        final int MARGIN_X = 20;
        final int MARGIN_Y = 20;
        int score = cardService.getTop12Players().price;

        CardGridFiller cardGridFiller = new CardGridFiller(cardService, ROWS, COLUMNS, MARGIN_X, MARGIN_Y, packPanel, this);
        CardService.PackInfo packInfo = cardService.getTop12Players();

        // submitScoreTop12 is called before showTop12Leaderboard, so the submission is made before
        // the board is shown.
        container.findViewById(R.id.best_pack_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.submitScoreTop12();
                mainActivity.showTop12Leaderboard();
            }
        });

        TextView packInfoScoreText = (TextView) container.findViewById(R.id.pack_info_score);
        packInfoScoreText.setText(getString(R.string.top12) + ": " + score+" "+getString(R.string.points));

        // Same threshold as the records screen's top-12 tab: a price of 12 or more draws the grid,
        // while anything lower or a missing PackInfo shows not_enough_cards at
        // cardGridFiller.scale(40) pixels.
        if (packInfo != null && packInfo.price >= 12) {
            cardGridFiller.fillCardsGrid(packInfo.cards, false, true);
        } else {
            packPanel.addView(viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40), getString(R.string.not_enough_cards)));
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
