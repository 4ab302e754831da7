/*
 * Lets the player pick a country flag from a grid and then moves on to the active tournaments.
 * onCreateView keeps the parent container and the inflater. On a fresh start, onViewCreated posts
 * initViews. initViews loads the countries from the card service and shows them through a
 * ChooseFlagAdapter. A tap saves that country's id through MainActivity's state service before
 * navigating.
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
import com.solvenix.dogefut.adapter.ChooseFlagAdapter;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CountryInfo;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class ChooseFlagFragment extends Fragment {
    private View container;
    private LayoutInflater inflater;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid is looked up in this parent later, not in the inflated mainView.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.choose_flag_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Deferred so that initViews runs after this callback has returned; on a restore from
            // saved state nothing is set up here.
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

        // The same list instance goes to both the adapter and the listener, so a tapped position
        // picks the country shown there.
        final List<CountryInfo> countriesInfo = cardService.getCountriesInfo();

        gridview.setAdapter(new ChooseFlagAdapter(getContext(), countriesInfo, getActivity(), inflater));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                MainActivity mainActivity = (MainActivity) getActivity();
                // Only the country id is saved, not the whole CountryInfo, and it is saved before
                // the screen changes.
                mainActivity.getStateService().setFlag(countriesInfo.get(position).countryId);
                mainActivity.gotoActiveTournaments();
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
