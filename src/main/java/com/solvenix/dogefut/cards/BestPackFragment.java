/*
 * Shows the player's best pack. onCreateView inflates the layout and takes the card service from
 * the application. On a fresh start with no saved state, onViewCreated finds the pack panel and
 * posts initViews to run later on the UI thread. initViews writes the best score, wires the
 * leaderboard button, and then does one of two things: it lays the pack's cards into a grid
 * through CardGridFiller, or it puts a single empty-tab text into the panel. When the fragment is
 * restored from saved state, none of this is built.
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

public class BestPackFragment extends Fragment {

    private OpenPackApplication application;

    private ViewGroup mainView;
    private RelativeLayout packPanel;
    private ViewGroup container;
    private CardService cardService;
    private PackViewFactory viewFactory;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Kept because every later lookup (pack panel, leaderboard button, score text) searches
        // this parent, not the inflated mainView.
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.best_pack_layout, container, false);
        application = (OpenPackApplication) getContext().getApplicationContext();

        AppManager appManager = application.getAppManager();
        cardService = appManager.getCardService();

        viewFactory = new PackViewFactory(getActivity());
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            packPanel = (RelativeLayout) container.findViewById(R.id.pack_panel);
            // Posting defers initViews until after this callback has returned, so the lookups and
            // the panel filling run as a later UI-thread task.
            container.post(new Runnable() {
                @Override
                public void run() {
                    initViews(container);
                }
            });
        }
    }

    public void initViews(View container) {
        // Passed on to CardGridFiller: four rows of three give twelve slots, with 20 as the margin
        // on each axis.
        int ROWS = 4;
        int COLUMNS = 3;
        int MARGIN_X = 20;
        int MARGIN_Y = 20;

        int score = cardService.getBestPackScore();
        final CardGridFiller cardGridFiller = new CardGridFiller(cardService, ROWS, COLUMNS, MARGIN_X, MARGIN_Y, packPanel, this);
        CardService.PackInfo packInfo = cardService.getBestPack();

        View pack_leaderboard = container.findViewById(R.id.best_pack_leaderboard);
        // The handler casts the host activity to MainActivity, so this fragment only works hosted
        // by that activity.
        pack_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showBestPackLeaderboard();
            }
        });

        TextView packInfoScoreText = (TextView) container.findViewById(R.id.pack_info_score);
        // For a score of 850 the text is the your_best_pack string, then "850", a space and the
        // points string; no space is put between the first string and the number.
        packInfoScoreText.setText(getString(R.string.your_best_pack) + score + " " + getString(R.string.points));

        // A missing pack and a pack whose price is 0 are both treated as no pack. Both show the
        // no_packs text, built with the value 40 scaled by the filler.
        if (packInfo != null && packInfo.price != 0) {
            cardGridFiller.fillCardsGrid(packInfo.cards, false, true);
        } else {
            packPanel.addView(viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40), getString(R.string.no_packs)));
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
