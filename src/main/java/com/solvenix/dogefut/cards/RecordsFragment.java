/*
 * Shows the player's records in two switchable views, the best opened pack and the top 12 players,
 * each drawn as a 4 by 3 card grid in packPanel. onCreateView inflates records_layout and takes
 * the CardService from the application's AppManager. onViewCreated wires the two tab buttons and,
 * on a fresh start, looks up packPanel and posts the first render of the best pack. Each init
 * method clears packPanel, rewrites the score line and rebinds the leaderboard button for its tab.
 * It then either fills the grid through CardGridFiller or shows a centred message.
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

public class RecordsFragment extends Fragment {

    private CardService cardService;
    private OpenPackApplication application;
    private RelativeLayout packPanel;
    private PackViewFactory viewFactory;
    /**
     * Parent passed to onCreateView; buttons, packPanel and labels are all looked up through it
     * rather than through mainView.
     */
    private ViewGroup container;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.records_layout, container, false);
        application = ((OpenPackApplication) getContext().getApplicationContext());
        AppManager appManager = application.getAppManager();
        cardService = appManager.getCardService();

        viewFactory = new PackViewFactory(getActivity());

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A click re-renders that tab and swaps the backgrounds, so the active tab shows
        // custom_button_green and the other shows custom_button_orange.
        final View bestPackButton = container.findViewById(R.id.best_pack_button);
        final View top12Button = container.findViewById(R.id.top_12_button);
        bestPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewsBestScore(container);
                bestPackButton.setBackgroundResource(R.drawable.custom_button_green);
                top12Button.setBackgroundResource(R.drawable.custom_button_orange);
            }
        });
        top12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewsTop12(container);
                top12Button.setBackgroundResource(R.drawable.custom_button_green);
                bestPackButton.setBackgroundResource(R.drawable.custom_button_orange);
            }
        });
        // packPanel is only looked up when there is no saved state. The first render is posted to
        // the container's message queue, so it runs after view creation has returned.
        if (savedInstanceState == null) {
            packPanel = (RelativeLayout) container.findViewById(R.id.pack_panel);
            container.post(new Runnable() {
                @Override
                public void run() {
                    initViewsBestScore(container);
                }
            });
        }
    }

    public void initViewsTop12(View container) {
        final int ROWS = 4;
        final int COLUMNS = 3;
        final int MARGIN_X = 20;
        final int MARGIN_Y = 20;
        // The price of the top-12 PackInfo is what is shown as the score.
        int score = cardService.getTop12Players().price;

        CardGridFiller cardGridFiller = new CardGridFiller(cardService, ROWS, COLUMNS, MARGIN_X, MARGIN_Y, packPanel, this);
        CardService.PackInfo packInfo = cardService.getTop12Players();

        // The one leaderboard button is rebound on every tab switch, so it acts for whichever tab
        // was drawn last. Here it submits the top-12 score before showing that board.
        container.findViewById(R.id.best_pack_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.submitScoreTop12();
                mainActivity.showTop12Leaderboard();
            }
        });

        TextView packInfoScoreText = (TextView) container.findViewById(R.id.pack_info_score);
        packInfoScoreText.setText(getString(R.string.top12) + ": " + score + " " + getString(R.string.points));

        packPanel.removeAllViews();
        // The grid needs a price of at least 12; for example, 11 shows not_enough_cards at
        // cardGridFiller.scale(40) pixels instead.
        if (packInfo != null && packInfo.price >= 12) {
            cardGridFiller.fillCardsGrid(packInfo.cards, false, true);
        } else {
            packPanel.addView(viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40), getString(R.string.not_enough_cards)));
        }

    }

    public void initViewsBestScore(View container) {
        final int ROWS = 4;
        final int COLUMNS = 3;
        final int MARGIN_X = 20;
        final int MARGIN_Y = 20;
        int score = cardService.getBestPackScore();

        CardGridFiller cardGridFiller = new CardGridFiller(cardService, ROWS, COLUMNS, MARGIN_X, MARGIN_Y, packPanel, this);
        CardService.PackInfo packInfo = cardService.getBestPack();
        container.findViewById(R.id.best_pack_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showBestPackLeaderboard();
            }
        });


        TextView packInfoScoreText = (TextView) container.findViewById(R.id.pack_info_score);
        // your_best_pack is joined straight to the score with no separator, while the top-12 line
        // adds ": ".
        packInfoScoreText.setText(getString(R.string.your_best_pack) + score + " " + getString(R.string.points));

        packPanel.removeAllViews();
        // Any non-zero price counts as having a best pack; a price of zero or no PackInfo shows
        // no_packs.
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
