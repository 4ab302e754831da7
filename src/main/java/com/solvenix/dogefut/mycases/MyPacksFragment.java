/*
 * Shows the player's stored packs as a grid and opens one when it is tapped. onCreateView inflates
 * the layout and fetches AppManager from the application; onViewCreated then calls showDraw on a
 * fresh start, which takes the activity, wires the grid and fills it through refreshGrid.
 * refreshGrid reads rows from MyPacksDao and maps each case code to a Case through CaseService. A
 * tap sends scratch packs to the scratch screen after deleting their row, and other packs to the
 * pack opener along with their row id.
 */
package com.solvenix.dogefut.mycases;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.cases.CaseService;
import com.solvenix.dogefut.inventory.InventoryAdapter;
import com.solvenix.dogefut.inventory.InventoryObject;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPacksFragment extends Fragment {
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    /**
     * Rebuilt on each refreshGrid call and handed to the adapter as the same list, so a grid
     * position indexes it directly in the click listener.
     */
    private List<InventoryObject> inventoryObjects;
    private AppManager appManager;

    private GridView gridView;
    private ViewGroup mainView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.inventory_layout, container, false);

        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored state skips showDraw, so the grid is filled only on a fresh creation.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        // refreshGrid passes mainActivity to getMyCardsDao, so this assignment must come before
        // refreshGrid runs.
        mainActivity = (MainActivity) getActivity();
        container.findViewById(R.id.buttons_panel).setVisibility(View.GONE);

        gridView = (GridView) container.findViewById(R.id.gridview);
        refreshGrid();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InventoryObject inventoryObject = inventoryObjects.get(position);
                Case aCase = inventoryObject.inventoryCase;
                // When 100000 or more players are already held, no pack opens and a toast shows
                // the limit; at 99999 a pack still opens.
                if(appManager.getCardService().getPlayersCount()>= 100000) {
                    Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.card_limit_exceeded, 100000), Toast.LENGTH_SHORT).show();
                } else {
                    if(aCase.isScratch()) {
                        mainActivity.setCase(aCase);
                        // The scratch pack's row is deleted here, before the screen changes, while
                        // other packs pass their row id on instead.
                        appManager.getMyCardsDao(mainActivity).removeCase(inventoryObject.myCaseId);
                        mainActivity.gotoScratches();
                    } else {
                        mainActivity.setCase(aCase);
                        mainActivity.gotoOpenPack(inventoryObject.myCaseId);
                    }
                }
            }
        });
    }

    public void refreshGrid() {
        inventoryObjects = new ArrayList<>();

        CaseService caseService = appManager.getCaseService();

        MyPacksDao myCasesDao = appManager.getMyCardsDao(mainActivity);
        for (MyPack aCase : myCasesDao.getMyCasesList()) {
            InventoryObject inventoryObject = new InventoryObject();
            inventoryObject.inventoryCase = caseService.getCaseByCode(aCase.caseCode);
            inventoryObject.myCaseId = aCase.id;
            inventoryObjects.add(inventoryObject);
        }
        // With no rows the grid is hidden and the no-packs message is shown instead of an empty
        // adapter.
        if(inventoryObjects.size()==0) {
            container.findViewById(R.id.no_packs_info).setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setAdapter(new InventoryAdapter(getContext(), inventoryObjects, getActivity(), inflater));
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
