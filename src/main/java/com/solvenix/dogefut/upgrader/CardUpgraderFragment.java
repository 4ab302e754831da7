/*
 * Shows the player's cards in a selectable grid so one can be picked for an upgrade, then hands
 * the chosen card to the activity. Filter choices live in mainActivity.upgraderFilters, so they
 * outlast this fragment. Every filter change writes there and rebuilds the grid through
 * refreshGrid. A click asks UpgradeProposalCreator whether any upgrade tier exists for the card;
 * if one does, the card is stored in mainActivity.upgraderItem before the activity switches to the
 * draw screen.
 */
package com.solvenix.dogefut.upgrader;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.PopupCreator;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.trades.ItemSelector;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CardUpgraderFragment extends Fragment {
    private AppManager appManager;
    private ItemSelector itemSelector;
    private PopupCreator popupCreator;
    private ViewGroup mainView;
    private MainActivity mainActivity;
    /**
     * The parent passed to onCreateView; every later view lookup goes through it rather than
     * mainView.
     */
    private ViewGroup container;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.item_selection_layout, container, false);
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        this.appManager = application.getAppManager();
        mainActivity = (MainActivity) getActivity();

        // Built here so that setupFilters and refreshGrid, which both call it, find it ready.
        popupCreator = new PopupCreator(mainActivity, mainActivity.getAppManager().getLeagueDao().getLeaguesIds(),
                null, this.container);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation fills the grid and sets the click listener; with saved state,
        // showDraw is not run here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        setupFilters();
        refreshGrid();
        GridView gridSelectionView = container.findViewById(R.id.gridview_selection);
        gridSelectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryCard item = itemSelector.getItemsAtPosition(position);
                // A new creator per click shares the activity's Random; the proposal map only
                // decides whether the card can be upgraded and is not passed on.
                UpgradeProposalCreator upgradeProposalCreator = new UpgradeProposalCreator(
                        mainActivity.rand, appManager.getCardDao(), appManager.getPriceDao());
                Map<Integer, UpgradeProposalCreator.UpgradeProposal> proposalList = upgradeProposalCreator.getProposals(item);
                if (proposalList.isEmpty()) {
                    Toast.makeText(mainActivity, R.string.cant_upgrade_this_skin, Toast.LENGTH_SHORT).show();
                } else {
                    mainActivity.upgraderItem = item;
                    mainActivity.gotoUpgraderDraw();
                }

            }
        });
        // The shared selection layout's add-skins control and its two spacers are hidden on this
        // screen.
        container.findViewById(R.id.add_skins).setVisibility(View.GONE);
        container.findViewById(R.id.add_skins_space1).setVisibility(View.GONE);
        container.findViewById(R.id.add_skins_space2).setVisibility(View.GONE);
    }


    private void setupFilters() {
        PopupCreator.FilterCallBack filterCallBack = new PopupCreator.FilterCallBack() {
            @Override
            public void onChangePosition(String position) {
                // The filter is stored on the activity before the rebuild, because refreshGrid
                // reads the filters back from there.
                mainActivity.upgraderFilters.positionFilter = position;
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League league, Club club) {
                mainActivity.upgraderFilters.leagueFilter = league;
                mainActivity.upgraderFilters.clubFilter = club;
                refreshGrid();
            }
        };
        popupCreator.setupFilters(filterCallBack);
    }

    private void refreshGrid() {
        // Each refresh replaces the selector with one built from the current position and league
        // filters; the club filter goes only to the popup below.
        itemSelector = new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                // No trade items are supplied, so an empty list is returned each time.
                return new ArrayList<>();
            }
        }, mainActivity, container, inflater, mainActivity.upgraderFilters.positionFilter,
                mainActivity.upgraderFilters.leagueFilter, 1, new HashSet<>(),
                null, null, true);
        itemSelector.showItemSelection(false);
        TextView selectionInfo = container.findViewById(R.id.selection_info);
        selectionInfo.setVisibility(View.VISIBLE);
        selectionInfo.setTextColor(Color.BLACK);
        selectionInfo.setText(R.string.choose_skin_to_upgrade);
        // Pushes the stored filters back into the popup so it shows the same filters the grid was
        // built with.
        popupCreator.refreshPosition(mainActivity.upgraderFilters.positionFilter);
        popupCreator.refreshLeague(mainActivity.upgraderFilters.leagueFilter, mainActivity.upgraderFilters.clubFilter);
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
