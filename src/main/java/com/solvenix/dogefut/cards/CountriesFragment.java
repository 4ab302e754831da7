/*
 * Shows the countries as flags in a grid and opens the player's cards for the country tapped.
 * onCreateView inflates the layout and keeps the parent container and the inflater. On a fresh
 * start, onViewCreated posts initViews. initViews reads the country list from the card service,
 * shows it through a FlagAdapter and sets a click listener. The listener hands the whole
 * CountryInfo to MainActivity and then calls gotoMyCards.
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
import com.solvenix.dogefut.adapter.FlagAdapter;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CountryInfo;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class CountriesFragment extends Fragment {
    private View container;
    private LayoutInflater inflater;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the grid lookup in initViews, which searches this parent and not mainView.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.countries_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Runs initViews as a later UI-thread task, after this callback has returned; a
            // restore from saved state skips it.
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

        // The same instance serves the adapter and the listener, so a tapped position indexes the
        // country drawn there.
        final List<CountryInfo> countriesInfo = cardService.getCountriesInfo();

        gridview.setAdapter(new FlagAdapter(getContext(), countriesInfo, getActivity(), inflater));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                MainActivity mainActivity = (MainActivity) getActivity();
                // The country is stored on the activity first, so it is already set when
                // gotoMyCards runs.
                mainActivity.setCountryInfo(countriesInfo.get(position));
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
