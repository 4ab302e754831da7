/*
 * Shows the tournament trophies as a grid once the activity's tournament DAO returns them, or a
 * no-trophies notice when the list is empty. onCreateView inflates the layout and keeps both the
 * inflater and the parent container. On first creation only, onViewCreated defers initViews with a
 * post. initViews finds its views through the parent container, asks for the trophies, and hides
 * the connecting indicator when the callback answers.
 */
package com.solvenix.dogefut.dogemaster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.Trophy;
import com.solvenix.dogefut.adapter.TrophyAdapter;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class TournamentTrophyFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup mainView;
    private View container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.tournament_trophies_layout, container, false);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After a state restore nothing is requested, so no trophies are fetched or shown from
        // here.
        if (savedInstanceState == null) {
            // Posting defers initViews until after onViewCreated has returned, instead of running
            // it inside this callback.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }
    }

    private void initViews() {
        MainActivity mainActivity = (MainActivity) getActivity();
        // These lookups search the parent container, so they find the ids of the inflated layout
        // only once mainView is attached to it.
        final GridView gridview = (GridView) container.findViewById(R.id.gridview);
        final View connectingServerView = container.findViewById(R.id.connecting_server_layout);
        final View noTrophiesView = container.findViewById(R.id.no_trophies_info);

        mainActivity.firebaseTournamentDao.retrieveTrophies(new FirebaseTournamentDao.RetrieveTrophiesCallBack() {
            @Override
            public void onRetrieveTrophies(List<Trophy> result) {
                // The indicator is hidden in both outcomes. Only emptiness is checked, so a null
                // list would throw at isEmpty.
                connectingServerView.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    gridview.setVisibility(View.VISIBLE);
                    // The adapter receives the trophy list, the activity and the inflater kept
                    // from onCreateView.
                    gridview.setAdapter(new TrophyAdapter(result, mainActivity, inflater));
                } else {
                    noTrophiesView.setVisibility(View.VISIBLE);
                }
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
