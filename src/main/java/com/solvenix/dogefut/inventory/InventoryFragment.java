/*
 * Shows a grid of buyable cases in two modes, packs and scratch cards, with two header buttons
 * that switch the mode stored in MainActivity.inventoryState. showDraw wires the buttons and the
 * grid. Each mode change rebuilds the entry list from the case service and installs a new adapter.
 * Tapping an entry checks the player's coins, and for packs also a card cap, before handing the
 * case to the activity. Scratch cards are paid for here, while packs only move to the opening
 * screen.
 */
package com.solvenix.dogefut.inventory;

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
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class InventoryFragment extends Fragment {
    /**
     * Replaced on every refreshGrid. The item click listener indexes it by position, so it must
     * stay the same list the current adapter was given.
     */
    private List<InventoryObject> inventoryObjects;
    private MainActivity mainActivity;
    /**
     * View lookups go through this container rather than the fragment's own view, so they find any
     * matching view under it.
     */
    private ViewGroup container;
    private View scratchesButton, packButton;
    private GridView gridView;
    private LayoutInflater inflater;
    private ViewGroup mainView;
    private AppManager appManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.inventory_layout, container, false);

        // onCreateView needs a non-null container, because the application and its AppManager are
        // reached through it.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment restored with saved state skips showDraw on this path, so its buttons and
        // grid get no listeners or adapter here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        // Must be set before refreshHeaderText and refreshGrid, which both read inventoryState.
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = ((MainActivity) getActivity());
        scratchesButton = container.findViewById(R.id.scratches_button);
        packButton = container.findViewById(R.id.packs_button);
        scratchesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.inventoryState = InventoryState.SCRATCHES;
                refreshHeaderText();
                refreshGrid();

            }
        });
        packButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.inventoryState = InventoryState.PACKS;
                refreshHeaderText();
                refreshGrid();

            }
        });

        // Needs packButton and scratchesButton, which are assigned above, to colour them.
        refreshHeaderText();

        gridView = container
                .findViewById(R.id.gridview);

        // gridView has to be found first, since refreshGrid sets the adapter on it.
        refreshGrid();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                InventoryObject inventoryObject = inventoryObjects.get(position);
                Case aCase = inventoryObject.inventoryCase;

                if (inventoryObject.inventoryCase.isScratch()) {
                    // Coins equal to the price are enough: with 500 coins, a case priced 500
                    // passes.
                    if (mainActivity.getCoins() < aCase.getPrice()) {
                        Toast toast = Toast.makeText(
                                mainActivity.getApplicationContext(),
                                getString(R.string.not_enough_coins), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        mainActivity.setCase(aCase);
                        // A scratch card is charged right away by adding the negative price. The
                        // pack branch below deducts nothing here.
                        mainActivity.addCoins(-aCase.getPrice());
                        mainActivity.updateCoinsMenuItem();

                        mainActivity.gotoScratches();
                    }
                } else {
                    if (mainActivity.getCoins() < aCase.getPrice()) {
                        Toast toast = Toast.makeText(
                                mainActivity.getApplicationContext(),
                                getString(R.string.not_enough_coins), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (appManager.getCardService().getPlayersCount() >= 100000) {
                        Toast toast = Toast.makeText(
                                mainActivity.getApplicationContext(),
                                getString(R.string.card_limit_exceeded, 100000), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        mainActivity.setCase(aCase);
                        mainActivity.gotoOpenPack(null);
                    }
                }
            }
        });
    }

    private void refreshHeaderText() {
        TextView textView = container.findViewById(R.id.choose_pack_scratch);
        // The selected mode's button turns green and the other orange. Any state other than PACKS,
        // including null, is shown as scratches.
        textView.setText(mainActivity.inventoryState == InventoryState.PACKS ? R.string.choose_pack : R.string.choose_scratch);

        if (mainActivity.inventoryState == InventoryState.PACKS) {
            packButton.setBackgroundResource(R.drawable.custom_button_green);
            scratchesButton.setBackgroundResource(R.drawable.custom_button_orange);
        } else {
            scratchesButton.setBackgroundResource(R.drawable.custom_button_green);
            packButton.setBackgroundResource(R.drawable.custom_button_orange);
        }
    }

    public void refreshGrid() {
        inventoryObjects = new ArrayList<>();
        for (Case aCase : appManager.getCaseService().getCases()) {
            // Keeps a case only if its type matches the current mode and it is not hidden. If the
            // state is null, nothing matches and the grid is empty.
            if ((mainActivity.inventoryState == InventoryState.PACKS && aCase.caseType == Case.CaseType.CASE && !aCase.hidden) || (mainActivity.inventoryState == InventoryState.SCRATCHES && aCase.caseType == Case.CaseType.SCRATCH && !aCase.hidden)) {
                InventoryObject inventoryObject = new InventoryObject();

                inventoryObject.inventoryCase = aCase;
                inventoryObjects.add(inventoryObject);
            }
        }

        // A new adapter is built on each refresh instead of updating the old one, so the grid
        // always reflects the new list.
        gridView
                .setAdapter(new InventoryAdapter(getContext(), inventoryObjects, getActivity(),
                        inflater));
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }

    public enum InventoryState {
        PACKS, SCRATCHES
    }
}
